/*
 * Reads and writes SMS rows for the serial-port sender in SMS. The sender loads a batch of one
 * status and group number, changes the status of each message, then saves the batch back through
 * executeUpdateList. Each write method builds prepared statements against a single connection from
 * daoConnectorUtil. It collects them in a list and passes the whole list to executeIUD, whose
 * outcome goes into the inherited result map. Reads go through getTPDTOList, which maps each row
 * with rsToObj.
 */
package com.drabezo.util.test.sms;

import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SMSDAO extends DAOBase {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys of stored query texts, passed to getTPQueryStatement or getTPDTOList; the SQL itself is
	 * not held in this class.
	 */
	private String qrySMSAdd = "SMS_ADD";
	private String qrySMSUpdate = "SMS_UPDATE";
	private String qrySMSListByStatus = "SMS_LIST_BY_STATUS";
	private String qrySMSListByStatusLimit = "SMS_LIST_BY_STATUSLIMIT";
	private String qrySMSListByStatusLimitGroupNum = "SMS_LIST_BY_STATUSLIMITGROUPNUM";
	
	
	@Override
	public void executeAdd(DTOBase obj) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		// Base insert data is set before add binds the fields, so whatever it fills in is part of
		// the inserted row.
		SMSDTO sms = (SMSDTO) obj;
		sms.setBaseDataOnInsert();
		add(conn, prepStmntList, sms);
		
		// Callers read the outcome of the statement execution from the result map under the key
		// SESSION_ACTION_RESPONSE.
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	protected void add(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		/* instantiate variables */
		SMSDTO sms = (SMSDTO)obj;
		PreparedStatement prepStmnt = null;
		
		/* define prepared statement */
		try {
			// Parameters 1 to 8 must follow the placeholder order of the SMS_ADD text: owner,
			// number, message, priority, group, status, added time, updated time.
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qrySMSAdd), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, sms.getOwnerCode());
			prepStmnt.setString(2, sms.getCpNumber());
			prepStmnt.setString(3, sms.getMessage());
			prepStmnt.setInt(4, sms.getPriority());
			prepStmnt.setInt(5, sms.getGroupNum());
			prepStmnt.setString(6, sms.getStatus());
			prepStmnt.setTimestamp(7, sms.getAddedTimestamp());
			prepStmnt.setTimestamp(8, sms.getUpdatedTimestamp());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		/* store statement to a list */
		prepStmntList.add(prepStmnt);
	}
	
	@Override
	public void executeAddList(List<DTOBase> messageSMSList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		// Each message gets its own statement in the same list, so the whole batch is handed to
		// executeIUD in one call.
		for(DTOBase smsObj : messageSMSList) {
			SMSDTO sms = (SMSDTO) smsObj;
			sms.setBaseDataOnInsert();
			add(conn, prepStmntList, sms);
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
		
		SMSDTO sms = (SMSDTO) obj;
		sms.setBaseDataOnUpdate();
		update(conn, prepStmntList, sms);
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	protected void update(Connection conn, List<PreparedStatement> prepStmntList, Object obj) {
		/* instantiate variables */
		SMSDTO sms = (SMSDTO)obj;
		PreparedStatement prepStmnt = null;
		
		/* define prepared statement */
		try {
			// Only status and updated time change; the id bound third picks the row.
			prepStmnt = conn.prepareStatement(getTPQueryStatement(qrySMSUpdate), Statement.RETURN_GENERATED_KEYS);
			prepStmnt.setString(1, sms.getStatus());
			prepStmnt.setTimestamp(2, sms.getUpdatedTimestamp());
			prepStmnt.setInt(3, sms.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		/* store statement to a list */
		prepStmntList.add(prepStmnt);
	}
	
	@Override
	public void executeUpdateList(List<DTOBase> messageSMSList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		for(DTOBase smsObj : messageSMSList) {
			SMSDTO sms = (SMSDTO) smsObj;
			// A message that isSMSSent sent successfully already holds its send time, so base
			// update data is applied only when that timestamp is still null.
			if(sms.getUpdatedTimestamp() == null)
				sms.setBaseDataOnUpdate();
			update(conn, prepStmntList, sms);
		}
		result.put("SESSION_ACTION_RESPONSE", executeIUD(conn, prepStmntList));
	}
	
	
	public List<DTOBase> getSMSListByStatus(String status) {
		return getTPDTOList(qrySMSListByStatus, status);
	}
	public List<DTOBase> getSMSListByStatusLimit(String status, int limit) {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(status);
		paramList.add(limit);
		return getTPDTOList(qrySMSListByStatusLimit, paramList);
	}
	/**
	 * Parameters are added as status, group number, limit, which is not the argument order. For
	 * example, ("PROCESSING", 50, 1) is passed as PROCESSING, 1, 50, matching what the stored
	 * query expects.
	 */
	public List<DTOBase> getSMSListByStatusLimitGroupNum(String status, int limit, int groupNum) {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(status);
		paramList.add(groupNum);
		paramList.add(limit);
		return getTPDTOList(qrySMSListByStatusLimitGroupNum, paramList);
	}
	
	
	/**
	 * Maps id, owner, number, message, priority, group and status; the added and updated
	 * timestamps are not read from the row.
	 */
	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		/* create an instance of an object */
		SMSDTO sms = new SMSDTO();
		
		/* mapping to specific object attributes */
		sms.setId(getDBValInt(resultSet, "id"));
		sms.setOwnerCode(getDBValStr(resultSet, "owner_code"));
		sms.setCpNumber(getDBValStr(resultSet, "cp_number"));
		sms.setMessage(getDBValStr(resultSet, "message"));
		sms.setPriority(getDBValInt(resultSet, "priority"));
		sms.setGroupNum(getDBValInt(resultSet, "group_num"));
		sms.setStatus(getDBValStr(resultSet, "status"));
		
		return sms;
	}

	
	/**
	 * Runs the same query the sender uses, for PROCESSING messages of group 1 limited to 10, and
	 * prints only the count.
	 */
	public static void main(String[] args) {
		SMSDAO smsDAO = new SMSDAO();
        // Setup Database URL
		DAOConnectorUtil.getDbSettings().setDbURL(StringUtil.getResourceBundleValue("DB_URL", "db")); 
		
		// Get up to 10 records of SMS with status PROCESSING
		List<DTOBase> messageSMSList = smsDAO.getSMSListByStatusLimitGroupNum("PROCESSING", 10, 1);
		
		System.out.println(messageSMSList.size());

	}

	

}
