/*
 * Exercises the stock screens end to end against seeded tables. stock() fills qualities, designs,
 * shades, stock rows and parties; each test then logs in, opens a screen from the dashboard or by
 * intent, drives its pickers and reads the resulting list. The helpers act through real views:
 * they click, build list rows from the adapter, press dialog buttons, and idle the main looper
 * after each step so posted work and dialogs exist before the next assertion. Several tests
 * compare openConnections() before and after, and query applog and AppEnquiry to see what a screen
 * wrote.
 */
package com.normelin.sparshnew;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.normelin.sparshnew.AltDesign.Alternate_Design;
import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.OrderPlace.AddMore;
import com.normelin.sparshnew.Stock.MyStock;
import com.normelin.sparshnew.Stock.StockSelection;
import com.normelin.sparshnew.SpacialOffers.Specail_offers;
import com.normelin.sparshnew.StockStatus.StockGrid;
import com.normelin.sparshnew.StockStatus.StockStatus;
import com.normelin.sparshnew.StockStatus.StockStatusGrid_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class StockTest extends AppTest {
    /**
     * Prefix of every expected picture URL below.
     */
    private static final String IMG = "http://127.0.0.1:8090/";

    /** Qualities 501/502, designs 511-513 (501) and 521 (502), shades, stock of parties 101-103. */
    private static void stock() throws Exception {
        sql("insert into bsab_quality (quality, qualityid) values ('Cotton 501','501'), ('Silk 502','502')");
        sql("insert into design12 (design, designid, quality, qualityid) values ('D-511','511','Cotton 501','501'),"
                + " ('D-512','512','Cotton 501','501'), ('D-513','513','Cotton 501','501'), ('S-521','521','Silk 502','502')");
        sql("insert into bsab_shade (shade, shadeid) values ('Red','531'), ('Blue','532')");
        // Columns with spaces are quoted identifiers. Each tuple is partyid, qualityid, designid,
        // shadeid, design, quality, then lump, cutpack, total, dyeing and grey meters, similar
        // design, bale and box. For example, party 101's D-511 Red row is 10, 5, 15, 2, 3 with
        // bale 1 and box 2.
        String cols = "insert into bsab_app_final_stk5 (partyid, qualityid, designid, shadeid, design, quality, \"Lump Mtrs\","
                + " \"Cutpack Mtrs\", \"Total Meters\", \"Dyeing Mtr\", \"Grey Meter\", \"Similar Design\", bale, box) values ";
        sql(cols + "('101','501','511','531','D-511','Cotton 501',10,5,15,2,3,'D-512',1,2),"
                + " ('101','501','511','532','D-511','Cotton 501',20,0,20,1,4,'D-512',2,0),"
                + " ('101','501','512','531','D-512','Cotton 501',7,1,8,0,0,'',0,1),"
                + " ('102','501','513','531','D-513','Cotton 501',6,0,6,0,0,'',0,0),"
                + " ('103','502','521','531','S-521','Silk 502',9,9,18,0,0,'',3,3)");
        // Copies the same qualities and designs into the other tables the screens read from.
        sql("insert into bsab_design select * from design12");
        sql("insert into web_asab15_SO select * from bsab_quality");
        sql("insert into web_asab5_SO1 select * from design12");
        // Per-party lists keyed by pid. The dealer test relies on pid 101 having only Cotton 501
        // and D-512.
        sql("insert into quality1 (pid, quality, qualityid) values (101,'Cotton 501','501'), (102,'Silk 502','502')");
        sql("insert into design1 (pid, design, designid, quality, qualityid) values (101,'D-512','512','Cotton 501','501'),"
                + " (102,'S-521','521','Silk 502','502')");
        // The salesman and brokid columns decide which parties a salesman or broker sees: salesman
        // 21 has parties 101 and 102, and broker 12 only has 103.
        sql("insert into post_party (party, partyid, salesman, brokid) values ('Shree Textiles',101,21,11),"
                + " ('Om Fabrics',102,21,11), ('Laxmi Sarees',103,22,12)");
    }

    @Test
    public void stockStatusListsStockWithAlternatesEnquiryCartAndPicture() throws Exception {
        stock();
        // The fourth argument of loginAs is what applog and AppEnquiry record as sabuser: 1 here,
        // 21 and 11 in later tests.
        Dashboard dash = loginAs("ADMIN", "ADMIN", 1, 1);
        int open = openConnections();
        StockStatus s = (StockStatus) open(dash, R.id.card_stock);
        searchBeforeTheListLoads(s, R.id.btnQuality);
        Dialog d = click(s, R.id.btnQuality);
        assertEquals(asList("Cotton 501", "Silk 502"), names(d, R.id.listor));
        // "sil" keeps only Silk 502. Searching "" restores the full list so pick can find Cotton
        // 501.
        search(d, R.id.searchli, "sil");
        assertEquals(asList("Silk 502"), names(d, R.id.listor));
        search(d, R.id.searchli, "");
        pick(d, R.id.listor, "Cotton 501");
        d = click(s, R.id.btnDesign);
        assertEquals(asList("D-511", "D-512", "D-513"), names(d, R.id.listdesign));
        pick(d, R.id.listdesign, "D-511");
        d = click(s, R.id.grade);
        assertEquals(asList("Red", "Blue"), names(d, R.id.listdesign));
        pick(d, R.id.listdesign, "Red");

        StockStatusGrid_New g = (StockStatusGrid_New) open(s, R.id.showStocksButton);
        assertEquals("Cotton 501", text(g.findViewById(R.id.textView2)));
        // Both of party 101's D-511 rows are expected, shades 531 and 532, each as
        // design(quality), lump, cutpack, total, dyeing, grey, bale and box.
        assertEquals(asList("D-511(Cotton 501)|10.00|5.00|15.00|2.00|3.00|1|2", "D-511(Cotton 501)|20.00|0.00|20.00|1.00|4.00|2|0"),
                grid(g, R.id.dno, R.id.lm, R.id.cm, R.id.discount1, R.id.dm, R.id.gm, R.id.txtbale, R.id.txtbox));
        assertEquals(asList(asList("1", "BSAB_APP_STK 511,501", "Stock Status")), rows("select sabuser, requirement, type from applog"));

        // Similar design on row 0 swaps the list to the other designs of quality 501 (D-512,
        // D-513). The enquiry and cart clicks below therefore act on those rows.
        yes(rowClick(g, 0, R.id.sd));
        assertEquals(asList("D-512(Cotton 501)", "D-513(Cotton 501)"), grid(g, R.id.dno));

        yes(rowClick(g, 0, R.id.btn_placeinq));
        assertEquals(asList(asList("1", "501", "512")), rows("select sabuser, qualityid, desinid from AppEnquiry"));
        assertEquals("Enquiry send successfully.", latestToast());
        // Dropping AppEnquiry makes the next enquiry's insert fail, which must surface as a toast
        // starting with "Error".
        sql("drop table AppEnquiry");
        yes(rowClick(g, 0, R.id.btn_placeinq));
        assertTrue(latestToast().startsWith("Error"));

        yes(rowClick(g, 1, R.id.imgadd));
        assertCart(g, "501", "Cotton 501", "513", "D-513(Cotton 501)");

        Dialog zoom = rowClick(g, 1, R.id.list_image);
        assertTrue(dialogText(zoom).contains("D-513(Cotton 501)"));
        assertEquals(IMG + "133513.jpg", shadowOf(find(zoom.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The connection count must be back to what it was after login.
        assertEquals(open, openConnections());
    }

    @Test
    public void stockStatusRules() throws Exception {
        stock();
        StockStatus s = (StockStatus) open(loginAs("ADMIN", "ADMIN", 1, 1), R.id.card_stock);
        // Show with nothing picked gives the Fill Details dialog and starts no activity.
        assertEquals("Fill Details\nKindly Select the Quality Name or Design \n", dialogText(click(s, R.id.showStocksButton)));
        assertNull(shadowOf(s).getNextStartedActivity());
        Dialog d = click(s, R.id.btnDesign);
        assertEquals(asList("D-511", "D-512", "D-513", "S-521"), names(d, R.id.listdesign));
        // Picking a design first fills the quality button with that design's quality. Picking
        // another quality afterwards clears the design.
        pick(d, R.id.listdesign, "S-521");
        assertEquals("Silk 502", text(s.findViewById(R.id.btnQuality)));
        pick(click(s, R.id.btnQuality), R.id.listor, "Cotton 501");
        assertEquals("", text(s.findViewById(R.id.btnDesign)));

        // With only a quality chosen, all four Cotton 501 rows across parties 101 and 102 are
        // expected.
        assertEquals(asList("D-511(Cotton 501)", "D-511(Cotton 501)", "D-512(Cotton 501)", "D-513(Cotton 501)"),
                grid(open(s, R.id.showStocksButton), R.id.dno));
        sql("delete from bsab_app_final_stk5");
        pick(click(s, R.id.btnQuality), R.id.listor, "Silk 502");
        assertNoDataCloses(open(s, R.id.showStocksButton));
    }

    @Test
    public void dealerSeesOwnPartyQualitiesAndDesigns() throws Exception {
        stock();
        // The dealer with id 101 sees only the quality1/design1 entries with pid 101, and only its
        // own party name.
        Dashboard dash = loginAs("DEALER", "DEALER", 4, 101);
        StockStatus s = (StockStatus) open(dash, R.id.card_stock);
        assertEquals(asList("Cotton 501"), names(click(s, R.id.btnQuality), R.id.listor));
        Alternate_Design a = (Alternate_Design) open(dash, R.id.card_altdesign);
        assertEquals(asList("Cotton 501"), names(click(a, R.id.btn_Quality), R.id.listor));

        StockSelection m = (StockSelection) open(dash, R.id.card_mystock);
        assertEquals("Name of DEALER", text(m.findViewById(R.id.btnparty)));
        assertEquals(asList("Shree Textiles"), names(click(m, R.id.btnparty), R.id.listor));
        assertEquals(asList("Cotton 501"), names(click(m, R.id.btnQuality), R.id.listor));
        Dialog d = click(m, R.id.btnDesign);
        assertEquals(asList("D-512"), names(d, R.id.listor));
        pick(d, R.id.listor, "D-512");
        assertEquals(asList("D-512"), grid(open(m, R.id.showPartyPerformance), R.id.dno));
    }

    @Test
    public void retailerGetsNoAddToCart() throws Exception {
        stock();
        // A retailer's rows hide add-to-cart but keep the enquiry button.
        StockStatus s = (StockStatus) open(loginAs("RETAILER", "RETAILER", 7, 31), R.id.card_stock);
        pick(click(s, R.id.btnQuality), R.id.listor, "Silk 502");
        StockStatusGrid_New g = (StockStatusGrid_New) open(s, R.id.showStocksButton);
        ListView lv = g.findViewById(R.id.stklist);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.GONE, row.findViewById(R.id.imgadd).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_placeinq).getVisibility());
    }

    @Test
    public void brokerSeesOnlyItsParties() throws Exception {
        stock();
        StockSelection s = (StockSelection) open(loginAs("BROKER", "BROKER", 2, 12), R.id.card_mystock);
        // Broker 12 sees only party 103 (brokid 12).
        assertEquals(asList("Laxmi Sarees"), names(click(s, R.id.btnparty), R.id.listor));
    }

    @Test
    public void myStockListsThePartysStockWithEnquiryCartAndPicture() throws Exception {
        stock();
        Dashboard dash = loginAs("SALESMAN", "SALESMAN", 3, 21);
        int open = openConnections();
        StockSelection s = (StockSelection) open(dash, R.id.card_mystock);
        searchBeforeTheListLoads(s, R.id.btnparty);
        Dialog d = click(s, R.id.btnparty);
        // Salesman 21 sees parties 101 and 102, in name order.
        assertEquals(asList("Om Fabrics", "Shree Textiles"), names(d, R.id.listor));
        pick(d, R.id.listor, "Shree Textiles");
        pick(click(s, R.id.btnQuality), R.id.listor, "Cotton 501");
        d = click(s, R.id.btnDesign);
        assertEquals(asList("D-511", "D-512", "D-513"), names(d, R.id.listor));
        pick(d, R.id.listor, "D-511");

        MyStock m = (MyStock) open(s, R.id.showPartyPerformance);
        assertEquals("My Stock", text(m.findViewById(R.id.textView2)));
        assertEquals(asList("D-511|Cotton 501|10.00|5.00|15.00|2.00|3.00", "D-511|Cotton 501|20.00|0.00|20.00|1.00|4.00"),
                grid(m, R.id.dno, R.id.qul, R.id.lm, R.id.cm, R.id.discount, R.id.dm, R.id.gm));
        // The requirement string is compared character for character, including its double space
        // and the spaces around the commas.
        assertEquals(asList(asList("21", "bsab_App_stk_party  101 , 501 , 511 ", "My Stock")), rows("select sabuser, requirement, type from applog"));

        yes(rowClick(m, 1, R.id.btn_placeinq));
        assertEquals(asList(asList("21", "501", "511")), rows("select sabuser, qualityid, desinid from AppEnquiry"));
        assertEquals("Enquiry send successfully.", latestToast());
        sql("drop table AppEnquiry");
        yes(rowClick(m, 1, R.id.btn_placeinq));
        assertTrue(latestToast().startsWith("Error"));
        // MyStock sends the bare design name as dname, unlike the "D-511(Cotton 501)" form used by
        // the stock status grid.
        yes(rowClick(m, 0, R.id.imgadd));
        assertCart(m, "501", "Cotton 501", "511", "D-511");
        Dialog zoom = rowClick(m, 0, R.id.list_image);
        assertEquals(IMG + "133511.jpg", shadowOf(find(zoom.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertEquals(open, openConnections());
    }

    @Test
    public void stockSelectionRulesPerCategory() throws Exception {
        stock();
        StockSelection s = (StockSelection) open(loginAs("ADMIN", "ADMIN", 1, 1), R.id.card_mystock);
        assertEquals("Fill Details\nKindly Select the Party Name\n", dialogText(click(s, R.id.showPartyPerformance)));
        assertEquals(asList("Laxmi Sarees", "Om Fabrics", "Shree Textiles"), names(click(s, R.id.btnparty), R.id.listor));
        pick(click(s, R.id.btnparty), R.id.listor, "Om Fabrics");
        // Om Fabrics (102) holds only D-513.
        assertEquals(asList("D-513"), grid(open(s, R.id.showPartyPerformance), R.id.dno));
        sql("delete from bsab_app_final_stk5");
        assertNoDataCloses(open(s, R.id.showPartyPerformance));
    }

    @Test
    public void alternateDesignListsTheOtherDesignsOfTheQuality() throws Exception {
        stock();
        Dashboard dash = loginAs("BROKER", "BROKER", 2, 11);
        int open = openConnections();
        Alternate_Design a = (Alternate_Design) open(dash, R.id.card_altdesign);
        searchBeforeTheListLoads(a, R.id.btn_Quality);
        assertEquals("Fill Details\nKindly Select the Quality Name or Design \n", dialogText(click(a, R.id.btn_designClick)));
        Dialog d = click(a, R.id.btn_Quality);
        assertEquals(asList("Cotton 501", "Silk 502"), names(d, R.id.listor));
        pick(d, R.id.listor, "Cotton 501");
        d = click(a, R.id.btn_Design);
        assertEquals(asList("D-511", "D-512", "D-513"), names(d, R.id.listor));
        pick(d, R.id.listor, "D-512");

        StockStatusGrid_New g = (StockStatusGrid_New) open(a, R.id.btn_designClick);
        // Choosing D-512 lists the stock of the other Cotton 501 designs: the two D-511 rows and
        // D-513. Silk's S-521 is excluded.
        assertEquals(asList("D-511(Cotton 501)", "D-511(Cotton 501)", "D-513(Cotton 501)"), grid(g, R.id.dno));
        assertEquals(asList(asList("11", "BSAB_APP_STK_SIMI_DES 501,512", "Alternate Design")),
                rows("select sabuser, requirement, type from applog"));
        assertEquals(open, openConnections());
    }

    @Test
    public void stockGridOpenedByIntentListsFilteredStock() throws Exception {
        stock();
        int open = openConnections();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockGrid.class)
                .putExtra("qid", "501").putExtra("qname", "Cotton 501").putExtra("did", "").putExtra("shid", "531");
        StockGrid g = Robolectric.buildActivity(StockGrid.class, intent).setup().get();
        idle();
        assertEquals("Cotton 501", text(g.findViewById(R.id.textView2)));
        // One row per design for quality 501 and shade 531, across parties. Each row is design,
        // lump, cutpack, total, dyeing, grey and similar design; D-512 and D-513 have an empty
        // similar design.
        assertEquals(asList("D-511|10.00|5.00|15.00|2.00|3.00|D-512", "D-512|7.00|1.00|8.00|0.00|0.00|", "D-513|6.00|0.00|6.00|0.00|0.00|"),
                grid(g, R.id.stk2, R.id.stk3, R.id.stk4, R.id.stk5, R.id.stk6, R.id.stk7, R.id.stk8));
        yes(rowClick(g, 1, R.id.btn_addcart));
        assertCart(g, "501", "Cotton 501", "512", "D-512");
        Dialog zoom = rowClick(g, 1, R.id.stk);
        assertTrue(dialogText(zoom).startsWith("D-512"));
        assertEquals(IMG + "images/512.jpg", shadowOf(find(zoom.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // With the stock table gone, a fresh StockGrid must report an error toast instead of a
        // list.
        sql("drop table bsab_app_final_stk5");
        Robolectric.buildActivity(StockGrid.class, intent).setup();
        idle();
        assertTrue(latestToast().startsWith("Error"));
        assertEquals(open, openConnections());
    }

    @Test
    public void specialOffersRunTheBarePartyStockCall() throws Exception {
        stock();
        loginAs("BROKER", "BROKER", 2, 11);
        int open = openConnections();
        // All-empty filters with isfrom "sts" list every stock row; the applog requirement then
        // has no arguments.
        Specail_offers o = Robolectric.buildActivity(Specail_offers.class, new Intent(RuntimeEnvironment.getApplication(), Specail_offers.class)
                .putExtra("qid", "").putExtra("qname", "").putExtra("did", "").putExtra("shid", "").putExtra("isfrom", "sts")).setup().get();
        idle();
        assertEquals("Special Offres", text(o.findViewById(R.id.textView2)));
        assertEquals(asList("D-511|Cotton 501|10.00", "D-511|Cotton 501|20.00", "D-512|Cotton 501|7.00", "D-513|Cotton 501|6.00", "S-521|Silk 502|9.00"),
                grid(o, R.id.dno, R.id.qal, R.id.lm));
        assertEquals(asList(asList("11", "bsab_App_stk_party", "Specail Offers")), rows("select sabuser, requirement, type from applog"));
        // Row 4 is S-521, so the cart gets quality 502.
        yes(rowClick(o, 4, R.id.imgadd));
        assertCart(o, "502", "Silk 502", "521", "S-521");
        Dialog zoom = rowClick(o, 4, R.id.list_image);
        assertEquals(IMG + "images/521.jpg", shadowOf(find(zoom.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertEquals(open, openConnections());
    }

    @Test
    public void viewImageShowsTheDesignsPicture() {
        ViewImage v = Robolectric.buildActivity(ViewImage.class, new Intent(RuntimeEnvironment.getApplication(), ViewImage.class)
                .putExtra("did", "511")).setup().get();
        // Design id 511 gives the picture images/511.jpg under IMG.
        assertEquals(IMG + "images/511.jpg", shadowOf((WebView) v.findViewById(R.id.webview_images)).getLastLoadedUrl());
    }

    // ---- helpers ----

    private static void assertNoDataCloses(Activity screen) {
        // Expects the No Data dialog shown after opening. Its neutral OK button must finish the
        // screen once the looper has run.
        Dialog none = latestDialog();
        assertEquals("No Data!!!\nOK\n", dialogText(none));
        ((AlertDialog) none).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the activity the screen started and checks it is AddMore with qid, qname, did and
     * dname in that order.
     */
    private static void assertCart(Activity from, String... extras) {
        Intent cart = shadowOf(from).getNextStartedActivity();
        assertEquals(AddMore.class.getName(), cart.getComponent().getClassName());
        assertEquals(asList(extras), asList(cart.getStringExtra("qid"), cart.getStringExtra("qname"),
                cart.getStringExtra("did"), cart.getStringExtra("dname")));
    }


    /**
     * Clicks the view, runs posted work, and returns the latest dialog. That may be an older one
     * if the click showed none.
     */
    private static Dialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return latestDialog();
    }

    /**
     * Idles first so a list filled by posted work is populated before it is read.
     */
    private static ListView list(Dialog d, int listId) {
        idle();
        return (ListView) d.findViewById(listId);
    }

    private static List<String> names(Dialog d, int listId) {
        ListView lv = list(d, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so every entry is
            // read, not just the ones on screen.
            out.add(text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.lblproid)));
        }
        return out;
    }

    private static void pick(Dialog d, int listId, String name) {
        // The name must be in the list. Its position serves as both the position and the id of the
        // item click.
        int i = names(d, listId).indexOf(name);
        ListView lv = list(d, listId);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    /** Types into a picker's search box; the list filters on a background looper. */
    private static void search(Dialog d, int searchId, String query) {
        ((SearchView) d.findViewById(searchId)).setQuery(query, false);
        // Filtering runs on a looper other than the main one, so every other looper is idled first
        // and then the main one to deliver the results.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (l != Looper.getMainLooper()) {
                shadowOf(l).idle();
            }
        }
        idle();
    }

    /** Each row of an activity's stock list as its given views' texts joined by '|'. */
    private static List<String> grid(Activity a, int... ids) {
        ListView lv = a.findViewById(R.id.stklist);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            StringBuilder b = new StringBuilder();
            for (int id : ids) {
                // The separator goes before every value except the first, so row "a|b|c" has no
                // leading or trailing bar.
                b.append(b.length() > 0 ? "|" : "").append(text(row.findViewById(id)));
            }
            out.add(b.toString());
        }
        return out;
    }

    private static Dialog rowClick(Activity a, int row, int id) {
        ListView lv = a.findViewById(R.id.stklist);
        // Builds a fresh row view, so clicking its child runs the listener the adapter set on it
        // in getView.
        lv.getAdapter().getView(row, null, lv).findViewById(id).performClick();
        idle();
        return latestDialog();
    }

    private static void yes(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View v) {
        // Also reads Buttons, since Button extends TextView.
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first search in child order. Returns the first view of the type, or null if there is
     * none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
