/*
 * Holds one link: the class that AjaxController instantiates for it, plus its page, label,
 * description, icon, purposes and user flag. getLink returns a field-by-field copy.
 */
package com.drabezo.link;

import com.drabezo.base.DTOBase;

public class LinkDTO extends DTOBase {
	private static final long serialVersionUID = 1L;

	/**
	 * AjaxController passes this to Class.forName, so it must name a loadable ActionAjaxBase
	 * class.
	 */
	private String classForName = "";
	private String page = "";
	private String label = "";
	private String description = "";
	private String icon = "";
	private String purposes = "";
	/**
	 * Defaults to false and is written with setBoolean at index 8 in LINK_ADD.
	 */
	private boolean user;

	/**
	 * The three purpose names "ADD", "UPDATE" and "DELETE", in that order.
	 */
	public static final String[] PURPOSE_ARR = { "ADD", "UPDATE", "DELETE" };

	/**
	 * The copy keeps displayStr but drops displayList, recordStatus and visible. Both objects
	 * share the same Timestamp instances.
	 */
	public LinkDTO getLink() {
		LinkDTO link = new LinkDTO();
		link.setId(getId());
		link.setCode(getCode());
		link.setDisplayStr(getDisplayStr());
		link.setClassForName(classForName);
		link.setPage(page);
		link.setLabel(label);
		link.setDescription(description);
		link.setIcon(icon);
		link.setPurposes(purposes);
		link.setUser(user);
		link.setAddedBy(getAddedBy());
		link.setAddedTimestamp(getAddedTimestamp());
		link.setUpdatedBy(getUpdatedBy());
		link.setUpdatedTimestamp(getUpdatedTimestamp());
		return link;
	}

	public String getClassForName() {
		return classForName;
	}

	public void setClassForName(String classForName) {
		this.classForName = classForName;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPurposes() {
		return purposes;
	}

	public void setPurposes(String purposes) {
		this.purposes = purposes;
	}

	public boolean isUser() {
		return user;
	}

	public void setUser(boolean user) {
		this.user = user;
	}
}
