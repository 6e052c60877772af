/*
 * Holds one face log entry: a user code, a type and a time. The time stays null until set, unlike
 * the string fields.
 */
package com.drabezo.facelog;

import com.drabezo.base.DTOBase;

import java.sql.Timestamp;

public class FaceLogDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String userCode = "";
	private String type = "";
	private Timestamp logTimestamp;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Timestamp getLogTimestamp() {
		return logTimestamp;
	}

	public void setLogTimestamp(Timestamp logTimestamp) {
		this.logTimestamp = logTimestamp;
	}
}
