package ui;

import java.util.LinkedList;
import org.eclipse.swt.widgets.Display;

/*
 * Tells when the mouse is shaken left and right: it turns TURNS times within SHAKE_TIME,
 * each turn after a move of at least MIN_MOVE pixels
 */
public class ShakeMouseDetector {
	private static final int TURNS = 4;
	private static final int MIN_MOVE = 40;
	private static final long SHAKE_TIME = 1500;
	private static final int CHECK_INTERVAL = 50;

	private boolean bEnd = false;
	private final Display display;
	private final ShakeMouseEventInter listener;
	// the farthest position since the last turn and the direction to it: 1 right, -1 left, 0 none yet
	private int iExtremeX;
	private int iDirection = 0;
	private LinkedList<Long> turnTimes = new LinkedList<Long>();

	public ShakeMouseDetector(Display display, ShakeMouseEventInter listener) {
		this.display = display;
		this.listener = listener;
		iExtremeX = display.getCursorLocation().x;
		display.timerExec(CHECK_INTERVAL, checker);
	}

	private final Runnable checker = new Runnable() {
		public void run() {
			if (bEnd || display.isDisposed())
				return;
			int x = display.getCursorLocation().x;
			long lNow = System.currentTimeMillis();
			if (iDirection * (x - iExtremeX) > 0)
				iExtremeX = x;
			else if (Math.abs(x - iExtremeX) >= MIN_MOVE) {
				if (iDirection != 0)
					turnTimes.add(lNow);
				iDirection = x > iExtremeX ? 1 : -1;
				iExtremeX = x;
			}
			while (!turnTimes.isEmpty() && lNow - turnTimes.getFirst() > SHAKE_TIME)
				turnTimes.removeFirst();
			if (turnTimes.size() >= TURNS) {
				turnTimes.clear();
				listener.OnMouseShaked();
			}
			display.timerExec(CHECK_INTERVAL, this);
		}
	};

	public void end() {
		bEnd = true;
	}

	public boolean getIsEnd() {
		return bEnd;
	}
}
