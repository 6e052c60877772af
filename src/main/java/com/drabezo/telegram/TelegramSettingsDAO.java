/*
 * Keeps the stored update id for the Telegram settings. updateUpdateId prepares the
 * TELEGRAM_SETTINGS_UPDATE_UPDATEID query with the new id and adds it to the caller's statement
 * list without running it. The caller supplies the connection and runs the list, which lets the
 * update be executed with other statements. rsToObj maps just the id column into a plain DTOBase.
 */
package com.drabezo.telegram;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class TelegramSettingsDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	private String qryTelegramSettingsUpdateUpdateId = "TELEGRAM_SETTINGS_UPDATE_UPDATEID";

	public void updateUpdateId(Connection conn, List<PreparedStatement> prepStmntList, int updateId) {
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryTelegramSettingsUpdateUpdateId));
			prepStmnt.setInt(1, updateId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		prepStmntList.add(prepStmnt);
	}

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		DTOBase obj = new DTOBase();
		obj.setId(getDBValInt(resultSet, "id"));
		return obj;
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
