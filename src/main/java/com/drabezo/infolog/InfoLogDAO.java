/*
 * Stores logged SQL instructions and replays them. addInfoLogList queues inserts for given
 * InfoLogDTOs. addDBInfoLogList takes statements a caller has already queued and appends one
 * insert per statement that records its text. executeUpdateInfoLogListStatus sets a status on rows
 * with SYSTEM as updater. executeInstruction prepares each stored instruction as SQL and runs them
 * all via executeIUD. The generic execute entry points are empty.
 */
package com.drabezo.infolog;

import com.drabezo.ActionResponse;
import com.drabezo.base.DAOBase;
import com.drabezo.base.DTOBase;
import com.drabezo.util.DateTimeUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class InfoLogDAO extends DAOBase {
	private static final long serialVersionUID = 1L;

	private String qryInfoLogAdd = "INFO_LOG_ADD";
	private String qryInfoLogUpdateStatus = "INFO_LOG_UPDATE_STATUS";
	private String qryInfoLogListByStatus = "INFO_LOG_LIST_BYSTATUS";

	@Override
	protected DTOBase rsToObj(ResultSet resultSet) {
		InfoLogDTO infoLog = new InfoLogDTO();
		infoLog.setId(getDBValInt(resultSet, "id"));
		infoLog.setType(getDBValStr(resultSet, "type"));
		infoLog.setInstruction(getDBValStr(resultSet, "instruction"));
		infoLog.setImageBefore(getDBValStr(resultSet, "image_before"));
		infoLog.setImageAfter(getDBValStr(resultSet, "image_after"));
		infoLog.setStatus(getDBValStr(resultSet, "status"));
		infoLog.setAddedBy(getDBValStr(resultSet, "added_by"));
		infoLog.setAddedTimestamp(getDBValTimestamp(resultSet, "added_timestamp"));
		infoLog.setUpdatedBy(getDBValStr(resultSet, "updated_by"));
		infoLog.setUpdatedTimestamp(getDBValTimestamp(resultSet, "updated_timestamp"));
		return infoLog;
	}
	
	@Override
	public void executeAdd(DTOBase obj) {
		
	}
	
	/**
	 * Binds nine parameters for each DTO in this order: type, instruction, image before, image
	 * after, status, added by, added timestamp, updated by, updated timestamp. Statements are
	 * queued on conn, not executed.
	 */
	public void addInfoLogList(Connection conn, List<PreparedStatement> prepStmntList, List<DTOBase> objList) {
		for (DTOBase obj : objList) {
			InfoLogDTO infoLog = (InfoLogDTO) obj;
			PreparedStatement prepStmnt = null;
			try {
				prepStmnt = conn.prepareStatement(getTPQueryStatement(qryInfoLogAdd), Statement.RETURN_GENERATED_KEYS);
				prepStmnt.setString(1, infoLog.getType());
				prepStmnt.setString(2, infoLog.getInstruction());
				prepStmnt.setString(3, infoLog.getImageBefore());
				prepStmnt.setString(4, infoLog.getImageAfter());
				prepStmnt.setString(5, infoLog.getStatus());
				prepStmnt.setString(6, infoLog.getAddedBy());
				prepStmnt.setTimestamp(7, infoLog.getAddedTimestamp());
				prepStmnt.setString(8, infoLog.getUpdatedBy());
				prepStmnt.setTimestamp(9, infoLog.getUpdatedTimestamp());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			prepStmntList.add(prepStmnt);
		}
	}
	
	/**
	 * The log DTOs are built before any insert is queued, since appending to prepStmntList inside
	 * this loop would throw ConcurrentModificationException. Afterwards the list holds the
	 * original n statements followed by n inserts; for example, 2 updates become 4 entries. Each
	 * instruction is the statement's toString, whose format depends on the JDBC driver. Status is
	 * blank, and added by and timestamp come from obj.
	 */
	public void addDBInfoLogList(Connection conn, List<PreparedStatement> prepStmntList, DTOBase obj) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		for (PreparedStatement ps : prepStmntList) {
			InfoLogDTO infoLog = new InfoLogDTO();
			infoLog.setInstruction(ps.toString());
			infoLog.setStatus("");
			infoLog.setAddedBy(obj.getAddedBy());
			infoLog.setAddedTimestamp(obj.getAddedTimestamp());
			list.add(infoLog);
		}
		
		addDBInstructionList(conn, prepStmntList, list);
	}
	
	/**
	 * Same bindings as addInfoLogList, except the instruction is first cut by getSQL.
	 */
	private void addDBInstructionList(Connection conn, List<PreparedStatement> prepStmntList, List<DTOBase> objList) {
		for (DTOBase obj : objList) {
			InfoLogDTO infoLog = (InfoLogDTO) obj;
			PreparedStatement prepStmnt = null;
			try {
				prepStmnt = conn.prepareStatement(getTPQueryStatement(qryInfoLogAdd), Statement.RETURN_GENERATED_KEYS);
				prepStmnt.setString(1, infoLog.getType());
				prepStmnt.setString(2, getSQL(infoLog.getInstruction()));
				prepStmnt.setString(3, infoLog.getImageBefore());
				prepStmnt.setString(4, infoLog.getImageAfter());
				prepStmnt.setString(5, infoLog.getStatus());
				prepStmnt.setString(6, infoLog.getAddedBy());
				prepStmnt.setTimestamp(7, infoLog.getAddedTimestamp());
				prepStmnt.setString(8, infoLog.getUpdatedBy());
				prepStmnt.setTimestamp(9, infoLog.getUpdatedTimestamp());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			prepStmntList.add(prepStmnt);
		}
	}
	
	/**
	 * One timestamp is taken before the loop, so every row gets the same updated time. The
	 * caller's connection is used, and executeIUD's response is returned rather than put in
	 * result.
	 */
	public ActionResponse executeUpdateInfoLogListStatus(Connection conn, List<DTOBase> objList, String status) {
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		Timestamp currentTimestamp = DateTimeUtil.getCurrentTimestamp();
		
		for (DTOBase obj : objList) {
			InfoLogDTO infoLog = (InfoLogDTO) obj;
			PreparedStatement prepStmnt = null;
			try {
				prepStmnt = conn.prepareStatement(getTPQueryStatement(qryInfoLogUpdateStatus), Statement.RETURN_GENERATED_KEYS);
				prepStmnt.setString(1, status);
				prepStmnt.setString(2, "SYSTEM");
				prepStmnt.setTimestamp(3, currentTimestamp);
				prepStmnt.setInt(4, infoLog.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			prepStmntList.add(prepStmnt);
		}
		
		return executeIUD(conn, prepStmntList);
	}

	@Override
	public void executeAddList(List<DTOBase> objList) {
		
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
	 * Passes true as a third argument to getTPDTOList, unlike the message queries.
	 */
	public List<DTOBase> getInfoLogListByStatus(String status) {
		return getTPDTOList(qryInfoLogListByStatus, status, true);
	}
	
	/**
	 * Keeps the text after the first ": "; for example, "abc: UPDATE t SET a=1" gives "UPDATE t
	 * SET a=1".
	 */
	private String getSQL(String instruction) {
		return instruction.substring(instruction.indexOf(": ") + 2);
	}
	
	/**
	 * Each instruction string is used as the SQL text itself, with no parameters bound, and is
	 * echoed to standard output. All of them run together on one fresh connection through
	 * executeIUD.
	 */
	public ActionResponse executeInstruction(List<DTOBase> infoLogList) {
		Connection conn = daoConnectorUtil.getConnection();
		List<PreparedStatement> prepStmntList = new ArrayList<PreparedStatement>();
		
		for (DTOBase infoLogObj : infoLogList) {
			InfoLogDTO infoLog = (InfoLogDTO) infoLogObj;
			PreparedStatement prepStmnt = null;
			try {
				prepStmnt = conn.prepareStatement(infoLog.getInstruction(), Statement.RETURN_GENERATED_KEYS);
				System.out.println(infoLog.getInstruction());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			prepStmntList.add(prepStmnt);
		}
		
		return executeIUD(conn, prepStmntList);
	}

	/**
	 * Replays the logs whose status is blank, which is how addDBInfoLogList records them, and
	 * prints the response type.
	 */
	public static void main(String[] args) {
		InfoLogDAO infoLogDAO = new InfoLogDAO();
		
		ActionResponse actionResponse = infoLogDAO.executeInstruction(infoLogDAO.getInfoLogListByStatus(""));
		System.out.println("Action Response Type: " + actionResponse.getType());
	}
}
