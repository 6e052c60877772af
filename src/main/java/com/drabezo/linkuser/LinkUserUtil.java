/*
 * Queries lists of link grants in memory and builds the screen that edits one user's grants. The
 * link code, user code and purpose lookups all match ignoring case, and
 * getLinkUserByLinkCodePurpose feeds the link filter into the purpose lookup. setLinkUserList
 * upgrades the code-only links that LinkUserDAO loads. The table and search here work on UserDTO
 * records. getDataStr renders one switch per link and purpose, and its script posts UPDATE_LINK
 * and redraws the table from the reply.
 */
package com.drabezo.linkuser;

import com.drabezo.DataTable;
import com.drabezo.SessionInfo;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;
import com.drabezo.link.LinkDTO;
import com.drabezo.link.LinkUtil;
import com.drabezo.util.DTOUtil;
import com.drabezo.util.PageUtil;
import com.drabezo.util.StringUtil;
import com.drabezo.util.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkUserUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	public static List<DTOBase> getLinkUserListByLinkCode(List<DTOBase> linkUserList, String linkCode) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (DTOBase obj : linkUserList) {
			// A null linkCode matches nothing, since equalsIgnoreCase(null) is false.
			if (((LinkUserDTO) obj).getLink().getCode().equalsIgnoreCase(linkCode))
				list.add(obj);
		}
		return list;
	}

	public static List<DTOBase> getLinkUserListByUserCode(List<DTOBase> linkUserList, String userCode) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (DTOBase obj : linkUserList) {
			if (((LinkUserDTO) obj).getUser().getCode().equalsIgnoreCase(userCode))
				list.add(obj);
		}
		return list;
	}

	public static LinkUserDTO getLinkUserByPurpose(List<DTOBase> linkUserList, String purpose) {
		for (DTOBase obj : linkUserList) {
			// The first match wins and later grants with the same purpose are ignored; the result
			// is null when none match. The empty purpose "" finds the grant shown as Non-AUD.
			if (((LinkUserDTO) obj).getPurpose().equalsIgnoreCase(purpose))
				return (LinkUserDTO) obj;
		}
		return null;
	}

	public static LinkUserDTO getLinkUserByLinkCodePurpose(List<DTOBase> linkUserList, String linkCode, String purpose) {
		// Example: given grants (L1, "ADD") and (L2, "ADD"), linkCode "l2" with purpose "add"
		// returns the second grant.
		return getLinkUserByPurpose(getLinkUserListByLinkCode(linkUserList, linkCode), purpose);
	}

	/**
	 * Gives each entry the full link of the same code from linkList.
	 */
	public static void setLinkUserList(List<DTOBase> linkUserList, List<DTOBase> linkList) {
		for (DTOBase obj : linkUserList) {
			LinkUserDTO linkUser = (LinkUserDTO) obj;
			LinkDTO link = (LinkDTO) DTOUtil.getObjByCode(linkList, linkUser.getLink().getCode());
			// When no link has that code, the grant keeps its placeholder link that holds only the
			// code.
			if (link != null)
				linkUser.setLink(link);
		}
	}

	public static void searchLinkUserByName(DataTable dataTable, String searchValue) {
		for (DTOBase obj : dataTable.getRecordList()) {
			// These records must be UserDTO, not LinkUserDTO; any other type throws
			// ClassCastException.
			UserDTO user = (UserDTO) obj;
			user.setVisible(user.getName(false, false, true).toLowerCase().contains(searchValue.toLowerCase()));
		}
	}

	public static String getDataTableStr(SessionInfo sessionInfo, DataTable dataTable) {
		dataTable.setColumnNameArr(new String[] { "Name", "Links", "Action" });
		dataTable.setColumnWidthArr(new String[] { "50", "30", "20" });

		List<DTOBase> userList = dataTable.getRecordListCurrentPage();
		String[][] recordArr = new String[userList.size()][];
		for (int i = 0; i < userList.size(); i++) {
			UserDTO user = (UserDTO) userList.get(i);
			// The Links cell counts grants, one per link and purpose pair, so a link granted for
			// two purposes counts twice.
			recordArr[i] = new String[] { user.getName(false, false, true), String.valueOf(user.getLinkUserList().size()),
					dataTable.getRecordButtonStr(sessionInfo, user.getCode()) };
		}
		return PageUtil.getDataTablePage(sessionInfo, dataTable, recordArr, true, true, false);
	}

	/**
	 * One row a user link with one cell a purpose it offers (the empty purpose, shown as
	 * Non-AUD, then its PURPOSE_ARR entries). ACTION_VIEW marks what the user has; the update
	 * views give a toggle that posts UPDATE_LINK for that link and purpose.
	 */
	public static String getDataStr(SessionInfo sessionInfo, DataTable dataTable, String action, UserDTO user) {
		// Any action other than view, compared ignoring case, renders editable switches and the
		// script.
		boolean isUpdate = !action.equalsIgnoreCase(DataTable.ACTION_VIEW);
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<table class='table table-bordered' id='tblLinkUser" + dataTable.getId() + "'>");
		// Rows come from the session's link list, limited to links flagged for users, not from the
		// database.
		for (DTOBase obj : LinkUtil.getLinkListUser(sessionInfo.getLinkList())) {
			LinkDTO link = (LinkDTO) obj;
			strBuff.append("<tr><th width='30%'>" + WebUtil.getHTMLStr(link.getLabel()) + "</th><td>");
			List<String> purposeList = new ArrayList<String>();
			// "" goes first so every link has a Non-AUD cell, which is held by a grant with the
			// empty purpose.
			purposeList.add("");
			for (String purpose : LinkDTO.PURPOSE_ARR) {
				// Purposes follow PURPOSE_ARR's order, not the stored string's order, and a stored
				// purpose not in PURPOSE_ARR gets no cell.
				if (StringUtil.isStrExistInStrArr(link.getPurposes().split("~"), purpose))
					purposeList.add(purpose);
			}
			for (String purpose : purposeList) {
				boolean isChecked = getLinkUserByLinkCodePurpose(user.getLinkUserList(), link.getCode(), purpose) != null;
				String purposeStr = StringUtil.isEmpty(purpose) ? "Non-AUD" : purpose;
				// The id joins the link code and the label, e.g. chkL1ADD or chkL1Non-AUD, while
				// onchange passes the raw purpose, which is "" for Non-AUD.
				if (isUpdate)
					strBuff.append("<span class='form-check form-switch d-inline-block me-3'><input class='form-check-input' type='checkbox' id='chk"
							+ link.getCode() + purposeStr + "'" + (isChecked ? " checked" : "") + " onchange=\"updateLink" + dataTable.getId()
							+ "('" + link.getCode() + "', '" + purpose + "')\">&nbsp;" + purposeStr + "</span>");
				else
					strBuff.append("<span class='me-3'><i class='fa " + (isChecked ? "fa-check-square-o" : "fa-square-o") + "'></i>&nbsp;" + purposeStr
							+ "</span>");
			}
			strBuff.append("</td></tr>");
		}
		strBuff.append("</table>");
		if (isUpdate) {
			strBuff.append("<script>");
			// The function name carries the table id, so two such tables on one page each call
			// their own script.
			strBuff.append("\tfunction updateLink" + dataTable.getId() + "(linkCode, purpose) {");
			strBuff.append("\t\t$.ajax({");
			strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
			strBuff.append("\t\t\tdata: {");
			strBuff.append("\t\t\t\ttxtAction: 'UPDATE_LINK',");
			strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
			strBuff.append("\t\t\t\ttxtObjCode: '" + user.getCode() + "',");
			strBuff.append("\t\t\t\ttxtLinkCode: linkCode,");
			strBuff.append("\t\t\t\ttxtPurpose: purpose");
			strBuff.append("\t\t\t},");
			strBuff.append("\t\t\tmethod: 'POST',");
			strBuff.append("\t\t\tdataType: 'JSON',");
			strBuff.append("\t\t\tsuccess: function(response) {");
			// An empty MESSAGE_TYPE counts as success and redraws the table from PAGE_CONTENT;
			// otherwise only the alert shows and the switch keeps the state the user gave it.
			strBuff.append("\t\t\t\tSwal.fire({title: response.MESSAGE_TITLE, text: response.MESSAGE_STR, icon: response.MESSAGE_TYPE === '' ? 'success' : response.MESSAGE_TYPE});");
			strBuff.append("\t\t\t\tif(response.MESSAGE_TYPE === '') {");
			strBuff.append("\t\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
			strBuff.append("\t\t\t\t}");
			strBuff.append("\t\t\t}");
			strBuff.append("\t\t});");
			strBuff.append("\t}");
			strBuff.append("</script>");
		}
		return strBuff.toString();
	}
}
