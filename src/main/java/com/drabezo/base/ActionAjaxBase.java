/*
 * Handles one AJAX request by its txtAction parameter, keeping paging, sorting, search and record
 * selection in a DataTable held in the HTTP session. It stores the request, response and session
 * info on the instance, sets the session's link purpose, and loads the table named by
 * txtDataTableId. It then changes the table's state and calls protected hooks that are empty here
 * and that subclasses override: setInput, validateInput, executeLogic, dataTableAction, sort,
 * search, select and customAction. Save and delete run executeLogic only when validateInput left
 * the response type empty. After any branch, actionResponse and the JSON object are sent through
 * AJAXUtil.
 */
package com.drabezo.base;

import com.drabezo.ActionResponse;
import com.drabezo.DataTable;
import com.drabezo.SessionInfo;
import com.drabezo.util.AJAXUtil;
import com.drabezo.util.DTOUtil;
import com.drabezo.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class ActionAjaxBase  extends SessionBase
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The three fields are set before anything else so that overridden hooks called later in this
	 * method work on the current request's objects.
	 */
	public void executeAction(HttpServletRequest request, HttpServletResponse response, SessionInfo sessionInfo) {
		
		this.request = request;
		this.response = response;
		this.sessionInfo = sessionInfo;	
		
		// A fresh ActionResponse for each call; its type stays empty unless a hook sets it, and
		// the save and delete branches read that as "validation passed".
		this.actionResponse = new ActionResponse();
		String action = this.getRequestString("txtAction");
		JSONObject jsonObj = new JSONObject();
		
		// List and view map to NON-AUD, while the add, update and delete views get their own
		// purpose; any other action leaves the session's link purpose as it was.
		if(action.equalsIgnoreCase("ACTION_LIST"))
			sessionInfo.setLinkPurpose("NON-AUD");
		else if(action.equalsIgnoreCase("ACTION_VIEW"))
			sessionInfo.setLinkPurpose("NON-AUD");		
		else if(action.equalsIgnoreCase("ACTION_ADD_VIEW"))
			sessionInfo.setLinkPurpose("ADD");
		else if(action.equalsIgnoreCase("ACTION_UPDATE_VIEW"))
			sessionInfo.setLinkPurpose("UPDATE");
		else if(action.equalsIgnoreCase("ACTION_DELETE_VIEW"))
			sessionInfo.setLinkPurpose("DELETE");	
		
		DataTable dataTable = null;
		//check for datatable
		if(request.getParameter("txtDataTableId") != null)
        {
            String dataTableId = this.getRequestString("txtDataTableId", true);         

            // The table lives in the HTTP session under the id the client sends, so its page, sort
            // and search state carry over between requests; without txtDataTableId it stays null.
            dataTable = (DataTable)request.getSession().getAttribute(dataTableId);
        }
		
		//result of data table action expected to be sent to client
		if(action.equalsIgnoreCase("ACTION_LIMIT") || action.equalsIgnoreCase("ACTION_MOVE"))
		{
			//no database access, just prepare datatableTag
			
			if(action.equalsIgnoreCase("ACTION_LIMIT"))
			{
				// cboLimit goes through Integer.parseInt, so a non-numeric value throws
				// NumberFormatException. The page resets to 1 because the old page number may lie
				// past the last page under the new size.
				dataTable.setRecordPerPage( Integer.parseInt(request.getParameter("cboLimit")) );
				dataTable.setCurrentPage( 1 );
			}
			
			else if(action.equalsIgnoreCase("ACTION_MOVE")) 
			{
				// Without txtCurrentPage the table stays on its current page.
				if(request.getParameter("txtCurrentPage") != null)
					dataTable.setCurrentPage( Integer.parseInt(request.getParameter("txtCurrentPage")) );
			}
			
			// Rebuilds the current page's record list after the page or size change, before
			// dataTableAction writes the table to the JSON.
			dataTable.setCurrentPageRecordList();
			dataTableAction(jsonObj, dataTable);
		}
		
		else if(action.equalsIgnoreCase("ACTION_SORT"))
		{						
			// Sorting clears every record mark and returns to page 1.
			dataTable.setRecordListStatus("");//clear the record status
			dataTable.setCurrentPage(1);
			
			dataTable.setSortType( this.getRequestString("txtSortType") );
			dataTable.setSelectedColumnToSort( this.getRequestInt("txtColumn") );
			
			// The sort hook runs with the requested type, and then the column's stored type is
			// flipped for the next click: a request for ASCENDING stores DESCENDING, and
			// DESCENDING or NEUTRAL stores ASCENDING. The column index from txtColumn indexes
			// getColumnSortTypeArr directly.
			sort(dataTable);
						
			//get the new sort type of the selected column
			if(dataTable.getSortType().equalsIgnoreCase("ASCENDING"))
				dataTable.getColumnSortTypeArr()[dataTable.getSelectedColumnToSort()] = "DESCENDING";//toggle
			
			else if(dataTable.getSortType().equalsIgnoreCase("DESCENDING") || 
					dataTable.getSortType().equalsIgnoreCase("NEUTRAL"))			
				dataTable.getColumnSortTypeArr()[dataTable.getSelectedColumnToSort()] = "ASCENDING";//toggle
			
			this.dataTableAction(jsonObj, dataTable);	
			
		}
		
		else if(action.equalsIgnoreCase("ACTION_LIST"))
		{	
			this.dataTableAction(jsonObj, dataTable);
		}
		else if(action.equalsIgnoreCase("ACTION_ADD_VIEW"))
		{
			// The add view clears the marks before computing the page, so the table's page comes
			// from whatever record is still marked, which is page 1 when none is.
			if(dataTable != null)
			{
				dataTable.setRecordListStatus("");
				dataTable.setCurrentPage(this.getSelectedRecordCurrentPage(dataTable));
			}
			this.executeLogic(jsonObj, dataTable, action);
		}
		else if(action.equalsIgnoreCase("ACTION_VIEW") || 
				action.equalsIgnoreCase("ACTION_UPDATE_VIEW")||
				action.equalsIgnoreCase("ACTION_DELETE_VIEW"))
		{
			if(dataTable != null)
			{
				dataTable.setRecordListStatus("");
				// The record is found by txtObjCode and marked before the page lookup, so the
				// table moves to the page that holds it.
				DTOBase objSelected = DTOUtil.getObjByCode(dataTable.getRecordList(), this.getRequestString("txtObjCode"));
				objSelected.setRecordStatus("RECORD_STATUS_SELECTED");
				dataTable.setCurrentPage(this.getSelectedRecordCurrentPage(dataTable));
			}
			this.executeLogic(jsonObj, dataTable, action);
		}
		else if(action.equalsIgnoreCase("ACTION_ADD_SAVE"))
		{
			this.setInput(action);
			this.validateInput(action);
			
			// When validation set a response type, nothing is executed and the response carries
			// only the validation result.
			if(StringUtil.isEmpty(actionResponse.getType()))
			{
				executeLogic(jsonObj, dataTable, action);
				if(dataTable != null)
				{
					this.dataTableAction(jsonObj, dataTable);
				}
			}
		}
		else if(action.equalsIgnoreCase("ACTION_UPDATE_SAVE"))
		{
			this.setInput(action);
			this.validateInput(action);
			// As in ACTION_ADD_SAVE, executeLogic runs only when validateInput left the response type empty.
			if(StringUtil.isEmpty(actionResponse.getType()))
				this.executeLogic(jsonObj, dataTable, action);
			
			//update in the dataTable recordList
			if(dataTable != null && StringUtil.isEmpty(actionResponse.getType()))
			{
				// The selected record is read before dataTableAction and marked again by its code
				// afterwards, so the mark and the page hold even if dataTableAction rebuilds the
				// records.
				DTOBase objSelected = dataTable.getSelectedRecord();
				this.dataTableAction(jsonObj, dataTable);
				dataTable.setRecordStatus(objSelected.getCode(), "RECORD_STATUS_SELECTED");
				dataTable.setCurrentPage(this.getSelectedRecordCurrentPage(dataTable));//set the current page to the page of the update
			}
		}
		else if(action.equalsIgnoreCase("ACTION_DELETE"))
		{
			//nothing to set for delete
			this.validateInput(action);
			
			// Delete has no setInput step; validateInput alone decides whether executeLogic and
			// the table refresh run.
			if(StringUtil.isEmpty(actionResponse.getType()))
			{
				this.executeLogic(jsonObj, dataTable, action);
				this.dataTableAction(jsonObj, dataTable);				
			}
		}
		else if(action.equalsIgnoreCase("ACTION_SEARCH"))
		{
			//clear record status
			dataTable.setRecordListStatus("");//clear the record status
			dataTable.setCurrentPage(1);
			
			// A missing search criteria is stored as an empty string.
			if(this.getRequestString("cboSearchCriteria") == null)
				dataTable.setSearchCriteria("");
			else
				dataTable.setSearchCriteria(this.getRequestString("cboSearchCriteria"));
			
			dataTable.setSearchValue(this.getRequestString("txtSearchValue", true));
			
			// An empty search value shows every record. Otherwise every record is first set
			// invisible and then the search hook runs, so the only records shown are those the
			// hook makes visible again.
			if(StringUtil.isEmpty(dataTable.getSearchValue()))
				dataTable.setRecordListVisible();
			else
			{					
				dataTable.setRecordListInvisible();
				search(dataTable);
			}
			
			this.dataTableAction(jsonObj, dataTable);
		}
		else if(action.equalsIgnoreCase("ACTION_SELECT_RECORD"))
		{
			dataTable.setRecordListStatus("");
			// Only this branch looks the record up by its numeric id from txtObjId; the others use
			// txtObjCode.
			DTOBase objSelected = DTOUtil.getObjById(dataTable.getRecordList(), this.getRequestInt("txtObjId"));
			objSelected.setRecordStatus("RECORD_STATUS_SELECTED");
			dataTable.setCurrentPage(this.getSelectedRecordCurrentPage(dataTable));
			
			this.dataTableAction(jsonObj, dataTable);
			
			// select gets the record after the table has been written to the JSON, so it can add
			// its own data alongside it.
			this.select(jsonObj, dataTable, objSelected);			
		}
		else
		{
			//clear record status
			if(dataTable != null)
			{
				dataTable.setRecordListStatus("");
				DTOBase objSelected = DTOUtil.getObjByCode(dataTable.getRecordList(), this.getRequestString("txtObjCode"));
				objSelected.setRecordStatus("RECORD_STATUS_SELECTED");
				dataTable.setCurrentPage(this.getSelectedRecordCurrentPage(dataTable));
			}		
			
			// Any unrecognised action reaches customAction, after the record named by txtObjCode
			// is marked when a table exists.
			this.customAction(jsonObj, action);
		}
		
		//do this last..
		AJAXUtil.sendResponse(response, this.actionResponse, jsonObj);	
	}	
		
	protected void initDataTable(DataTable dataTable) {
	}
	
	/**
	 * The hooks below do nothing here; a subclass overrides those its actions use.
	 */
	protected void customAction(JSONObject jsonObj, String action) {
		
	}
	
	protected void dataTableAction(JSONObject jsonObj, DataTable dataTable) {
	}
	protected void setInput(String action) {
	}
	protected void validateInput(String action) {
	}
	protected void executeLogic(JSONObject jsonObj, DataTable dataTable, String action) {
	}
	protected void sort(DataTable dataTable) {
	}
	protected void search(DataTable dataTable) {
	}	
	protected void select(JSONObject jsonObj, DataTable dataTable, DTOBase selectedObj) {
	}	
	private void selectRecord(DataTable dataTable)
	{
		dataTable.setRecordListStatus("");
		dataTable.setRecordStatus(this.getRequestString("txtObjCode"), "RECORD_STATUS_SELECTED");
	}	
	protected void selectRecord(DataTable dataTable, DTOBase obj)
	{
		dataTable.setRecordListStatus("");
		obj.setRecordStatus("RECORD_STATUS_SELECTED");
	}
	
	/**
	 * Returns the 1-based page that holds the first visible record marked selected. With no selected
	 * record, or no pages, it returns 1.
	 */
	protected int getSelectedRecordCurrentPage(DataTable dataTable)
	{
		// Holds the 1-based position among visible records; 0 means no record is marked, which no
		// page range contains.
		int selectedRecordIndex = 0;
		List<DTOBase> recordListVisible = dataTable.getRecordListVisible();
		
		for(int i=1;i<=recordListVisible.size();i++)
		{
			DTOBase dto = recordListVisible.get(i-1);
			
			if(dto.getRecordStatus().equalsIgnoreCase("RECORD_STATUS_SELECTED"))
			{
				selectedRecordIndex = i;
				break;
			}				
		}
		
		//get the page equivalent of the selectedRecordIndex
		int pageIndexBeginning = 0;
		int pageIndexLast = 0;
		
		// Pages are numbered from 1, and page i covers positions (i-1)*size+1 through i*size. With
		// 10 per page and the mark at position 23, the ranges are 1..10, 11..20 and 21..30, so the
		// result is 3.
		for(int i=1;i<=dataTable.getTotalPage();i++)
		{
			pageIndexBeginning = pageIndexLast + 1;
			pageIndexLast = i * dataTable.getRecordPerPage();
			
			if(selectedRecordIndex >= pageIndexBeginning && selectedRecordIndex <= pageIndexLast)
			{
				return i;
			}
		}
		
		return 1;
	}
	
}
