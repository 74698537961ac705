/*
 * Stand-in for the Nebula loader of pages from a list, which no registry serves: loadPage cuts
 * the page of the controller out of the list; callers may override it.
 */
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;
import org.eclipse.nebula.widgets.pagination.PageableController;

public class PageResultLoaderList<T> {

	private List<T> items;

	public PageResultLoaderList(List<T> items) {
		this.items = items;
	}

	public PageResult<T> loadPage(PageableController controller) {
		int iFrom = Math.min(controller.getCurrentPage() * controller.getPageSize(), items.size());
		int iTo = Math.min(iFrom + controller.getPageSize(), items.size());
		return new PageResult<T>(items.subList(iFrom, iTo), items.size());
	}
}
