/*
 * Builds the HTML and inline jQuery script strings for a paged, sortable, searchable table whose
 * columns, records, sort and paging state come from a DataTable. getDataTable writes the page
 * info, head, foot and body for the current page's records, then appends the script from
 * getDataTableJS. That script's functions post to AjaxController with the current link code and
 * the table id, and write response.PAGE_CONTENT back into the page. The getDataTableHeader
 * overloads render the page-size select, the search criteria select and the search box, whose
 * handlers call the limit and search functions from that script, so both pieces must be on the
 * page with the same table id. A column whose width entry is zero is left out of the head, foot
 * and body alike.
 */
package com.drabezo.webcontrol;

import com.drabezo.DataTable;
import com.drabezo.SessionInfo;
import com.drabezo.base.DTOBase;
import com.drabezo.linkuser.LinkUserUtil;
import com.drabezo.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one DataTable and one session. The methods only read from them to build strings and call
 * no setters on either.
 */
public class DataTableWebControl implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Its id is appended to every element id and script function name, so several tables can share
	 * one page without clashing.
	 */
	private DataTable dataTable;
	/**
	 * Only getDataTableJS reads this field, for the link code in each AJAX URL. The header
	 * overload that takes a SessionInfo uses its own parameter instead.
	 */
	private SessionInfo sessionInfo;
	
	/**
	 * Neither argument is checked for null, and every render method dereferences the table.
	 */
	public DataTableWebControl(SessionInfo sessionInfo, DataTable dataTable) {
		this.dataTable = dataTable;
		this.sessionInfo = sessionInfo;
	}
	
	/**
	 * hasPageInfo puts the page info row both above and below the table. canSelectRow makes each
	 * row call selectRecord plus the table id on click.
	 */
	public String getDataTable(boolean hasPageInfo, boolean canSelectRow) {
		StringBuffer strBuff = new StringBuffer();
		
		// With no visible records this returns an empty string, so this call emits neither page
		// info nor script functions.
		if (dataTable.getRecordListVisible().size() >= 1) {
			if (hasPageInfo) {
				strBuff.append(getPageInfo());
			}
			
			strBuff.append("<div class='table-responsive'>");
			strBuff.append("\t<table class='table table-striped table-bordered table-hover table-responsive' ");
			// The table id is prefixed with tbl; for example, a table id of Emp gives the id
			// tblEmp.
			strBuff.append(	  "\t\tid = 'tbl" + dataTable.getId() + "' ");
			strBuff.append(   "\t>");
			
			// The head and foot are written only when at least one column name exists; the body is
			// written either way.
			if (dataTable.getColumnNameArr().length >= 1) {
				strBuff.append("\t<thead>");
				strBuff.append("\t\t<tr>");

				// The loop runs over the column names but indexes the width array with the same i,
				// so the width array must be at least as long. Each width is parsed as an integer,
				// and a non-numeric entry throws NumberFormatException. A width of 25 becomes
				// width='25%'; a width of 0 drops the column.
				for (int i = 0; i < dataTable.getColumnNameArr().length; i++) {
					if (Integer.parseInt(dataTable.getColumnWidthArr()[i]) > 0) {
						strBuff.append("\t<th width='" + dataTable.getColumnWidthArr()[i] + "%'>");
						strBuff.append(dataTable.getColumnNameArr()[i] + "&nbsp;&nbsp;");
						// Only the column currently sorted on gets a link that repeats its
						// direction. An ASCENDING entry sends SORT_TYPE_ASCENDING and a DESCENDING
						// entry sends SORT_TYPE_DESCENDING, both with the column index. Any other
						// entry emits no link.
						if ( dataTable.getSelectedColumnToSort() ==i) {
							if (getSortType(i).equalsIgnoreCase("ASCENDING")) {
								strBuff.append("\t<a href='#' onclick=\"sort" + dataTable.getId() + "('" + DataTable.SORT_TYPE_ASCENDING + "', " + i + ")\"><i class='fa fa-sort-alpha-desc'></i></a>");
                            } else if (getSortType(i).equalsIgnoreCase("DESCENDING")) {
                            	strBuff.append("\t<a href='#' onclick=\"sort" + dataTable.getId() + "('" + DataTable.SORT_TYPE_DESCENDING + "', " + i + ")\"><i class='fa fa-sort-alpha-asc'></i></a>");
                            }
						} else {
                        	// Every other column gets a neutral up/down link that asks for
                        	// ascending order. A column gets no link when its sort type is empty,
                        	// which getSortType also returns when the table has no sort type
                        	// array.
                        	if (!getSortType(i).equalsIgnoreCase("")) {
                    			strBuff.append("\t<a href='#' onclick=\"sort" + dataTable.getId() + "('" + DataTable.SORT_TYPE_ASCENDING + "', " + i + ")\"><i class='fa fa-long-arrow-up'></i><i class='fa fa-long-arrow-down'></i></a>");
                    		}
						}
						strBuff.append("\t</th>");
					}
				}
				strBuff.append("\t\t</tr>");
				strBuff.append("\t</thead>");
	
				// The footer repeats the visible column names, without width or sort links.
				strBuff.append("\t<tfoot>");
				strBuff.append("\t\t<tr>");
	
				for (int i = 0; i < dataTable.getColumnNameArr().length; i++) {
					if (Integer.parseInt(dataTable.getColumnWidthArr()[i]) > 0) {
						strBuff.append("\t<th>");
						strBuff.append(dataTable.getColumnNameArr()[i]);
						strBuff.append("\t</th>");
					}
				}
				strBuff.append("\t\t</tr>");
				strBuff.append("\t</tfoot>");
			}
			
			strBuff.append("\t\t<tbody>");

			// Rows come from the current page's records, while the emptiness check above uses the
			// visible list.
			for (DTOBase dto : dataTable.getRecordListCurrentPage()) {
				strBuff.append("\t\t<tr ");
				// A record with status RECORD_STATUS_SELECTED is highlighted with the table-info
				// class.
				if (dto.getRecordStatus().equalsIgnoreCase("RECORD_STATUS_SELECTED")) {
					strBuff.append("\t\tclass='table-info'");
				}

				if (canSelectRow) {
					// The record id goes into the call without quotes, so it reaches the script as
					// a bare literal.
					strBuff.append(" \t\tstyle='cursor: pointer' onClick=\"selectRecord" + dataTable.getId() + "(" + dto.getId() + ")\"");
				}
				strBuff.append("\t\t>");

				// Cells are matched to columns by position. The width array is indexed with each
				// display list's index, so it must be at least as long as every display list.
				for (int i = 0; i < dto.getDisplayList().length; i++) {
					if (Integer.parseInt(dataTable.getColumnWidthArr()[i]) > 0) {
						strBuff.append("\t<td>");
						strBuff.append(dto.getDisplayList()[i]);
						strBuff.append("\t</td>");
					}
				}
				strBuff.append("\t\t</tr>");
			}
			strBuff.append("\t\t</tbody>");
			strBuff.append("\t</table>");
			strBuff.append("</div>");
			
			if (hasPageInfo) {
				strBuff.append(getPageInfo());
			}
			
			// The script comes after the markup, so each re-render through displayPage delivers
			// fresh function definitions along with the table.
			strBuff.append(getDataTableJS());
		}
		return strBuff.toString();
	}
	
	/**
	 * With more than one page, the row holds three equal columns: current page, page info and
	 * pagination buttons. With one page or fewer, it holds only the page info, full width.
	 */
	public String getPageInfo() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<div class='row' style='background-color: #D0D0D0;'>");
		if (dataTable.getTotalPage() > 1) {
			strBuff.append("\t<div class='col-sm-4' align='left'>" + dataTable.getPageCurrentStr(dataTable) + "</div>");
			strBuff.append("\t<div class='col-sm-4' id = 'divPageInfo" + dataTable.getId() + "' align='center' style='margin-top: 10px'>" + dataTable.getPageInfoStr() + "</div>");
			// Each '~' in the pagination markup becomes a double quote before it goes into the
			// page.
			strBuff.append("\t<div class='col-sm-4' id = 'divPageButton" + dataTable.getId() + "' align='right' style='margin-top: 5px'>" + dataTable.getPaginationStr().replace("~", "\"") + "</div>");
		} else {
			strBuff.append("\t<div class='col-sm-12' id = 'divPageInfo" + dataTable.getId() + "' align='center' style='margin-top: 10px'>" + dataTable.getPageInfoStr() + "</div>");
		}
		strBuff.append("</div>");
		return strBuff.toString();
	}
	
	/**
	 * Each of the seven generated functions is named with the table id as a suffix. Each posts to
	 * AjaxController with txtSelectedLink set to the current link code plus txtAction and
	 * txtDataTableId, and on success calls the page-level displayPage with the table id, then
	 * scrolls that element into view. The statements end in semicolons, so appending them without
	 * newlines still gives valid script.
	 */
	public String getDataTableJS() {
		
		// This content is written into the page container while a request runs. It sits inside
		// double quotes in the script, so it must not hold an unescaped double quote.
		String spinner = "";
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("<script>");
		strBuff.append("\tfunction search" + dataTable.getId() + "() {");
		// searchCriteria and searchValue are assigned without var, so they become browser globals
		// shared by every table on the page.
		strBuff.append("\t\tsearchCriteria = $('#cboSearchCriteria" + dataTable.getId() + "').val();");
		strBuff.append("\t\tsearchValue = $('#txtSearchValue" + dataTable.getId() + "').val();");

		// The loading content goes into the container named by getDataTablePageId, while the
		// response is written into the element named by getId.
		strBuff.append("\t\tdisplayPage('" + dataTable.getDataTablePageId() + "', \"" + spinner + "\");");

		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: 'ACTION_SEARCH',");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\tcboSearchCriteria: searchCriteria,");
		strBuff.append("\t\t\t\ttxtSearchValue: searchValue");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		// Content is replaced only when MESSAGE_TYPE is the empty string. Any other response is
		// dropped with no message shown.
		strBuff.append("\t\t\t\tif(response.MESSAGE_TYPE === '') {");
		strBuff.append("\t\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");

        strBuff.append("\t\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");

		strBuff.append("\t\t\t\t}");
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");

		// Called by the Show Entries select's onchange. The new content is always written, with no
		// message check.
		strBuff.append("\tfunction limit" + dataTable.getId() + "() {");
		strBuff.append("\t\tlimit = $('#cboLimit" + dataTable.getId() + "').val();");

		strBuff.append("\t\tdisplayPage('" + dataTable.getDataTablePageId() + "', \"" + spinner + "\");");
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: 'ACTION_LIMIT',");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\tcboLimit: limit");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		strBuff.append("\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
		strBuff.append("\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");

		// The caller supplies both the action and the page number, so this one function serves any
		// paging action the server accepts.
		strBuff.append("\tfunction showPagination" + dataTable.getId() + "(action, currentPage) {");
		strBuff.append("\t\tdisplayPage('" + dataTable.getDataTablePageId() + "', \"" + spinner + "\");");
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: action,");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\ttxtCurrentPage: currentPage");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		strBuff.append("\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
		strBuff.append("\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");
		
        // Unlike the other functions, it puts no loading content into the page container first and
        // checks no message.
        strBuff.append("\tfunction dataTableRecordAction" + dataTable.getId() + "(action, currentPage, objCode) {");
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: action, ");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\ttxtCurrentPage: currentPage,");
		strBuff.append("\t\t\t\ttxtObjCode: objCode ");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		strBuff.append("\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
		strBuff.append("\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();"); 
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");

        // It sends the same request as dataTableRecordAction. When MESSAGE_STR is not empty it
        // also opens a Swal.fire dialog, and it replaces the content in either case.
        strBuff.append("\tfunction dataTableRecordCustomAction" + dataTable.getId() + "(action, currentPage, objCode) {");
        strBuff.append("\t\t$.ajax({");
        strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
        strBuff.append("\t\t\tdata: {");
        strBuff.append("\t\t\t\ttxtAction: action, ");
        strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
        strBuff.append("\t\t\t\ttxtCurrentPage: currentPage,");
        strBuff.append("\t\t\t\ttxtObjCode: objCode ");
        strBuff.append("\t\t\t},");
        strBuff.append("\t\t\tmethod: 'POST',");
        strBuff.append("\t\t\tdataType: 'JSON',");
        strBuff.append("\t\t\tsuccess: function(response) {");
        strBuff.append("\t\t\t\tif(response.MESSAGE_STR != '') {");
        strBuff.append("\t\t\t\t\tSwal.fire({title: response.MESSAGE_TITLE, text: response.MESSAGE_STR, icon: response.MESSAGE_TYPE});");
        strBuff.append("\t\t\t\t}");
        strBuff.append("\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
        strBuff.append("\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");
        strBuff.append("\t\t\t}");
        strBuff.append("\t\t});");
        strBuff.append("\t}");

		// Target of the row onclick written by getDataTable when canSelectRow is true. The record
		// id is sent as txtObjId.
		strBuff.append("\tfunction selectRecord" + dataTable.getId() + "(objId) {");
		strBuff.append("\t\tdisplayPage('" + dataTable.getDataTablePageId() + "', \"" + spinner + "\");");
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: 'ACTION_SELECT_RECORD',");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\ttxtObjId: objId");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
		strBuff.append("\t\t\t\tif(response.MESSAGE_TYPE === '') {");

		strBuff.append("\t\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");

		strBuff.append("\t\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");

		// Java decides when it builds the script whether a second container gets
		// response.PAGE_SUBCONTENT. A table with no display container for selection emits no such
		// line.
		if (!StringUtil.isEmpty(dataTable.getDisplayContainerIdOnSelect())) {
			strBuff.append("\t\t\t\t\t\tdisplayPage('" + dataTable.getDisplayContainerIdOnSelect() +"', response.PAGE_SUBCONTENT);");
		}
		strBuff.append("\t\t\t\t}");
		strBuff.append("\t\t\t\telse {");
		// This branch calls swal(title, text, type), while the custom action calls Swal.fire, so
		// the page must define both globals.
		strBuff.append("\t\t\t\t\tswal(response.MESSAGE_TITLE, response.MESSAGE_STR, response.MESSAGE_TYPE);");
		strBuff.append("\t\t\t\t}");
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");
		
        // Target of the sort links in the table head. The column is the zero-based index from the
        // Java loop.
        strBuff.append("\tfunction sort" + dataTable.getId() + "(sortType, column) {");
		strBuff.append("\t\tdisplayPage('" + dataTable.getDataTablePageId() + "', \"" + spinner + "\");");
		strBuff.append("\t\t$.ajax({");
		strBuff.append("\t\t\turl: 'AjaxController?txtSelectedLink=" + sessionInfo.getCurrentLink().getCode() + "',");
		strBuff.append("\t\t\tdata: {");
		strBuff.append("\t\t\t\ttxtAction: 'ACTION_SORT',");
		strBuff.append("\t\t\t\ttxtDataTableId: '" + dataTable.getId() + "',");
		strBuff.append("\t\t\t\ttxtSortType: sortType,");
		strBuff.append("\t\t\t\ttxtColumn: column");
		strBuff.append("\t\t\t},");
		strBuff.append("\t\t\tmethod: 'POST',");
		strBuff.append("\t\t\tdataType: 'JSON',");
		strBuff.append("\t\t\tsuccess: function(response) {");
        strBuff.append("\t\t\t\tif(response.MESSAGE_TYPE === '') {");

        strBuff.append("\t\t\t\t\tdisplayPage('" + dataTable.getId() + "', response.PAGE_CONTENT);");
		strBuff.append("\t\t\t\t\tdocument.getElementById('" + dataTable.getId() + "').scrollIntoView();");
			
		strBuff.append("\t\t\t\t}");
		strBuff.append("\t\t\t}");
		strBuff.append("\t\t});");
		strBuff.append("\t}");
		strBuff.append("</script>");
		return strBuff.toString();
	}
	
    /**
     * Uses its dataTable parameter rather than the field. The column widths 2 + 3 + 7 fill the
     * 12-column row.
     */
    public String getDataTableHeader(DataTable dataTable) {
        
    	StringBuffer strBuff = new StringBuffer();
    	strBuff.append("<div class='row' style='background-color: #D0D0D0;'>");
    	// Option values and labels are both 10, 50 and 100. The selected value is the current
    	// records-per-page count as a string, and a change calls the limit function for this
    	// table.
    	strBuff.append(new SelectWebControl().getSelectWebControl("col-sm-2", false, "Show Entries", "Limit" + dataTable.getId(), new String[]{"10", "50", "100"}, String.valueOf(dataTable.getRecordPerPage()), new String[]{"10","50", "100"}, "", "", "onchange='limit" + dataTable.getId() + "()'"));
    	strBuff.append(new SelectWebControl().getSelectWebControl("col-sm-3", false, "Search Criteria", "SearchCriteria" + dataTable.getId(), dataTable.getSearchCriteriaValueArr(), dataTable.getSearchCriteria(), dataTable.getSearchCriteriaDisplayArr(), "", "", ""));	
		
    	strBuff.append("\t<div class='col-sm-7'>");
		strBuff.append("\t\t<small>");
    	// The hint tells the user to clear the search and search again whenever a search value is
    	// already set. The comparison ignores case, though only emptiness matters here.
    	if (dataTable.getSearchValue().equalsIgnoreCase("")) {
    		strBuff.append("Type your search entry here");
    	} else {
    		strBuff.append("Delete search entry and click search button to refresh");	
    	}
		strBuff.append("\t\t</small>");
		strBuff.append("\t\t<div class='input-group'>");
		// The search value goes inside a single-quoted attribute, so it is escaped; for example,
		// O'Neil is written as O&#39;Neil.
		strBuff.append("\t\t\t<input type='text' placeholder='Search' class='form-control' value='" + escapeHtmlAttribute(dataTable.getSearchValue()) + "' id='txtSearchValue" + dataTable.getId() + "' name='txtSearchValue" + dataTable.getId() + "'>");
		strBuff.append("\t\t\t<span class='input-group-btn'>");
		strBuff.append("        \t\t<button type='button' class='btn btn-primary btn-sm' id='btnSearch" + dataTable.getId() + "' onClick='search" + dataTable.getId() + "()'> <i class='fa fa-search'></i> Search</button>");
		strBuff.append("\t\t\t</span>");
		strBuff.append("\t\t</div>");
		strBuff.append("\t</div>");
		strBuff.append("</div>");
		
        strBuff.append("<script>");
        // Enter (keyCode 13) in the search box clicks the search button, which runs the search
        // function. The script follows the markup, so the input already exists when the handler is
        // bound.
        strBuff.append("$('#txtSearchValue" + dataTable.getId() + "').keyup(function(event) {");
        strBuff.append("    if (event.keyCode === 13) {");
        strBuff.append("        $('#btnSearch" + dataTable.getId() + "').click();");
        strBuff.append("    }");
        strBuff.append("});");
        strBuff.append("</script>");
        
		return strBuff.toString();
	}
    
    /**
     * Filters the current user's link-user records down to the current link code. If one has
     * purpose ADD, a New button that calls addView plus the link code is shown.
     */
    public String getDataTableHeader(SessionInfo sessionInfo, DataTable dataTable) {
        List<DTOBase> linkUserListByLinkCode = LinkUserUtil.getLinkUserListByLinkCode(sessionInfo.getCurrentUser().getLinkUserList(), sessionInfo.getCurrentLink().getCode());
    	
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<div class='row g-1' style='background-color: #D0D0D0;'>");
        // Widths change so each row still totals 12: with the button, 2 + 2 + 3 + 3 + 2; without
        // it, 3 + 4 + 3 + 2.
        if (LinkUserUtil.getLinkUserByPurpose(linkUserListByLinkCode, "ADD") != null) {
        	strBuff.append("<div class='col-lg-2'><br><button class='btn btn-primary ' type='button' onClick='addView" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-plus'></i>&nbsp;New</button></div>");
            strBuff.append(new SelectWebControl().getSelectWebControl("col-lg-2", false, "Show Entries", "Limit" + dataTable.getId(), new String[]{"10", "50", "100"}, String.valueOf(dataTable.getRecordPerPage()), new String[]{"10", "50", "100"}, "", "", "onchange='limit" + dataTable.getId() + "()'"));
            strBuff.append(new SelectWebControl().getSelectWebControl("col-lg-3", false, "Search Criteria", "SearchCriteria" + dataTable.getId(), dataTable.getSearchCriteriaValueArr(), dataTable.getSearchCriteria(), dataTable.getSearchCriteriaDisplayArr(), "", "", ""));	
        } else {
        	strBuff.append(new SelectWebControl().getSelectWebControl("col-lg-3", false, "Show Entries", "Limit" + dataTable.getId(), new String[]{"10", "50", "100"}, String.valueOf(dataTable.getRecordPerPage()), new String[]{"10", "50", "100"}, "", "", "onchange='limit" + dataTable.getId() + "()'"));
            strBuff.append(new SelectWebControl().getSelectWebControl("col-lg-4", false, "Search Criteria", "SearchCriteria" + dataTable.getId(), dataTable.getSearchCriteriaValueArr(), dataTable.getSearchCriteria(), dataTable.getSearchCriteriaDisplayArr(), "", "", ""));	
        }
		
        strBuff.append("\t<div class='col-lg-3'>");
        strBuff.append("\t\t<small>");
    	if (dataTable.getSearchValue().equalsIgnoreCase("")) {
    		strBuff.append("\tType your search entry here");
    	} else {
    		strBuff.append("\tDelete search and click search button to refresh");	
    	}
        strBuff.append("\t\t</small>");
		// Here the search button sits in its own column instead of an input group next to the box.
		strBuff.append("\t\t<input type='text' placeholder='Search' class='form-control' value='" + escapeHtmlAttribute(dataTable.getSearchValue()) + "' id='txtSearchValue" + dataTable.getId() + "' name='txtSearchValue" + dataTable.getId() + "'>");
		
        strBuff.append("\t</div>");
        strBuff.append("\t<div class='col-lg-2'>");
        strBuff.append("        <br><button type='button' class='btn btn-primary' id='btnSearch" + dataTable.getId() + "' onClick='search" + dataTable.getId() + "()'> <i class='fa fa-search fa-1x'></i> Search</button>");
		strBuff.append("\t</div>");
        strBuff.append("</div>");
        
        strBuff.append("<script>");
        strBuff.append("$('#txtSearchValue" + dataTable.getId() + "').keyup(function(event) {");
        strBuff.append("    if (event.keyCode === 13) {");
        strBuff.append("        $('#btnSearch" + dataTable.getId() + "').click();");
        strBuff.append("    }");
        strBuff.append("});");
        strBuff.append("</script>");
        
    	return strBuff.toString();
	}
    
    /**
     * The search box takes whatever width the left-out selects free up. Both shown gives 3 + 4 +
     * 5; without Show Entries, 5 + 3 = 8; without criteria, 5 + 4 = 9; without both, 12.
     */
    public String getDataTableHeader(DataTable dataTable, boolean hasShowEntries, boolean hasSearchCriteria) {
    	int searchValueColCount = 5;
    	StringBuffer strBuff = new StringBuffer();
    	strBuff.append("<div class='row' style='background-color: #D0D0D0;'>");
    	if (hasShowEntries) {
    		strBuff.append(new SelectWebControl().getSelectWebControl("col-sm-3", false, "Show Entries", "Limit" + dataTable.getId(), new String[]{"10", "50", "100"}, String.valueOf(dataTable.getRecordPerPage()), new String[]{"10","50", "100"}, "", "", "onchange='limit" + dataTable.getId() + "()'"));
    	} else {
    		searchValueColCount = searchValueColCount + 3; 
    	}
    	if (hasSearchCriteria) {
    		strBuff.append(new SelectWebControl().getSelectWebControl("col-sm-4", false, "Search Criteria", "SearchCriteria" + dataTable.getId(), dataTable.getSearchCriteriaValueArr(), dataTable.getSearchCriteria(), dataTable.getSearchCriteriaDisplayArr(), "", "", ""));	
    	} else {
    		searchValueColCount = searchValueColCount + 4; 
    	}
		
    	strBuff.append("\t<div class='col-sm-" + searchValueColCount + "'>");
		strBuff.append("\t\t<small>");
    	if (dataTable.getSearchValue().equalsIgnoreCase("")) {
    		strBuff.append("\tType your search entry here");
    	} else {
    		strBuff.append("\tDelete search entry and click search button to refresh");	
    	}
		strBuff.append("\t\t</small>");
		strBuff.append("\t\t<div class='input-group'>");
		strBuff.append("\t\t\t<input type='text' placeholder='Search' class='form-control' value='" + escapeHtmlAttribute(dataTable.getSearchValue()) + "' id='txtSearchValue" + dataTable.getId() + "' name='txtSearchValue" + dataTable.getId() + "'>");
		strBuff.append("\t\t\t<span class='input-group-btn'>");
		strBuff.append("        \t\t<button type='button' class='btn btn-primary btn-sm' id='btnSearch" + dataTable.getId() + "' onClick='search" + dataTable.getId() + "()'> <i class='fa fa-search'></i> Search</button>");
		strBuff.append("\t\t\t</span>");
		strBuff.append("\t\t</div>");
		strBuff.append("\t</div>");
		strBuff.append("</div>");
		
        strBuff.append("<script>");
        strBuff.append("$('#txtSearchValue" + dataTable.getId() + "').keyup(function(event) {");
        strBuff.append("    if (event.keyCode === 13) {");
        strBuff.append("        $('#btnSearch" + dataTable.getId() + "').click();");
        strBuff.append("    }");
        strBuff.append("});");
        strBuff.append("</script>");
        
		return strBuff.toString();
	}
    
    /**
     * A null value returns an empty string. Each character is handled once, so an ampersand that
     * is already part of an entity is escaped again; for example, a'b&c becomes a&#39;b&amp;c.
     */
    private static String escapeHtmlAttribute(String value) {
    	if (value == null) {
    		return "";
    	}
    	StringBuilder sb = new StringBuilder(value.length());
    	for (char c : value.toCharArray()) {
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * A missing sort type array returns an empty string, so no sort link is drawn. Otherwise the
     * entry is read directly, and a column past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getSortType(int column) {
    	if (dataTable.getColumnSortTypeArr() == null) {
    		return "";
    	}
    	return dataTable.getColumnSortTypeArr()[column];
    }
}
