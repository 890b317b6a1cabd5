/*
 * Tests the dispatch report and courier updates screens, reached from their dashboard cards, for
 * broker, admin, salesman and dealer logins. The seed helpers fill each table with rows that
 * differ from a matching row in one field, such as party, broker, date, category or transport.
 * Each expected grid therefore shows which rows a filter keeps and which it drops. Pickers are
 * driven through the helpers imported from OutstandingTest, and dates through DatePickerDialog.
 * Grids are read column by column, and connection counts and applog rows are checked along the
 * way.
 */
package com.normelin.sparshnew;

import static com.normelin.sparshnew.OutstandingTest.pick;
import static com.normelin.sparshnew.OutstandingTest.relogin;
import static com.normelin.sparshnew.OutstandingTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.DispatchReport.DispatchGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dispatch report and courier updates, from their dashboard cards. */
public class DispatchCourierTest extends AppTest {

    /**
     * Seeds the dispatch data. C-603 falls a month before the tested range, C-604 belongs to party
     * 101, C-605 to broker 12, C-602 to category 2, and C-606 lacks a transport. The expected
     * grids leave each of these out wherever that field is filtered.
     */
    private static void dispatches() throws Exception {
        sql("insert into WEB_PARTY_dsp (party, partyid, brok) values ('Om Fabrics','102',11), ('Shree Textiles','101',11), ('Laxmi Sarees','103',12)");
        // One column list serves every seeded challan, so each values tuple must keep this order.
        String cols = "insert into web_dsp (challan_no, Challan_dt, ref_order_no, partyid, qualityid, designid, categoryid, brokerid, category,"
                + " Quality, design, shade, hastey, piece, mtr, transport, lrno, lrdt, invoice_no) values ";
        sql(cols + "('C-601','2024-03-05','SO-61','102','Q61','D61','1','11','Fancy','Cotton 60','Rose','Red','H1',4,120.5,'VRL','LR-1','2024-03-06','INV-1'),"
                + " ('C-602','2024-03-10','SO-62','102','Q62','D62','2','11','Uniform','Poly 40','Lily','Blue','H2',2,60,'TCI','LR-2','2024-03-11','INV-2'),"
                + " ('C-603','2024-02-01','SO-61','102','Q61','D61','1','11','Fancy','Cotton 60','Rose','Red','H1',1,30,'VRL','LR-3','2024-02-02','INV-3'),"
                + " ('C-604','2024-03-08','SO-64','101','Q61','D61','1','11','Fancy','Cotton 60','Rose','Red','H1',1,30,'VRL','LR-4','2024-03-09','INV-4'),"
                + " ('C-605','2024-03-07','SO-61','102','Q61','D61','1','12','Fancy','Cotton 60','Rose','Red','H1',1,30,'VRL','LR-5','2024-03-08','INV-5'),"
                + " ('C-606','2024-03-09','SO-61','102','Q61','D61','1','11','Fancy','Cotton 60','Rose','Red','H1',1,30,null,'LR-6','2024-03-10','INV-6')");
    }

    private static void couriers() throws Exception {
        // Salesman 21 is linked to parties 101 and 102, and salesman 22 to party 103.
        sql("insert into post_party (party, partyid, salesman, brokid) values ('Shree Textiles',101,21,11), ('Om Fabrics',102,21,11), ('Laxmi Sarees',103,22,12)");
        String cols = "insert into postentry_app (Invno, invdate, party, qualityid, designid, brokerid, hastey, broker, trsp, lrno, quality, design,"
                + " baleno, pcs, amount, remark, letterno, letterdate, couriername, courierno, token) values ";
        // INV-603 falls outside the tested month, and INV-605 belongs to broker 12. The other
        // three rows are the ones the range and broker checks keep.
        sql(cols + "('INV-601','2024-03-05','Om Fabrics','Q61','D61','11','H1','Ramesh','VRL','LR-1','Cotton 60','Rose','B1',4,12000,'Urgent',5,'2024-03-06','DTDC','D-123','T1'),"
                + " ('INV-602','2024-03-12','Om Fabrics','Q62','D62','11','H2','Ramesh','TCI','LR-2','Poly 40','Lily','B2',2,6000,'-',6,'2024-03-13','Blue Dart','BD-9','T2'),"
                + " ('INV-603','2024-01-12','Om Fabrics','Q61','D61','11','H1','Ramesh','VRL','LR-3','Cotton 60','Rose','B3',1,100,'-',3,'2024-01-13','DTDC','D-1','T3'),"
                + " ('INV-604','2024-03-08','Shree Textiles','Q61','D61','11','H1','Ramesh','VRL','LR-4','Cotton 60','Rose','B4',1,100,'-',4,'2024-03-09','DTDC','D-2','T4'),"
                + " ('INV-605','2024-03-09','Laxmi Sarees','Q61','D61','12','H1','Mohan','VRL','LR-5','Cotton 60','Rose','B5',1,100,'-',7,'2024-03-10','DTDC','D-3','T5')");
        // General quality and design lists; "Tulip" gives Cotton 60 a second design.
        sql("insert into bsab_quality (quality, qualityid) values ('Poly 40','Q62'), ('Cotton 60','Q61')");
        sql("insert into bsab_design (design, designid, quality, qualityid) values ('Rose','D61','Cotton 60','Q61'), ('Lily','D62','Poly 40','Q62'), ('Tulip','D63','Cotton 60','Q61')");
        // Per-party lists keyed by pid, which the dealer login with pid 101 sees in place of the
        // general ones.
        sql("insert into quality1 (pid, quality, qualityid) values (101,'Dealer Silk','Q69'), (102,'Other Silk','Q68')");
        sql("insert into design1 (pid, design, designid, quality, qualityid) values (101,'Dealer Print','D69','Dealer Silk','Q69'), (102,'Other Print','D68','Other Silk','Q68')");
    }

