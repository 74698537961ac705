package ui;

import java.io.InputStream;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/*
 * The logo: a picture, animated while the index or search runs
 */
public class gif extends Label {

	public gif(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	public void setGifImage(InputStream in) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopThread() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ResourceRelease() {
		throw new UnsupportedOperationException("not written yet");
	}
}
