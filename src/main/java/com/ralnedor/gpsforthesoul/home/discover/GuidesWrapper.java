/*
 * Holds one Discover tab's guide list and a flag for a failed load. getList returns a shared empty
 * list in place of null, so callers can iterate without null checks; reset clears both.
 */
package com.ralnedor.gpsforthesoul.home.discover;

import com.ralnedor.gpsforthesoul.api.guide.Guide;

import java.util.ArrayList;
import java.util.List;

public class GuidesWrapper {
	private static final List<Guide> EMPTY_LIST = new ArrayList<Guide>();
	
	private boolean error;
	private List<Guide> list;
	
	public List<Guide> getList() {
		return list == null ? EMPTY_LIST : list;
	}
	
	public void setList(List<Guide> list) {
		this.list = list;
	}
	
	public boolean isError() {
		return error;
	}
	
	public void reset() {
		error = false;
		list = null;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void sort() {
		
	}
}
