/*
 * Per-session state that SignInFilter fills once and AjaxController updates on every request: the
 * signed-in user, the link list loaded at sign-in, and the link currently selected. Each field
 * starts as an empty object rather than null.
 */
package com.drabezo;

import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;
import com.drabezo.link.LinkDTO;
import com.drabezo.linkuser.LinkUserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private UserDTO currentUser = new UserDTO();
	private LinkDTO currentLink = new LinkDTO();
	private List<DTOBase> linkList = new ArrayList<DTOBase>();
	private String linkPurpose = "NON-AUD";

	/**
	 * Narrows the user's link-user entries to the current link's code, then asks for the given
	 * purpose. The result is true only when that lookup returns non-null.
	 */
	public boolean isCurrentUserInCurrentLinkHasPurpose(String purpose) {
		return LinkUserUtil.getLinkUserByPurpose(
				LinkUserUtil.getLinkUserListByLinkCode(currentUser.getLinkUserList(), currentLink.getCode()), purpose) != null;
	}

	public UserDTO getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserDTO currentUser) {
		this.currentUser = currentUser;
	}

	public LinkDTO getCurrentLink() {
		return currentLink;
	}

	public void setCurrentLink(LinkDTO currentLink) {
		this.currentLink = currentLink;
	}

	public List<DTOBase> getLinkList() {
		return linkList;
	}

	public void setLinkList(List<DTOBase> linkList) {
		this.linkList = linkList;
	}

	public String getLinkPurpose() {
		return linkPurpose;
	}

	public void setLinkPurpose(String linkPurpose) {
		this.linkPurpose = linkPurpose;
	}
}
