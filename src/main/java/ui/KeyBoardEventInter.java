package ui;

/*
 * The global hot key event
 */
public interface KeyBoardEventInter {
	public void DoubleClickCtrl();
}
