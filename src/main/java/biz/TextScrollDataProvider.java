package biz;

import ui.InterfaceTextEvent;
import ui.UtilityClass;

/*
 * The state of the text pane: its view and file
 */
public class TextScrollDataProvider {
	private InterfaceTextEvent textEvent;
	private UtilityClass.ViewType status = UtilityClass.ViewType.TextRangeView;
	private String strFilename = "";

	public TextScrollDataProvider(InterfaceTextEvent textEvent) {
		this.textEvent = textEvent;
	}

	public UtilityClass.ViewType getStatus() {
		return status;
	}

	// the file the text pane shows, "" before the first
	public String getFilename() {
		return strFilename;
	}

	public void setFilename(String strFilename) {
		this.strFilename = strFilename;
	}

	// the pane shows another view: the window follows with its bars
	public void TextModeChanged(UtilityClass.ViewType type) {
		status = type;
		textEvent.TextModeChange(type);
	}
}
