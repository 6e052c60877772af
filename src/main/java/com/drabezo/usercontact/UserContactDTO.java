/*
 * Holds one contact entry of a user, tied to the user by userCode, with a name, relationship,
 * contact type, the contact value and remarks. The text fields start as "" and active starts as
 * true, so a new object is active until set otherwise.
 */
package com.drabezo.usercontact;

import com.drabezo.base.DTOBase;

import java.sql.Timestamp;

public class UserContactDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String userCode = "";
	private String contactName = "";
	private String contactRelationship = "";
	private String contactType = "";
	private String contact = "";
	private String remarks = "";
	/**
	 * This field has no default and stays null until a setter gives it a time.
	 */
	private Timestamp verifiedTimestamp;
	private boolean active = true;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactRelationship() {
		return contactRelationship;
	}

	public void setContactRelationship(String contactRelationship) {
		this.contactRelationship = contactRelationship;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Timestamp getVerifiedTimestamp() {
		return verifiedTimestamp;
	}

	public void setVerifiedTimestamp(Timestamp verifiedTimestamp) {
		this.verifiedTimestamp = verifiedTimestamp;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
