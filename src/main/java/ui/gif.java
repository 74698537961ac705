package ui;

import java.io.InputStream;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/*
 * The logo: a picture, animated while the index or search runs
 */
public class gif extends Label {
	private Image[] frames = new Image[0];
	private Thread animateThread = null;
	private volatile boolean bStop = true;

	public gif(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	// show the frames of the GIF stream one after the other in a thread until stopThread
	public void setGifImage(InputStream in) {
		stopThread();
		if (in == null)
			return;
		final ImageData[] data = new ImageLoader().load(in);
		frames = new Image[data.length];
		for (int i = 0; i < data.length; i++)
			frames[i] = new Image(getDisplay(), data[i]);
		final Image[] images = frames;
		final Display display = getDisplay();
		bStop = false;
		animateThread = new Thread(() -> {
			try {
				for (int i = 0; !bStop; i = (i + 1) % images.length) {
					final Image image = images[i];
					display.asyncExec(() -> {
						if (!bStop && !isDisposed() && !image.isDisposed())
							setImage(image);
					});
					Thread.sleep(Math.max(data[i].delayTime * 10, 100));
				}
			} catch (Exception e) {
				// stopped, or the display is gone
			}
		}, "gif");
		animateThread.setDaemon(true);
		animateThread.start();
	}

	// stop the animation and show the logo again
	public void stopThread() {
		bStop = true;
		if (animateThread != null)
			animateThread.interrupt();
		animateThread = null;
		Image logo = ResourceManager.getInstance().getLogoImage();
		if (!isDisposed() && logo != null)
			setImage(logo);
	}

	// free the frames of the last animation
	public void ResourceRelease() {
		stopThread();
		for (Image image : frames)
			image.dispose();
		frames = new Image[0];
	}
}
