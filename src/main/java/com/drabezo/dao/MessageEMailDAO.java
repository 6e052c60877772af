/*
 * Writes and reads queued email messages. executeAdd and executeAddList stamp each DTO with insert
 * data, and add prepares one INSERT per message on a single connection. The statements are
 * collected in a list that goes to executeIUD in one call, and its result is stored under
 * SESSION_ACTION_RESPONSE in result. Updates follow the same path but change only status and the
 * updated timestamp, matching on id. Reads go by status or by a limit, and rsToObj maps the rows.
 */
package com.drabezo.dao;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.MessageEMailDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MessageEMailDAO extends DAOBase {

	private static final long serialVersionUID = 1L;
	
	private String qryMessageEMailAdd;
	private String qryMessageEMailUpdate;
	private String qryMessageEMailListByStatus;
	private String qryMessageEMailListForSendingLimit;
	
	public MessageEMailDAO() {
		super();
		
		qryMessageEMailAdd = "MESSAGE_EMAIL_ADD";
		qryMessageEMailUpdate = "MESSAGE_EMAIL_UPDATE";
		qryMessageEMailListByStatus = "MESSAGE_EMAIL_LIST_BY_STATUS";
		qryMessageEMailListForSendingLimit = "MESSAGE_EMAIL_LIST_FORSENDINGLIMIT";
	}


	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageEMailDTO message = (MessageEMailDTO)obj;
		
		// Must come before add, because add binds the added and updated timestamps as parameters 7
		// and 8.
		message.setBaseDataOnInsert();
		this.add(conn, prepStmntList, message);
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	/**
	 * Only prepares and binds; nothing runs until the list reaches executeIUD. The binding order
	 * must match the placeholders of MESSAGE_EMAIL_ADD: owner code, receiver, subject, message,
	 * priority, status, added timestamp, updated timestamp.
	 */
	public void add(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageEMailDTO message = (MessageEMailDTO)obj;
		PreparedStatement prepStmnt = null;
		
		try 
		{
			prepStmnt = conn.prepareStatement(this.getTPQueryStatement(qryMessageEMailAdd), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, message.getOwnerCode());
			prepStmnt.setString(2, message.getReceiver());
			prepStmnt.setString(3, message.getSubject());
			prepStmnt.setString(4, message.getMessage());
			prepStmnt.setInt(5, message.getPriority());
			prepStmnt.setString(6, message.getStatus());
			
			prepStmnt.setTimestamp(7, message.getAddedTimestamp());
			prepStmnt.setTimestamp(8, message.getUpdatedTimestamp());
			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
		
	}


	@Override
	public void executeAddList(List<DTOBase> messageList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageEMailDTO message;
		
		// Every message goes on the same connection and list, so one executeIUD call handles the
		// whole batch.
		for(DTOBase obj: messageList)
		{
			message = (MessageEMailDTO)obj;
			message.setBaseDataOnInsert();
			
			this.add(conn, prepStmntList, message);
		}
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}


	@Override
	public void executeDelete(DTOBase obj) {

	}

	@Override
	public void executeDeleteList(List<DTOBase> list) {

	}

	@Override
	public void executeUpdate(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageEMailDTO message = (MessageEMailDTO)obj;
		
		message.setBaseDataOnUpdate();
		this.update(conn, prepStmntList, message);
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	/**
	 * Binds only status, updated timestamp and id; other columns are left as they are.
	 */
	protected void update(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageEMailDTO message = (MessageEMailDTO)obj;
		PreparedStatement prepStmnt = null;
		
		try 
		{
			prepStmnt = conn.prepareStatement(this.getTPQueryStatement(qryMessageEMailUpdate), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, message.getStatus());
			prepStmnt.setTimestamp(2, message.getUpdatedTimestamp());
			prepStmnt.setInt(3, message.getId());			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
		
	}

	@Override
	public void executeUpdateList(List<DTOBase> messageList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageEMailDTO message;
		
		for(DTOBase obj: messageList)
		{
			message = (MessageEMailDTO)obj;
			// Unlike the SMS batch update, this always overwrites the updated timestamp with a new
			// one.
			message.setBaseDataOnUpdate();
			this.update(conn, prepStmntList, message);
		}
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	public List<DTOBase> getMessageEMailListByStatus(String status)
	{
		// The status string is the single query parameter.
		return getTPDTOList(qryMessageEMailListByStatus, status);
    }
	
	public List<DTOBase> getMessageEMailListForSendingLimit(int limit)
	{
		// The limit is passed as the single parameter of MESSAGE_EMAIL_LIST_FORSENDINGLIMIT.
		return getTPDTOList(qryMessageEMailListForSendingLimit, limit);
    }

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		MessageEMailDTO message = new MessageEMailDTO();
		
		message.setId(getDBValInt(resultSet, "id"));
		message.setOwnerCode(getDBValStr(resultSet, "owner_code"));
		message.setReceiver(getDBValStr(resultSet, "receiver"));
		message.setSubject(this.getDBValStr(resultSet, "subject"));
		message.setMessage(getDBValStr(resultSet, "message"));
		message.setPriority(getDBValInt(resultSet, "priority"));
		// The timestamp columns are not read, so mapped messages keep the DTO's own values for
		// them.
		message.setStatus(getDBValStr(resultSet, "status"));
				
		return message;
	}
	
	public static void main(String[] args)
	{
		MessageEMailDAO messageEMailDAO = new MessageEMailDAO();
		
		// Fetches up to 10 messages with the limit query and prints how many came back.
		List<DTOBase> messageList = messageEMailDAO.getMessageEMailListForSendingLimit(10);
		
		System.out.println(messageList.size());
	}

}
