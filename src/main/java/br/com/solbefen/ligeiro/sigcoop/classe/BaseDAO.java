/*
 * Opens JDBC connections to a SQL Server database through the jTDS driver, choosing between two
 * host:port addresses, each overridable by a system property, by the id given to the constructor.
 * Each getConnection call returns a new connection, which the caller must close.
 */
package br.com.solbefen.ligeiro.sigcoop.classe;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;

public class BaseDAO {
	private static final String SERVER1 = System.getProperty("sigcoop.server1", "203.0.113.1:1041");
    private static final String SERVER2 = System.getProperty("sigcoop.server2", "203.0.113.2:1041");
	private static final String DATABASE = "LIGEIRO";
	private static final String USER = "aplic";
	private static final String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
	private String SERVER = "";
	private Integer myIdServer;

	public BaseDAO(Integer IdServer){
	   myIdServer = IdServer;
	   // Only 1 selects SERVER1; any other id selects SERVER2, and a null id fails when it is
	   // unboxed.
	   if (IdServer == 1){
		   SERVER = SERVER1;
	   }else{
		   SERVER = SERVER2;
	   }
	}
  
    @SuppressLint("NewApi")
	public Connection getConnection() {

    	// Permits network access on the calling thread, so a call from the UI thread does not
    	// throw NetworkOnMainThreadException.
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
		String ConnURL = null;
		Connection conn = null;
    	try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			if (myIdServer == 1){ 
				ConnURL = "jdbc:jtds:sqlserver://" + SERVER + "/" + DATABASE;
			}else{
				// The second server is reached through a named instance, given in the jTDS URL
				// with the instance property.
				ConnURL = "jdbc:jtds:sqlserver://" + SERVER + "/" + DATABASE + ";instance=" + "ABSTRACTION";
			}
			conn = DriverManager.getConnection(ConnURL, USER, PASSWORD);
		} catch (Exception e) {
			// Any failure, such as a missing driver class or a refused login, becomes an unchecked
			// exception, so callers get either a connection or an exception.
			throw new RuntimeException(e.getMessage(), e);
		}
		return conn;
    }

}
