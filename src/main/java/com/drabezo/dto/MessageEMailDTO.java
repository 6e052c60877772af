/*
 * Holds one email message: owner code, receiver, subject, body, priority and status. A new message
 * starts with priority 1 and status "PROCESSING" until a setter changes them.
 */
package com.drabezo.dto;

import com.drabezo.base.DTOBase;

public class MessageEMailDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String ownerCode = "";
	private String receiver = "";
	private String subject = "";
	private String message = "";
	private int priority = 1;
	private String status = "PROCESSING";

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
