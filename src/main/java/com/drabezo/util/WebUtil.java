/*
 * Escapes text for HTML and assembles jQuery AJAX scripts as strings. getJSPost builds the shared
 * POST with the action, optional extra fields and the table id. The success handler is put
 * together from getJSDisplay, which redraws from PAGE_CONTENT, and getJSMessage, which shows a
 * SweetAlert and runs its step only on an empty MESSAGE_TYPE. The public builders return function
 * text for the caller to place inside a script element.
 */
package com.drabezo.util;

import com.drabezo.DataTable;
import com.drabezo.SessionInfo;

import java.io.Serializable;

/**
 * HTML text helpers and the scripts behind PageUtil.getAction. Each script is a function named by
 * a verb and the current link's code (list, addView, save, update, delete) that posts to
 * AjaxController and shows the PAGE_CONTENT it answers in the data table's element.
 */
public class WebUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Escapes the characters that HTML reads as markup.
	 */
	public static String getHTMLStr(String str) {
		StringBuffer strBuff = new StringBuffer();
		// String.valueOf turns null into the text "null", so a null input prints "null" instead of
		// throwing.
		for (char c : String.valueOf(str).toCharArray()) {
			switch (c) {
				case '&': strBuff.append("&amp;"); break;
				case '<': strBuff.append("&lt;"); break;
				case '>': strBuff.append("&gt;"); break;
				case '"': strBuff.append("&quot;"); break;
				// Escaping the single quote matters because these classes put values into
				// single-quoted attributes and JavaScript strings.
				case '\'': strBuff.append("&#39;"); break;
				default: strBuff.append(c);
			}
		}
		return strBuff.toString();
	}

	/**
	 * Writes every character past ASCII, such as Ñ, as a numeric HTML entity.
	 */
	public static String encodeRegHTML(String str) {
		StringBuffer strBuff = new StringBuffer();
		for (char c : String.valueOf(str).toCharArray()) {
			if (c > 127)
				strBuff.append("&#" + (int) c + ";");
			else
				strBuff.append(c);
		}
		return strBuff.toString();
	}

	private static String getJSPost(SessionInfo sessionInfo, DataTable dataTable, String action, String dataInput, String onSuccess) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: '" + action + "',");
		// dataInput is raw object-literal text, e.g. "txtLabel: $('#txtLabel').val()", and the
		// comma added after it keeps txtDataTableId valid; empty input adds nothing.
		if (!StringUtil.isEmpty(dataInput))
			strBuff.append("\t\t\t\t" + dataInput + ",");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "'");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		strBuff.append(onSuccess);
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		return strBuff.toString();
	}

	private static String getJSDisplay(DataTable dataTable) {
		return "\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);";
	}

	private static String getJSMessage(String onSuccess) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("\t\t\t\tif(response.MESSAGE_TYPE === '') {");
		strBuff.append("\t\t\t\t\tSwal.fire({title: response.MESSAGE_TITLE, text: response.MESSAGE_STR, icon: 'success'});");
		strBuff.append(onSuccess);
		strBuff.append("\t\t\t\t}");
		strBuff.append("\t\t\t\telse {");
		// Any non-empty MESSAGE_TYPE is used as the alert icon, and the success step is skipped.
		strBuff.append("\t\t\t\t\tSwal.fire({title: response.MESSAGE_TITLE, text: response.MESSAGE_STR, icon: response.MESSAGE_TYPE});");
		strBuff.append("\t\t\t\t}");
		return strBuff.toString();
	}

	public static String getJSList(SessionInfo sessionInfo, DataTable dataTable) {
		return "\tfunction list" + sessionInfo.getCurrentLink().getCode() + "() {"
				+ getJSPost(sessionInfo, dataTable, DataTable.ACTION_LIST, "", getJSDisplay(dataTable)) + "\t}";
	}

	public static String getJSAddView(SessionInfo sessionInfo, DataTable dataTable, String id) {
		return "\tfunction addView" + sessionInfo.getCurrentLink().getCode() + "() {"
				+ getJSPost(sessionInfo, dataTable, DataTable.ACTION_ADD_VIEW, "", "\t\t\t\tdisplayPage('" + id + "', response.PAGE_CONTENT);") + "\t}";
	}

	/**
	 * save(true) shows the list after a save; save(false) opens an empty form again.
	 */
	public static String getJSAddSave(SessionInfo sessionInfo, DataTable dataTable, String dataInput) {
		String code = sessionInfo.getCurrentLink().getCode();
		return "\tfunction save" + code + "(isClose) {"
				+ getJSPost(sessionInfo, dataTable, DataTable.ACTION_ADD_SAVE, dataInput,
						getJSMessage("\t\t\t\t\tif(isClose) {" + getJSDisplay(dataTable) + "} else { addView" + code + "(); }")) + "\t}";
	}

	public static String getJSUpdate(SessionInfo sessionInfo, DataTable dataTable, String dataInput) {
		return "\tfunction update" + sessionInfo.getCurrentLink().getCode() + "() {"
				+ getJSPost(sessionInfo, dataTable, DataTable.ACTION_UPDATE_SAVE, dataInput, getJSMessage(getJSDisplay(dataTable))) + "\t}";
	}

	public static String getJSDelete(SessionInfo sessionInfo, DataTable dataTable) {
		return "\tfunction delete" + sessionInfo.getCurrentLink().getCode() + "() {"
				+ getJSPost(sessionInfo, dataTable, DataTable.ACTION_DELETE, "", getJSMessage(getJSDisplay(dataTable))) + "\t}";
	}
}
