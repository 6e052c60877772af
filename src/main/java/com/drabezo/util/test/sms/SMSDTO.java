/*
 * Adds a received time to the queued SMS message, so one type serves both queued messages and
 * messages read from the modem. getSMS builds a new SMSDTO with the same field values, and getInfo
 * prints the sender, received time and text to standard output.
 */
package com.drabezo.util.test.sms;

import com.drabezo.dto.MessageSMSDTO;

import java.sql.Timestamp;

/**
 * An SMS of the queue, or one read from the modem's inbox with the time it was received.
 */
public class SMSDTO extends MessageSMSDTO {
	private static final long serialVersionUID = 1L;

	private Timestamp receivedTimestamp;

	/**
	 * Fields are copied one by one, so a field added to MessageSMSDTO is not carried over until it
	 * is added here too.
	 */
	public SMSDTO getSMS() {
		SMSDTO sms = new SMSDTO();
		sms.setId(getId());
		sms.setCode(getCode());
		sms.setOwnerCode(getOwnerCode());
		sms.setCpNumber(getCpNumber());
		sms.setMessage(getMessage());
		sms.setPriority(getPriority());
		sms.setGroupNum(getGroupNum());
		sms.setStatus(getStatus());
		sms.setAddedBy(getAddedBy());
		sms.setAddedTimestamp(getAddedTimestamp());
		sms.setUpdatedBy(getUpdatedBy());
		sms.setUpdatedTimestamp(getUpdatedTimestamp());
		sms.setReceivedTimestamp(receivedTimestamp);
		return sms;
	}

	public void getInfo() {
		System.out.println("From: " + getCpNumber());
		System.out.println("Received: " + receivedTimestamp);
		System.out.println("Message: " + getMessage());
	}

	public Timestamp getReceivedTimestamp() {
		return receivedTimestamp;
	}

	public void setReceivedTimestamp(Timestamp receivedTimestamp) {
		this.receivedTimestamp = receivedTimestamp;
	}
}
