package com.drabezo;

import java.io.Serializable;

/**
 * Outcome of an action. The type stays empty while nothing went wrong; otherwise it names the
 * SweetAlert icon that the page scripts show.
 */
public class ActionResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String TYPE_EMPTY = "TYPE_EMPTY";
	public static final String TYPE_SUCCESS = "TYPE_SUCCESS";
	public static final String TYPE_ERROR = "TYPE_ERROR";

	private String type = "";
	private String title = "";
	private String message = "";

	public void constructMessage(String kind, String str) {
		if (kind.equalsIgnoreCase(TYPE_EMPTY)) {
			type = "warning";
			title = "Required";
			message = str + " is required";
		} else if (kind.equalsIgnoreCase(TYPE_SUCCESS)) {
			type = "";
			title = "Success";
			message = str;
		} else {
			type = "error";
			title = "Error";
			message = str;
		}
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
