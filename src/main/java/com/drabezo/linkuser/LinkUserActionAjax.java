/*
 * Handles the AJAX requests for assigning links to users by purpose, working on a table of users.
 * customAction's "UPDATE_LINK" toggles one link-and-purpose pair for the user selected in
 * "SESSION_USER_DATA_TABLE": it adds a LinkUserDTO when none matches and deletes the match
 * otherwise. On success it reloads "SESSION_LINK_USER_LIST" and re-renders that user's page.
 * initDataTable joins that list onto the users of the current page by user code, which is what the
 * lookups in customAction rely on.
 */
package com.drabezo.linkuser;

import com.drabezo.ActionResponse;
import com.drabezo.DataTable;
import com.drabezo.base.ActionAjaxBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;
import com.drabezo.link.LinkDAO;
import com.drabezo.link.LinkDTO;
import com.drabezo.link.LinkUtil;
import com.drabezo.link.SortLinkClassForNameAscending;
import com.drabezo.link.SortLinkClassForNameDescending;
import com.drabezo.util.DTOUtil;
import com.drabezo.util.PageUtil;
import com.drabezo.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkUserActionAjax extends ActionAjaxBase {
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unchecked")
	protected void customAction(JSONObject jsonObj, String action) {
		if(action.equalsIgnoreCase("UPDATE_LINK")){
			DataTable dataTable = (DataTable)getSessionAttribute("SESSION_USER_DATA_TABLE");
			// The selected user comes from the user table kept in the session, since customAction
			// receives no DataTable parameter.
			UserDTO user = (UserDTO)dataTable.getSelectedRecord();
			String linkCode = getRequestString("txtLinkCode");
			String purpose = getRequestString("txtPurpose");
			LinkUserDAO linkUserDAO = new LinkUserDAO();
			// purposeStr is used only in the message text; the purpose saved on a new assignment
			// stays exactly as received.
			String purposeStr = StringUtil.isEmpty(purpose) ? "Non-AUD" : purpose;
			// The search covers the list that initDataTable attached to this user; null means no
			// assignment for this link and purpose, so the first request adds and a second
			// identical request removes.
			LinkUserDTO linkUser = LinkUserUtil.getLinkUserByLinkCodePurpose(user.getLinkUserList(),linkCode,purpose);
			String msg = "";
			if(linkUser==null){
				linkUser = new LinkUserDTO();
				// The link object is looked up by code in the session's link list; the user is set
				// only by code.
				linkUser.setLink((LinkDTO)DTOUtil.getObjByCode(sessionInfo.getLinkList(), linkCode));
				linkUser.getUser().setCode(user.getCode());
				linkUser.setPurpose(purpose);
				linkUser.setAddedBy(sessionInfo.getCurrentUser().getCode());
				linkUserDAO.executeAdd(linkUser);
				msg = "Added: "+linkUser.getLink().getLabel()+" ["+purposeStr+"]";
			}
			else {
				linkUserDAO.executeDelete(linkUser);
				// The message is built before the DAO outcome is known, and it is shown only if
				// the DAO reports no error.
				msg = "Removed: "+linkUser.getLink().getLabel()+" ["+purposeStr+"]";
			}
			actionResponse = (ActionResponse)linkUserDAO.getResult().get("SESSION_ACTION_RESPONSE");
			if(StringUtil.isEmpty(actionResponse.getType())){
				actionResponse.constructMessage("TYPE_SUCCESS",msg);
				// The reloaded rows are re-attached to the current page's users by initDataTable
				// before getDataStr renders the page.
				setSessionAttribute("SESSION_LINK_USER_LIST", (new LinkUserDAO()).getLinkUserList());
				initDataTable(dataTable);
				try {
					jsonObj.put("PAGE_CONTENT", PageUtil.getDataViewPage(sessionInfo,
							user.getLastName()+", "+user.getFirstName(),
							LinkUserUtil.getDataStr(sessionInfo,dataTable,action,user)));
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
	}
	@SuppressWarnings("unchecked")
	protected void executeLogic(JSONObject jsonObj, DataTable dataTable, String action) {
		// ACTION_VIEW and ACTION_UPDATE_VIEW build the same page and differ only in the action
		// passed to getDataStr.
		if(action.equalsIgnoreCase("ACTION_VIEW")){
			UserDTO user = (UserDTO)dataTable.getSelectedRecord();
 			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataViewPage(sessionInfo,
						user.getLastName()+", "+user.getFirstName(),
						LinkUserUtil.getDataStr(sessionInfo,dataTable,action,user)));
			} catch (JSONException e) {e.printStackTrace();}
		}
		else if(action.equalsIgnoreCase("ACTION_UPDATE_VIEW")){
			UserDTO user = (UserDTO)dataTable.getSelectedRecord();
 			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataViewPage(sessionInfo,
						user.getLastName()+", "+user.getFirstName(),
						LinkUserUtil.getDataStr(sessionInfo,dataTable,action,user)));
			} catch (JSONException e) {e.printStackTrace();}
		}
		else if(action.equalsIgnoreCase("ACTION_UPDATE_SAVE")){
			// Saves a LinkDTO from "SESSION_LINK" through LinkDAO and, on success, replaces the
			// entry with the same code in this table's record list.
			LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
			link.setUpdatedBy(sessionInfo.getCurrentUser().getCode());
			LinkDAO linkDAO = new LinkDAO();
			linkDAO.executeUpdate(link);
			actionResponse = (ActionResponse)linkDAO.getResult().get("SESSION_ACTION_RESPONSE");
			if(StringUtil.isEmpty(actionResponse.getType())){
	 			link.setRecordStatus("RECORD_STATUS_SELECTED");
				dataTable.setRecordList(DTOUtil.replaceObjByCode(dataTable.getRecordList(),link));
				actionResponse.constructMessage("TYPE_SUCCESS","Updated");
			}			
		}
	}
	
	/**
	 * The link class-for-name sorters are applied to this table's record list, for column 0 only.
	 */
	protected void sort(DataTable dataTable) {
		int column = getRequestInt("txtColumn");
		if(column == 0){
			if(dataTable.getSortType().equalsIgnoreCase("ASCENDING")) new SortLinkClassForNameAscending().sort(dataTable.getRecordList());
			else if(dataTable.getSortType().equalsIgnoreCase("DESCENDING")) new SortLinkClassForNameDescending().sort(dataTable.getRecordList());
		}
	}
	
	/**
	 * "SEARCH_USER" is the only search criterion handled; anything else leaves the table
	 * unchanged.
	 */
	protected void search(DataTable dataTable){
		if(dataTable.getSearchCriteria().equalsIgnoreCase("SEARCH_USER")) LinkUserUtil.searchLinkUserByName(dataTable, dataTable.getSearchValue());
	}

	@SuppressWarnings("unchecked")
	protected void dataTableAction(JSONObject jsonObj, DataTable dataTable) {
		initDataTable(dataTable);
		try {
			jsonObj.put("PAGE_CONTENT", PageUtil.getDataTablePage(sessionInfo, LinkUserUtil.getDataTableStr(sessionInfo, dataTable)));
		} catch (JSONException e) {e.printStackTrace();}
	}

	@SuppressWarnings("unchecked")
	protected void initDataTable(DataTable dataTable) {
		// Unlike the link screen, the table's record list is not replaced here; the session rows
		// are passed to LinkUserUtil.setLinkUserList together with LinkUtil.getLinkListUser's
		// result for the session links.
		List<DTOBase> linkUserList = (List<DTOBase>)getSessionAttribute("SESSION_LINK_USER_LIST");
		LinkUserUtil.setLinkUserList(linkUserList,LinkUtil.getLinkListUser(sessionInfo.getLinkList()));
		dataTable.setCurrentPageRecordList();
		// Only users on the current page get their assignments, filtered from the full list by
		// user code; users on other pages get theirs when their page is set up.
		for(int row=0; row < dataTable.getRecordListCurrentPage().size(); row++){
			UserDTO user = (UserDTO)dataTable.getRecordListCurrentPage().get(row);
			user.setLinkUserList(LinkUserUtil.getLinkUserListByUserCode(linkUserList, user.getCode()));
		}
	}
}
