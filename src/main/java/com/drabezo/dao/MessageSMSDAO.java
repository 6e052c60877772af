/*
 * Writes and reads queued SMS messages on the same pattern as the email DAO. Adds and updates bind
 * one prepared statement per message to a single connection, and the list goes to executeIUD in
 * one call, with its result stored under SESSION_ACTION_RESPONSE in result. Unlike email, an SMS
 * carries a group number, which is stored and can filter reads. The batch update keeps an updated
 * timestamp the caller has already set. Reads select by status, optionally with a limit and a
 * group number.
 */
package com.drabezo.dao;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.dto.MessageSMSDTO;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MessageSMSDAO extends DAOBase {

	private static final long serialVersionUID = 1L;

	private String qryMessageSMSAdd;
	private String qryMessageSMSUpdate;
	private String qryMessageSMSListByStatus;
	private String qryMessageSMSListByStatusLimit;
	/**
	 * Query keys, turned into SQL by getTPQueryStatement or given to getTPDTOList.
	 */
	private String qryMessageSMSListByStatusLimitGroupNum;
	
	public MessageSMSDAO() {
		super();
		
		qryMessageSMSAdd = "MESSAGE_SMS_ADD";
		qryMessageSMSUpdate = "MESSAGE_SMS_UPDATE";
		qryMessageSMSListByStatus = "MESSAGE_SMS_LIST_BY_STATUS";
		qryMessageSMSListByStatusLimit = "MESSAGE_SMS_LIST_BY_STATUSLIMIT";
		qryMessageSMSListByStatusLimitGroupNum = "MESSAGE_SMS_LIST_BY_STATUSLIMITGROUPNUM";
	}

	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		MessageSMSDTO messageSMS = (MessageSMSDTO)obj;
		
		// Stamps insert data first, since add binds both timestamps.
		messageSMS.setBaseDataOnInsert();
		this.add(conn, prepStmntList, messageSMS);
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}

	/**
	 * The binding order must match MESSAGE_SMS_ADD's placeholders: owner code, cp number, message,
	 * priority, group number, status, added timestamp, updated timestamp.
	 */
	protected void add(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageSMSDTO messageSMS = (MessageSMSDTO)obj;
		PreparedStatement prepStmnt = null;
		try 
		{
			prepStmnt = conn.prepareStatement(this.getTPQueryStatement(qryMessageSMSAdd), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, messageSMS.getOwnerCode());
			prepStmnt.setString(2, messageSMS.getCpNumber());
			prepStmnt.setString(3, messageSMS.getMessage());
			prepStmnt.setInt(4, messageSMS.getPriority());
			prepStmnt.setInt(5, messageSMS.getGroupNum());
			prepStmnt.setString(6, messageSMS.getStatus());
			
			prepStmnt.setTimestamp(7, messageSMS.getAddedTimestamp());
			prepStmnt.setTimestamp(8, messageSMS.getUpdatedTimestamp());
			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
		
	}


	@Override
	public void executeAddList(List<DTOBase> messageSMSList) {
		
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		// All inserts share one connection and one executeIUD call; an empty list passes an empty
		// statement list.
		for(DTOBase messageSMSObj: messageSMSList)
		{
			MessageSMSDTO messageSMS = (MessageSMSDTO)messageSMSObj;
			messageSMS.setBaseDataOnInsert();
			
			this.add(conn, prepStmntList, messageSMS);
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
		MessageSMSDTO messageSMS = (MessageSMSDTO)obj;
		
		// The single update always sets a new timestamp, even when the caller already set one,
		// unlike executeUpdateList.
		messageSMS.setBaseDataOnUpdate();
		this.update(conn, prepStmntList, messageSMS);
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
		
	}

	/**
	 * Binds status, updated timestamp and id, in that order; only those columns change.
	 */
	protected void update(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		MessageSMSDTO messageSMS = (MessageSMSDTO)obj;
		PreparedStatement prepStmnt = null;
		
		try 
		{
			prepStmnt = conn.prepareStatement(this.getTPQueryStatement(qryMessageSMSUpdate), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, messageSMS.getStatus());
			prepStmnt.setTimestamp(2, messageSMS.getUpdatedTimestamp());
			prepStmnt.setInt(3, messageSMS.getId());			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
		prepStmntList.add(prepStmnt);
		
	}

	@Override
	public void executeUpdateList(List<DTOBase> messageSMSList) {
		
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		// A message keeps the updated timestamp its caller set; the others get the current time.
		for(DTOBase messageSMSObj: messageSMSList)
		{
			MessageSMSDTO messageSMS = (MessageSMSDTO)messageSMSObj;
			if(messageSMS.getUpdatedTimestamp() == null)
				messageSMS.setBaseDataOnUpdate();
			this.update(conn, prepStmntList, messageSMS);
		}
		
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));		
	}
	
	public List<DTOBase> getMessageSMSListByStatus(String status)
	{
		return getTPDTOList(qryMessageSMSListByStatus, status);
    }
	
	public List<DTOBase> getMessageSMSListByStatusLimit(String status, int limit)
	{
		List<Object> paramList = new ArrayList<Object>();
		
		// Added in placeholder order: status first, then limit.
		paramList.add(status);
		paramList.add(limit);
		
		return getTPDTOList(qryMessageSMSListByStatusLimit, paramList);
    }
	
	public List<DTOBase> getMessageSMSListByStatusLimitGroupNum(String status, int limit, int groupNum)
	{
		List<Object> paramList = new ArrayList<Object>();
		
		paramList.add(status);
		// The list order is status, group number, limit, which differs from the method's argument
		// order (status, limit, groupNum). It follows the query's placeholders, so swapping the
		// last two would filter the group by the limit value.
		paramList.add(groupNum);
		paramList.add(limit);
		
		return getTPDTOList(qryMessageSMSListByStatusLimitGroupNum, paramList);
    }

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		MessageSMSDTO messageSMS = new MessageSMSDTO();
		
		messageSMS.setId(getDBValInt(resultSet, "id"));
		messageSMS.setOwnerCode(getDBValStr(resultSet, "owner_code"));
		messageSMS.setCpNumber(getDBValStr(resultSet, "cp_number"));
		messageSMS.setMessage(getDBValStr(resultSet, "message"));
		messageSMS.setPriority(getDBValInt(resultSet, "priority"));
		// The group number is read back, so selected messages keep their group.
		messageSMS.setGroupNum(getDBValInt(resultSet, "group_num"));
		messageSMS.setStatus(getDBValStr(resultSet, "status"));
				
		return messageSMS;
	}
	
	public static void main(String[] args)
	{
		new MessageSMSDAO();
		
		// Sets the database URL from the DB_URL key of the db resource bundle before querying, so
		// the lookup below uses that URL.
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db"));
		
		// Lists the messages whose status is PROCESSING and prints their count.
		List<DTOBase> messageSMSList = new MessageSMSDAO().getMessageSMSListByStatus("PROCESSING");
		
		System.out.println(messageSMSList.size());
		
	}
}
