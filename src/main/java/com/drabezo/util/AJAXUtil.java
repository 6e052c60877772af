/*
 * Writes an ActionResponse back to an AJAX caller as UTF-8 JSON.
 */
package com.drabezo.util;

import com.drabezo.ActionResponse;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AJAXUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sends the JSON with the response's type, title and message added.
	 */
	public static void sendResponse(HttpServletResponse response, ActionResponse actionResponse, JSONObject jsonObj) {
		// The caller's jsonObj is changed in place, and any keys of the same names are
		// overwritten; the page scripts read these three keys and treat an empty MESSAGE_TYPE as
		// success.
		jsonObj.put("MESSAGE_TYPE", actionResponse.getType());
		jsonObj.put("MESSAGE_TITLE", actionResponse.getTitle());
		jsonObj.put("MESSAGE_STR", actionResponse.getMessage());
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		try {
			// A write failure is printed and swallowed, so the caller gets no signal that the
			// client received nothing.
			response.getWriter().write(jsonObj.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
