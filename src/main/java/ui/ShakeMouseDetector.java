package ui;

import org.eclipse.swt.widgets.Display;

/*
 * Tells when the mouse is shaken left and right
 */
public class ShakeMouseDetector {
	private boolean bEnd = false;

	public ShakeMouseDetector(Display display, ShakeMouseEventInter listener) {
	}

	public void end() {
		bEnd = true;
	}

	public boolean getIsEnd() {
		return bEnd;
	}
}
