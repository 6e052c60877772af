/*
 * Ties one link and one user to a purpose string. The link and user start as new empty objects and
 * the purpose starts as "", so the getters return non-null values unless a setter is given null.
 */
package com.drabezo.linkuser;

import com.drabezo.base.DTOBase;
import com.drabezo.dto.UserDTO;
import com.drabezo.link.LinkDTO;

public class LinkUserDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	private LinkDTO link = new LinkDTO();
	private UserDTO user = new UserDTO();
	private String purpose = "";

	public LinkDTO getLink() {
		return link;
	}

	public void setLink(LinkDTO link) {
		this.link = link;
	}

	public UserDTO getUser() {
		return user;
	}

	public void setUser(UserDTO user) {
		this.user = user;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
}
