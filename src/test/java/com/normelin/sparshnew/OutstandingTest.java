/*
 * Drives the outstanding, party-wise summary and party performance screens under Robolectric from
 * a logged-in dashboard, seeding tables through sql() and then checking the lists, labels, dialogs
 * and toasts, plus the rows written to applog and Bsab42. The helpers read the screens back: pick
 * opens a picker dialog and returns its labels, rowsOf and text flatten list rows into "|"-joined
 * strings, and title takes a dialog's first line. Several tests switch users with relogin to
 * compare what the ADMIN, BROKER, DEALER and SALESMAN categories may see. Tests that compare
 * openConnections before and after check that the count of open connections is back where it
 * started.
 */
package com.normelin.sparshnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.sparshnew.Outstanding.OutsGrid;
import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.Outstanding.PartywiseSummary;
import com.normelin.sparshnew.PartyPerfomance.PartyPerformanceGrid;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Outstanding, party-wise summary and party performance, from their dashboard cards. */
public class OutstandingTest extends AppTest {

    /**
     * Party 102 is linked twice, to broker 11 with salesman 21 and to broker 12 with salesman 22,
     * so a picker that lists it once shows duplicates are merged. Broker 11 gets parties 102 and
     * 101, and salesman 22 gets parties 103 and 102.
     */
    private static void parties() throws Exception {
        sql("insert into WEB_PARTY_outs (party, partyid, brok, salesmanid) values ('Om Fabrics','102','11','21'),"
                + " ('Shree Textiles','101','11','21'), ('Laxmi Sarees','103','12','22'), ('Om Fabrics','102','12','22')");
    }

    /**
     * Bill 6002 is inserted before the older bill 6001 so the grid's date order is really tested,
     * and bill 6003 gets no remark below. Bill 6004 is for party 101, and bill 6005 is broker
     * 12's.
     */
    private static void bills() throws Exception {
        sql("insert into web_outs_bills (sabid, BilRowID, brokerid, party, ENTNO, ENTDT, newdt, BILAMOUNT, ADJAMT, PENDING, OVERDUE) values"
                + " ('6002','6002','11','102','B-602','2024-02-15','2024-02-15',8000,0,8000,60),"
                + " ('6001','6001','11','102','B-601','2024-01-10','2024-01-10',12000,2000,10000,95),"
                + " ('6003','6003','11','102','B-603','2024-02-20','2024-02-20',500,0,500,50),"
                + " ('6004','6004','11','101','B-604','2024-03-01','2024-03-01',3000,0,3000,40),"
                + " ('6005','6005','12','103','B-605','2024-03-02','2024-03-02',4000,0,4000,39)");
        // The tests expect the grid to list only bills with a Bsab42 row, so bill 6003 never
        // shows. Bill 6002's remark is the one the comment test replaces.
        sql("insert into Bsab42 (SabID, webremark) values ('6001','Follow up'), ('6002','Call first'), ('6004','Sent reminder'), ('6005','Other broker')");
    }

