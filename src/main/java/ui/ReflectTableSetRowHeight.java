package ui;

import java.lang.reflect.Method;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/*
 * Sets the row height of a table: the table's own hidden method on Windows, a measure listener elsewhere
 */
public class ReflectTableSetRowHeight {

	public static void setItemHeight(Table table, int iHeight) {
		table.setData("itemHeight", iHeight);
		try {
			// Windows tables have a package private setItemHeight(int)
			Method method = Table.class.getDeclaredMethod("setItemHeight", int.class);
			method.setAccessible(true);
			method.invoke(table, iHeight);
			return;
		} catch (Exception e) {
			// not on this platform
		}
		if (table.getData("itemHeightListener") == null) {
			Listener listener = new Listener() {
				public void handleEvent(Event event) {
					event.height = (Integer) table.getData("itemHeight");
				}
			};
			table.setData("itemHeightListener", listener);
			table.addListener(SWT.MeasureItem, listener);
		}
		// a new font makes GTK measure the rows again
		table.setFont(table.getFont());
	}
}
