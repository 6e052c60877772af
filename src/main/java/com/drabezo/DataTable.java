/*
 * Holds a list of DTOBase records with paging, search and sort settings, and builds the HTML
 * pieces of a table view: page dropdown, "showing X to Y" text, navigation buttons and per-record
 * action buttons. Each record's visible flag decides whether it counts. getRecordListVisible
 * filters on it, and both setCurrentPageRecordList and getTotalPage work from that filtered list
 * using currentPage and recordPerPage. After visibility, page or page size changes,
 * setCurrentPageRecordList must run again so that recordListCurrentPage, which
 * setDataTableRecordArr writes display rows into, matches the page shown. Selection is kept in
 * each record's status string and read back by getSelectedRecord.
 */
package com.drabezo;

import com.drabezo.base.DTOBase;
import com.drabezo.linkuser.LinkUserDTO;
import com.drabezo.linkuser.LinkUserUtil;
import com.drabezo.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataTable implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These action names are the first argument passed to the generated page-side handlers.
	 * ACTION_MOVE, ACTION_VIEW, ACTION_UPDATE_VIEW and ACTION_DELETE_VIEW are written into the
	 * HTML by the builders below.
	 */
	public static final String ACTION_LIMIT = "ACTION_LIMIT";
	public static final String ACTION_SEARCH = "ACTION_SEARCH";
	public static final String ACTION_MOVE = "ACTION_MOVE";
	public static final String ACTION_SORT = "ACTION_SORT";
	public static final String ACTION_SELECT_RECORD = "ACTION_SELECT_RECORD";
	public static final String ACTION_LIST = "ACTION_LIST";
	public static final String ACTION_ADD_VIEW = "ACTION_ADD_VIEW";
	public static final String ACTION_ADD_SAVE = "ACTION_ADD_SAVE";
	public static final String ACTION_UPDATE_VIEW = "ACTION_UPDATE_VIEW";
	public static final String ACTION_UPDATE_SAVE = "ACTION_UPDATE_SAVE";
	public static final String ACTION_DELETE_VIEW = "ACTION_DELETE_VIEW";
	public static final String ACTION_DELETE = "ACTION_DELETE";
	public static final String ACTION_VIEW = "ACTION_VIEW";
	
	public static final String ROW_RECORD_STATUS = "ROW_RECORD_STATUS";
	
	/**
	 * The constructor sets sortType to an empty string, which matches none of these three values.
	 */
	public static final String SORT_TYPE_ASCENDING = "ASCENDING";
	public static final String SORT_TYPE_DESCENDING = "DESCENDING";
	public static final String SORT_TYPE_NEUTRAL = "NEUTRAL";

	private String id;
	private String[] searchCriteriaDisplayArr;
	private String[] searchCriteriaValueArr;
	private String searchCriteria;
	private String searchValue;
	private String[] columnNameArr;
	private String[] columnWidthArr;
	private String[] columnSortTypeArr;
	/**
	 * Starts at -1, which is outside any column index.
	 */
	private int selectedColumnToSort;
	private String sortType;
	/**
	 * Records are shared by reference with the caller, and visibility and status are changed on
	 * these objects in place.
	 */
	private List<DTOBase> recordList;
	/**
	 * Page-size choices kept as strings. recordPerPage is not checked against them.
	 */
	private String[] recordPerPageArr;
	/**
	 * Must be positive. getTotalPage divides by it once there are more visible records than this
	 * value, so zero throws ArithmeticException.
	 */
	private int recordPerPage;
	/**
	 * One-based page number.
	 */
	private int currentPage;
	/**
	 * Slice of visible records for currentPage, replaced each time setCurrentPageRecordList runs.
	 */
	private List<DTOBase> recordListCurrentPage;
	private ActionResponse actionResponse;
	private String displayContainerIdOnSelect;

	/**
	 * Defaults: empty strings for text fields, null arrays, page 1 with 10 records per page.
	 */
	public DataTable() {
		id = "";
		this.searchCriteriaDisplayArr = null;
		this.searchCriteriaValueArr = null;
		this.searchCriteria = "";
		this.searchValue = "";
		this.columnNameArr = null;
		this.columnWidthArr = null;
		this.columnSortTypeArr = null;
		this.selectedColumnToSort = -1;
		this.sortType = "";
		this.recordList = new ArrayList<DTOBase>();
		recordPerPageArr = new String[] { "10", "20", "50", "100" };
		this.recordPerPage = 10;
		this.currentPage = 1;
		this.recordListCurrentPage = new ArrayList<DTOBase>();
		actionResponse = new ActionResponse();
		displayContainerIdOnSelect = "";
	}

	/**
	 * Runs the defaults first, then keeps the given list and clears every record's status to an
	 * empty string, so no record starts out selected.
	 */
	public DataTable(String id, List<DTOBase> recordList) {
		this();
		this.id = id;
		this.recordList = recordList;
		setRecordListStatus("");
	}

	/**
	 * Adds the two search criteria arrays, stored as given, on top of the two-argument
	 * constructor.
	 */
	public DataTable(String id, List<DTOBase> recordList,
			String[] searchCriteriaValueArr, String[] searchCriteriaDisplayArr) {
		this(id, recordList);
		this.searchCriteriaValueArr = searchCriteriaValueArr;
		this.searchCriteriaDisplayArr = searchCriteriaDisplayArr;
	}

	/**
	 * Builds a new list on each call with the visible records in their original order, so every
	 * caller pays a full scan.
	 */
	public List<DTOBase> getRecordListVisible() {
		List<DTOBase> recordListVisible = new ArrayList<DTOBase>();
		for (DTOBase obj : recordList) {
			if (obj.isVisible())
				recordListVisible.add(obj);
		}
		return recordListVisible;
	}

	/**
	 * Marks every record visible, so the next page build and page count include all of them.
	 */
	public void setRecordListVisible() {
		for (DTOBase obj : recordList)
			obj.setVisible(true);
	}

	public void setRecordListInvisible() {
		for (DTOBase obj : recordList)
			obj.setVisible(false);
	}

	/**
	 * Gives every record the same status, for example an empty string to clear any selection.
	 */
	public void setRecordListStatus(String recordStatus) {
		for (DTOBase obj : recordList)
			obj.setRecordStatus(recordStatus);
	}

	/**
	 * Changes only the first record whose code matches, ignoring case, and then stops. Later
	 * records with the same code are untouched, and a record with a null code throws before a
	 * match is found.
	 */
	public void setRecordStatus(String code, String recordStatus) {
		for (DTOBase obj : recordList) {
			if (obj.getCode().equalsIgnoreCase(code)) {
				obj.setRecordStatus(recordStatus);
				break;
			}
		}
	}

	/**
	 * Copies the visible records from a zero-based start to an exclusive end. Example: 25 visible,
	 * 10 per page, page 3 gives start 20 and end 30, capped to 25, so records 20 to 24 are copied.
	 */
	public void setCurrentPageRecordList() {
		int StartRecord = 0;
		int MaxRecord = 0;
		List<DTOBase> recordListVisible = getRecordListVisible();

		// Start offset is (page - 1) * page size. Page 1 keeps 0.
		if (currentPage > 1)
			StartRecord = (recordPerPage * currentPage) - recordPerPage;

		// Caps the end at the list size so the last page can be short.
		if (recordListVisible.size() >= recordPerPage) {
			MaxRecord = recordPerPage * currentPage;
			if (MaxRecord > recordListVisible.size())
				MaxRecord = recordListVisible.size();
		} else {
			// With fewer records than one page, the end is the list size. If currentPage is above
			// 1 here, the start is past the end and the page comes out empty.
			MaxRecord = recordListVisible.size();
		}

		// A fresh list rather than clearing the old one, so a list obtained earlier from
		// getRecordListCurrentPage keeps its old contents.
		recordListCurrentPage = new ArrayList<DTOBase>();
		for (int i = StartRecord; i < MaxRecord; i++)
			recordListCurrentPage.add(recordListVisible.get(i));
	}

	// *** Get Pagination Variables *** //

	public int getTotalPage() {
		// Ceiling of visible count over page size, and 0 when nothing is visible. Example: 25
		// visible at 10 per page gives 2 plus 1 for the remainder of 5, so 3. Exactly 20 gives 2.
		int totalPage = 0;
		List<DTOBase> recordListVisible = getRecordListVisible();

		if (recordListVisible.size() >= 1) {

			// Any count up to one full page is a single page.
			if (recordListVisible.size() <= recordPerPage) {
				totalPage = 1;
			} else {
				totalPage = recordListVisible.size() / recordPerPage;
				if ((recordListVisible.size() % recordPerPage) >= 1)
					totalPage += 1;
			}

		}

		return totalPage;
	}

	/***
	 * Update dataTABLE RECORDS LIST current page with record input list
	 ***/
	public void setDataTableRecordArr(String[][] recordArr) {
		// Row i of recordArr goes to the i-th record of the current page. recordArr needs at least
		// as many rows as the page holds, or ArrayIndexOutOfBoundsException is thrown. Extra rows
		// are ignored.
		for (int i = 0; i < recordListCurrentPage.size(); i++) {
			DTOBase dto = recordListCurrentPage.get(i);
			dto.setDisplayList(recordArr[i]);
		}
	}

	/***
	 * DISPLAY current page of dataTable record
	 ***/
	public String getPageCurrentStr(DataTable dataTable) {
		// Outputs nothing unless there are at least two pages. The label and select ids use this
		// table's id, while the onchange handler name uses the passed table's id.
		StringBuffer strBuff = new StringBuffer();

		if (getTotalPage() > 1) {
			strBuff.append("<div class='row align-items-center'>");
			strBuff.append("	<div class='col-auto'>");
			strBuff.append("		<label for='cbo" + id + "CurrentPage'><b>Page #</b></label>");
			strBuff.append("	</div>");

			strBuff.append("	<div class='col-auto'>");
			// On change, calls showPagination plus the table id with ACTION_MOVE and the chosen
			// page number.
			strBuff.append("		<select class='form-select' id='cbo" + id + "CurrentPage' name='cbo" + id
					+ "CurrentPage' style='width: 100px; text-align: center; border:0px;' onchange=\"showPagination"
					+ dataTable.getId() + "('ACTION_MOVE', this.value)\">");

			// getTotalPage runs again on every iteration, rescanning all records each time.
			for (int i = 1; i <= getTotalPage(); i++) {
				strBuff.append("		<option ");
				if (getCurrentPage() == i)
					strBuff.append("selected ");
				strBuff.append("value=" + i + ">" + i + "</option>");
			}

			strBuff.append("		</select>");
			strBuff.append("	</div>");
			strBuff.append("</div>");
		}

		return strBuff.toString();
	}

	/***
	 * DISPLAY range of dataTable records shown on the current page
	 ***/
	public String getPageInfoStr() {
		// Nothing is output when no record is visible. Example: page 3 at 10 per page with 25
		// visible gives "Showing 21 to 25 of 25 entries", and page 1 with 7 visible gives 1 to 7.
		StringBuffer strBuff = new StringBuffer();

		if (getTotalPage() >= 1) {
			List<DTOBase> recordListVisible = getRecordListVisible();
			strBuff.append("<strong><small>");
			strBuff.append("Showing&nbsp;");
			// One-based number of the first record on the page.
			strBuff.append(((currentPage - 1) * recordPerPage) + 1);
			strBuff.append("&nbsp;to&nbsp;");

			// The last number shown is capped at the visible count.
			if (currentPage * recordPerPage > recordListVisible.size())
				strBuff.append(recordListVisible.size());
			else
				strBuff.append(currentPage * recordPerPage);

			strBuff.append("&nbsp;of&nbsp;");
			// The total uses a thousands-grouping pattern, for example 1,250.
			strBuff.append(StringUtil.getFormattedNum(recordListVisible.size(), "#,###"));
			strBuff.append("&nbsp;entries&nbsp;");
			strBuff.append("</small></strong>");
		}

		return strBuff.toString();
	}

	/**
	 * First and Previous appear from page 2 on. Next and Last appear only when there are several
	 * pages and this is not the last one. Page 1 of 3 gets only Next and Last, and page 3 of 3
	 * gets only First and Previous.
	 */
	public String getPaginationStr() {
		StringBuffer strBuff = new StringBuffer();
		int totalPage = getTotalPage();

		if (currentPage >= 2) {
			// onclick values here are wrapped in '~' characters instead of quotes, unlike the
			// other builders in this class.
			strBuff.append("<button class='btn btn-default btn-outline btn-xs' type='button' data-toggle='tooltip' data-placement='top' title='First Record' onclick=~showPagination"
					+ id + "('" + ACTION_MOVE + "', 1);~><i class='fa fa-angle-double-left'></i></button>");

			strBuff.append("<button class='btn btn-default btn-outline btn-xs' type='button' data-toggle='tooltip' data-placement='top' title='Previous Record' onclick=~showPagination"
					+ id + "('" + ACTION_MOVE + "', " + (currentPage - 1) + ");~><i class='fa fa-angle-left'></i></button>");
		}

		if ((totalPage > 1) && (currentPage != totalPage)) {
			strBuff.append("<button class='btn btn-default btn-outline btn-xs' type='button' data-toggle='tooltip' data-placement='top' title='Next Record' onclick=~showPagination" + id + "('" + ACTION_MOVE + "', " + (currentPage + 1) + ");~><i class='fa fa-angle-right'></i></button>");

			// Last targets getTotalPage(), computed again here instead of reusing totalPage.
			strBuff.append("<button class='btn btn-default btn-outline btn-xs' type='button' data-toggle='tooltip' data-placement='top' title='Last Record' onclick=~showPagination" + id + "('" + ACTION_MOVE + "', " + getTotalPage() + ");~><i class='fa fa-angle-double-right'></i></button>");
		}

		return strBuff.toString();
	}

	/***
	 * DISPLAY action buttons for record objCode, allowed by the current user's link permissions
	 ***/
	public String getRecordButtonStr(SessionInfo sessionInfo, String objCode) {
		// A View button is always output. Then, for each of the current user's permission entries
		// for the current link, purpose UPDATE adds Edit and DELETE adds Delete, ignoring case.
		// Duplicate entries give duplicate buttons.
		StringBuffer strBuff = new StringBuffer();
		// sessionInfo must have both a current user and a current link set.
		List<DTOBase> linkUserListByLinkCode = LinkUserUtil.getLinkUserListByLinkCode(
				sessionInfo.getCurrentUser().getLinkUserList(), sessionInfo.getCurrentLink().getCode());

		// objCode is escaped once and reused in every button's handler call.
		String objCodeJs = toJsStringContent(objCode);
		strBuff.append("<button type='button' class='btn btn-success' data-toggle='tooltip' data-placement='top' title='View Record' onClick=\"dataTableRecordAction"
				+ id + "('" + ACTION_VIEW + "', " + currentPage + ", '" + objCodeJs + "')\"><i class='fa fa-search'></i></button>");
		if (linkUserListByLinkCode.size() >= 1) {
			for (DTOBase linkUserObj : linkUserListByLinkCode) {
				// Every entry is cast to LinkUserDTO, so any other DTOBase type here throws
				// ClassCastException.
				LinkUserDTO linkUser = (LinkUserDTO) linkUserObj;
				if (linkUser.getPurpose().equalsIgnoreCase("UPDATE"))
					strBuff.append("&nbsp;<button type='button' class='btn btn-warning' data-toggle='tooltip' data-placement='top' title='Edit Record' onClick=\"dataTableRecordAction"
							+ id + "('" + ACTION_UPDATE_VIEW + "', " + currentPage + ", '" + objCodeJs + "')\"><i class='fa fa-pencil'></i></button>");
				else if (linkUser.getPurpose().equalsIgnoreCase("DELETE"))
					strBuff.append("&nbsp;<button type='button' class='btn btn-danger' data-toggle='tooltip' data-placement='top' title='Delete Record' onClick=\"dataTableRecordAction"
							+ id + "('" + ACTION_DELETE_VIEW + "', " + currentPage + ", '" + objCodeJs + "')\"><i class='fa fa-trash'></i></button>");
				// Added after every entry, including entries whose purpose produced no button.
				strBuff.append("&nbsp;");
			}
		}

		return strBuff.toString();
	}

	/**
	 * Outputs one button per action. titleArr, buttonClassArr and iconArr are read at the same
	 * index, so each needs at least actionArr.length elements. Only objCode is escaped; the other
	 * values are inserted as given.
	 */
	public String getCustomRecordButtonStr(SessionInfo sessionInfo, String objCode,
			String[] actionArr, String[] titleArr, String[] buttonClassArr, String[] iconArr) {
		StringBuffer strBuff = new StringBuffer();
		String objCodeJs = toJsStringContent(objCode);

		for (int i = 0; i < actionArr.length; i++) {
			strBuff.append("<button type='button' class='btn " + buttonClassArr[i] + "' data-toggle='tooltip' data-placement='top' title='"
					+ titleArr[i] + "' onClick=\"dataTableRecordCustomAction"
					+ id + "('" + actionArr[i] + "', " + currentPage + ", '" + objCodeJs + "')\"><i class='fa " + iconArr[i] + "'></i></button>");
			// The separator goes between buttons, not after the last one.
			if (i < actionArr.length - 1)
				strBuff.append("&nbsp;");
		}

		return strBuff.toString();
	}

	/***
	 * Encode a value for use inside a single-quoted JavaScript string within an HTML attribute
	 ***/
	private static String toJsStringContent(String value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII letters and digits pass, so accented letters are escaped too. Characters
			// outside the basic plane are two UTF-16 units and become two escapes.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '-' || c == '_' || c == '.')
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	/***
	 * DISPLAY dataTable current action
	 ***/
	public static String getActionLabel(String action) {
		// Update gets a warning label wrapped in a paragraph, add gets a primary label without
		// one, and any other action gets an empty string. A null action throws.
		String actionLabel = "";
		if (action.equalsIgnoreCase(DataTable.ACTION_UPDATE_VIEW))
			actionLabel = "<p><span class='label label-warning pull-right'>Updating...</span></p>";
		else if (action.equalsIgnoreCase(DataTable.ACTION_ADD_VIEW))
			actionLabel = "<span class='label label-primary pull-right'>Adding...</span>";
		return actionLabel;
	}

	/***
	 * Get current record selected
	 ***/
	public DTOBase getSelectedRecord() {
		// Returns the first record whose status is RECORD_STATUS_SELECTED, ignoring case, or null
		// when none is. A record with a null status throws before a match is found.
		for (DTOBase obj : recordList) {
			if (obj.getRecordStatus().equalsIgnoreCase("RECORD_STATUS_SELECTED"))
				return obj;
		}
		return null;
	}

	/***
	 * Get dataTable page html container id
	 ***/
	public String getDataTablePageId() {
		// The id of the page container combines a fixed prefix with this table's id.
		return "divDataTablePage" + this.getId();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String[] getSearchCriteriaDisplayArr() {
		return searchCriteriaDisplayArr;
	}

	public void setSearchCriteriaDisplayArr(String[] searchCriteriaDisplayArr) {
		this.searchCriteriaDisplayArr = searchCriteriaDisplayArr;
	}

	public String[] getSearchCriteriaValueArr() {
		return searchCriteriaValueArr;
	}

	public void setSearchCriteriaValueArr(String[] searchCriteriaValueArr) {
		this.searchCriteriaValueArr = searchCriteriaValueArr;
	}

	public String getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(String searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

	public String[] getColumnNameArr() {
		return columnNameArr;
	}

	public void setColumnNameArr(String[] columnNameArr) {
		this.columnNameArr = columnNameArr;
	}

	public String[] getColumnWidthArr() {
		return columnWidthArr;
	}

	public void setColumnWidthArr(String[] columnWidthArr) {
		this.columnWidthArr = columnWidthArr;
	}

	public String[] getColumnSortTypeArr() {
		return columnSortTypeArr;
	}

	public void setColumnSortTypeArr(String[] columnSortTypeArr) {
		this.columnSortTypeArr = columnSortTypeArr;
	}

	public int getSelectedColumnToSort() {
		return selectedColumnToSort;
	}

	public void setSelectedColumnToSort(int selectedColumnToSort) {
		this.selectedColumnToSort = selectedColumnToSort;
	}

	public List<DTOBase> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<DTOBase> recordList) {
		this.recordList = recordList;
	}

	public String[] getRecordPerPageArr() {
		return recordPerPageArr;
	}

	public void setRecordPerPageArr(String[] recordPerPageArr) {
		this.recordPerPageArr = recordPerPageArr;
	}

	public int getRecordPerPage() {
		return recordPerPage;
	}

	public void setRecordPerPage(int recordPerPage) {
		this.recordPerPage = recordPerPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<DTOBase> getRecordListCurrentPage() {
		return recordListCurrentPage;
	}

	public void setRecordListCurrentPage(List<DTOBase> recordListCurrentPage) {
		this.recordListCurrentPage = recordListCurrentPage;
	}

	public ActionResponse getActionResponse() {
		return actionResponse;
	}

	public void setActionResponse(ActionResponse actionResponse) {
		this.actionResponse = actionResponse;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getDisplayContainerIdOnSelect() {
		return displayContainerIdOnSelect;
	}

	public void setDisplayContainerIdOnSelect(String displayContainerIdOnSelect) {
		this.displayContainerIdOnSelect = displayContainerIdOnSelect;
	}

}
