/*
 * Paints a bordered bar whose fill follows a value from 0 to 100; setSelection stores the value
 * and repaints.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/*
 * The progress bar of the global status bar: 0 to 100
 */
public class MyProgress extends Canvas {
	private int iSelection = 0;

	public MyProgress(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> {
			GC gc = e.gc;
			Rectangle rect = getClientArea();
			gc.setForeground(ColorManager.GettextColor());
			gc.drawRectangle(0, 0, rect.width - 1, rect.height - 1);
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			// The value is clamped to 0..100 and the fill sits inside the 1-pixel border; a
			// 202-pixel canvas at 50 fills (200 × 50) / 100 = 100 pixels.
			gc.fillRectangle(1, 1, (rect.width - 2) * Math.max(0, Math.min(iSelection, 100)) / 100, rect.height - 2);
		});
	}

	public void setSelection(int i) {
		iSelection = i;
		redraw();
	}
}
