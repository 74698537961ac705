package ui;

import java.util.Locale;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/*
 * The result table with its pages, status label and progress bar
 */
public class MyPageableTable extends Composite {
	private MyTable table;
	private TableViewer viewer;
	private ResultComposite resultComposite;

	// the status label and the progress bar under the table
	public class ResultComposite extends Composite {
		private Label pagenationLabel;
		private ProgressBar progressBar;
	
		public ResultComposite(Composite parent) {
			super(parent, SWT.NONE);
			setLayout(new GridLayout(2, false));
			pagenationLabel = new Label(this, SWT.NONE);
			pagenationLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			progressBar = new ProgressBar(this, SWT.SMOOTH);
		}
	
		public void overrideProgressBar(int style) {
			throw new UnsupportedOperationException("not written yet");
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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentPage(int iPage) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refreshPage() {
		throw new UnsupportedOperationException("not written yet");
	}
}