    /** Opens a date picker from a button, sets the date (month 1-12) and confirms. */
    private static void date(Activity a, int button, int y, int m, int d) {
        a.findViewById(button).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        // DatePicker months count from 0, so the 1 to 12 month passed in is shifted down by one.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of one view id in every row of a list. */
    private static List<String> col(ListView lv, int id) {
        List<String> values = new ArrayList<>();
        // Builds a fresh row view for each position, so the result follows the adapter's current
        // filtered contents.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            values.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return values;
    }

    /** Waits for the list filter's own thread, then delivers its results. */
    private static void settle() {
        // The list filter works on a looper thread of its own; each live looper other than the
        // main one is run first, and then idle delivers the filtered results.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        idle();
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void brokerDispatchReportWithCategoryFilter() throws Exception {
        dispatches();
        Activity report = open(loginAs("BROKER", "BROKER", 2, 11), R.id.card_dispatch);
        assertEquals(Arrays.asList("Om Fabrics", "Shree Textiles"), pick(report, R.id.partyBtn, "Om Fabrics"));
        date(report, R.id.statBtn, 2024, 3, 1);
        date(report, R.id.DatePicker, 2024, 3, 31);
        // This screen shows day and month without leading zeros, unlike the padded courier labels
        // checked later.
        assertEquals("FROM: 1-3-2024 TO: 31-3-2024", label(report, R.id.statBtn) + " " + label(report, R.id.DatePicker));

        Activity grid = open(report, R.id.getOrderBtn);
        assertEquals("Om Fabrics", label(grid, R.id.textView2));
        ListView list = grid.findViewById(R.id.outlist);
        assertEquals(Arrays.asList("C-602", "C-601"), col(list, R.id.or1));
        // Row text joined by "|". The metres show two decimals (120.5 as "120.50"), and the LR
        // date keeps its time part.
        assertEquals("C-601|05-03-2024|SO-61|Fancy|Cotton 60|Rose|Red|4|120.50|H1|VRL|LR-1|2024-03-06 00:00:00|INV-1",
                OutstandingTest.text(list.getAdapter().getView(1, null, list)));
        // Opening the grid logs one applog entry under the broker's id, 11.
        assertEquals(Arrays.asList(Arrays.asList("11", "Dispatch Report")), rows("select sabuser, type from applog"));

        // Item 1 of the category dialog narrows the grid to the category 2 challan; the negative
        // button then restores both rows.
        grid.findViewById(R.id.textcategory_row).performClick();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(Arrays.asList("C-602"), col(list, R.id.or1));
        grid.findViewById(R.id.textcategory_row).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Arrays.asList("C-602", "C-601"), col(list, R.id.or1));

        // The grid is only created, not started, so the category is chosen before the rows arrive.
        // After settling, both rows still show, so that early choice does not narrow the rows that
        // arrive later.
        report.findViewById(R.id.getOrderBtn).performClick(); // the filter tapped before the report has loaded
        grid = Robolectric.buildActivity(DispatchGrid.class, shadowOf(report).getNextStartedActivity()).create().get();
        grid.findViewById(R.id.textcategory_row).performClick();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(Arrays.asList("C-602", "C-601"), col(grid.findViewById(R.id.outlist), R.id.or1));
    }

    @Test
    public void dispatchNeedsPartyOrOrderAndFiltersByOrderCategoryQualityDesign() throws Exception {
        dispatches();
        sql("insert into WEB_REFNO_DSP (ref_order_no) values ('SO-61'), ('SO-62')");
        sql("insert into category (category, categoryid) values ('Fancy','1'), ('Uniform','2')");
        sql("insert into web_dsp (challan_no, Challan_dt, ref_order_no, partyid, qualityid, designid, categoryid, brokerid, category, Quality, design,"
                + " shade, hastey, piece, mtr, transport, lrno, lrdt, invoice_no) values ('C-607','2024-03-06','SO-61','102','Q61','D61','2','11',"
                + "'Uniform','Cotton 60','Rose','Red','H1',1,30,'VRL','LR-7','2024-03-07','INV-7')");
        sql("insert into web_asab15_DSP (quality, qualityid, partyid) values ('Cotton 60','Q61','102'), ('Poly 40','Q62','102'), ('Silk','Q63','101')");
        sql("insert into web_asab5_DSP (design, designid, quality, qualityid, partyid) values ('Rose','D61','Cotton 60','Q61','102'),"
                + " ('Lily','D62','Poly 40','Q62','102'), ('Tulip','D63','Cotton 60','Q61','101')");
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        int open = openConnections();
        Activity report = open(dash, R.id.card_dispatch);
        // Neither a party nor an order number is set, so only the "Fill Details" dialog appears.
        report.findViewById(R.id.getOrderBtn).performClick();
        assertEquals("Fill Details", title(latestDialog()));

        // Typing into the search box before the list has loaded must not break the picker that
        // opens next.
        searchBeforeTheListLoads(report, R.id.dsgnBtn);
        // Before any quality is chosen the design list holds every design; after Cotton 60 is
        // chosen it shrinks to that quality's designs.
        assertEquals(Arrays.asList("Lily", "Rose", "Tulip"), pick(report, R.id.dsgnBtn, null));
        assertEquals(Arrays.asList("Cotton 60", "Poly 40", "Silk"), pick(report, R.id.qltyBtn, "Cotton 60"));
        assertEquals(Arrays.asList("Rose", "Tulip"), pick(report, R.id.dsgnBtn, "Rose"));
        assertEquals(Arrays.asList("SO-61", "SO-62"), pick(report, R.id.orderBtn, "SO-61"));
        assertEquals(Arrays.asList("Fancy", "Uniform"), pick(report, R.id.categorybtn, "Fancy"));
        // Picking a design leaves the quality label as chosen.
        assertEquals("Cotton 60", label(report, R.id.qltyBtn));
        date(report, R.id.statBtn, 2024, 3, 1);
        date(report, R.id.DatePicker, 2024, 3, 31);
        Activity grid = open(report, R.id.getOrderBtn);
        // Only SO-61 rows of category Fancy, quality Q61 and design D61 within the range remain,
        // newest first. C-605 appears because admin is not limited by broker; C-603, C-606 and
        // C-607 stay out.
        assertEquals(Arrays.asList("C-605", "C-601"), col(grid.findViewById(R.id.outlist), R.id.or1));

        // A start date after the end date leaves no rows, so the grid shows "No Data!!!" and the
        // connection count returns to its baseline.
        date(report, R.id.statBtn, 2024, 4, 1);
        open(report, R.id.getOrderBtn);
        assertEquals("No Data!!!", title(latestDialog()));
        assertEquals(open, openConnections());
    }

    @Test
    public void dealerDispatchPickersUseItsOwnLists() throws Exception {
        couriers();
        sql("insert into WEB_PARTY_dsp (party, partyid, brok) values ('Shree Textiles','101',11)");
        sql("insert into web_asab15_DSP (quality, qualityid, partyid) values ('Cotton 60','Q61','101'), ('Poly 40','Q62','102')");
        Dashboard dash = loginAs("DEALER", "DEALER", 4, 101);
        Activity report = open(dash, R.id.card_dispatch);
        // The dealer's party is fixed to its display name rather than picked.
        assertEquals("Name of DEALER", label(report, R.id.partyBtn));
        // Quality and design come from the pid 101 lists, not from web_asab15_DSP, even though
        // that table has a row for party 101.
        assertEquals(Arrays.asList("Dealer Silk"), pick(report, R.id.qltyBtn, null));
        assertEquals(Arrays.asList("Dealer Print"), pick(report, R.id.dsgnBtn, "Dealer Print"));
        assertEquals("Dealer Silk", label(report, R.id.qltyBtn));

        // a party's qualities and designs for everyone else
        report = open(relogin(dash, "BROKER", "BROKER", 2, 11), R.id.card_dispatch);
        pick(report, R.id.partyBtn, "Shree Textiles");
        // A broker who picks party 101 gets that party's web_asab15_DSP qualities.
        assertEquals(Arrays.asList("Cotton 60"), pick(report, R.id.qltyBtn, null));
    }

    @Test
    public void salesmanCourierUpdatesOfPartyInDateRange() throws Exception {
        couriers();
        Dashboard dash = loginAs("SALESMAN", "SALESMAN", 3, 21);
        int open = openConnections();
        Activity show = open(dash, R.id.card_courier_updates);
        // Typing into the search box before the party list loads must not break the picker that
        // opens next.
        searchBeforeTheListLoads(show, R.id.btnparty);
        assertEquals(Arrays.asList("Om Fabrics", "Shree Textiles"), pick(show, R.id.btnparty, "Om Fabrics"));
        date(show, R.id.btnfromdate, 2024, 3, 1);
        date(show, R.id.btntodate, 2024, 3, 31);
        // The courier screen pads day and month to two digits.
        assertEquals("From: 01-03-2024 To: 31-03-2024", label(show, R.id.btnfromdate) + " " + label(show, R.id.btntodate));

        Activity grid = open(show, R.id.showPartyPerformance);
        ListView list = grid.findViewById(R.id.outlist);
        // INV-603 lies outside the range, so only the two entries for the picked party remain,
        // newest first.
        assertEquals(Arrays.asList("INV-602", "INV-601"), col(list, R.id.or1));
        // Amount shows two decimals and both dates use day-month-year; the row ends with the
        // courier name, courier number and token.
        assertEquals("INV-601|05-03-2024|H1|Om Fabrics|Ramesh|VRL|LR-1|Cotton 60|Rose|B1|4|12000.00|Urgent|5|06-03-2024|DTDC|D-123|T1",
                OutstandingTest.text(list.getAdapter().getView(1, null, list)));
        // One applog entry is written for the courier grid, under salesman 21.
        assertEquals(Arrays.asList(Arrays.asList("21", "Courier Updates")), rows("select sabuser, type from applog"));
        assertEquals(open, openConnections());
    }

    @Test
    public void courierPickersAndPartyRulesByCategory() throws Exception {
        couriers();
        // ADMIN: all parties, all qualities; a design sets its quality; no party asks for one
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        int open = openConnections();
        Activity show = open(dash, R.id.card_courier_updates);
        // Admin sees all three parties, including the one tied to salesman 22.
        assertEquals(Arrays.asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), pick(show, R.id.btnparty, null));
        assertEquals(Arrays.asList("Cotton 60", "Poly 40"), pick(show, R.id.btnQualitys, "Cotton 60"));
        // Choosing a design keeps the quality label consistent with it, shown here as Cotton 60.
        assertEquals(Arrays.asList("Rose", "Tulip"), pick(show, R.id.btnDesign, "Tulip"));
        assertEquals("Cotton 60", label(show, R.id.btnQualitys));
        // Admin without a party gets the "Fill Details" dialog and no grid, and the connection
        // count returns to its baseline.
        show.findViewById(R.id.showPartyPerformance).performClick();
        assertEquals("Fill Details", title(latestDialog()));
        assertEquals(open, openConnections());

        // BROKER: no party needed, its own entries only
        dash = relogin(dash, "BROKER", "BROKER", 2, 11);
        show = open(dash, R.id.card_courier_updates);
        date(show, R.id.btnfromdate, 2024, 3, 1);
        date(show, R.id.btntodate, 2024, 3, 31);
        // The broker needs no party and sees only brokerid 11 entries within the range. INV-603 is
        // out of range and INV-605 belongs to broker 12; the expected order puts the Om Fabrics
        // entries, newest first, before Shree Textiles.
        assertEquals(Arrays.asList("INV-602", "INV-601", "INV-604"),
                col(open(show, R.id.showPartyPerformance).findViewById(R.id.outlist), R.id.or1));

        // DEALER: its own party, qualities and designs; nothing sent to it is "No Data!!!"
        show = open(relogin(dash, "DEALER", "DEALER", 4, 101), R.id.card_courier_updates);
        // The dealer's party label is fixed to its display name.
        assertEquals("Name of DEALER", label(show, R.id.btnparty));
        assertEquals(Arrays.asList("Dealer Silk"), pick(show, R.id.btnQualitys, null));
        assertEquals(Arrays.asList("Dealer Print"), pick(show, R.id.btnDesign, null));
        open(show, R.id.showPartyPerformance);
        // The courier grid for this dealer finds no rows and shows "No Data!!!".
        assertEquals("No Data!!!", title(latestDialog()));
    }
}
