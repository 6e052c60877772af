<%@ page contentType="text/html; charset=UTF-8" import="com.drabezo.*, com.drabezo.base.*, com.drabezo.dao.UserDAO, com.drabezo.link.*, com.drabezo.linkuser.*, com.drabezo.util.*, java.util.List" %>
<%
	SessionInfo sessionInfo = (SessionInfo) session.getAttribute(AjaxController.SESSION_INFO);
	sessionInfo.setCurrentLink((LinkDTO) DTOUtil.getObjByCode(sessionInfo.getLinkList(), request.getParameter("txtSelectedLink")));
	session.setAttribute("SESSION_LINK_LIST", new LinkDAO().getLinkList());
	session.setAttribute("SESSION_LINK_USER_LIST", new LinkUserDAO().getLinkUserList());
	DataTable dataTable = new DataTable("LinkUserDataTable", new UserDAO().getUserList(), new String[] { "SEARCH_USER" }, new String[] { "Name" });
	session.setAttribute(dataTable.getId(), dataTable);
	session.setAttribute("SESSION_USER_DATA_TABLE", dataTable);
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
<%= PageUtil.getAction(sessionInfo, dataTable, true, false, false, false, "") %>
<%= PageUtil.getActionList(sessionInfo) %>
</body>
</html>
