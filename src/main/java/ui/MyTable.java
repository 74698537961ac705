package ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/*
 * The table of the result rows
 */
public class MyTable extends Table {

	public MyTable(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	public MyTable getInnerTable() {
		return this;
	}

	public void onSearch(String strText) {
		throw new UnsupportedOperationException("not written yet");
	}

	private InterfaceTableEvent tableEvent = null;

	public void setInterface(InterfaceTableEvent tableEvent) {
		this.tableEvent = tableEvent;
	}
}
