/*
 * Shows rows in pages: a MyTable with its TableViewer sits above a bar holding previous and next
 * buttons, a label and a hidden progress bar. One PageableController holds the page size and the
 * zero-based current page. A caller sets a loader with setPageLoader, then calls setCurrentPage
 * and refreshPage. refreshPage asks the loader for the controller's page, gives the rows to the
 * viewer, and updates the check marks, the label and the buttons; the arrow buttons repeat that
 * pair of calls with the index one lower or higher.
 */
package ui;

import java.util.List;
import java.util.Locale;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TableItem;

/*
 * The result table with its pages, status label and progress bar
 */
public class MyPageableTable extends Composite {
	private MyTable table;
	private TableViewer viewer;
	private ResultComposite resultComposite;
	private PageableController controller;
	/**
	 * Null until setPageLoader is called; refreshPage does nothing while it stays null.
	 */
	private PageResultLoaderList<?> pageLoader = null;

	// the page buttons, the status label and the progress bar under the table
	public class ResultComposite extends Composite {
		private Button btnPrev;
		private Button btnNext;
		private Label pagenationLabel;
		private ProgressBar progressBar;
	
		public ResultComposite(Composite parent) {
			super(parent, SWT.NONE);
			setLayout(new GridLayout(4, false));
			btnPrev = new Button(this, SWT.ARROW | SWT.LEFT);
			btnNext = new Button(this, SWT.ARROW | SWT.RIGHT);
			// Both arrows stay disabled until refreshPage has a page count to judge them by.
			btnPrev.setEnabled(false);
			btnNext.setEnabled(false);
			btnPrev.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Only enabled while the current index is above 0, so this never asks for page
					// -1.
					setCurrentPage(controller.getCurrentPage() - 1);
					refreshPage();
				}
			});
			btnNext.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setCurrentPage(controller.getCurrentPage() + 1);
					refreshPage();
				}
			});
			pagenationLabel = new Label(this, SWT.NONE);
			pagenationLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			progressBar = new ProgressBar(this, SWT.SMOOTH);
			progressBar.setVisible(false);
		}
	
		// a new bar in this style (SWT.INDETERMINATE while searching, SWT.SMOOTH while indexing)
		public void overrideProgressBar(int style) {
			// The new bar is created visible and, as the last child, takes the old bar's grid
			// cell; anyone holding the old bar from getProgressBar must fetch it again.
			progressBar.dispose();
			progressBar = new ProgressBar(this, style);
			layout(true);
		}
	}

	public MyPageableTable(Composite parent, int style, int tableStyle, int pageSize) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		table = new MyTable(this, tableStyle);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer = new TableViewer(table);
		resultComposite = new ResultComposite(this);
		resultComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		controller = new PageableController(pageSize);
	}

	public void Init() {
	}

	public MyTable getTable() {
		return table;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public Label getPagenationLabel() {
		return resultComposite.pagenationLabel;
	}

	public ProgressBar getProgressBar() {
		return resultComposite.progressBar;
	}

	public ResultComposite getResultComposite() {
		return resultComposite;
	}

	public void setLocale(Locale locale) {
	}

	public void setPageLoader(PageResultLoaderList<?> pageLoader) {
		this.pageLoader = pageLoader;
	}

	public void setCurrentPage(int iPage) {
		controller.setCurrentPage(iPage);
	}

	// show the rows of the current page, their check marks, and the count, the page and the time in the label
	public void refreshPage() {
		if (pageLoader == null)
			return;
		PageResult<?> result = pageLoader.loadPage(controller);
		// The total must be set before getTotalPages below, or the page count and the buttons
		// would follow the previous load.
		controller.setTotalElements(result.getTotalElements());
		viewer.setInput(result.getContent());
		// Check marks apply only when the table's handler also keeps a file filter list; a row is
		// checked when its column 0 text is exactly in that list.
		if (table.getTableEvent() instanceof InterfaceAsynSearchDisplayEvent) {
			List<String> checked = ((InterfaceAsynSearchDisplayEvent) table.getTableEvent()).getFileFilterList();
			for (TableItem item : table.getItems())
				item.setChecked(checked.contains(item.getText(0)));
		}
		int iPages = controller.getTotalPages();
		int iPage = controller.getCurrentPage();
		// A value stored under "time" on the label by other code; when it is present and non-empty
		// it follows the page info after two spaces.
		Object time = getPagenationLabel().getData("time");
		// The page shown is one-based, and 0 when there are no pages; with 3 pages and index 2 the
		// label shows page 3 of 3.
		String strLabel = String.format(Interface.Mytranslator.getInstance().getTranslate("PageInfo"), controller.getTotalElements(), iPages == 0 ? 0 : iPage + 1, iPages);
		getPagenationLabel().setText(time == null || time.toString().isEmpty() ? strLabel : strLabel + "  " + time);
		// In that example prev is enabled (2 > 0) and next is disabled (3 < 3 is false).
		resultComposite.btnPrev.setEnabled(iPage > 0);
		resultComposite.btnNext.setEnabled(iPage + 1 < iPages);
		resultComposite.layout(true);
	}
}
