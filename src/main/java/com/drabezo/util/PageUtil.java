/*
 * Builds HTML fragments for data pages as strings: a titled section around caller-supplied
 * content, then a centred row of buttons, plus script blocks for page actions. Each button's
 * onclick calls a JavaScript function named by an action word followed by the current link's code
 * from SessionInfo, so a link code of X01 gives calls such as listX01() or saveX01(false). Which
 * buttons appear depends on the session's link purpose or on whether the current user holds the
 * ADD purpose on that link. Title and content strings are inserted as given, without escaping.
 */
package com.drabezo.util;

import com.drabezo.DataTable;
import com.drabezo.SessionInfo;
import com.drabezo.webcontrol.DataTableWebControl;

import java.io.Serializable;

public class PageUtil implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Puts the title heading and content in one row, then buttons chosen by the link purpose,
	 * compared case-insensitively: ADD gives Save, calling save<code>(false), and Save and Close,
	 * calling save<code>(true); UPDATE gives Update, calling update<code>(); any other purpose
	 * gives no action button. Close, calling list<code>(), is always added last.
	 */
	public static String getDataEntryPage(SessionInfo sessionInfo, String title,String content)
	{
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='text-center section-title'>");
		strBuff.append("		<h3 class='text-uppercase font-weight-bold position-relative'>");
		strBuff.append("			<span class='bg-smoke'>" + title + "</span>");
		strBuff.append("		</h3>");
		strBuff.append("	</div>");
		strBuff.append(content);
		strBuff.append("</div>");		
	
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='col-sm-12 no-padding text-center'><br>");
		if(sessionInfo.getLinkPurpose().equalsIgnoreCase("ADD"))
		{
			strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='save" + sessionInfo.getCurrentLink().getCode() + "(false)'><i class='fa fa-save'></i>&nbsp;Save</button>");
			strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='save" + sessionInfo.getCurrentLink().getCode() + "(true)'><i class='fa fa-save'>&nbsp;<i class='fa fa-window-close'></i></i>&nbsp;Save and Close</button>");
		}
		else if(sessionInfo.getLinkPurpose().equalsIgnoreCase("UPDATE"))
		{
			strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='update" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-edit'></i>&nbsp;Update</button>");
		}
		strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='list" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-window-close'></i>&nbsp;Close</button>");
		strBuff.append("	</div>");
		strBuff.append("</div>");
		
		return strBuff.toString();
	}
	
	/**
	 * Same titled layout, but the action buttons come from three parallel arrays read at the same
	 * index: actionArr gives the onClick value, buttonClassArr the icon class and actionLabelArr
	 * the label. The loop runs to actionArr.length, so the other two arrays must be at least that
	 * long or an ArrayIndexOutOfBoundsException is thrown; an empty actionArr leaves only Close.
	 */
	public static String getDataEntryPage(SessionInfo sessionInfo,String title,String content, String[] actionArr,String[] actionLabelArr,String[] buttonClassArr)
	{
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='text-center section-title'>");
		strBuff.append("		<h3 class='text-uppercase font-weight-bold position-relative'>");
		strBuff.append("			<span class='bg-smoke'>" + title + "</span>");
		strBuff.append("		</h3>");
		strBuff.append("	</div>");
		strBuff.append(content);
		strBuff.append("</div>");		
	
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='col-sm-12 no-padding text-center'><br>");
		for(int i = 0; i < actionArr.length; i++)
		{
			// The action string follows onClick= with no quotes added, so it must carry its own
			// quoting.
			strBuff.append("	<button type='button' class='btn btn-outline btn-primary' onClick=" + actionArr[i] + "><i class='fa " + buttonClassArr[i] + "'></i>&nbsp;" + actionLabelArr[i] + "</button>");
		}
		
		strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='list" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-window-close'></i>&nbsp;Close</button>");
		strBuff.append("	</div>");
		strBuff.append("</div>");
		
		return strBuff.toString();
	}
	
	/**
	 * Read-only view of the titled content; a Confirm Delete button calling delete<code>() is
	 * added before Close only when the link purpose is DELETE in any letter case.
	 */
	public static String getDataViewPage(SessionInfo sessionInfo,String title,String content)
	{
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='text-center section-title'>");
		strBuff.append("		<h3 class='text-uppercase font-weight-bold position-relative'>");
		strBuff.append("			<span class='bg-smoke'>" + title + "</span>");
		strBuff.append("		</h3>");
		strBuff.append("	</div>");
		strBuff.append(content);
		strBuff.append("</div>");		
	
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='col-sm-12 no-padding text-center'><br>");

		if(sessionInfo.getLinkPurpose().equalsIgnoreCase("DELETE"))
		{
			strBuff.append("	<button type='button' class='btn btn-outline btn-primary' onClick='delete" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-trash'></i>&nbsp;Confirm Delete</button>");
		}

		strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='list" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-window-close'></i>&nbsp;Close</button>");
		strBuff.append("	</div>");
		strBuff.append("</div>");
		
		return strBuff.toString();
	}
	
	public static String getDataPrintPreview(SessionInfo sessionInfo,String title,String content)
	{
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='text-center section-title'>");
		strBuff.append("		<h3 class='text-uppercase font-weight-bold position-relative'>");
		strBuff.append("			<span class='bg-smoke'>" + title + "</span>");
		strBuff.append("		</h3>");
		strBuff.append("	</div>");
		// The wrapper id is divDataPrintPreview plus the link code, and the Print button passes
		// this same id and the title to printPreview, so the two id strings must stay identical.
		strBuff.append("	<div id='divDataPrintPreview" + sessionInfo.getCurrentLink().getCode() + "'>");
		strBuff.append(content);
		strBuff.append("	</div>");
		strBuff.append("</div>");		
	
		strBuff.append("<div class='row'>");
		strBuff.append("	<div class='col-sm-12 no-padding text-center'><br>");
		strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick=\"printPreview('divDataPrintPreview" + sessionInfo.getCurrentLink().getCode() + "','"+ title +"')\"><i class='fa fa-print'></i>&nbsp;Print</button>");
		strBuff.append("		<button type='button' class='btn btn-outline btn-primary' onClick='list" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-window-close'></i>&nbsp;Close</button>");
		strBuff.append("	</div>");
		strBuff.append("</div>");
		
		return strBuff.toString();
	}	
	
	/**
	 * Returns content unchanged when it is not empty; when StringUtil.isEmpty reports it empty,
	 * returns a centred No Record message, adding an Add New Record button calling addView<code>()
	 * only if the current user has the ADD purpose on the current link.
	 */
	public static String getDataTablePage(SessionInfo sessionInfo,String content)
	{
		StringBuffer strBuff = new StringBuffer();
		
		if(StringUtil.isEmpty(content))
		{
			strBuff.append("<div class='col-sm-12 text-center'>");
			strBuff.append("	No Record Yet To Display");
			if(sessionInfo.isCurrentUserInCurrentLinkHasPurpose("ADD"))
			{
				strBuff.append("<br><br><button class='btn btn-primary btn-lg' type='button' onclick='addView" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-plus-square'></i>&nbsp;Add New Record</button>");
			}
			strBuff.append("</div>");
		}
		else
		{
			strBuff.append(content);
		}
		
		return strBuff.toString();
	}
	
	/**
	 * Like the two-argument form, but non-empty content gets the title heading above it; the empty
	 * case shows the same message and optional add button with no title.
	 */
	public static String getDataTablePage(SessionInfo sessionInfo,String title, String content)
	{
		StringBuffer strBuff = new StringBuffer();
		
		if(StringUtil.isEmpty(content))
		{
			strBuff.append("<div class='col-sm-12 text-center'>");
			strBuff.append("	No Record Yet To Display");
			if(sessionInfo.isCurrentUserInCurrentLinkHasPurpose("ADD"))
			{
				strBuff.append("<br><br><button class='btn btn-primary btn-lg' type='button' onclick='addView" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-plus-square'></i>&nbsp;Add New Record</button>");
			}
			strBuff.append("</div>");
		}
		else 
		{
			strBuff.append("<div class='text-center section-title'>");
			strBuff.append("	<h3 class='text-uppercase font-weight-bold position-relative'>");
			strBuff.append("		<span class='bg-smoke'>" + title + "</span>");
			strBuff.append("	</h3>");
			strBuff.append("</div>");
			strBuff.append(content);
		}
		
		return strBuff.toString();
	}
	
	/**
	 * Renders the table only when the record list holds at least one record; otherwise a
	 * warning-icon No Record message with the same ADD-gated add button. hasHeader adds the
	 * control's header, while hasPageInfo and canSelectRow go to getDataTable.
	 */
	public static String getDataTablePage(SessionInfo sessionInfo,DataTable dataTable,String[][] dataTableCurrentPageRecordArr,boolean hasHeader,boolean hasPageInfo, boolean canSelectRow)
	{
		StringBuffer strBuff = new StringBuffer();
		
		if(dataTable.getRecordList().size() >= 1)
		{
			DataTableWebControl dtwc = new DataTableWebControl(sessionInfo, dataTable);
			
			if(hasHeader)
			{
				strBuff.append(dtwc.getDataTableHeader(sessionInfo, dataTable));
			}
			
			// The current page's rows are stored on dataTable, the object the control was built
			// with, after the header is rendered and just before getDataTable renders the body.
			dataTable.setDataTableRecordArr(dataTableCurrentPageRecordArr);
			strBuff.append(dtwc.getDataTable(hasPageInfo,canSelectRow));
	
		}
		else
		{
			strBuff.append("<div class='col-sm-12 text-center no-padding'>");
			strBuff.append("	<i class='fa fa-exclamation-triangle fa-2x'>&nbsp;&nbsp;No Record Yet To Display&nbsp;&nbsp;</i>");
			if(sessionInfo.isCurrentUserInCurrentLinkHasPurpose("ADD"))
			{
				strBuff.append("<br><br><button class='btn btn-primary btn-lg' type='button' onclick='addView" + sessionInfo.getCurrentLink().getCode() + "()'><i class='fa fa-plus-square'></i>&nbsp;Add New Record</button>");
			}			
			strBuff.append("</div>");
		}
		
		return strBuff.toString();
	}
	
	/**
	 * Joins the selected WebUtil script snippets inside one script element in a fixed order: list,
	 * add view with add save, update, delete. hasAddView switches both add snippets together, and
	 * dataInput is passed to add save and update. With every flag false the result is an empty
	 * script element.
	 */
	public static String getAction(SessionInfo sessionInfo,DataTable dataTable,boolean hasList,boolean hasAddView,boolean hasUpdate,boolean hasDelete, String dataInput)
	{
		StringBuffer strBuff = new StringBuffer();
	
		strBuff.append("<script>");
	
		if(hasList)
		{
			strBuff.append(WebUtil.getJSList(sessionInfo, dataTable));
		}
		if(hasAddView)
		{
			strBuff.append(WebUtil.getJSAddView(sessionInfo, dataTable,dataTable.getId()));
			strBuff.append(WebUtil.getJSAddSave(sessionInfo,dataTable, dataInput));
		}
		if(hasUpdate)
		{
			strBuff.append(WebUtil.getJSUpdate(sessionInfo, dataTable,dataInput));
		}
		if(hasDelete)
		{
			strBuff.append(WebUtil.getJSDelete(sessionInfo, dataTable));
		}
		
		strBuff.append("</script>");
		
		return strBuff.toString();
	}
	
	/**
	 * Returns a script that calls list<code>() once after a 100 ms setTimeout delay rather than
	 * immediately.
	 */
	public static String getActionList(SessionInfo sessionInfo)
	{
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("<script>");
		strBuff.append("	setTimeout(function (){");
		strBuff.append("		list" + sessionInfo.getCurrentLink().getCode() + "()");
		strBuff.append("	}, 100);");
		strBuff.append("</script>");
		
		return strBuff.toString();
	}
}
