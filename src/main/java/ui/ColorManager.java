package ui;

import org.eclipse.swt.graphics.Color;

/*
 * The colours of the theme: 0 light, 1 dark
 */
public class ColorManager {

	public static void setColorTheme(int iTheme) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Color GetbkColor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Color GettextColor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Color GethighlightColor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void Dispose() {
		throw new UnsupportedOperationException("not written yet");
	}
}
