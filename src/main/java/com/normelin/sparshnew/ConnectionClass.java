package com.normelin.sparshnew;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Where the app finds the company's SQL Server (CONN: database SPARSH, LOGCONN: the app's log
 * tables) and its image and e-catalogue hosts. Each setting may be overridden by a Java system
 * property: sparsh.db.driver, sparsh.db.url, sparsh.logdb.url, sparsh.imageip, sparsh.catalogueip.
 */
public class ConnectionClass {

    public static String driver() {
        return System.getProperty("sparsh.db.driver", "net.sourceforge.jtds.jdbc.Driver");
    }

    public static String url() {
        return System.getProperty("sparsh.db.url", "jdbc:jtds:sqlserver://203.0.113.74:7846;databaseName=SPARSH;user=sa;password=YOUR_DB_PASSWORD;");
    }

    public Connection CONN() {
        return connect(url());
    }

    public Connection LOGCONN() {
        return connect(System.getProperty("sparsh.logdb.url", url()));
    }

    /** "host:port" of the image server. */
    public String getimageip() {
        return System.getProperty("sparsh.imageip", "203.0.113.10:4321");
    }

    /** "host[:port][/path]" of the e-catalogue web server. */
    public String getCatalogueip() {
        return System.getProperty("sparsh.catalogueip", getimageip());
    }

    private Connection connect(String connectionURL) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            Class.forName(driver());
            connection = DriverManager.getConnection(connectionURL);
        } catch (Exception e) {
            Log.e("ERRO", String.valueOf(e));
        }
        return connection;
    }
}
