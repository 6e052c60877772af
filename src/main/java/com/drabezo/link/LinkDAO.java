/*
 * Reads and writes link records. Each write builds one statement on a new connection and runs it
 * through executeIUD. It stores the returned ActionResponse in result under
 * "SESSION_ACTION_RESPONSE", replacing any earlier one. getLinkList supplies the list SignInFilter
 * puts in the session, and rsToObj sets each link's display text to its label. The list writes are
 * empty.
 */
package com.drabezo.link;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinkDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	private String qryLinkAdd = "LINK_ADD";
	private String qryLinkUpdate = "LINK_UPDATE";
	private String qryLinkDelete = "LINK_DELETE";
	private String qryLinkList = "LINK_LIST";

	/**
	 * A new link without a code gets a random one of three letters and five digits, which the
	 * page scripts use in their function names.
	 */
	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		LinkDTO link = (LinkDTO) obj;
		// Only an empty code is replaced; a code the caller set is kept.
		if (StringUtil.isEmpty(link.getCode()))
			link.setCode(StringUtil.getUniqueId(3, 5));
		// Stamps both timestamps. addedBy must already be set by the caller.
		link.setBaseDataOnInsert();
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryLinkAdd));
			// The ten placeholders are bound in this order, code first and added time last, which
			// must match the LINK_ADD statement.
			prepStmnt.setString(1, link.getCode());
			prepStmnt.setString(2, link.getClassForName());
			prepStmnt.setString(3, link.getPage());
			prepStmnt.setString(4, link.getLabel());
			prepStmnt.setString(5, link.getDescription());
			prepStmnt.setString(6, link.getIcon());
			prepStmnt.setString(7, link.getPurposes());
			prepStmnt.setBoolean(8, link.isUser());
			prepStmnt.setString(9, link.getAddedBy());
			prepStmnt.setTimestamp(10, link.getAddedTimestamp());
		} catch (SQLException e) {
			// The error is only printed, and the unfinished statement is still queued, so
			// executeIUD returns an error response.
			e.printStackTrace();
		}
		prepStmntList.add(prepStmnt);
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	@Override
	public void executeUpdate(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		LinkDTO link = (LinkDTO) obj;
		// Only the updated time is stamped. updatedBy comes from the caller.
		link.setBaseDataOnUpdate();
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryLinkUpdate));
			// The code is not bound, so an update keeps the stored code. The id goes last, at 10.
			prepStmnt.setString(1, link.getClassForName());
			prepStmnt.setString(2, link.getPage());
			prepStmnt.setString(3, link.getLabel());
			prepStmnt.setString(4, link.getDescription());
			prepStmnt.setString(5, link.getIcon());
			prepStmnt.setString(6, link.getPurposes());
			prepStmnt.setBoolean(7, link.isUser());
			prepStmnt.setString(8, link.getUpdatedBy());
			prepStmnt.setTimestamp(9, link.getUpdatedTimestamp());
			prepStmnt.setInt(10, link.getId());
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
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryLinkDelete));
			// Only the id is bound; no other field of obj is read.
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
	public void executeUpdateList(List<DTOBase> list) {
	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {
	}

	/**
	 * No parameters are bound, so LINK_LIST must have no placeholders.
	 */
	public List<DTOBase> getLinkList() {
		return getTPDTOList(qryLinkList);
	}

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		// The audit and status columns are not read, so those fields keep their defaults.
		LinkDTO link = new LinkDTO();
		link.setId(getDBValInt(resultSet, "id"));
		link.setCode(getDBValStr(resultSet, "code"));
		link.setClassForName(getDBValStr(resultSet, "class_for_name"));
		link.setPage(getDBValStr(resultSet, "page"));
		link.setLabel(getDBValStr(resultSet, "label"));
		link.setDescription(getDBValStr(resultSet, "description"));
		link.setIcon(getDBValStr(resultSet, "icon"));
		link.setPurposes(getDBValStr(resultSet, "purposes"));
		link.setUser(getDBValBoolean(resultSet, "is_user"));
		// The label doubles as the display text.
		link.setDisplayStr(link.getLabel());
		return link;
	}
}
