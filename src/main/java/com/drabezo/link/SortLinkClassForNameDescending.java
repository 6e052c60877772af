/*
 * Orders LinkDTO records by class name from Z to A, ignoring case, by swapping the operands. sort
 * reorders the given list in place, and any element that is not a LinkDTO throws
 * ClassCastException.
 */
package com.drabezo.link;

import com.drabezo.base.DTOBase;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortLinkClassForNameDescending implements Comparator<DTOBase>, Serializable {
	private static final long serialVersionUID = 1L;

	public int compare(DTOBase obj1, DTOBase obj2) {
		LinkDTO link1 = (LinkDTO) obj1;
		LinkDTO link2 = (LinkDTO) obj2;
		return link2.getClassForName().compareToIgnoreCase(link1.getClassForName());
	}

	public void sort(List<DTOBase> list) {
		Collections.sort(list, this);
	}
}
