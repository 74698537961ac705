/*
 * Stand-in for the Nebula page result, which no registry serves: the rows of one page and the
 * total count of all pages.
 */
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

public class PageResult<T> {

	private List<T> content;
	private long lTotalElements;

	public PageResult(List<T> content, long lTotalElements) {
		this.content = content;
		this.lTotalElements = lTotalElements;
	}

	public List<T> getContent() {
		return content;
	}

	public long getTotalElements() {
		return lTotalElements;
	}
}
