/*
 * Keeps GUI profile records in a private SQLite database file, in one table keyed by file name
 * that holds a changed flag and text content. The constructor clears the Guiprofile output folder,
 * opens a new database named by a random UUID and creates the table, so each instance starts
 * empty. Insert, update, getContent and getHasChanged each prepare, run and close one statement
 * while holding syncObject, so calls from several threads take turns on the single shared
 * connection. destroy closes that connection and deletes the database file, and after it the other
 * methods would be working on a closed connection.
 */
package com.beldatra.iview.profile.localPersistence;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The sqlite util class implemented by JDBC.
 */
public class JdbcSqlit {
    private static final IviewLogger log = IviewLogger.getLogger(JdbcSqlit.class, "FRM");
    /**
     * Because filename is the primary key, inserting a second row with the same file name raises
     * an SQLException, so an existing row has to be changed through update.
     */
    private static final String CREATE_TABLE_SQL = "create table localgui (filename varchar(256) primary key, changed int, content text)";
    private static final String INSERT_SQL = "insert into localgui(filename, changed, content) values(?,?,?)";
    private static final String UPDATE_SQL = "update localgui set changed = ?, content = ? where filename = ?";
    private static final String GET_CONTENT_SQL = "select content from localgui where filename = ?";
    private static final String GET_HASCHANGED_SQL = "select filename, content from localgui where changed=?";
    /**
     * This is a relative path, so the folder is resolved against the process working directory.
     */
    private static final String DB_FOLDER = "output" + File.separator + "Guiprofile";
    private final String dbName;
    private Connection conn;
    /**
     * Lock for conn; every statement method and destroy synchronize on it.
     */
    private final Object syncObject = new Object();

    public JdbcSqlit() throws Exception {
        // delete all db in the db folder.
        File file = new File(DB_FOLDER);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String[] fileList = file.list(); // get file name list in this direction.
        for (String name : fileList) {
            File deleteFile = new File(file.getAbsoluteFile() + File.separator + name);
            deleteFile.delete();
        }

        // A random UUID as the file name gives each instance a database of its own inside the
        // shared folder.
        dbName = DB_FOLDER + File.separator + UUID.randomUUID().toString();
        // Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite URL; if the
        // driver is not on the classpath this throws ClassNotFoundException, which is why the
        // constructor declares Exception.
        Class.forName("org.sqlite.JDBC");
        conn = DriverManager.getConnection("jdbc:sqlite:" + dbName);
        // The table must exist before any other method runs; the database is brand new, so the
        // create never meets an existing table.
        initial();
    }
    private void initial() throws SQLException {
        PreparedStatement prst = null;
        synchronized (syncObject) {
            try {
                prst = conn.prepareStatement(CREATE_TABLE_SQL);
                prst.execute();
            } finally {
                clostPrst(prst);
            }
        }
    }
    public void insert(GuiProfile localGui) throws SQLException {
        PreparedStatement prst = null;
        synchronized (syncObject) {
        try {
            prst = conn.prepareStatement(INSERT_SQL);
            prst.setString(1, localGui.getFileName());
            // The boolean is stored in the int column as 1 or 0 by the SQLite driver.
            prst.setBoolean(2, localGui.isChanged());
            prst.setString(3, localGui.getContent());
            prst.execute();
        } finally {
            clostPrst(prst);
        }
    }
    }
    /**
     * Returns the number of rows changed: 0 if no row matches the filename.
     */
    public int update(GuiProfile localGui) throws SQLException {
        PreparedStatement prst = null;
        synchronized (syncObject) {
            try {
                prst = conn.prepareStatement(UPDATE_SQL);
                // Parameters follow the order in UPDATE_SQL: changed, then content, then the file
                // name in the where clause.
                prst.setBoolean(1, localGui.isChanged());
                prst.setString(2, localGui.getContent());
                prst.setString(3, localGui.getFileName());
                return prst.executeUpdate();
            }finally {
                clostPrst(prst);
            }
        }
    }
    /**
     * Fills the content of the given object in place rather than returning it; if no row matches,
     * the object keeps whatever content it already had.
     */
    public void getContent(GuiProfile localGui) throws SQLException {
        PreparedStatement prst = null;
        ResultSet resultSet = null;
        synchronized (syncObject) {
            try {
                prst = conn.prepareStatement(GET_CONTENT_SQL);
                prst.setString(1, localGui.getFileName());
                resultSet = prst.executeQuery();
                if (resultSet.next()) { // only one record
                    localGui.setContent(resultSet.getString(1));
                }
            } finally {
                // The result set is closed before the statement it came from.
                closeResultSet(resultSet);
                clostPrst(prst);
            }
        }
    }
    /**
     * Builds new GuiProfile objects with only file name and content set, for rows whose changed
     * flag is true; the result is an empty list when no row qualifies.
     */
    public List<GuiProfile> getHasChanged() throws SQLException {
        PreparedStatement prst = null;
        ResultSet resultSet = null;

        synchronized (syncObject) {
            try {
                prst = conn.prepareStatement(GET_HASCHANGED_SQL);
                // true binds as 1, which matches rows written by insert or update when isChanged
                // was true.
                prst.setBoolean(1, true);
                resultSet = prst.executeQuery();
                List<GuiProfile> localGuis = new ArrayList<GuiProfile>();
                while (resultSet.next()) {
                    GuiProfile localGui = new GuiProfile();
                    localGui.setFileName(resultSet.getString(1));
                    localGui.setContent(resultSet.getString(2));
                    localGuis.add(localGui);
                }
                return localGuis;
            } finally {
                closeResultSet(resultSet);
                clostPrst(prst);
            }
        }
    }

    /**
     * Holding the lock makes destroy wait for any statement that is running; the file is deleted
     * even when closing the connection fails.
     */
    public void destroy() {
        synchronized (syncObject) {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    log.error("fail to close connection for db", e);
                }
            }
            File file = new File(dbName);
            file.delete();
        }
    }
    /**
     * Close failures are logged rather than thrown, so a finally block never replaces the
     * exception raised by the statement itself.
     */
    private static void clostPrst(PreparedStatement prst) {
        if (prst != null) {
            try {
                prst.close();
            } catch (SQLException e) {
                log.error("fail to close preparedStament", e);
            }
        }
    }
    private static void closeResultSet(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                log.error("fail to close resultSet", e);
            }
        }
    }
}
