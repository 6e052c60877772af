/*
 * Reads face log rows into FaceLogDTOs and can queue a delete of all of them on a connection the
 * caller owns. Because the caller passes that connection and statement list to executeIUD, the
 * delete commits or rolls back together with the caller's other statements. The inherited
 * single-record write methods are empty.
 */
package com.drabezo.facelog;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class FaceLogDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	private String qryFaceLogList = "FACE_LOG_LIST";
	private String qryFaceLogDeleteAll = "FACE_LOG_DELETE_ALL";

	public List<DTOBase> getFaceLogList() {
		return getTPDTOList(qryFaceLogList);
	}

	/**
	 * Queues the deletion of every face log on the caller's connection.
	 */
	public void deleteList(Connection conn, List<PreparedStatement> prepStmntList) {
		PreparedStatement prepStmnt = null;
		try {
			// If preparing fails, the error is only printed and prepStmnt is still null.
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryFaceLogDeleteAll));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The statement is added even when it is null. executeIUD then hits an error on it and
		// rolls back the caller's whole transaction.
		prepStmntList.add(prepStmnt);
	}

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		FaceLogDTO faceLog = new FaceLogDTO();
		faceLog.setId(getDBValInt(resultSet, "id"));
		faceLog.setUserCode(getDBValStr(resultSet, "user_code"));
		faceLog.setType(getDBValStr(resultSet, "type"));
		// Stays null when the column is SQL NULL.
		faceLog.setLogTimestamp(getDBValTimestamp(resultSet, "log_timestamp"));
		return faceLog;
	}

	@Override
	public void executeAdd(DTOBase obj) {
	}

	@Override
	public void executeAddList(List<DTOBase> list) {
	}

	@Override
	public void executeUpdate(DTOBase obj) {
	}

	@Override
	public void executeUpdateList(List<DTOBase> list) {
	}

	@Override
	public void executeDelete(DTOBase obj) {
	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {
	}
}
