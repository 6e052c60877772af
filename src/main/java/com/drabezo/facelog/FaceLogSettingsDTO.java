/*
 * Holds face-log settings: a type, for which the constants IN, OUT and INOUT are given, plus an
 * init date and two notification flags. A new instance starts as IN, with the current timestamp
 * and both flags off. getFaceLogSettings builds a new instance with the same id and field values;
 * its initDate refers to the same Date object.
 */
package com.drabezo.facelog;

import com.drabezo.base.DTOBase;
import com.drabezo.util.DateTimeUtil;

import java.util.Date;

public class FaceLogSettingsDTO extends DTOBase {
	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_IN = "IN";
	public static final String TYPE_OUT = "OUT";
	public static final String TYPE_INOUT = "INOUT";
	
	public static final String SESSION_FACELOGSETTINGS = "SESSION_FACELOGSETTINGS";
	public static final String SESSION_FACELOGSETTINGS_LIST = "SESSION_FACELOGSETTINGS_LIST";
	
	private String type = TYPE_IN;
	/**
	 * Evaluated for each instance at construction, so every new DTO starts with its own creation
	 * time until setInitDate replaces it.
	 */
	private Date initDate = DateTimeUtil.getCurrentTimestamp();
	private boolean notifySMS = false;
	private boolean notifyTelegram = false;
	
	public FaceLogSettingsDTO getFaceLogSettings() {
		FaceLogSettingsDTO faceLogSettings = new FaceLogSettingsDTO();
		faceLogSettings.setId(super.getId());
		faceLogSettings.setType(type);
		faceLogSettings.setInitDate(initDate);
		faceLogSettings.setNotifySMS(notifySMS);
		faceLogSettings.setNotifyTelegram(notifyTelegram);
		return faceLogSettings;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getInitDate() {
		return initDate;
	}

	public void setInitDate(Date initDate) {
		this.initDate = initDate;
	}

	public boolean isNotifySMS() {
		return notifySMS;
	}

	public void setNotifySMS(boolean notifySMS) {
		this.notifySMS = notifySMS;
	}

	public boolean isNotifyTelegram() {
		return notifyTelegram;
	}

	public void setNotifyTelegram(boolean notifyTelegram) {
		this.notifyTelegram = notifyTelegram;
	}
}
