/*
 * Builds the HTML for the link admin screens and the link filters they use. getLinkListUser keeps
 * the links flagged for users. The search marks each DataTable record visible or hidden by its
 * class name, and getDataTableStr renders the current page of those records. getDataViewStr and
 * getDataEntryStr render one link read-only or as a form. Every record handled here must be a
 * LinkDTO, and the link's text passes through WebUtil.getHTMLStr before it goes into markup.
 */
package com.drabezo.link;

import com.drabezo.DataTable;
import com.drabezo.SessionInfo;
import com.drabezo.base.DTOBase;
import com.drabezo.util.PageUtil;
import com.drabezo.util.StringUtil;
import com.drabezo.util.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The links that can be given to users.
	 */
	public static List<DTOBase> getLinkListUser(List<DTOBase> linkList) {
		// The result is a new list and the input is left as it is; an element that is not a
		// LinkDTO throws ClassCastException.
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (DTOBase obj : linkList) {
			if (((LinkDTO) obj).isUser())
				list.add(obj);
		}
		return list;
	}

	public static void searchLinkListSearchByClassForName(DataTable dataTable, String searchValue) {
		for (DTOBase obj : dataTable.getRecordList()) {
			LinkDTO link = (LinkDTO) obj;
			// The search runs on every record, not just the current page, and matching ignores
			// case; an empty searchValue shows all records, since contains("") is true. Example:
			// "page" matches "com.app.LinkPage".
			link.setVisible(link.getClassForName().toLowerCase().contains(searchValue.toLowerCase()));
		}
	}

	public static String getDataTableStr(SessionInfo sessionInfo, DataTable dataTable) {
		// The five names and widths line up with the five cells built per row below, so adding a
		// column means adding to all three arrays. The widths add up to 100.
		dataTable.setColumnNameArr(new String[] { "Class Name", "Page", "Label", "Description", "Action" });
		dataTable.setColumnWidthArr(new String[] { "30", "15", "15", "25", "15" });
		// Only the first render sets the sort types, so a sort the user picked survives a redraw;
		// only the class name column starts sortable, as neutral.
		if (dataTable.getColumnSortTypeArr() == null)
			dataTable.setColumnSortTypeArr(new String[] { DataTable.SORT_TYPE_NEUTRAL, "", "", "", "" });

		List<DTOBase> linkList = dataTable.getRecordListCurrentPage();
		String[][] recordArr = new String[linkList.size()][];
		for (int i = 0; i < linkList.size(); i++) {
			LinkDTO link = (LinkDTO) linkList.get(i);
			// The action cell is button markup from the DataTable keyed by the link code, so
			// unlike the other four cells it is not escaped.
			recordArr[i] = new String[] { WebUtil.getHTMLStr(link.getClassForName()), WebUtil.getHTMLStr(link.getPage()),
					WebUtil.getHTMLStr(link.getLabel()), WebUtil.getHTMLStr(link.getDescription()),
					dataTable.getRecordButtonStr(sessionInfo, link.getCode()) };
		}
		return PageUtil.getDataTablePage(sessionInfo, dataTable, recordArr, true, true, false);
	}

	public static String getDataViewStr(SessionInfo sessionInfo, LinkDTO link) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<table class='table table-bordered'>");
		strBuff.append(getViewRow("Class Forname", link.getClassForName()));
		strBuff.append(getViewRow("Page", link.getPage()));
		strBuff.append(getViewRow("Label", link.getLabel()));
		strBuff.append(getViewRow("Description", link.getDescription()));
		strBuff.append(getViewRow("Icon", link.getIcon()));
		strBuff.append(getViewRow("Purposes", link.getPurposes()));
		strBuff.append(getViewRow("User Link", link.isUser() ? "Yes" : "No"));
		strBuff.append("</table>");
		return strBuff.toString();
	}

	private static String getViewRow(String label, String value) {
		return "<tr><th width='25%'>" + label + "</th><td>" + WebUtil.getHTMLStr(value) + "</td></tr>";
	}

	/**
	 * The form whose fields the page's save and update scripts send: txtClassForName, txtPage,
	 * txtLabel, txtDescription, txtIcon, one chkPurpose<i> a LinkDTO.PURPOSE_ARR entry, chkIsUser.
	 */
	public static String getDataEntryStr(SessionInfo sessionInfo, LinkDTO link) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(getEntryRow("Class Forname", "txtClassForName", link.getClassForName()));
		strBuff.append(getEntryRow("Page", "txtPage", link.getPage()));
		strBuff.append(getEntryRow("Label", "txtLabel", link.getLabel()));
		strBuff.append(getEntryRow("Description", "txtDescription", link.getDescription()));
		strBuff.append(getEntryRow("Icon", "txtIcon", link.getIcon()));
		strBuff.append("<div class='col-sm-12'><small>Purposes</small><br>");
		// Purposes are stored as one "~"-joined string, e.g. "ADD~DELETE" splits into [ADD,
		// DELETE]; an empty string splits into a single empty element.
		String[] purposeArr = link.getPurposes().split("~");
		for (int i = 0; i < LinkDTO.PURPOSE_ARR.length; i++) {
			boolean isChecked = StringUtil.isStrExistInStrArr(purposeArr, LinkDTO.PURPOSE_ARR[i]);
			// The id carries the index into PURPOSE_ARR, not the purpose itself, so reordering
			// PURPOSE_ARR changes which purpose each chkPurpose<i> stands for.
			strBuff.append("<input type='checkbox' class='form-check-input' id='chkPurpose" + i + "'" + (isChecked ? " checked" : "") + ">&nbsp;"
					+ LinkDTO.PURPOSE_ARR[i] + "&nbsp;&nbsp;");
		}
		strBuff.append("</div>");
		strBuff.append("<div class='col-sm-12'><input type='checkbox' class='form-check-input' id='chkIsUser'" + (link.isUser() ? " checked" : "")
				+ ">&nbsp;User Link</div>");
		return strBuff.toString();
	}

	private static String getEntryRow(String label, String name, String value) {
		// The value is escaped, with ' becoming &#39;, so the whole text stays inside the
		// single-quoted value attribute.
		return "<div class='col-sm-6'><small>" + label + "</small><input type='text' class='form-control' id='" + name + "' name='" + name
				+ "' value='" + WebUtil.getHTMLStr(value) + "'></div>";
	}
}
