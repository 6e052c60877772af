<%@ page contentType="text/html; charset=UTF-8" import="com.drabezo.*, com.drabezo.base.*, com.drabezo.link.*, com.drabezo.linkuser.*" %>
<%
	SessionInfo sessionInfo = (SessionInfo) session.getAttribute(AjaxController.SESSION_INFO);
%>
<!DOCTYPE html>
<html>
<head>
<title>Security</title>
<%@ include file="WEB-INF/head.jspf" %>
</head>
<body>
<div class="container">
	<h3>Welcome, <%= sessionInfo.getCurrentUser().getName(true, false, true) %></h3>
	<div class="list-group">
<%
	for (DTOBase obj : sessionInfo.getLinkList()) {
		LinkDTO link = (LinkDTO) obj;
		if (LinkUserUtil.getLinkUserListByLinkCode(sessionInfo.getCurrentUser().getLinkUserList(), link.getCode()).size() >= 1) {
%>
		<a class="list-group-item list-group-item-action" id="lnk<%= link.getCode() %>" href="<%= link.getPage() %>?txtSelectedLink=<%= link.getCode() %>"><i class="fa <%= link.getIcon() %>"></i>&nbsp;<%= link.getLabel() %></a>
<%
		}
	}
%>
	</div>
</div>
</body>
</html>
