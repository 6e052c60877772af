/*
 * Holds one SMS message: owner code, number, text, priority, group number and status. A new
 * message starts with priority 1, group 1 and status "PROCESSING". getMessageSMS returns a new
 * instance copied field by field.
 */
package com.drabezo.dto;

import com.drabezo.base.DTOBase;

public class MessageSMSDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String ownerCode = "";
	private String cpNumber = "";
	private String message = "";
	private int priority = 1;
	private int groupNum = 1;
	private String status = "PROCESSING";

	/**
	 * The copy does not carry displayStr, displayList, recordStatus or visible, which take their
	 * defaults there. Both objects share the same Timestamp instances, so changing one of those
	 * timestamps in place shows up in both.
	 */
	public MessageSMSDTO getMessageSMS() {
		MessageSMSDTO messageSMS = new MessageSMSDTO();
		messageSMS.setId(getId());
		messageSMS.setCode(getCode());
		messageSMS.setOwnerCode(ownerCode);
		messageSMS.setCpNumber(cpNumber);
		messageSMS.setMessage(message);
		messageSMS.setPriority(priority);
		messageSMS.setGroupNum(groupNum);
		messageSMS.setStatus(status);
		messageSMS.setAddedBy(getAddedBy());
		messageSMS.setAddedTimestamp(getAddedTimestamp());
		messageSMS.setUpdatedBy(getUpdatedBy());
		messageSMS.setUpdatedTimestamp(getUpdatedTimestamp());
		return messageSMS;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public String getCpNumber() {
		return cpNumber;
	}

	public void setCpNumber(String cpNumber) {
		this.cpNumber = cpNumber;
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
