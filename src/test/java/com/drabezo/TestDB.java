/*
 * Gives tests direct JDBC access to the database named in the db resource bundle. reset reloads
 * the schema and seed rows, execute runs any statement text, and value reads one cell. Each call
 * opens and closes its own connection.
 */
package com.drabezo;

import com.drabezo.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Test helper: reloads the shipped schema and seed rows, and reads single values.
 */
public class TestDB {
	public static Connection connect() throws Exception {
		// allowMultiQueries lets MySQL Connector/J run the many statements of schema.sql in a
		// single execute.
		return DriverManager.getConnection(StringUtil.getResourceBundleValue("DB_URL", "db") + "?allowMultiQueries=true",
				StringUtil.getResourceBundleValue("DB_USER", "db"), StringUtil.getResourceBundleValue("DB_PASSWORD", "db"));
	}

	public static void reset() throws Exception {
		// The path is relative, so tests must run from the project root.
		execute(new String(Files.readAllBytes(Paths.get("src/main/resources/sql/schema.sql")), StandardCharsets.UTF_8));
	}

	public static void execute(String sql) throws Exception {
		try (Connection conn = connect(); Statement stmnt = conn.createStatement()) {
			stmnt.execute(sql);
		}
	}

	public static String value(String sql) throws Exception {
		try (Connection conn = connect(); Statement stmnt = conn.createStatement(); ResultSet rs = stmnt.executeQuery(sql)) {
			// Returns the first column of the first row as a string, or null when the query
			// returns no rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
