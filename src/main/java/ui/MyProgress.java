package ui;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/*
 * The progress bar of the global status bar
 */
public class MyProgress extends Canvas {
	private int iSelection = 0;

	public MyProgress(Composite parent, int style) {
		super(parent, style);
	}

	public void setSelection(int i) {
		iSelection = i;
		redraw();
	}
}
