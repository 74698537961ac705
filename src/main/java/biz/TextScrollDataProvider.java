package biz;

import ui.InterfaceTextEvent;
import ui.UtilityClass;

/*
 * The state of the text pane: its view and file
 */
public class TextScrollDataProvider {
	private InterfaceTextEvent textEvent;

	public TextScrollDataProvider(InterfaceTextEvent textEvent) {
		this.textEvent = textEvent;
	}

	public UtilityClass.ViewType getStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFilename() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void TextModeChanged(UtilityClass.ViewType type) {
		throw new UnsupportedOperationException("not written yet");
	}
}
