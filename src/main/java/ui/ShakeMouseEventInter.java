package ui;

/*
 * The mouse shake event
 */
public interface ShakeMouseEventInter {
	public void OnMouseShaked();
}
