/*
 * Exercises order entry, order requests and order status against a database seeded per test,
 * following the screens a user moves through from the dashboard. Picker buttons open a dialog list
 * whose click fills the button and records ids. AddMore appends lines to the app-wide cart in
 * GlobleData, which the order screen shows and then writes to AppOrder. The lists each role sees
 * depend on the logged-in displayid: a broker or salesman sees its own parties, and a dealer sees
 * its own party and its own quality and design tables. The expected rows spell out sorting,
 * filtering, date and number formats and field carry-over.
 */
package com.normelin.sparshnew;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.OrderPlace.AddMore;
import com.normelin.sparshnew.OrderPlace.OrderPlace_Main;
import com.normelin.sparshnew.OrderRequest.OrderRequest;
import com.normelin.sparshnew.OrderStatus.OrderGrid;
import com.normelin.sparshnew.OrderStatus.OrderStatus;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OrdersTest extends AppTest {

    /**
     * AppOrder columns in insert order. rows() returns them as strings, so numbers are compared as
     * text, for example userid "11".
     */
    private static final String ORDER_COLS = "select partyid, party, userid, qua, quaid, design, designid, grade, gradeid, unit, unitid, qty, remarks, cutper, packing, packingid from AppOrder order by id";

    /** The cart and picks are app-wide statics: leave none to the next test. */
    @After
    public void emptyCart() {
        GlobleData.array_addmore.clear();
        // The map holds picked ids such as categoryid, which narrows later design lists.
        GlobleData.map.clear();
    }

    /**
     * Parties carry a salesman and a broker: Shree and Om belong to salesman 21 and broker 11,
     * Laxmi to 22 and 12. Of the designs, D-100 is Silk Sarees, D-200 is Silk Suits and D-300 is
     * Cotton Sarees, which the filtered lists below rely on.
     */
    private static void catalogue() throws Exception {
        sql("insert into post_party (party, partyid, salesman, brokid) values ('Shree Textiles',101,21,11),('Om Fabrics',102,21,11),('Laxmi Sarees',103,22,12)");
        sql("insert into category (category, categoryid) values ('Sarees','C1'),('Suits','C2')");
        sql("insert into web_quality (quality, qualityid) values ('Silk','Q1'),('Cotton','Q2')");
        sql("insert into web_Design12 (design, designid, quality, qualityid, category) values ('D-100','D1','Silk','Q1','C1'),"
                + "('D-200','D2','Silk','Q1','C2'),('D-300','D3','Cotton','Q2','C1')");
        sql("insert into web_grade (grade, gradeid) values ('Fresh','G1'),('Second','G2')");
        sql("insert into web_unit (unit, unitid) values ('Mtrs','U1'),('Pcs','U2')");
        sql("insert into asab_pack1 (packing, packingpid) values ('Roll','P1'),('Fold','P2')");
    }

    /** Clicks a picker button and returns the names its dialog lists. */
    private static List<String> names(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        // Reads from the most recent dialog. Each row's label is its lblproid TextView.
        ListAdapter a = list().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            names.add(((TextView) a.getView(i, null, list()).findViewById(R.id.lblproid)).getText().toString());
        }
        return names;
    }

    private static ListView list() {
        Dialog d = latestDialog();
        ListView lv = d.findViewById(R.id.listor);
        // Pickers use one of two dialog layouts, with the list under listor or under listdesign.
        return lv != null ? lv : (ListView) d.findViewById(R.id.listdesign);
    }

    /** Opens a picker and clicks the row showing the given name. */
    private static void pick(Activity screen, int button, String name) {
        int i = names(screen, button).indexOf(name);
        assertTrue(name + " not listed", i >= 0);
        ListView lv = list();
        // Clicks by position, which is taken from the listed names, so the adapter order and the
        // names order must agree.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
        // A successful pick must also close its dialog.
        assertFalse(latestDialog().isShowing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of one row of a list, in view order. */
    private static String row(ListView lv, int i, int... ids) {
        // Builds each row view fresh from the adapter and ends every field with '|', so an empty
        // field still shows as "||".
        View row = lv.getAdapter().getView(i, null, lv);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    private static void clickOk(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        idle();
    }

    @Test
    public void placeOrderFromPickedLines() throws Exception {
        catalogue();
        // Broker 11 sees only its two parties, sorted by name, while Laxmi (broker 12) is left
        // out.
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        int open = openConnections();
        Activity main = open(dash, R.id.card_orderplace);
        assertEquals(asList("Om Fabrics", "Shree Textiles"), names(main, R.id.btnparty));
        pick(main, R.id.btnparty, "Om Fabrics");
        pick(main, R.id.btncategory, "Sarees");
        // Picking the category records its id, C1, in the shared map.
        assertEquals("C1", GlobleData.map.get("categoryid"));

        Activity add = open(main, R.id.btn_additem);
        assertTrue(add instanceof AddMore);
        searchBeforeTheListLoads(add, R.id.btnDesign);
        // On AddMore, btnDesign lists qualities and btnQualitys lists designs. Silk within
        // category C1 leaves only D-100, because D-200 is a Suits design.
        pick(add, R.id.btnDesign, "Silk");
        assertEquals(asList("D-100"), names(add, R.id.btnQualitys)); // Silk designs of Sarees
        pick(add, R.id.btnQualitys, "D-100");
        pick(add, R.id.btn_grade, "Fresh");
        ((EditText) add.findViewById(R.id.txt_qty)).setText("12");
        pick(add, R.id.btn_unit, "Mtrs");
        pick(add, R.id.btn_packingtype, "Roll");
        ((EditText) add.findViewById(R.id.txt_item_remars)).setText("urgent");
        // Add More keeps the screen open, stores the line and empties the design button. The
        // quality filter is dropped too, since the next list shows both Sarees designs of either
        // quality.
        add.findViewById(R.id.btn_addMore).performClick();
        assertFalse(add.isFinishing());
        assertEquals("", text(add, R.id.btnQualitys));

        assertEquals(asList("D-100", "D-300"), names(add, R.id.btnQualitys)); // all Sarees designs
        // Picking a design fills in its quality, so D-300 sets Cotton. The unit Mtrs is not picked
        // again and is carried over from the first line.
        pick(add, R.id.btnQualitys, "D-300");
        assertEquals("Cotton", text(add, R.id.btnDesign));
        pick(add, R.id.btn_grade, "Second");
        ((EditText) add.findViewById(R.id.txt_qty)).setText("5");
        ((EditText) add.findViewById(R.id.txt_cutper)).setText("6");
        // Done adds this second line to the cart and finishes AddMore.
        add.findViewById(R.id.btn_done).performClick();
        assertTrue(add.isFinishing());

        Activity back = next(add);
        assertEquals("Om Fabrics", text(back, R.id.btnparty));
        ListView cart = back.findViewById(R.id.lstcart);
        assertEquals(View.VISIBLE, cart.getVisibility());
        int[] cols = {R.id.txt_design, R.id.txt_quality, R.id.txt_grade, R.id.txt_qty, R.id.txt_unit, R.id.txt_cutper, R.id.txt_packing, R.id.txt_remark};
        // The first line shows a cut-per of 1 though none was typed. The second has no packing, so
        // it shows 0 and an empty remark.
        assertEquals("D-100|Silk|Fresh|12|Mtrs|1|Roll|urgent|", row(cart, 0, cols));
        assertEquals("D-300|Cotton|Second|5|Mtrs|6|0||", row(cart, 1, cols));

        back.findViewById(R.id.btn_placeorder).performClick();
        idle();
        assertEquals("Order placed successfully", latestToast());
        assertTrue(back.isFinishing());
        // Both lines are saved under party id 102 with userid 11, the broker's displayid. The
        // second line's packing id is empty while its packing reads 0.
        assertEquals(asList(
                asList("102", "Om Fabrics", "11", "Silk", "Q1", "D-100", "D1", "Fresh", "G1", "Mtrs", "U1", "12", "urgent", "1", "Roll", "P1"),
                asList("102", "Om Fabrics", "11", "Cotton", "Q2", "D-300", "D3", "Second", "G2", "Mtrs", "U1", "5", "", "6", "0", "")),
                rows(ORDER_COLS));
        // Grouping by orderdate gives one group, so both lines share a single non-null order date.
        assertEquals(1, rows("select 1 from AppOrder where orderdate is not null group by orderdate").size());
        assertTrue(GlobleData.array_addmore.isEmpty());
        // Placing the order empties the cart and leaves isFull at 0, where -1 would mean the key
        // is absent.
        assertEquals(0, back.getSharedPreferences("isFull", Context.MODE_PRIVATE).getInt("isFull", -1));
        assertEquals(open, openConnections());
    }

    @Test
    public void placeOrderNeedsPartyAndLines() throws Exception {
        catalogue();
        Dashboard dash = loginAs("SALESMAN", "SALESMAN", 3, 21);
        Activity main = open(dash, R.id.card_orderplace);
        // Salesman 21's parties exclude Laxmi, which belongs to salesman 22.
        assertEquals(asList("Om Fabrics", "Shree Textiles"), names(main, R.id.btnparty)); // salesman 21's parties
        latestDialog().dismiss();
        // The cart list stays hidden while it has no lines.
        assertEquals(View.GONE, main.findViewById(R.id.lstcart).getVisibility());

        main.findViewById(R.id.btn_placeorder).performClick(); // no party, no lines
        idle();
        assertTrue(dialogText(latestDialog()).contains("Fill Details"));
        latestDialog().dismiss();

        pick(main, R.id.btnparty, "Shree Textiles");
        main.findViewById(R.id.btn_placeorder).performClick(); // party, no lines
        idle();
        assertTrue(dialogText(latestDialog()).contains("Fill Details"));
        // Neither rejected attempt wrote any row.
        assertTrue(rows("select * from AppOrder").isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void addMoreNeedsQualityDesignGradeQtyAndUnitForAdd() throws Exception {
        catalogue();
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        Activity main = open(dash, R.id.card_orderplace);
        // An admin is not narrowed to one broker or salesman and sees all three parties.
        assertEquals(asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), names(main, R.id.btnparty));
        latestDialog().dismiss();
        Activity add = open(main, R.id.btn_additem);

        // Nothing is filled, so Done only toasts.
        add.findViewById(R.id.btn_done).performClick();
        assertEquals("Please fill all data", latestToast());
        assertEquals(asList("D-100", "D-200", "D-300"), names(add, R.id.btnQualitys)); // no category: every design
        latestDialog().dismiss();
        pick(add, R.id.btnDesign, "Silk");
        assertEquals(asList("D-100", "D-200"), names(add, R.id.btnQualitys));
        pick(add, R.id.btnQualitys, "D-200");
        ((EditText) add.findViewById(R.id.txt_qty)).setText("3");
        add.findViewById(R.id.btn_done).performClick(); // no grade
        assertEquals("Please fill all data", latestToast());
        pick(add, R.id.btn_grade, "Fresh");
        // Clears earlier toasts so latestToast can only return one raised by the next click.
        org.robolectric.shadows.ShadowToast.reset();
        add.findViewById(R.id.btn_addMore).performClick(); // no unit
        assertEquals("Please fill all data", latestToast());
        assertTrue(GlobleData.array_addmore.isEmpty());

        // With the unit still missing, Done neither adds a line nor finishes.
        add.findViewById(R.id.btn_done).performClick(); // nor Done
        assertFalse(add.isFinishing());
        pick(add, R.id.btn_unit, "Pcs");
        add.findViewById(R.id.btn_done).performClick();
        assertTrue(add.isFinishing());
        // Only the Done line was added; the failed clicks left the cart empty.
        assertEquals(1, GlobleData.array_addmore.size());
        assertEquals("D-200", GlobleData.array_addmore.get(0).get("design"));

        add = open(next(add), R.id.btn_additem); // Add More clears the grade: the next line needs its own
        pick(add, R.id.btnQualitys, "D-100");
        pick(add, R.id.btn_grade, "Second");
        ((EditText) add.findViewById(R.id.txt_qty)).setText("4");
        pick(add, R.id.btn_unit, "Mtrs");
        add.findViewById(R.id.btn_addMore).performClick();
        assertEquals(2, GlobleData.array_addmore.size());
        // Add More cleared the grade but kept the unit, so this third line fails until a grade is
        // picked again.
        pick(add, R.id.btnQualitys, "D-200");
        org.robolectric.shadows.ShadowToast.reset();
        add.findViewById(R.id.btn_addMore).performClick();
        assertEquals("Please fill all data", latestToast());
        add.findViewById(R.id.btn_done).performClick();
        assertFalse(add.isFinishing());
        assertEquals(2, GlobleData.array_addmore.size());
        pick(add, R.id.btn_grade, "Fresh");
        add.findViewById(R.id.btn_addMore).performClick();
        // The third line is at index 2 and carries G1 from the Fresh picked just before.
        assertEquals("G1", GlobleData.array_addmore.get(2).get("gradeid"));
    }

    @Test
    public void dealerOrdersForItsOwnPartyFromItsOwnLists() throws Exception {
        catalogue();
        // Rows under pid 101 are the dealer's own; those under pid 102 must not be listed.
        sql("insert into quality1 (pid, quality, qualityid) values (101,'Dealer Silk','Q1'),(102,'Other Linen','Q9')");
        sql("insert into design1 (pid, design, designid, quality, qualityid) values (101,'DL-1','D7','Dealer Silk','Q1'),(102,'OT-1','D9','Other Linen','Q9')");
        Dashboard dash = loginAs("DEALER", "DEALER", 4, 101);
        Activity main = open(dash, R.id.card_orderplace);
        // The party button starts filled with the dealer's display name. The party list holds only
        // Shree Textiles, whose party id 101 equals the dealer's displayid.
        assertEquals("Name of DEALER", text(main, R.id.btnparty));
        assertEquals(asList("Shree Textiles"), names(main, R.id.btnparty));
        latestDialog().dismiss();

        Activity add = open(main, R.id.btn_additem);
        assertEquals(asList("Dealer Silk"), names(add, R.id.btnDesign));
        latestDialog().dismiss();
        // A design can be picked before any quality, and afterwards the design list still holds
        // only DL-1.
        pick(add, R.id.btnQualitys, "DL-1");
        assertEquals(asList("DL-1"), names(add, R.id.btnQualitys));
        latestDialog().dismiss();
        pick(add, R.id.btn_grade, "Fresh");
        ((EditText) add.findViewById(R.id.txt_qty)).setText("7");
        pick(add, R.id.btn_unit, "Mtrs");
        add.findViewById(R.id.btn_done).performClick();
        Activity back = next(add);
        back.findViewById(R.id.btn_placeorder).performClick();
        idle();
        // The line is saved under party id 101, the dealer's display name and userid 101, with ids
        // from quality1 and design1.
        assertEquals(asList(asList("101", "Name of DEALER", "101", "Dealer Silk", "Q1", "DL-1", "D7")),
                rows("select partyid, party, userid, qua, quaid, design, designid from AppOrder"));
    }

    @Test
    public void orderRequestsListTheUsersLinesNewestFirst() throws Exception {
        String insert = "insert into AppOrder (orderdate, partyid, party, userid, qua, design, qty, unit) values (?,?,?,?,?,?,?,?)";
        // The third line belongs to userid 11 and must not appear for salesman 21.
        sql(insert, "2024-03-01 10:00:00", "102", "Om Fabrics", 21, "Silk", "D-100", "12", "Mtrs");
        sql(insert, "2024-03-05 10:00:00", "101", "Shree Textiles", 21, "Cotton", "D-300", "5", "Pcs");
        sql(insert, "2024-03-09 10:00:00", "101", "Shree Textiles", 11, "Silk", "D-200", "9", "Mtrs");
        Dashboard dash = loginAs("SALESMAN", "SALESMAN", 3, 21);
        Activity req = open(dash, R.id.card_orderRequest);
        assertTrue(req instanceof OrderRequest);
        ListView lv = req.findViewById(R.id.outlist);
        int[] cols = {R.id.txt_date, R.id.txt_party, R.id.txt_quality, R.id.txt_design, R.id.txt_qty, R.id.txt_unit};
        assertEquals(2, lv.getAdapter().getCount());
        // Only userid 21's two lines are shown, newest first, and dates are shown as dd-MM-yyyy,
        // so 2024-03-05 becomes 05-03-2024.
        assertEquals("05-03-2024|Shree Textiles|Cotton|D-300|5|Pcs|", row(lv, 0, cols));
        assertEquals("01-03-2024|Om Fabrics|Silk|D-100|12|Mtrs|", row(lv, 1, cols));
    }

    @Test
    public void orderRequestsOfADealerAreItsPartysAndNoneSaysNoData() throws Exception {
        String insert = "insert into AppOrder (orderdate, partyid, party, userid, qua, design, qty, unit) values (?,?,?,?,?,?,?,?)";
        // For a dealer, lines are matched on party id 101 rather than on userid. The first line
        // (userid 11, party 101) is listed, and the second (userid 101, party 102) is not.
        sql(insert, "2024-03-01 10:00:00", "101", "Shree Textiles", 11, "Silk", "D-100", "12", "Mtrs");
        sql(insert, "2024-03-02 10:00:00", "102", "Om Fabrics", 101, "Silk", "D-200", "4", "Mtrs");
        sql(insert, "2024-03-03 10:00:00", "101", "Shree Textiles", 101, "Cotton", "D-300", "5", "Pcs");
        Dashboard dash = loginAs("DEALER", "DEALER", 4, 101);
        ListView lv = open(dash, R.id.card_orderRequest).findViewById(R.id.outlist);
        assertEquals(2, lv.getAdapter().getCount());
        // Newest first: D-300, dated 03-03, comes before D-100, dated 03-01.
        assertEquals("D-300|D-100|", row(lv, 0, R.id.txt_design) + row(lv, 1, R.id.txt_design));

        // With no lines left for party 101, the screen shows a No Data dialog whose neutral button
        // finishes it.
        sql("delete from AppOrder where partyid='101'");
        Activity req = open(dash, R.id.card_orderRequest);
        Dialog d = latestDialog();
        assertTrue(dialogText(d).contains("No Data!!!"));
        clickOk(d, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(req.isFinishing());
    }

    /**
     * SO-1 has two Pending lines and one Dispatched line. SO-9 is the only line for broker 12 and
     * party 103. Dates are yyyy-MM-dd, and the quantities include 25.5.
     */
    private static void orderStatusData() throws Exception {
        sql("insert into WEB_PARTY_SO (party, partyid, brok) values ('Om Fabrics','102',11),('Shree Textiles','101',11),('Laxmi Sarees','103',12)");
        sql("insert into WEB_REFNO_SO (partyid, REF_ORDER_NO) values ('102','SO-1'),('102','SO-2'),('101','SO-3')");
        sql("insert into web_STATUS_SO (status, statusid) values ('Pending','S1'),('Dispatched','S2')");
        sql("insert into category (category, categoryid) values ('Sarees','C1'),('Suits','C2')");
        sql("insert into web_asab15_SO (quality, qualityid) values ('Silk','Q1'),('Cotton','Q2')");
        sql("insert into web_asab5_SO (design, designid, quality, qualityid) values ('D-100','D1','Silk','Q1'),('D-300','D3','Cotton','Q2')");
        String so = "insert into web_so (ref_order_no, orderdate, partyid, party, qualityid, quality, designid, design, shade, qty, statusid, status, categoryid, brokerid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        sql(so, "SO-1", "2024-02-01", "102", "Om Fabrics", "Q1", "Silk", "D1", "D-100", "Red", 40, "S1", "Pending", "C1", "11");
        sql(so, "SO-1", "2024-02-03", "102", "Om Fabrics", "Q2", "Cotton", "D3", "D-300", "Blue", 25.5, "S1", "Pending", "C2", "11");
        sql(so, "SO-1", "2024-02-04", "102", "Om Fabrics", "Q1", "Silk", "D1", "D-100", "Green", 10, "S2", "Dispatched", "C1", "11");
        sql(so, "SO-2", "2024-02-05", "102", "Om Fabrics", "Q1", "Silk", "D1", "D-100", "Red", 15, "S1", "Pending", "C1", "11");
        sql(so, "SO-3", "2024-02-06", "101", "Shree Textiles", "Q1", "Silk", "D1", "D-100", "Red", 30, "S1", "Pending", "C1", "11");
        sql(so, "SO-9", "2024-02-07", "103", "Laxmi Sarees", "Q1", "Silk", "D1", "D-100", "Red", 50, "S1", "Pending", "C1", "12");
    }

    private static final int[] GRID = {R.id.txt_orderno, R.id.txt_date, R.id.txt_party, R.id.txt_quality, R.id.txt_design, R.id.txt_shade, R.id.txt_qty, R.id.txt_status};

    @Test
    public void orderStatusShowsTheOrderLinesOfThePickedOrder() throws Exception {
        orderStatusData();
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        int open = openConnections();
        Activity status = open(dash, R.id.card_orderstatus);
        assertTrue(status instanceof OrderStatus);
        searchBeforeTheListLoads(status, R.id.partyBtn);
        assertEquals(asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), names(status, R.id.partyBtn));
        pick(status, R.id.partyBtn, "Om Fabrics");
        // Only order numbers of the picked party, id 102, are listed.
        assertEquals(asList("SO-1", "SO-2"), names(status, R.id.orderBtn));
        pick(status, R.id.orderBtn, "SO-1");
        pick(status, R.id.statBtn, "Pending");
        // With a party, order and status picked, the grid's title is the party's name.
        Activity grid = open(status, R.id.getOrderBtn);
        assertTrue(grid instanceof OrderGrid);
        assertEquals("Om Fabrics", text(grid, R.id.txt_title));
        ListView lv = grid.findViewById(R.id.outlist);
        assertEquals(2, lv.getAdapter().getCount());
        // Matching lines are newest first, dates are shown as dd-MM-yyyy, and quantities have two
        // decimals, so 25.5 becomes 25.50. The Dispatched SO-1 line is left out by the status
        // pick.
        assertEquals("SO-1|03-02-2024|Om Fabrics|Cotton|D-300|Blue|25.50|Pending|", row(lv, 0, GRID));
        assertEquals("SO-1|01-02-2024|Om Fabrics|Silk|D-100|Red|40.00|Pending|", row(lv, 1, GRID));
        assertEquals(open, openConnections());
    }

    @Test
    public void orderGridFiltersByQualityDesignCategoryAndBroker() throws Exception {
        orderStatusData();
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        Activity status = open(dash, R.id.card_orderstatus);
        assertEquals(asList("Om Fabrics", "Shree Textiles"), names(status, R.id.partyBtn)); // broker 11's parties
        latestDialog().dismiss();

        // With nothing picked, the grid shows all five lines of broker 11 (SO-9 is broker 12's),
        // newest first, so SO-3, dated 2024-02-06, leads.
        ListView all = open(status, R.id.getOrderBtn).findViewById(R.id.outlist); // broker's lines only
        assertEquals(5, all.getAdapter().getCount());
        assertEquals("SO-3|", row(all, 0, R.id.txt_orderno));

        // Picking a design fills in its quality.
        pick(status, R.id.dsgnBtn, "D-100");
        assertEquals("Silk", text(status, R.id.qltyBtn));
        pick(status, R.id.categorybtn, "Sarees");
        // With no party picked, the title reads Order Status. The D-100 lines in category C1 are
        // SO-3, SO-2 and both SO-1 lines, including the Dispatched one since no status is picked,
        // ordered by date descending.
        Activity grid = open(status, R.id.getOrderBtn);
        assertEquals("Order Status", text(grid, R.id.txt_title));
        ListView lv = grid.findViewById(R.id.outlist);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("SO-3|SO-2|SO-1|SO-1|", row(lv, 0, R.id.txt_orderno) + row(lv, 1, R.id.txt_orderno)
                + row(lv, 2, R.id.txt_orderno) + row(lv, 3, R.id.txt_orderno));

        pick(status, R.id.qltyBtn, "Cotton"); // clears the design: Cotton lines of Sarees
        Activity none = open(status, R.id.getOrderBtn);
        // The only Cotton line is in category C2, so nothing matches. A No Data dialog appears,
        // and its neutral button finishes the grid.
        Dialog d = latestDialog();
        assertTrue(dialogText(d).contains("No Data!!!"));
        clickOk(d, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(none.isFinishing());
    }

    @Test
    public void dealerOrderStatusStartsWithItsPartyAndItsOwnLists() throws Exception {
        orderStatusData();
        sql("insert into quality1 (pid, quality, qualityid) values (101,'Dealer Silk','Q1'),(102,'Other Linen','Q9')");
        sql("insert into design1 (pid, design, designid, quality, qualityid) values (101,'DL-1','D1','Dealer Silk','Q1'),(102,'OT-1','D9','Other Linen','Q9')");
        Dashboard dash = loginAs("DEALER", "DEALER", 4, 101);
        Activity status = open(dash, R.id.card_orderstatus);
        // The party button starts with the dealer's own name, and the quality and design lists
        // come from quality1 and design1 rows under pid 101.
        assertEquals("Name of DEALER", text(status, R.id.partyBtn));
        assertEquals(asList("Dealer Silk"), names(status, R.id.qltyBtn));
        latestDialog().dismiss();
        assertEquals(asList("DL-1"), names(status, R.id.dsgnBtn));
        latestDialog().dismiss();
        // Unfiltered, the grid shows only party 101's line, SO-3.
        ListView lv = open(status, R.id.getOrderBtn).findViewById(R.id.outlist);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("SO-3|", row(lv, 0, R.id.txt_orderno));
    }
}
