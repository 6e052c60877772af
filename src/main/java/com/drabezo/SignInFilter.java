/*
 * On the first request of each session, this filter loads every link, the configured user and that
 * user's link-user entries, and stores them in a new SessionInfo under
 * AjaxController.SESSION_INFO. Later requests in the same session skip the loading. Every request
 * is passed on down the chain.
 */
package com.drabezo;

/*
 * Stand-in for the sign-in service, which is not part of this code: it signs every new session
 * in, without asking, as the user whose code the context parameter signInUserCode names.
 */

import com.drabezo.base.DTOBase;
import com.drabezo.dao.UserDAO;
import com.drabezo.dto.UserDTO;
import com.drabezo.link.LinkDAO;
import com.drabezo.linkuser.LinkUserDAO;
import com.drabezo.linkuser.LinkUserUtil;
import com.drabezo.util.DTOUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SignInFilter implements Filter {
	private String userCode;

	public void init(FilterConfig filterConfig) {
		// The code is read once, from the servlet context's init parameters rather than the
		// filter's own, and is shared by all sessions.
		userCode = filterConfig.getServletContext().getInitParameter("signInUserCode");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// The no-argument getSession creates a session when none exists yet, so the attribute
		// check below always has a session to look in.
		HttpSession session = ((HttpServletRequest) request).getSession();
		if (session.getAttribute(AjaxController.SESSION_INFO) == null) {
			SessionInfo sessionInfo = new SessionInfo();
			List<DTOBase> linkList = new LinkDAO().getLinkList();
			UserDTO user = (UserDTO) DTOUtil.getObjByCode(new UserDAO().getUserList(), userCode);
			List<DTOBase> linkUserList = LinkUserUtil.getLinkUserListByUserCode(new LinkUserDAO().getLinkUserList(), userCode);
			// setLinkUserList is given the filtered link-user list together with the full link
			// list before that same list object is attached to the user.
			LinkUserUtil.setLinkUserList(linkUserList, linkList);
			user.setLinkUserList(linkUserList);
			sessionInfo.setCurrentUser(user);
			sessionInfo.setLinkList(linkList);
			// Storing the attribute last means a session is marked as signed in only after the
			// user and links are in place.
			session.setAttribute(AjaxController.SESSION_INFO, sessionInfo);
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
