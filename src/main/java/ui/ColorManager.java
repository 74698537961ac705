package ui;

import org.eclipse.swt.graphics.Color;

/*
 * The colours of the theme: 0 light, 1 dark
 */
public class ColorManager {
	private static int iTheme = 0;

	public static void setColorTheme(int iTheme) {
		ColorManager.iTheme = iTheme;
	}

	public static Color GetbkColor() {
		return iTheme == 1 ? new Color(37, 37, 38) : new Color(250, 250, 250);
	}

	public static Color GettextColor() {
		return iTheme == 1 ? new Color(204, 204, 204) : new Color(51, 51, 51);
	}

	public static Color GethighlightColor() {
		return iTheme == 1 ? new Color(62, 62, 66) : new Color(220, 228, 240);
	}

	// the colours hold no system resources
	public static void Dispose() {
	}
}
