/*
 * Holds one Telegram message, keyed by chat id instead of a number. A new message starts with
 * priority 1, group 1 and status "PROCESSING". Unlike MessageSMSDTO it has no copy method.
 */
package com.drabezo.dto;

import com.drabezo.base.DTOBase;

public class MessageTelegramDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String ownerCode = "";
	private String chatId = "";
	private String message = "";
	private int priority = 1;
	private int groupNum = 1;
	private String status = "PROCESSING";

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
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

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
