/*
 * Stores and loads the grants that tie a link to a user for a purpose. executeAdd and
 * executeDelete each prepare one statement from a named query and hand it to executeIUD, and they
 * put its outcome under SESSION_ACTION_RESPONSE in the inherited result map. getLinkUserList loads
 * rows through rsToObj, which fills only the id, the two codes and the purpose.
 */
package com.drabezo.linkuser;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinkUserDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	private String qryLinkUserAdd = "LINK_USER_ADD";
	private String qryLinkUserDelete = "LINK_USER_DELETE";
	private String qryLinkUserList = "LINK_USER_LIST";

	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		LinkUserDTO linkUser = (LinkUserDTO) obj;
		// This runs before binding, so the values read for parameters 4 and 5 reflect it.
		linkUser.setBaseDataOnInsert();
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryLinkUserAdd));
			// The bind order must match the placeholders of the query text found under
			// LINK_USER_ADD: link code, user code, purpose, added by, added time.
			prepStmnt.setString(1, linkUser.getLink().getCode());
			prepStmnt.setString(2, linkUser.getUser().getCode());
			prepStmnt.setString(3, linkUser.getPurpose());
			prepStmnt.setString(4, linkUser.getAddedBy());
			prepStmnt.setTimestamp(5, linkUser.getAddedTimestamp());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		prepStmntList.add(prepStmnt);
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	@Override
	public void executeDelete(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryLinkUserDelete));
			// A grant is deleted by its numeric id, not by its link and user codes.
			prepStmnt.setInt(1, obj.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		prepStmntList.add(prepStmnt);
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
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
	public void executeDeleteList(List<DTOBase> list) {
	}

	public List<DTOBase> getLinkUserList() {
		return getTPDTOList(qryLinkUserList);
	}

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		LinkUserDTO linkUser = new LinkUserDTO();
		linkUser.setId(getDBValInt(resultSet, "id"));
		// Only the code goes into the default nested link and user; LinkUserUtil.setLinkUserList
		// later swaps in the full link objects.
		linkUser.getLink().setCode(getDBValStr(resultSet, "link_code"));
		linkUser.getUser().setCode(getDBValStr(resultSet, "user_code"));
		linkUser.setPurpose(getDBValStr(resultSet, "purpose"));
		return linkUser;
	}
}
