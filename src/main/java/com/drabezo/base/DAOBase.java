/*
 * DAO subclasses turn result rows into DTOs through rsToObj and queue their writes as
 * PreparedStatements for executeIUD. Reads open, use and close their own connection on each call.
 * A write gets its connection from the subclass, which passes it to executeIUD; executeIUD then
 * closes it. Subclasses that write leave an ActionResponse in the result map for the caller to
 * read.
 */
package com.drabezo.base;

import com.drabezo.ActionResponse;
import com.drabezo.util.DAOConnectorUtil;
import com.drabezo.util.StringUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the DAOs. Query keys are turned into SQL from query.properties; list and object reads
 * bind their values in order, and writes run through executeIUD as one transaction.
 */
public abstract class DAOBase implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set in the constructor from DAOConnectorUtil.getInstance(). Every connection and every close
	 * goes through it.
	 */
	protected DAOConnectorUtil daoConnectorUtil;
	/**
	 * One map per DAO instance. LinkDAO puts each write's ActionResponse under
	 * "SESSION_ACTION_RESPONSE", so each write replaces the previous entry.
	 */
	protected Map<String, Object> result = new HashMap<String, Object>();

	public DAOBase() {
		daoConnectorUtil = DAOConnectorUtil.getInstance();
	}

	/**
	 * Subclasses may leave the write methods empty; UserDAO and FaceLogDAO do, and a call then
	 * changes nothing.
	 */
	public abstract void executeAdd(DTOBase obj);

	public abstract void executeAddList(List<DTOBase> list);

	public abstract void executeUpdate(DTOBase obj);

	public abstract void executeUpdateList(List<DTOBase> list);

	public abstract void executeDelete(DTOBase obj);

	public abstract void executeDeleteList(List<DTOBase> list);

	/**
	 * Called once per row while the cursor is on that row. It must read columns only and never
	 * move the cursor.
	 */
	protected abstract DTOBase rsToObj(ResultSet resultSet);

	public Map<String, Object> getResult() {
		return result;
	}

	/**
	 * The key is looked up in the "query" bundle through StringUtil.getResourceBundleValue.
	 */
	protected String getTPQueryStatement(String key) {
		return StringUtil.getResourceBundleValue(key, "query");
	}

	/**
	 * Returns the first mapped row or null. For example, with three matching rows only the first
	 * is returned.
	 */
	protected DTOBase getTPDTO(String key) {
		return getFirst(getTPDTOList(key));
	}

	protected DTOBase getTPDTO(String key, Object value) {
		return getFirst(getTPDTOList(key, value));
	}

	private DTOBase getFirst(List<DTOBase> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * An empty parameter list means no setObject calls, so the statement must have no
	 * placeholders.
	 */
	protected List<DTOBase> getTPDTOList(String key) {
		return getTPDTOList(key, new ArrayList<Object>(), false);
	}

	protected List<DTOBase> getTPDTOList(String key, Object value) {
		return getTPDTOList(key, value, false);
	}

	protected List<DTOBase> getTPDTOList(String key, List<Object> paramList) {
		return getTPDTOList(key, paramList, false);
	}

	/**
	 * The single value is bound to placeholder 1.
	 */
	protected List<DTOBase> getTPDTOList(String key, Object value, boolean isPrintSQL) {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(value);
		return getTPDTOList(key, paramList, isPrintSQL);
	}

	/**
	 * With isPrintSQL the bound statement is printed before it runs.
	 */
	protected List<DTOBase> getTPDTOList(String key, List<Object> paramList, boolean isPrintSQL) {
		List<DTOBase> list = new ArrayList<DTOBase>();
		Connection conn = daoConnectorUtil.getConnection();
		PreparedStatement prepStmnt = null;
		ResultSet resultSet = null;
		// With no connection the caller gets the same empty list as a query that matched no rows.
		if (conn == null)
			return list;
		try {
			prepStmnt = conn.prepareStatement(getTPQueryStatement(key));
			// JDBC placeholders start at 1, so a list [a, b] binds a to 1 and b to 2.
			for (int i = 0; i < paramList.size(); i++)
				prepStmnt.setObject(i + 1, paramList.get(i));
			if (isPrintSQL)
				System.out.println(prepStmnt);
			resultSet = prepStmnt.executeQuery();
			while (resultSet.next())
				list.add(rsToObj(resultSet));
			// The read is committed only after every row has been mapped.
			conn.commit();
		} catch (SQLException e) {
			// The error is printed and the rows already mapped are still returned, so the caller
			// can get a partial list.
			e.printStackTrace();
		} finally {
			// These closes run even when preparing or executing fails. Any object that was never
			// created is still null when it is passed here.
			daoConnectorUtil.close(resultSet);
			daoConnectorUtil.close(prepStmnt);
			daoConnectorUtil.close(conn);
		}
		return list;
	}

	protected ActionResponse executeIUD(Connection conn, List<PreparedStatement> prepStmntList) {
		return executeIUD(conn, prepStmntList, false);
	}

	/**
	 * Runs every statement in one transaction: all are committed, or on the first failure all are
	 * rolled back and an error response is returned. The statements and the connection are closed.
	 * With isPrintSQL each statement is printed before it runs.
	 */
	protected ActionResponse executeIUD(Connection conn, List<PreparedStatement> prepStmntList, boolean isPrintSQL) {
		// A new ActionResponse keeps an empty type, which ActionResponse treats as nothing having
		// gone wrong. On success nothing is set, so title and message stay empty.
		ActionResponse actionResponse = new ActionResponse();
		try {
			for (PreparedStatement prepStmnt : prepStmntList) {
				if (isPrintSQL)
					System.out.println(prepStmnt);
				prepStmnt.executeUpdate();
			}
			conn.commit();
		} catch (Exception e) {
			try {
				if (conn != null)
					conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// String.valueOf turns a null exception message into the text "null" instead of
			// failing.
			actionResponse.constructMessage(ActionResponse.TYPE_ERROR, String.valueOf(e.getMessage()));
		} finally {
			for (PreparedStatement prepStmnt : prepStmntList)
				daoConnectorUtil.close(prepStmnt);
			daoConnectorUtil.close(conn);
		}
		return actionResponse;
	}

	protected String getDBValStr(ResultSet resultSet, String column) {
		try {
			String value = resultSet.getString(column);
			// SQL NULL becomes "", which keeps DTO string fields non-null.
			return value == null ? "" : value;
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
	}

	protected int getDBValInt(ResultSet resultSet, String column) {
		try {
			// JDBC getInt returns 0 for SQL NULL, the same value used on error.
			return resultSet.getInt(column);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	protected boolean getDBValBoolean(ResultSet resultSet, String column) {
		try {
			// JDBC getBoolean returns false for SQL NULL.
			return resultSet.getBoolean(column);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected Date getDBValDate(ResultSet resultSet, String column) {
		try {
			// Returns a java.sql.Date, which is a java.util.Date. The result is null for SQL NULL
			// or on error.
			return resultSet.getDate(column);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected Timestamp getDBValTimestamp(ResultSet resultSet, String column) {
		try {
			return resultSet.getTimestamp(column);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
