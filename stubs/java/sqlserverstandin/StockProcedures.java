// Part of the SQL Server stand-in: the ERP's stock procedures, as H2 Java functions
// (CREATE ALIAS in schema.sql) that select from the stock rows (bsab_app_final_stk5) by their
// arguments; an empty argument matches all.
package sqlserverstandin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StockProcedures {
    private static final String STOCK = "SELECT design, quality, \"Lump Mtrs\", \"Cutpack Mtrs\", \"Total Meters\", \"Dyeing Mtr\","
            + " \"Grey Meter\", \"Similar Design\", qualityid, designid, bale, box FROM bsab_app_final_stk5 WHERE ";

    /** BSAB_APP_STK(did, qid): the stock of a design and quality. */
    public static ResultSet stock(Connection conn, String did, String qid) throws SQLException {
        return select(conn, "(?='' OR designid=?) AND (?='' OR qualityid=?) ORDER BY design", did, qid);
    }

    /** BSAB_APP_STK_SIMI_DES(qid, did): the other designs of a quality. */
    public static ResultSet similarDesigns(Connection conn, String qid, String did) throws SQLException {
        return select(conn, "(?='' OR qualityid=?) AND (?='' OR designid<>?) ORDER BY design", qid, did);
    }

    /** bsab_App_stk_party([pid[, qid[, did]]]): a party's stock. */
    public static ResultSet partyStock(Connection conn) throws SQLException {
        return partyStock(conn, "", "", "");
    }

    public static ResultSet partyStock(Connection conn, String pid) throws SQLException {
        return partyStock(conn, pid, "", "");
    }

    public static ResultSet partyStock(Connection conn, String pid, String qid) throws SQLException {
        return partyStock(conn, pid, qid, "");
    }

    public static ResultSet partyStock(Connection conn, String pid, String qid, String did) throws SQLException {
        return select(conn, "(?='' OR partyid=?) AND (?='' OR qualityid=?) AND (?='' OR designid=?) ORDER BY design", pid, qid, did);
    }

    private static ResultSet select(Connection conn, String where, String... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(STOCK + where);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i] == null ? "" : args[i];
            ps.setString(2 * i + 1, arg);
            ps.setString(2 * i + 2, arg);
        }
        return ps.executeQuery();
    }
}
