/*
 * Stand-in for the Nebula pagination controller, which no registry serves: it keeps the current
 * page, the page size and the total count, with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

public class PageableController {

	private int iCurrentPage = 0;
	private int iPageSize;
	private long lTotalElements = 0;

	public PageableController(int iPageSize) {
		this.iPageSize = iPageSize;
	}

	public int getCurrentPage() {
		return iCurrentPage;
	}

	public void setCurrentPage(int iPage) {
		iCurrentPage = iPage;
	}

	public int getPageSize() {
		return iPageSize;
	}

	public void setPageSize(int iPageSize) {
		this.iPageSize = iPageSize;
	}

	public long getTotalElements() {
		return lTotalElements;
	}

	public void setTotalElements(long lTotalElements) {
		this.lTotalElements = lTotalElements;
	}

	// the number of pages of the total count
	public int getTotalPages() {
		if (iPageSize <= 0)
			return 0;
		return (int) ((lTotalElements + iPageSize - 1) / iPageSize);
	}
}
