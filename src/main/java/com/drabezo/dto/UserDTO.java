/*
 * Holds a user's name parts and link-user entries. getName builds the display name through
 * StringUtil.getFullName. SignInFilter replaces the link-user list, which SessionInfo then
 * searches to check the user's purposes for a link.
 */
package com.drabezo.dto;

import com.drabezo.base.DTOBase;
import com.drabezo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private String lastName = "";
	private String firstName = "";
	private String middleName = "";
	private String suffixName = "";
	/**
	 * Starts as an empty list, so a user loaded without entries still gives a non-null list.
	 */
	private List<DTOBase> linkUserList = new ArrayList<DTOBase>();

	public String getName(boolean isFirstNameFirst, boolean isMiddleInitial, boolean isWithSuffix) {
		// When isWithSuffix is false the suffix is passed as "", which leaves it out without a
		// separate flag. UserDAO calls this with (false, false, true).
		return StringUtil.getFullName(lastName, firstName, middleName, isWithSuffix ? suffixName : "", isFirstNameFirst, isMiddleInitial);
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getSuffixName() {
		return suffixName;
	}

	public void setSuffixName(String suffixName) {
		this.suffixName = suffixName;
	}

	public List<DTOBase> getLinkUserList() {
		return linkUserList;
	}

	public void setLinkUserList(List<DTOBase> linkUserList) {
		this.linkUserList = linkUserList;
	}
}
