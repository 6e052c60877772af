<%@ page contentType="text/html; charset=UTF-8" import="com.drabezo.*, com.drabezo.base.*, com.drabezo.link.*, com.drabezo.util.*, java.util.List" %>
<%
	SessionInfo sessionInfo = (SessionInfo) session.getAttribute(AjaxController.SESSION_INFO);
	sessionInfo.setCurrentLink((LinkDTO) DTOUtil.getObjByCode(sessionInfo.getLinkList(), request.getParameter("txtSelectedLink")));
	List<DTOBase> linkList = new LinkDAO().getLinkList();
	session.setAttribute("SESSION_LINK_LIST", linkList);
	DataTable dataTable = new DataTable("LinkDataTable", linkList, new String[] { "ACTION_SEARCH_BY_CLASSFORNAME" }, new String[] { "Class Name" });
	session.setAttribute(dataTable.getId(), dataTable);
	String dataInput = "txtClassForName: $('#txtClassForName').val(), txtPage: $('#txtPage').val(), txtLabel: $('#txtLabel').val(), "
			+ "txtDescription: $('#txtDescription').val(), txtIcon: $('#txtIcon').val(), "
			+ "txtPurposes: $('[id^=chkPurpose]').map(function() { return this.checked; }).get().join('~'), txtIsUser: $('#chkIsUser').is(':checked')";
%>
<!DOCTYPE html>
<html>
<head>
<title><%= sessionInfo.getCurrentLink().getLabel() %></title>
<%@ include file="WEB-INF/head.jspf" %>
</head>
<body>
<div class="container">
	<a href="index.jsp"><i class="fa fa-home"></i>&nbsp;Home</a>
	<div id="<%= dataTable.getId() %>"></div>
</div>
<%= PageUtil.getAction(sessionInfo, dataTable, true, sessionInfo.isCurrentUserInCurrentLinkHasPurpose("ADD"),
		sessionInfo.isCurrentUserInCurrentLinkHasPurpose("UPDATE"), sessionInfo.isCurrentUserInCurrentLinkHasPurpose("DELETE"), dataInput) %>
<%= PageUtil.getActionList(sessionInfo) %>
</body>
</html>
