/*
 * Drives challan scanning, the QR scanner and the two catalogue screens under Robolectric. The
 * tests play the camera by hand: surfaceCreated and surfaceDestroyed invoke the preview surface's
 * callbacks, and holdUp passes a code to CameraSource and idles so the screen reacts. stopCameras
 * destroys, after each test, every preview that test created. Scanning tests seed web_scanning,
 * scan a code, and check the listed row, the toast, the web_scan row and the dashboard's point
 * total. Catalogue tests check the URL the WebView loads, when the screens finish, and the album
 * grid's cards.
 */
package com.normelin.sparshnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.normelin.sparshnew.ChallanScanning.ChallanScanning;
import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.ECatalogue.E_CatNew;
import com.normelin.sparshnew.ECatalogue.E_Catalogue;
import com.normelin.sparshnew.Qrcode.ScanQrcodeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanCatalogueTest extends AppTest {
    /**
     * Holds each activity whose preview surface this test created, so stopCameras can destroy it
     * after the test.
     */
    private final List<Activity> surfaces = new ArrayList<>();

    /** The camera stand-in keeps started cameras across tests: take this test's surfaces away. */
    @After
    public void stopCameras() {
        for (Activity activity : surfaces) {
            surfaceDestroyed(activity);
        }
    }

    private static void grantCamera() {
        // Granting through the application's shadow makes the permission check pass. Without it,
        // the scanning screens request CAMERA instead, as cameraPermissionAndWhoMayScan shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Plays the device: the screen's preview surface is created. */
    private void surfaceCreated(Activity activity) {
        // The activity is recorded before any callback runs, so its preview is still torn down if
        // a later assertion fails.
        surfaces.add(activity);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied before looping, so a callback that adds or removes holder
        // callbacks cannot disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Plays the device: the preview surface goes away (its view was hidden). */
    private static void surfaceDestroyed(Activity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** Holds a code up to the camera; returns how many cameras saw it. */
    private static int holdUp(String code) {
        // The returned count is how many cameras saw the code. idle lets the screen handle the
        // detection before the caller reads its views.
        int cameras = CameraSource.holdUp(code);
        idle();
        return cameras;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the four cells in stk1 to stk4 order: party, challan code, entry number, and metres
     * with two decimals.
     */
    private static List<String> row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        List<String> cells = new ArrayList<>();
        for (int id : new int[]{R.id.stk1, R.id.stk2, R.id.stk3, R.id.stk4}) {
            cells.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return cells;
    }

    private static ChallanScanning scan(Dashboard dashboard) {
        // Clicking the scan button shows the barcode preview area, which is checked to be visible
        // before a surface is created.
        ChallanScanning scanning = (ChallanScanning) open(dashboard, R.id.card_scanQrcode);
        scanning.findViewById(R.id.btnScanBarcode).performClick();
        return scanning;
    }

    private static void challan(String code, String party, String entno, double mtrs) throws Exception {
        // Placeholders bind in order to party, code, entno and mtrs. Every challan is for party id
        // 101 with comp "NRM".
        sql("insert into web_scanning (partyid, party, sabid1, entno, mtrs, comp) values ('101', ?, ?, ?, ?, 'NRM')",
                party, code, entno, mtrs);
    }

    @Test
    public void scanningAChallanListsItAndAddsItsPointsToTheDashboard() throws Exception {
        grantCamera();
        challan("CH-701", "Shree Textiles", "E-71", 12.5);
        challan("CH-702", "Om Fabrics", "E-72", 40);
        Dashboard dashboard = loginAs("ADMIN", "ADMIN", 1, 1);
        // Admin 1 has no scans yet, so its total starts at 0.00.
        assertEquals("Total pts: 0.00", text(dashboard, R.id.txt_totalpts));
        int open = openConnections();

        ChallanScanning scanning = scan(dashboard);
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.rel_barcode).getVisibility());
        surfaceCreated(scanning);
        // One camera sees the code, because surfaceCreated started the preview with the permission
        // already granted.
        assertEquals(1, holdUp("CH-701"));

        assertEquals("CH-701", text(scanning, R.id.txtBarcodeValue));
        // A detected code hides the preview area and lists the matching challan, with its 12.5
        // metres shown as "12.50".
        assertEquals(View.GONE, scanning.findViewById(R.id.rel_barcode).getVisibility());
        ListView list = scanning.findViewById(R.id.list_scanning);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Shree Textiles", "CH-701", "E-71", "12.50"), row(list, 0));
        assertTrue(scanning.findViewById(R.id.btn_scanningInsert).isShown());

        scanning.findViewById(R.id.btn_scanningInsert).performClick();
        idle();
        // Points equal the challan's metres, so 12.5 becomes "12.50 pts". The screen then finishes
        // and one web_scan row is written with userid 1 and udate set.
        assertEquals("Scanned Successfully !! 12.50 pts added to your account", latestToast());
        assertTrue(scanning.isFinishing());
        assertEquals(Arrays.asList(Arrays.asList("101", "CH-701", "E-71", "12.50", "1", "NRM", "TRUE")),
                rows("select partyid, sabid1, entno, pts, userid, comp, udate is not null from web_scan"));
        assertEquals(open, openConnections());

        // A freshly built Dashboard shows 12.50, the total including the insert just made.
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle();
        assertEquals("Total pts: 12.50", text(again, R.id.txt_totalpts));
    }

    @Test
    public void unknownAndAlreadyScannedChallans() throws Exception {
        grantCamera();
        challan("CH-711", "Om Fabrics", "E-81", 7.25);
        // A prior scan of CH-711 by user 31 is seeded, so the retailer's total starts at 7.25 and
        // the later insert counts as a repeat.
        sql("insert into web_scan (partyid, sabid1, entno, pts, udate, userid, comp) values ('101', 'CH-711', 'E-81', 7.25, now(), 31, 'NRM')");
        Dashboard dashboard = loginAs("RETAILER", "RETAILER", 7, 31);
        assertEquals("Total pts: 7.25", text(dashboard, R.id.txt_totalpts));

        ChallanScanning scanning = scan(dashboard);
        surfaceCreated(scanning);
        // CH-999 has no web_scanning row. The result is the No Data dialog, an empty list and a
        // hidden insert button.
        holdUp("CH-999");
        Dialog noData = latestDialog();
        assertTrue(noData.isShowing());
        assertTrue(dialogText(noData).contains("No Data!!!"));
        assertFalse(scanning.findViewById(R.id.btn_scanningInsert).isShown());
        assertEquals(0, ((ListView) scanning.findViewById(R.id.list_scanning)).getAdapter().getCount());

        // A second scan needs a new surface, so the old one is destroyed before the scan click and
        // a new one created before the next code is held up.
        surfaceDestroyed(scanning);
        scanning.findViewById(R.id.btnScanBarcode).performClick();
        surfaceCreated(scanning);
        holdUp("CH-711");
        scanning.findViewById(R.id.btn_scanningInsert).performClick();
        idle();
        // A repeat scan only toasts: the screen stays open and web_scan still has one row.
        assertEquals("ALLREADY SCANNED !!", latestToast());
        assertFalse(scanning.isFinishing());
        assertEquals(1, rows("select * from web_scan").size());

        sql("drop table web_scan"); // any other failure is shown as it is
        scanning.findViewById(R.id.btn_scanningInsert).performClick();
        idle();
        // With the table gone, the toast carries the failure text, which names WEB_SCAN, and the
        // screen stays open.
        assertTrue(latestToast(), latestToast().contains("WEB_SCAN"));
        assertFalse(scanning.isFinishing());
    }

    @Test
    public void cameraPermissionAndWhoMayScan() throws Exception {
        ChallanScanning scanning = Robolectric.buildActivity(ChallanScanning.class).setup().get();
        // Without the permission, creating ChallanScanning requests exactly the CAMERA permission.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(scanning).getLastRequestedPermission().requestedPermissions));

        ScanQrcodeActivity scanner = Robolectric.buildActivity(ScanQrcodeActivity.class).setup().get();
        surfaceCreated(scanner);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // While the permission is missing, no camera sees the code and the label keeps "No Barcode
        // Detected".
        assertEquals(0, holdUp("CH-1"));
        assertEquals("No Barcode Detected", text(scanner, R.id.txtBarcodeValue));
        grantCamera(); // the user grants it: the preview starts
        // Request code 201 with a granted result starts the preview on the surface created above,
        // so the next code is seen by one camera.
        scanner.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, holdUp("CH-1"));
        assertEquals("CH-1", text(scanner, R.id.txtBarcodeValue));

        sql("insert into web_scan (partyid, sabid1, entno, pts, udate, userid, comp) values ('101', 'CH-721', 'E-1', 5, now(), 101, 'NRM')");
        Dashboard dealer = loginAs("DEALER", "DEALER", 4, 101);
        // Dealer 101 has a scan row, yet the scan card is hidden and the points label stays empty.
        assertEquals(View.GONE, dealer.findViewById(R.id.card_scanQrcode).getVisibility());
        assertEquals("", text(dealer, R.id.txt_totalpts));
    }

    @Test
    public void qrScannerShowsTheHeldUpCode() throws Exception {
        grantCamera();
        int open = openConnections();
        ScanQrcodeActivity scanner = Robolectric.buildActivity(ScanQrcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanQrcodeActivity.class)).setup().get();
        idle();
        surfaceCreated(scanner);

        assertEquals(1, holdUp("SAB-7301"));
        assertEquals("SAB-7301", text(scanner, R.id.txtBarcodeValue));
        // A plain code is shown as it is, and the action button reads "Done".
        assertEquals("Done", text(scanner, R.id.btnAction));

        // A mail link shows only its address part, and the button changes to "Close".
        holdUp("mailto:orders@normelin.example?subject=hi");
        assertEquals("orders@normelin.example", text(scanner, R.id.txtBarcodeValue));
        assertEquals("Close", text(scanner, R.id.btnAction));

        scanner.findViewById(R.id.btn_back).performClick();
        assertTrue(scanner.isFinishing());
        // Scanning and going back leave the connection count as it was.
        assertEquals(open, openConnections());
    }

    @Test
    public void eCatalogueOpensTheCatalogueHostAndClosesFromItsLink() throws Exception {
        Dashboard dashboard = loginAs("BROKER", "BROKER", 2, 11);
        E_CatNew catalogue = (E_CatNew) open(dashboard, R.id.card_ecat);
        WebView web = catalogue.findViewById(R.id.webview);
        String host = "http://" + new ConnectionClass().getCatalogueip();
        assertEquals("http://127.0.0.1:8090/ecatalogue", host);
        assertEquals(host, shadowOf(web).getLastLoadedUrl());

        Dialog loading = latestDialog();
        // A progress dialog saying "Loading..." stays up until onPageFinished closes it.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertTrue(dialogText(loading).contains("Loading..."));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, host);
        assertFalse(loading.isShowing());
        // Following a catalogue link keeps the screen open; only the close path finishes it.
        client.shouldOverrideUrlLoading(web, host + "/catalog/shirting");
        assertFalse(catalogue.isFinishing());
        client.shouldOverrideUrlLoading(web, host + "/catalog/close");
        assertTrue(catalogue.isFinishing());

        // A fresh instance checks that the image button closes the screen on its own, without any
        // page events.
        E_CatNew second = Robolectric.buildActivity(E_CatNew.class).setup().get();
        second.findViewById(R.id.imageView3).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void albumCatalogueShowsItsAlbumsAndPages() {
        E_Catalogue catalogue = Robolectric.buildActivity(E_Catalogue.class,
                new Intent(RuntimeEnvironment.getApplication(), E_Catalogue.class)).setup().get();
        assertNotNull(catalogue.getSupportActionBar());
        RecyclerView recycler = catalogue.findViewById(R.id.recycler_view);
        // The grid starts with ten albums, and the first two cards are checked by name and item
        // count.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList("True Quality", "13 items", "New Quality", "8 items"), cards(recycler, 2));

        // Next and previous keep the count at ten, and returning to the first page shows the same
        // first two cards again.
        catalogue.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(10, recycler.getAdapter().getItemCount());

        catalogue.findViewById(R.id.btn_pre).performClick();
        idle();
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList("True Quality", "13 items", "New Quality", "8 items"), cards(recycler, 2));
    }

    /** Lays the grid out and reads the first cards' name and count; each shows the bitcoin picture. */
    private static List<String> cards(RecyclerView recycler, int n) {
        // RecyclerView creates its child views only on layout. Measuring and laying out at a fixed
        // 1080x1920 is what makes findViewByPosition return the first n cards instead of null, so
        // n must fit on that screen.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ViewGroup card = (ViewGroup) recycler.getLayoutManager().findViewByPosition(i);
            texts.add(((TextView) card.findViewById(R.id.title)).getText().toString());
            texts.add(((TextView) card.findViewById(R.id.count)).getText().toString());
            ImageView thumbnail = card.findViewById(R.id.thumbnail);
            // Every card's thumbnail must be created from the same drawable resource.
            assertEquals(R.drawable.bitcoin, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
        return texts;
    }
}
