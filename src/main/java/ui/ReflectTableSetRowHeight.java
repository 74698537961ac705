package ui;

import org.eclipse.swt.widgets.Table;

/*
 * Sets the row height of a table
 */
public class ReflectTableSetRowHeight {

	public static void setItemHeight(Table table, int iHeight) {
		throw new UnsupportedOperationException("not written yet");
	}
}
