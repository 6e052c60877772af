package com.drabezo.util.test.sms;

import com.drabezo.base.DTOBase;
import java.sql.Timestamp;

public class SMSDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String ownerCode = "";
	private String cpNumber = "";
	private String message = "";
	private int priority = 1;
	private int groupNum = 1;
	private String status = "PROCESSING";
	private Timestamp receivedTimestamp;

	public SMSDTO getSMS() {
		SMSDTO sms = new SMSDTO();
		sms.setId(getId());
		sms.setCode(getCode());
		sms.setOwnerCode(ownerCode);
		sms.setCpNumber(cpNumber);
		sms.setMessage(message);
		sms.setPriority(priority);
		sms.setGroupNum(groupNum);
		sms.setStatus(status);
		sms.setAddedBy(getAddedBy());
		sms.setAddedTimestamp(getAddedTimestamp());
		sms.setUpdatedBy(getUpdatedBy());
		sms.setUpdatedTimestamp(getUpdatedTimestamp());
		sms.setReceivedTimestamp(receivedTimestamp);
		return sms;
	}

	public void getInfo() {
		System.out.println("From: " + cpNumber);
		System.out.println("Received: " + receivedTimestamp);
		System.out.println("Message: " + message);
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

	public Timestamp getReceivedTimestamp() {
		return receivedTimestamp;
	}

	public void setReceivedTimestamp(Timestamp receivedTimestamp) {
		this.receivedTimestamp = receivedTimestamp;
	}
}
