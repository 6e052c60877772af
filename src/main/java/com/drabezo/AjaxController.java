/*
 * Runs the action class named by the selected link and then logs the request's time and heap use.
 * GET is handled exactly like POST. The SessionInfo it reads is the one SignInFilter stores under
 * SESSION_INFO, so that filter must run before this servlet.
 */
package com.drabezo;

import com.drabezo.base.ActionAjaxBase;
import com.drabezo.link.LinkDTO;
import com.drabezo.util.DTOUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives every AjaxController?txtSelectedLink=<link code> post of the page scripts: makes that
 * link of the session's link list current, runs its classForName action and logs the request's
 * duration and memory through Security.appendLogInfo.
 */
public class AjaxController extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Session attribute key shared with SignInFilter, which creates the SessionInfo under it on a
	 * session's first request.
	 */
	public static final String SESSION_INFO = "SESSION_INFO";

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		long startTime = System.currentTimeMillis();
		Runtime runtime = Runtime.getRuntime();
		// This is the used heap at the start. The logged byte figure is the change at the end, so
		// it can be negative if garbage is collected during the request.
		long startMemory = runtime.totalMemory() - runtime.freeMemory();

		SessionInfo sessionInfo = (SessionInfo) request.getSession().getAttribute(SESSION_INFO);
		// The link found by DTOUtil.getObjByCode for txtSelectedLink replaces the current link
		// before the action runs, so the action and isCurrentUserInCurrentLinkHasPurpose see the
		// new link.
		sessionInfo.setCurrentLink((LinkDTO) DTOUtil.getObjByCode(sessionInfo.getLinkList(), request.getParameter("txtSelectedLink")));
		try {
			// A fresh action instance is made for every request. A class that is not an
			// ActionAjaxBase raises a ClassCastException, which this catch does not handle.
			ActionAjaxBase action = (ActionAjaxBase) Class.forName(sessionInfo.getCurrentLink().getClassForName()).newInstance();
			action.executeAction(request, response, sessionInfo);
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown as a ServletException, so the timing log below is
			// skipped for that request.
			throw new ServletException(e);
		}

		Security.appendLogInfo((System.currentTimeMillis() - startTime) + " ms",
				((runtime.totalMemory() - runtime.freeMemory()) - startMemory) + " bytes", sessionInfo);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
}
