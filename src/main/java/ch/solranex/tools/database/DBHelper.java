/*
 * Keeps one JDBC connection, built from the URL given to the constructor, which loads the SQLite
 * driver and connects right away. Every query method first calls checkConnection, which reopens a
 * missing or invalid connection. Resource scripts are split into statements and run one by one,
 * and executeSpecificRessourceFile picks its script by the database product name. Failures are
 * logged and returned as false or null rather than thrown.
 */
package ch.solranex.tools.database;

import ch.solranex.tools.resources.ResourceHelper;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class DBHelper {
	private static final Logger LOGGER = Logger.getLogger(DBHelper.class.getName());
	
	public Connection conn = null;
	private String jdbc;
	
	public String DatabaseType;
	
	public DBHelper(String jdbc) {
		this.jdbc = jdbc;
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			LOGGER.severe("Can't load Sqlite JDBC"+ e.getMessage());
		}
			
		connect();
	}
	
	public boolean connect() {
		// "jdbc:sqlite:<path>": make sure the directory of the database file exists
		if(jdbc.substring(5, 11).equals("sqlite")) {
			// Skips the 12 characters of "jdbc:sqlite:", so "jdbc:sqlite:data/app.db" gives the
			// file "data/app.db".
			File dbfile = new File(jdbc.substring(12, jdbc.length()));
			// a bare file name or ":memory:" has no parent folder to make
			if(!dbfile.exists() && dbfile.getParentFile() != null) {
				dbfile.getParentFile().mkdirs();
			}
		}

		try {
			conn = DriverManager.getConnection(jdbc);
			LOGGER.fine("Connection to " + jdbc + " successfully established.");
			
			// Product name reported by the driver, the same value executeSpecificRessourceFile
			// puts into script names.
			DatabaseType = conn.getMetaData().getDatabaseProductName();
			return true;
		} catch (SQLException e) {
			LOGGER.severe(e.getMessage());
			return false;
		}
	}
	
	public boolean checkConnection() {
		try {
			// isValid waits at most two seconds, and the old connection is closed before a new one
			// replaces it.
			if(conn == null || !conn.isValid(2)) {
				close();
				return connect();
			}
		} catch (SQLException e) {
			LOGGER.warning(e.getMessage());
			return false;
		}
		return true;
	}
	
	public void close() {
		if(conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				LOGGER.warning("Can't close db connection");
				LOGGER.warning(e.getMessage());
			}
		}
	}
	
	public boolean executeResourceFile(String uri) {
		if(!checkConnection())
			return false;
		try (Statement stmt = conn.createStatement()) {
			ResourceHelper rh = new ResourceHelper(uri);
			// Statements end at each semicolon, so a script must not hold a semicolon inside a
			// single statement.
			String[] queries = rh.getResourceAsString().split(";");
			for(String querie : queries) {
				// Skips empty pieces, such as whitespace after the last semicolon.
				if(!querie.isBlank())
					stmt.execute(querie);
			}
		} catch (SQLException e) {
			LOGGER.severe(e.getMessage());
			return false;
		}
		return true;
	}
	
	public boolean executeSpecificRessourceFile(String uripath, String scriptsuffix) {
		if(!checkConnection())
			return false;
		
		if(!uripath.substring(uripath.length()-1).equals("/"))
			uripath += "/";
		
		try {
			// With uripath "sql", product "SQLite" and suffix "_init.sql", this loads
			// "sql/SQLite_init.sql".
			String uri = uripath + conn.getMetaData().getDatabaseProductName() + scriptsuffix;
			return executeResourceFile(uri);
		} catch (SQLException e) {
			LOGGER.severe(e.getMessage());
			return false;
		}
	}
	
	public ArrayList<String> getTable(){
		ArrayList<String> TableNames = new ArrayList<String>();
		// Gives null rather than an empty list, so callers can tell a failed connection from a
		// database without tables.
		if(!checkConnection())
			return null;
		String[] types = {"TABLE"};
		try {
			ResultSet tables = conn.getMetaData().getTables(null, null, "%", types);
			while(tables.next()){
				// Column 3 of the getTables result is the table name.
				TableNames.add(tables.getString(3));
			}
			tables.close();
		} catch (SQLException e) {
			LOGGER.severe(e.getMessage());
			return null;
		}
		return TableNames;
	}
}
