/*
 * Holds the fields every record shares: id, code, display text, status, visibility and who and
 * when it was added and updated. setBaseDataOnInsert and setBaseDataOnUpdate stamp the times
 * before a write, as LinkDAO does. Neither of them sets addedBy or updatedBy; the caller fills
 * those.
 */
package com.drabezo.base;

import com.drabezo.util.DateTimeUtil;

import java.io.Serializable;
import java.sql.Timestamp;

public class DTOBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Strings start as "" and displayList as an empty array, so getters return non-null values
	 * until a setter is given null.
	 */
	private String code = "";
	private String displayStr = "";
	private String[] displayList = new String[0];
	private String recordStatus = "";
	/**
	 * A new record is visible unless set otherwise.
	 */
	private boolean visible = true;
	private String addedBy = "";
	/**
	 * Stays null until setBaseDataOnInsert or the setter assigns it.
	 */
	private Timestamp addedTimestamp;
	private String updatedBy = "";
	private Timestamp updatedTimestamp;

	public void setBaseDataOnInsert() {
		addedTimestamp = DateTimeUtil.getCurrentTimestamp();
		// The same Timestamp object is used for both, so a newly inserted record shows equal added
		// and updated times.
		updatedTimestamp = addedTimestamp;
	}

	public void setBaseDataOnUpdate() {
		// Only the updated time changes; the added time is kept.
		updatedTimestamp = DateTimeUtil.getCurrentTimestamp();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDisplayStr() {
		return displayStr;
	}

	public void setDisplayStr(String displayStr) {
		this.displayStr = displayStr;
	}

	public String[] getDisplayList() {
		return displayList;
	}

	public void setDisplayList(String[] displayList) {
		this.displayList = displayList;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		// Unlike the other setters, null is stored as "" here.
		this.recordStatus = recordStatus == null ? "" : recordStatus;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getAddedBy() {
		return addedBy;
	}

	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}

	public Timestamp getAddedTimestamp() {
		return addedTimestamp;
	}

	public void setAddedTimestamp(Timestamp addedTimestamp) {
		this.addedTimestamp = addedTimestamp;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Timestamp getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public void setUpdatedTimestamp(Timestamp updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}
}
