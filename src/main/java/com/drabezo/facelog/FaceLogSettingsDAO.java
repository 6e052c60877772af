/*
 * Reads the face-log settings row and resets its init date. executeUpdateInitDate queues an update
 * of the init date. If FaceLogDAO reports at least one face log, it also queues that DAO's delete
 * statements on the same connection. Both then run through one executeIUD call, whose response
 * goes into result. Every generic add, update and delete entry point is empty.
 */
package com.drabezo.facelog;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.util.DateTimeUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceLogSettingsDAO extends DAOBase {
	private static final long serialVersionUID = 1L;
	
	private String qryFaceLogSettings = "FACE_LOG_SETTINGS";
	private String qryFaceLogSettingsUpdateInitDate = "FACE_LOG_SETTINGS_UPDATE_INITDATE";
	
	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		FaceLogSettingsDTO faceLogSettings = new FaceLogSettingsDTO();
		faceLogSettings.setId(getDBValInt(resultSet, "id"));
		faceLogSettings.setType(getDBValStr(resultSet, "type"));
		faceLogSettings.setInitDate(getDBValDate(resultSet, "init_date"));
		faceLogSettings.setNotifySMS(getDBValBoolean(resultSet, "notify_sms"));
		faceLogSettings.setNotifyTelegram(getDBValBoolean(resultSet, "notify_telegram"));
		return faceLogSettings;
	}
	
	public FaceLogSettingsDTO getFaceLogSettings() {
		return (FaceLogSettingsDTO) getTPDTO(qryFaceLogSettings);
	}
	
	public void executeUpdateInitDate(Date currDate) {
		// The face-log count comes from a separate read made before anything executes. The date
		// update is queued first, so it comes before the deletes, and deleteList gets the same
		// connection and list so its statements join this batch.
		FaceLogDAO faceLogDAO = new FaceLogDAO();
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		update(conn, prepStmntList, currDate);
		if (faceLogDAO.getFaceLogList().size() >= 1) {
			faceLogDAO.deleteList(conn, prepStmntList);
		}
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	/**
	 * The date is bound as a yyyy-MM-dd string, so the time of day is dropped and only year, month
	 * and day reach the query.
	 */
	protected void update(Connection conn, List<PreparedStatement> prepStmntList, Date date) {
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryFaceLogSettingsUpdateInitDate), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, DateTimeUtil.getDateTimeToStr(date, "yyyy-MM-dd"));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}
	
	@Override
	public void executeAdd(DTOBase obj) {
	}

	@Override
	public void executeAddList(List<DTOBase> dtoList) {
	}

	@Override
	public void executeUpdate(DTOBase obj) {
	}

	@Override
	public void executeUpdateList(List<DTOBase> dtoList) {
	}

	@Override
	public void executeDelete(DTOBase obj) {
	}

	@Override
	public void executeDeleteList(List<DTOBase> dtoList) {
	}

	/**
	 * Manual run that resets the init date to the current timestamp.
	 */
	public static void main(String[] args) {
		FaceLogSettingsDAO faceLogSettingsDAO = new FaceLogSettingsDAO();
		faceLogSettingsDAO.executeUpdateInitDate(DateTimeUtil.getCurrentTimestamp());
	}
}
