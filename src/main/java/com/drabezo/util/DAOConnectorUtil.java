/*
 * Supplies JDBC connections from one shared instance and one shared DBSettingsDTO, both created
 * together on the first getInstance call. getConnection first passes an authorization gate, then
 * loads the configured driver and opens a connection with auto-commit off. It returns null when
 * either step fails, so callers must check for null.
 */
package com.drabezo.util;

import com.drabezo.Security;
import com.drabezo.dto.DBSettingsDTO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOConnectorUtil implements Serializable {	
	private static final long serialVersionUID = 1L;
	
	private static DAOConnectorUtil daoConnector;
	
	private static DBSettingsDTO dbSettings;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. Settings stored
	 * through setDbSettings before this first call are replaced here by a new DBSettingsDTO.
	 */
	public static synchronized DAOConnectorUtil getInstance() {
		if(daoConnector == null) {
			daoConnector = new DAOConnectorUtil();
			dbSettings = new DBSettingsDTO();
		}
		return daoConnector;
	}
	
	public Connection getConnection() {
		Connection conn = null;
		
		// Hosts other than Windows pass directly. On Windows the security file must exist, have
		// content and validate; otherwise messages are printed and null is returned without
		// contacting the database.
		boolean isAuthorized = !Security.isOSWindows();
		
		if(!isAuthorized) {
			/* Check if the security file exist */
			if(Security.isSecurityFileExist() && Security.isSecurityFileHasContent()) { 			
				/* check if file is valid */
				if(Security.isSecurityKeyFileValid()) {
					isAuthorized = true;
				} else {
					System.out.println("Invalid Security file");
					System.out.println("Unauthorized used of Contoso Software detected.  Please contact support@contoso.example");
				}
			} else {
				System.out.println("Security file not found: " + Security.KEY_FILE.getAbsolutePath());
				System.out.println("Unauthorized used of Contoso Software detected.  Please contact support@contoso.example");
			}
		}
		
		if(isAuthorized) {
			try {
				Class.forName(dbSettings.getDbDriver()).newInstance();
				conn = DriverManager.getConnection(dbSettings.getDbURL(), dbSettings.getDbUser(), dbSettings.getDbPassword());
				// With auto-commit off, statements run on this connection take effect only when
				// the caller commits.
				conn.setAutoCommit(false);
			} catch (Exception e) {			
				System.out.println("Error connection at " + dbSettings.getDbURL());
			}			
		}
		
		return conn;
	}

	/**
	 * Each close helper ignores null and prints any SQLException instead of throwing it.
	 */
	public void close(PreparedStatement prepStmnt) {
		try {
			if (prepStmnt != null)
				prepStmnt.close();
		} catch (SQLException sqlExcep) {
			sqlExcep.printStackTrace();
		}
	}

	public void close(Connection con) {
		try {
			if (con != null)
				con.close();
		} catch (SQLException sqlExcep) {
			sqlExcep.printStackTrace();
		}
	}

	public void close(ResultSet res) {
		try {
			if (res != null)
				res.close();
		} catch (SQLException sqlExcep) {
			sqlExcep.printStackTrace();
		}
	}

	public static DBSettingsDTO getDbSettings() {
		return dbSettings;
	}

	public static void setDbSettings(DBSettingsDTO dbSettings) {
		DAOConnectorUtil.dbSettings = dbSettings;
	}

	/**
	 * Prints the settings with the password masked, then prints true if no connection could be
	 * opened.
	 */
	public static void main(String[] args) {
		DAOConnectorUtil daoConnectorUtil = DAOConnectorUtil.getInstance();
		
		System.out.println(getDbSettings().getDbURL());
		System.out.println(getDbSettings().getDbUser());
		/* the password itself is never printed */
		System.out.println(getDbSettings().getDbPassword() == null ? "null" : "********");
		System.out.println(getDbSettings().getDbDriver());
		
		Connection con = daoConnectorUtil.getConnection();
		
		System.out.println(con == null);
	}
}