    /** Opens a picker, returns its labels, and picks {@code label} (or closes it when null). */
    static List<String> pick(Activity a, int button, String label) {
        // idle lets the click's work run, so the picker dialog is up before latestDialog reads it.
        a.findViewById(button).performClick();
        idle();
        Dialog d = latestDialog();
        ListView lv = d.findViewById(R.id.listor);
        List<String> labels = new ArrayList<>();
        // Rows are built through the adapter rather than taken from laid-out children, so every
        // item is read whatever has been drawn.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            labels.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.lblproid)).getText().toString());
        }
        // A null label only collects the labels and closes the dialog, leaving the screen's
        // current choice unchanged.
        if (label == null) {
            d.dismiss();
        } else {
            // The label's index is passed as both position and id. This works because the labels
            // were collected in adapter order.
            int i = labels.indexOf(label);
            assertTrue(label + " not in " + labels, i >= 0);
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        }
        // idle again so the screen has handled the pick or the dismissal before the caller reads
        // it.
        idle();
        return labels;
    }

    /** Each list row as the texts of its TextViews joined with "|". */
    static List<String> rowsOf(ListView lv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add(text(lv.getAdapter().getView(i, null, lv)));
        }
        return rows;
    }

    /**
     * Flattens a view tree depth-first. A group joins its children's texts with "|", a TextView
     * gives its text, and any other leaf gives an empty string. So a row whose last child is not a
     * TextView ends in "|", as the outstanding grid rows do.
     */
    static String text(View v) {
        if (v instanceof ViewGroup) {
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                parts.add(text(((ViewGroup) v).getChildAt(i)));
            }
            return String.join("|", parts);
        }
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Logs out of the dashboard, then logs in as another user. */
    static Dashboard relogin(Dashboard from, String user, String category, int roleid, int displayid) throws Exception {
        // The logout click is idled before loginAs, so the new login follows a completed logout.
        from.findViewById(R.id.btn_logout).performClick();
        idle();
        return loginAs(user, category, roleid, displayid);
    }

    static String title(Dialog d) {
        // The screens' dialogs carry their title on the first line of dialogText, so index 0 after
        // splitting on newlines gives e.g. "Fill Details" or "No Data!!!".
        return dialogText(d).split("\n")[0];
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void brokerSeesPartyBillsAndSavesComment() throws Exception {
        parties();
        bills();
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        // Counting after login but before any screen opens lets the last assertion cover the grid
        // loads and both comment saves.
        int open = openConnections();
        Activity status = open(dash, R.id.card_outstanding);
        searchBeforeTheListLoads(status, R.id.btnparty);
        // Broker 11 is offered its two parties sorted by name, with party 102 once. Party 103
        // belongs only to broker 12.
        assertEquals(Arrays.asList("Om Fabrics", "Shree Textiles"), pick(status, R.id.btnparty, "Om Fabrics"));

        OutsGrid grid = (OutsGrid) open(status, R.id.showOutStandingButton);
        assertEquals("Om Fabrics", label(grid, R.id.textViewOut));
        ListView list = grid.findViewById(R.id.outlist);
        // Only bills 6001 and 6002 are listed, oldest first. Amounts are shown with grouping and
        // two decimals, overdue days as stored, then the remark and an empty last cell.
        assertEquals(Arrays.asList(
                "B-601|2024-01-10 00:00:00|12,000.00|2,000.00|10,000.00|95|Follow up|",
                "B-602|2024-02-15 00:00:00|8,000.00|0.00|8,000.00|60|Call first|"), rowsOf(list));
        // Opening the grid writes a single applog row holding the broker's id 11 and the type
        // "Outs Status".
        assertEquals(Arrays.asList(Arrays.asList("11", "Outs Status")), rows("select sabuser, type from applog"));

        // The real URL is kept so it can be put back. The replacement URL cannot be connected to,
        // so the next save fails with the connection toast.
        String db = System.getProperty("sparsh.db.url");
        System.setProperty("sparsh.db.url", "jdbc:none:x"); // a comment that can't be saved says so
        // Row 1 is bill 6002; its comment button opens the input dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.editcomment).performClick();
        ((EditText) latestDialog().findViewById(R.id.txtinput)).setText("Lost");
        latestDialog().findViewById(R.id.btdone).performClick();
        idle();
        // The URL is restored right after idle so the following save reaches the database again.
        System.setProperty("sparsh.db.url", db);
        assertEquals("Error in connection with SQL server", latestToast());

        list.getAdapter().getView(1, null, list).findViewById(R.id.editcomment).performClick();
        Dialog box = latestDialog();
        ((EditText) box.findViewById(R.id.txtinput)).setText("Will pay on Friday");
        box.findViewById(R.id.btdone).performClick();
        idle();
        assertEquals("Comment inserted successfully. ", latestToast());
        // The save replaced only bill 6002's remark and stamped it with userid 11, the broker's
        // id. The other rows keep a null userid.
        assertEquals(Arrays.asList(Arrays.asList("6001", "Follow up", null), Arrays.asList("6002", "Will pay on Friday", "11"),
                Arrays.asList("6004", "Sent reminder", null), Arrays.asList("6005", "Other broker", null)),
                rows("select SabID, webremark, userid from Bsab42 order by SabID"));
        list = open(status, R.id.showOutStandingButton).findViewById(R.id.outlist); // reopened: the comment shows
        assertEquals("B-602|2024-02-15 00:00:00|8,000.00|0.00|8,000.00|60|Will pay on Friday|", rowsOf(list).get(1));
        // After two grid loads and two save attempts, the connection count is back to its starting
        // value.
        assertEquals(open, openConnections());
    }

    @Test
    public void outstandingPartyRulesByCategory() throws Exception {
        parties();
        bills();
        // ADMIN: every party once; Show without a party asks for one
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        Activity status = open(dash, R.id.card_outstanding);
        // Admin sees three names, because party 102's two links collapse into one entry.
        assertEquals(Arrays.asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), pick(status, R.id.btnparty, null));
        // Show with no party chosen brings up "Fill Details" instead of opening the grid.
        status.findViewById(R.id.showOutStandingButton).performClick();
        idle();
        assertEquals("Fill Details", title(latestDialog()));

        // BROKER without a party: all of its own remarked bills; an empty comment is refused
        dash = relogin(dash, "BROKER", "BROKER", 2, 11);
        status = open(dash, R.id.card_outstanding);
        OutsGrid grid = (OutsGrid) open(status, R.id.showOutStandingButton);
        ListView list = grid.findViewById(R.id.outlist);
        // Broker 11 without a party gets bills 6001, 6002 and 6004 across both its parties. Bill
        // 6003 lacks a remark and bill 6005 is broker 12's, which leaves three rows with B-604
        // last.
        List<String> shown = rowsOf(list);
        assertEquals(3, shown.size());
        assertTrue(shown.get(2).startsWith("B-604|"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.editcomment).performClick();
        Dialog box = latestDialog();
        // Done with an empty input shows "Fill Details", and the check below confirms bill 6001's
        // remark is untouched.
        box.findViewById(R.id.btdone).performClick();
        idle();
        assertEquals("Fill Details", title(latestDialog()));
        assertEquals(Arrays.asList("Follow up"), rows("select webremark from Bsab42 where SabID='6001'").get(0));

        // DEALER: its own party is preset; no bills gives "No Data!!!"
        status = open(relogin(dash, "DEALER", "DEALER", 4, 104), R.id.card_outstanding);
        // For a dealer the party button already carries the dealer's own name, so no pick is
        // needed. Dealer 104 has no seeded bills.
        assertEquals("Name of DEALER", label(status, R.id.btnparty));
        open(status, R.id.showOutStandingButton);
        assertEquals("No Data!!!", title(latestDialog()));
        // The No Data dialog is dismissed first, so latestDialog below finds it closed unless a
        // new dialog opened. isShowing being false therefore proves the read error opened no
        // dialog.
        latestDialog().dismiss();
        sql("drop view web_outs"); // bills that can't be read show the error, not "No Data!!!"
        open(status, R.id.showOutStandingButton);
        assertFalse(latestDialog().isShowing());
        assertTrue(latestToast().startsWith("Error retrieving data from table"));
    }

    @Test
    public void partywiseSummaryListsBrokerPartiesWithTotals() throws Exception {
        // Party 101's row with zero balance is still listed. Party 103's row is broker 12's and is
        // left out.
        sql("insert into PARTYWISE_OUTS (party, brok, partyname, bilamount, paidamt, balance) values"
                + " ('102',11,'Om Fabrics',20000,5000,15000), ('101',11,'Shree Textiles',10000,10000,0), ('103',12,'Laxmi Sarees',7000,0,7000)");
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        int open = openConnections();
        Activity status = open(dash, R.id.card_outstanding);
        PartywiseSummary summary = (PartywiseSummary) open(status, R.id.showPartyButton);
        assertEquals(Arrays.asList("Om Fabrics|20,000.00|5,000.00|15,000.00", "Shree Textiles|10,000.00|10,000.00|0.00"),
                rowsOf(summary.findViewById(R.id.outlist)));
        // The totals sum broker 11's rows: 20000+10000=30000 billed, 5000+10000=15000 paid,
        // 15000+0=15000 balance.
        assertEquals("30,000.00 15,000.00 15,000.00", label(summary, R.id.textAmt) + " " + label(summary, R.id.textPartPay) + " " + label(summary, R.id.textBal));
        // The applog row records the exact query, showing the brok=11 filter and the order by
        // partyname.
        assertEquals(Arrays.asList(Arrays.asList("11", "select * from PARTYWISE_OUTS where brok=11 order by partyname", "Partywise Summary")),
                rows("select sabuser, requirement, type from applog"));
        assertEquals(open, openConnections());
    }

    @Test
    public void partywiseSummaryOfOnePartyOrNoData() throws Exception {
        parties();
        sql("insert into PARTYWISE_OUTS (party, brok, partyname, bilamount, paidamt, balance) values"
                + " ('102',11,'Om Fabrics',20000,5000,15000), ('103',12,'Laxmi Sarees',7000,0,7000)");
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        Activity status = open(dash, R.id.card_outstanding);
        pick(status, R.id.btnparty, "Laxmi Sarees");
        Activity summary = open(status, R.id.showPartyButton);
        // Admin picking party 103 gets its single row even though that party belongs to broker 12.
        assertEquals(Arrays.asList("Laxmi Sarees|7,000.00|0.00|7,000.00"), rowsOf(summary.findViewById(R.id.outlist)));

        // Dealer 101 has no PARTYWISE_OUTS row in this test, so the summary answers "No Data!!!".
        status = open(relogin(dash, "DEALER", "DEALER", 4, 101), R.id.card_outstanding);
        open(status, R.id.showPartyButton);
        assertEquals("No Data!!!", title(latestDialog()));
    }

    private static void performance() throws Exception {
        // May (mntid 2) is inserted before April (mntid 1) so the order by mntid is visible in the
        // grid.
        sql("insert into party_month (party, mntid, mthname, netamt, PrevYrNetAmt) values ('Om Fabrics',2,'May',7000,3000),"
                + " ('Om Fabrics',1,'April',5000,4000), ('Shree Textiles',1,'April',900,800)");
        // The other party's year row is never picked in the year test, which shows the year grid
        // filters by party.
        sql("insert into party_year (party, ycode, netamt, PrevYrNetAmt) values ('Shree Textiles','2023-24',60000,50000),"
                + " ('Shree Textiles','2022-23',50000,45000), ('Om Fabrics','2023-24',1,1)");
    }

    @Test
    public void partyPerformanceByMonth() throws Exception {
        parties();
        performance();
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        int open = openConnections();
        Activity choose = open(dash, R.id.card_partyperfo);
        searchBeforeTheListLoads(choose, R.id.btnQuality);
        // For this screen the party picker sits on R.id.btnQuality.
        assertEquals(Arrays.asList("Om Fabrics", "Shree Textiles"), pick(choose, R.id.btnQuality, "Om Fabrics"));
        PartyPerformanceGrid grid = (PartyPerformanceGrid) open(choose, R.id.showPartyPerformance);
        // The month button sets the grid header to "Month".
        assertEquals("Month", label(grid, R.id.txtyear));
        assertEquals(Arrays.asList("Om Fabrics|April|5,000.00|4,000.00", "Om Fabrics|May|7,000.00|3,000.00"),
                rowsOf(grid.findViewById(R.id.outlist)));
        // 5000+7000=12000 for this year, and 4000+3000=7000 for the previous year, shown in
        // textPartPay.
        assertEquals("12,000.00 7,000.00", label(grid, R.id.textAmt) + " " + label(grid, R.id.textPartPay));
        assertEquals(Arrays.asList(Arrays.asList("11", "select * from party_month where party='Om Fabrics' order by mntid", "Party performance")),
                rows("select sabuser, requirement, type from applog"));
        assertEquals(open, openConnections());
    }

    @Test
    public void partyPerformanceByYearAndItsRules() throws Exception {
        parties();
        performance();
        // SALESMAN: its parties; no party asks for one on both buttons
        Dashboard dash = loginAs("SALESMAN", "SALESMAN", 3, 22);
        Activity choose = open(dash, R.id.card_partyperfo);
        // Both the month and the year buttons refuse to open without a party.
        choose.findViewById(R.id.showPartyPerformance).performClick();
        assertEquals("Fill Details", title(latestDialog()));
        choose.findViewById(R.id.btnyearpartyperformance).performClick();
        assertEquals("Fill Details", title(latestDialog()));
        // Salesman 22 is offered only the parties linked to it.
        assertEquals(Arrays.asList("Laxmi Sarees", "Om Fabrics"), pick(choose, R.id.btnQuality, "Laxmi Sarees"));
        open(choose, R.id.btnyearpartyperformance);
        // Party 103 has no party_year rows, so the year button answers "No Data!!!".
        assertEquals("No Data!!!", title(latestDialog()));

        // ADMIN: every party; the year button reads party_year
        choose = open(relogin(dash, "ADMIN", "ADMIN", 1, 1), R.id.card_partyperfo);
        assertEquals(Arrays.asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), pick(choose, R.id.btnQuality, "Shree Textiles"));
        Activity grid = open(choose, R.id.btnyearpartyperformance);
        // The year button reads party_year and sets the header to "Year".
        assertEquals("Year", label(grid, R.id.txtyear));
        assertEquals(Arrays.asList("Shree Textiles|2023-24|60,000.00|50,000.00", "Shree Textiles|2022-23|50,000.00|45,000.00"),
                rowsOf(grid.findViewById(R.id.outlist)));
        // 60000+50000=110000 for this year, and 50000+45000=95000 for the previous year.
        assertEquals("110,000.00 95,000.00", label(grid, R.id.textAmt) + " " + label(grid, R.id.textPartPay));
    }
}
