/*
 * Handles the AJAX requests that maintain link records: viewing, adding, updating and deleting
 * them, and sorting, searching and paging the link table. The "SESSION_LINK" session attribute
 * carries the link being worked on between requests. The view branches of executeLogic store it
 * there, setInput fills it from request fields, validateInput checks it, and the save and delete
 * branches hand it to LinkDAO. After a successful add or delete, "SESSION_LINK_LIST" is reloaded
 * from LinkDAO, and initDataTable loads that list into the data table before it is rendered.
 */
package com.drabezo.link;

import com.drabezo.ActionResponse;
import com.drabezo.DataTable;
import com.drabezo.base.ActionAjaxBase;
import com.drabezo.base.DTOBase;
import com.drabezo.util.DTOUtil;
import com.drabezo.util.PageUtil;
import com.drabezo.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkActionAjax extends ActionAjaxBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Requires "SESSION_LINK" to already hold a LinkDTO, stored there by an earlier view action;
	 * if it is absent, the first setter call throws a NullPointerException.
	 */
	protected void setInput(String action) {
		LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
		link.setClassForName(getRequestString("txtClassForName", true));
		link.setPage(getRequestString("txtPage", true));
		link.setLabel(getRequestString("txtLabel", true));
		link.setDescription(getRequestString("txtDescription", true));
		link.setIcon(getRequestString("txtIcon", true));
		//purposes
		if(!StringUtil.isEmpty(getRequestString("txtPurposes"))){
			// txtPurposes is a "~"-separated list of true/false flags matched by position to
			// LinkDTO.PURPOSE_ARR, and each "true" adds the name at that index; for example,
			// "false~true~true" yields PURPOSE_ARR[1] + "~" + PURPOSE_ARR[2].
			String[] purposeArr = getRequestString("txtPurposes").split("~");
			String purposes = "";
			for(int i = 0; i < purposeArr.length; i++){
				if(purposeArr[i].equalsIgnoreCase("true")){
					// The separator goes only between names, so the result never starts with "~".
					if(!StringUtil.isEmpty(purposes)) purposes += "~"; 
					purposes += LinkDTO.PURPOSE_ARR[i];
				}
			}
			link.setPurposes(purposes);
		}
		else{
			// Only a missing or empty field gets this default; a non-empty list whose flags are
			// all false leaves purposes as an empty string.
			link.setPurposes("NON-AUD");
		}
		link.setUser(getRequestBoolean("txtIsUser"));
	}

	/**
	 * Only the two save actions are checked, and the else-if chain reports just the first empty
	 * field, in the order class-for-name, page, label, description; the icon is not required.
	 */
	protected void validateInput(String action) {
		LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
		if(action.equalsIgnoreCase("ACTION_ADD_SAVE") || action.equalsIgnoreCase("ACTION_UPDATE_SAVE")){
			if(StringUtil.isEmpty(link.getClassForName())) actionResponse.constructMessage("TYPE_EMPTY","Class Forname");
			else if(StringUtil.isEmpty(link.getPage())) actionResponse.constructMessage("TYPE_EMPTY","Page");
			else if(StringUtil.isEmpty(link.getLabel())) actionResponse.constructMessage("TYPE_EMPTY","Label");
			else if(StringUtil.isEmpty(link.getDescription())) actionResponse.constructMessage("TYPE_EMPTY","Description");
		}
	}

	protected void executeLogic(JSONObject jsonObj, DataTable dataTable, String action) {
		if(action.equalsIgnoreCase("ACTION_VIEW")){
			// ACTION_VIEW keeps the selected record itself in the session, while the update and
			// delete views keep the object returned by the record's getLink().
			LinkDTO link = (LinkDTO)dataTable.getSelectedRecord();
 			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataViewPage(sessionInfo,sessionInfo.getCurrentLink().getLabel()+" - VIEW",LinkUtil.getDataViewStr(sessionInfo, link)));
			} catch (JSONException e) {e.printStackTrace();}
			setSessionAttribute("SESSION_LINK", link);
		}
		else if(action.equalsIgnoreCase("ACTION_ADD_VIEW")){
			LinkDTO link = new LinkDTO();
 			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataEntryPage(sessionInfo,sessionInfo.getCurrentLink().getLabel()+" - ADD",LinkUtil.getDataEntryStr(sessionInfo, link)));
			} catch (JSONException e) {e.printStackTrace();}
			// The session gets a separate new LinkDTO, not the instance just rendered; setInput
			// then fills that one on save.
			setSessionAttribute("SESSION_LINK", new LinkDTO());
		}
		else if(action.equalsIgnoreCase("ACTION_UPDATE_VIEW")){
			LinkDTO linkSelected = (LinkDTO)dataTable.getSelectedRecord();
			LinkDTO link = linkSelected.getLink();
 			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataEntryPage(sessionInfo,sessionInfo.getCurrentLink().getLabel()+" - UPDATE",LinkUtil.getDataEntryStr(sessionInfo, link)));
			} catch (JSONException e) {e.printStackTrace();}
			setSessionAttribute("SESSION_LINK", link);
		}
		else if(action.equalsIgnoreCase("ACTION_DELETE_VIEW")){
			LinkDTO linkSelected = (LinkDTO)dataTable.getSelectedRecord();
			LinkDTO link = linkSelected.getLink();
			try {
				jsonObj.put("PAGE_CONTENT", PageUtil.getDataViewPage(sessionInfo,sessionInfo.getCurrentLink().getLabel()+ " - DELETE",LinkUtil.getDataViewStr(sessionInfo, link)));
			} catch (JSONException e) {e.printStackTrace();}
			setSessionAttribute("SESSION_LINK", link);
		}
		else if(action.equalsIgnoreCase("ACTION_ADD_SAVE")){
			LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
			link.setAddedBy(sessionInfo.getCurrentUser().getCode());
			LinkDAO linkDAO = new LinkDAO();
			linkDAO.executeAdd(link);
			// The DAO's response replaces actionResponse; an empty type means the DAO reported no
			// error, and only then are the success message and the list reload applied.
			actionResponse = (ActionResponse)linkDAO.getResult().get("SESSION_ACTION_RESPONSE");
			if(StringUtil.isEmpty(actionResponse.getType())){
				actionResponse.constructMessage("TYPE_SUCCESS","Added");
				// The whole list is re-read, so the next initDataTable shows the added row.
				setSessionAttribute("SESSION_LINK_LIST", (new LinkDAO()).getLinkList());
			}
		}
		else if(action.equalsIgnoreCase("ACTION_UPDATE_SAVE")){
			LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
			link.setUpdatedBy(sessionInfo.getCurrentUser().getCode());
			LinkDAO linkDAO = new LinkDAO();
			linkDAO.executeUpdate(link);
			actionResponse = (ActionResponse)linkDAO.getResult().get("SESSION_ACTION_RESPONSE");
			if(StringUtil.isEmpty(actionResponse.getType())){
	 			// Instead of reloading the list, the table entry with the same code is replaced by
	 			// the saved link, with status RECORD_STATUS_SELECTED.
	 			link.setRecordStatus("RECORD_STATUS_SELECTED");
				dataTable.setRecordList(DTOUtil.replaceObjByCode(dataTable.getRecordList(),link));
				actionResponse.constructMessage("TYPE_SUCCESS","Updated");
			}			
		}
		else if(action.equalsIgnoreCase("ACTION_DELETE")){
			// Works on the link stored by ACTION_DELETE_VIEW; unlike add and update, no user code
			// is stamped on it.
			LinkDTO link = (LinkDTO)getSessionAttribute("SESSION_LINK");
			LinkDAO linkDAO = new LinkDAO();
			linkDAO.executeDelete(link);
			actionResponse = (ActionResponse)linkDAO.getResult().get("SESSION_ACTION_RESPONSE");
			if(StringUtil.isEmpty(actionResponse.getType())){
				actionResponse.constructMessage("TYPE_SUCCESS","Deleted");
				setSessionAttribute("SESSION_LINK_LIST", (new LinkDAO()).getLinkList());
			}			
		}
	}
	
	/**
	 * Only column 0, the class-for-name, is sortable, and only the types ASCENDING and DESCENDING;
	 * any other column or type leaves the order as it is.
	 */
	protected void sort(DataTable dataTable) {
		int column = getRequestInt("txtColumn");
		if(column == 0){
			if(dataTable.getSortType().equalsIgnoreCase("ASCENDING")) new SortLinkClassForNameAscending().sort(dataTable.getRecordList());
			else if(dataTable.getSortType().equalsIgnoreCase("DESCENDING")) new SortLinkClassForNameDescending().sort(dataTable.getRecordList());
		}
	}
	
	protected void search(DataTable dataTable){
		if(dataTable.getSearchCriteria().equalsIgnoreCase("ACTION_SEARCH_BY_CLASSFORNAME")) LinkUtil.searchLinkListSearchByClassForName(dataTable, dataTable.getSearchValue());
	}

	@SuppressWarnings("unchecked")
	protected void dataTableAction(JSONObject jsonObj, DataTable dataTable) {
		// The table is refreshed from the session list before rendering, so changes made by add or
		// delete appear.
		initDataTable(dataTable);
		try {
			jsonObj.put("PAGE_CONTENT", PageUtil.getDataTablePage(sessionInfo, LinkUtil.getDataTableStr(sessionInfo, dataTable)));
		} catch (JSONException e) {e.printStackTrace();}
	}

	@SuppressWarnings("unchecked")
	protected void initDataTable(DataTable dataTable) {
		// The session list is cast unchecked and set as the whole record list, after which
		// setCurrentPageRecordList is called so the page view matches it.
		List<DTOBase> linkList = (List<DTOBase>)getSessionAttribute("SESSION_LINK_LIST");
		dataTable.setRecordList(linkList);
		dataTable.setCurrentPageRecordList();
	}
}
