/*
 * Holds database connection settings. The constructor fills them from the "db" bundle. Unlike the
 * DTOBase types it carries no id or code.
 */
package com.drabezo.dto;

import com.drabezo.util.StringUtil;

import java.io.Serializable;

public class DBSettingsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * There is no default here, so each field holds whatever the constructor read from the bundle.
	 */
	private String dbDriver;
	private String dbURL;
	private String dbUser;
	private String dbPassword;

	/**
	 * The settings are read from db.properties, which ships with the code.
	 */
	public DBSettingsDTO() {
		// Every new instance reads the bundle again. The setters change only that one instance.
		dbDriver = StringUtil.getResourceBundleValue("DB_DRIVER", "db");
		dbURL = StringUtil.getResourceBundleValue("DB_URL", "db");
		dbUser = StringUtil.getResourceBundleValue("DB_USER", "db");
		dbPassword = StringUtil.getResourceBundleValue("DB_PASSWORD", "db");
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	public String getDbURL() {
		return dbURL;
	}

	public void setDbURL(String dbURL) {
		this.dbURL = dbURL;
	}

	public String getDbUser() {
		return dbUser;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
}
