/*
 * Persists and loads Telegram message rows through named queries whose SQL text is looked up by
 * key. Each write entry point takes a connection from daoConnectorUtil and stamps each DTO with
 * insert or update base data. It then queues one prepared statement per DTO through add or update,
 * passes the whole list to executeIUD, and stores the response in result under
 * SESSION_ACTION_RESPONSE. The add and update helpers only bind parameters and append, so callers
 * can batch them with other statements on the same connection. Reads go through getTPDTOList, and
 * rsToObj turns a row into a MessageTelegramDTO. The delete entry points do nothing.
 */
package com.drabezo.dao;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.MessageTelegramDTO;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MessageTelegramDAO extends DAOBase {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys handed to getTPQueryStatement and getTPDTOList to find the SQL; the SQL text itself is
	 * not held in this class.
	 */
	private String qryMessageTelegramAdd = "MESSAGE_TELEGRAM_ADD";
	private String qryMessageTelegramUpdate = "MESSAGE_TELEGRAM_UPDATE";
	private String qryMessageTelegramListByStatus = "MESSAGE_TELEGRAM_LIST_BY_STATUS";
	private String qryMessageTelegramListForSendingLimit = "MESSAGE_TELEGRAM_LIST_FORSENDINGLIMIT";
	
	/**
	 * setBaseDataOnInsert runs before add because add binds whatever getAddedTimestamp and
	 * getUpdatedTimestamp return at that moment.
	 */
	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		MessageTelegramDTO messageTelegram = (MessageTelegramDTO) obj;
		messageTelegram.setBaseDataOnInsert();
		add(conn, prepStmntList, messageTelegram);
					
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	/**
	 * Binds eight parameters in this order: owner code, chat id, message, priority, group number,
	 * status, added timestamp, updated timestamp. The SQL under MESSAGE_TELEGRAM_ADD must use the
	 * same order. The statement is only appended to prepStmntList; executeIUD or the caller runs
	 * it later.
	 */
	public void add(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageTelegramDTO messageTelegram = (MessageTelegramDTO) obj;
		
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryMessageTelegramAdd), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, messageTelegram.getOwnerCode());
			prepStmnt.setString(2, messageTelegram.getChatId());
			prepStmnt.setString(3, messageTelegram.getMessage());
			prepStmnt.setInt(4, messageTelegram.getPriority());
			prepStmnt.setInt(5, messageTelegram.getGroupNum());
			prepStmnt.setString(6, messageTelegram.getStatus());
			prepStmnt.setTimestamp(7, messageTelegram.getAddedTimestamp());
			prepStmnt.setTimestamp(8, messageTelegram.getUpdatedTimestamp());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}

	/**
	 * Works like executeAdd for many DTOs, with every statement on one connection and handed to
	 * executeIUD in list order. An empty list still calls executeIUD, with no statements.
	 */
	@Override
	public void executeAddList(List<DTOBase> messageTelegramList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		for(DTOBase messageTelegramObj : messageTelegramList) {
			MessageTelegramDTO messageTelegram = (MessageTelegramDTO) messageTelegramObj;
			messageTelegram.setBaseDataOnInsert();
			add(conn, prepStmntList, messageTelegram);
		}
					
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	@Override
	public void executeDelete(DTOBase obj) {
	}

	/**
	 * Update base data is stamped first so that update binds the new updated timestamp.
	 */
	@Override
	public void executeUpdate(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		MessageTelegramDTO messageTelegram = (MessageTelegramDTO) obj;
		messageTelegram.setBaseDataOnUpdate();
		update(conn, prepStmntList, messageTelegram);
					
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	/**
	 * Only status and updated timestamp are written, and the row is picked by id in the third
	 * position. The parameter order must match the SQL under MESSAGE_TELEGRAM_UPDATE.
	 */
	protected void update(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageTelegramDTO messageTelegram = (MessageTelegramDTO) obj;
		
		PreparedStatement prepStmnt = null;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qryMessageTelegramUpdate), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, messageTelegram.getStatus());
			prepStmnt.setTimestamp(2, messageTelegram.getUpdatedTimestamp());
			prepStmnt.setInt(3, messageTelegram.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
	}
	
	/**
	 * Update counterpart of executeAddList: one statement per DTO, all sent to a single executeIUD
	 * call.
	 */
	@Override
	public void executeUpdateList(List<DTOBase> messageTelegramList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		for(DTOBase messageTelegramObj : messageTelegramList) {
			MessageTelegramDTO messageTelegram = (MessageTelegramDTO) messageTelegramObj;
			messageTelegram.setBaseDataOnUpdate();
			update(conn, prepStmntList, messageTelegram);
		}
					
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {
	}
	
	/**
	 * The status string is the query's only parameter.
	 */
	public List<DTOBase> getMessageTelegramListByStatus(String status) {
		return getTPDTOList(qryMessageTelegramListByStatus, status);
	}
	
	/**
	 * sendingLimit is passed as the query parameter; how it bounds the rows is decided by the SQL
	 * under that key.
	 */
	public List<DTOBase> getMessageTelegramListForSendingLimit(int sendingLimit) {
		return getTPDTOList(qryMessageTelegramListForSendingLimit, sendingLimit);
	}
	
	/**
	 * Copies id through status only; the added and updated timestamp columns are not read into the
	 * DTO.
	 */
	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		MessageTelegramDTO messageTelegram = new MessageTelegramDTO();
		messageTelegram.setId(getDBValInt(resultSet, "id"));
		messageTelegram.setOwnerCode(getDBValStr(resultSet, "owner_code"));
		messageTelegram.setChatId(getDBValStr(resultSet, "chat_id"));
		messageTelegram.setMessage(getDBValStr(resultSet, "message"));
		messageTelegram.setPriority(getDBValInt(resultSet, "priority"));
		messageTelegram.setGroupNum(getDBValInt(resultSet, "group_num"));
		messageTelegram.setStatus(getDBValStr(resultSet, "status"));
		return messageTelegram;
	}

	/**
	 * Manual check: sets the database URL to the DB_URL value from the db bundle, then prints how
	 * many messages have status PROCESSING.
	 */
	public static void main(String[] args) {
		new MessageTelegramDAO();
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db"));
		List<DTOBase> messageTelegramList = new MessageTelegramDAO().getMessageTelegramListByStatus("PROCESSING");
		System.out.println(messageTelegramList.size());
	}
}
