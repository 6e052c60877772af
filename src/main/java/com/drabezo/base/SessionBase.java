/*
 * Base for request-handling classes. It holds the current request and response, the session's
 * SessionInfo and an ActionResponse, and offers helpers that read parameters and session
 * attributes. request must be assigned before any helper is called, because each helper uses it.
 */
package com.drabezo.base;

import com.drabezo.ActionResponse;
import com.drabezo.SessionInfo;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class SessionBase implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Being transient, request and response are not serialized and are null after the object is
	 * deserialized.
	 */
	protected transient HttpServletRequest request;
	protected transient HttpServletResponse response;
	protected SessionInfo sessionInfo;
	protected ActionResponse actionResponse;

	/**
	 * Null when the request has no such parameter.
	 */
	protected String getRequestString(String name) {
		return request.getParameter(name);
	}

	protected String getRequestString(String name, boolean isTrimmed) {
		String value = request.getParameter(name);
		// Trims only when asked and when the value exists. For example, " ab " with true gives
		// "ab", and a missing parameter stays null.
		return (value != null && isTrimmed) ? value.trim() : value;
	}

	protected int getRequestInt(String name) {
		try {
			// " 12 " gives 12. "1.5", "" or a missing parameter gives 0, the same as a literal
			// "0".
			return Integer.parseInt(request.getParameter(name).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	protected boolean getRequestBoolean(String name) {
		// Only "true", in any letter case, gives true; a missing parameter gives false.
		return Boolean.parseBoolean(request.getParameter(name));
	}

	protected Object getSessionAttribute(String name) {
		// getSession() creates a session if none exists.
		return request.getSession().getAttribute(name);
	}

	protected void setSessionAttribute(String name, Object value) {
		request.getSession().setAttribute(name, value);
	}
}
