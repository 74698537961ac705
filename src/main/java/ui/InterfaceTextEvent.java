/*
 * Declares what the text pane asks of the main window: view mode changes, the PDF page of a line,
 * and starting or extending a search from text.
 */
package ui;

/*
 * Events of the text pane
 */
public interface InterfaceTextEvent {
	public void TextModeChange(UtilityClass.ViewType status);
	public int GetPageNobyLineNo(int lineNo, String filename);
	public boolean EnableRightMenuJumpPDFPage();
	public void AddtoSearch(String strText);
	public void NewSearch(String strText);
}
