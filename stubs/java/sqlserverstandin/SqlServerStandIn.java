// Stand-in for the company's SQL Server (reached in production through jTDS): a JDBC driver for
// URLs "jdbc:sqlserver-standin:<database>" that hands every statement on to an in-memory H2
// database in MSSQLServer mode, created from schema.sql (and seed.sql for "<database>;seed=true").
// It does only what SQL Server does and H2 does not:
//  - "EXEC name a, b" (also EXECUTE, and a bare "name a, b" whose first word is a procedure)
//    runs as "CALL name(a, b)";
//  - "UPDATE t SET ... FROM t LEFT JOIN ... WHERE ..." runs without its FROM ... JOIN part;
//  - executeQuery() of a statement that returns no rows runs it, then throws
//    SQLException("The executeQuery method must return a result set."), as jTDS does;
//  - a session stays open until the app closes its connection, as a server's does (H2 would close
//    one that the app has dropped once it is garbage collected).
package sqlserverstandin;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Driver {
    public static final String PREFIX = "jdbc:sqlserver-standin:";
    private static final Set<String> created = new HashSet<>();
    private static final Set<Object> sessions = java.util.Collections.synchronizedSet(new HashSet<>());
    private static final Pattern EXEC = Pattern.compile("(?is)\\s*(?:EXEC(?:UTE)?\\s+)?(\\w+)(?:\\s+(.*?))?\\s*;?\\s*");
    /**
     * Only an UPDATE with a WHERE and a one-word target is rewritten; SQL Server also takes one
     * without WHERE or with an alias, which reaches H2 unchanged.
     */
    private static final Pattern UPDATE_FROM = Pattern.compile("(?is)(\\s*UPDATE\\s+\\w+\\s+SET\\s+.*?)\\s+FROM\\s+\\w+\\s+(?:LEFT\\s+|INNER\\s+)?JOIN\\s+.*?(\\s+WHERE\\s+.*)");

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String database = url.substring(PREFIX.length()).split(";")[0];
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + database + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", new Properties());
        synchronized (created) {
            // The schema runs once per database name for the JVM, and ";seed=true" counts only on
            // that first connection.
            if (created.add(database)) {
                run(h2, "schema.sql");
                if (url.contains(";seed=true")) {
                    run(h2, "seed.sql");
                }
            }
        }
        sessions.add(h2);
        return wrap(Connection.class, h2, new Routines(h2));
    }

    private static void run(Connection h2, String script) throws SQLException {
        try (InputStream in = SqlServerStandIn.class.getResourceAsStream(script); Statement st = h2.createStatement()) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
                    st.execute(sql);
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
    }

    /** Rewrites what SQL Server accepts and H2 does not. */
    static String translate(String sql, Routines routines) throws SQLException {
        Matcher exec = EXEC.matcher(sql);
        if (exec.matches() && (sql.trim().toUpperCase(Locale.ROOT).startsWith("EXEC") || routines.has(exec.group(1)))) {
            return "CALL " + exec.group(1) + "(" + (exec.group(2) == null ? "" : exec.group(2)) + ")";
        }
        Matcher update = UPDATE_FROM.matcher(sql);
        if (update.matches()) {
            return update.group(1) + update.group(2);
        }
        return sql;
    }

    /** The procedure names the database knows (H2 aliases). */
    static class Routines {
        private final Connection h2;
        private Set<String> names;

        Routines(Connection h2) {
            this.h2 = h2;
        }

        boolean has(String name) throws SQLException {
            // Names are read once per connection, so a procedure created later never runs as a
            // bare call, though SQL Server would find it.
            if (names == null) {
                names = new HashSet<>();
                try (Statement st = h2.createStatement();
                     ResultSet rs = st.executeQuery("SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES")) {
                    while (rs.next()) {
                        names.add(rs.getString(1).toUpperCase(Locale.ROOT));
                    }
                }
            }
            return names.contains(name.toUpperCase(Locale.ROOT));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T wrap(Class<T> type, Object target, Routines routines) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) {
                args[0] = translate((String) args[0], routines);
            }
            if (name.equals("executeQuery") && target instanceof Statement) {
                Statement st = (Statement) target;
                boolean rows = args == null ? ((PreparedStatement) st).execute() : st.execute((String) args[0]);
                if (!rows) {
                    throw new SQLException("The executeQuery method must return a result set.");
                }
                return st.getResultSet();
            }
            if (name.equals("close") && target instanceof Connection) {
                sessions.remove(target);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof CallableStatement) {
                return wrap(CallableStatement.class, result, routines);
            }
            if (result instanceof PreparedStatement) {
                return wrap(PreparedStatement.class, result, routines);
            }
            if (result instanceof Statement) {
                return wrap(Statement.class, result, routines);
            }
            return result;
        };
        return (T) Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getLogger("sqlserverstandin");
    }
}
