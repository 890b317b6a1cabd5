/*
 * Drives the login form, the dashboard and the push-message service through Robolectric against a
 * database seeded per test. Each test logs in through the helpers and then checks what the user
 * can see or what was stored: the UserDetails preferences, the bound device column in
 * web_sabusers1, toasts, dialogs and the next started activity. Logout wipes the stored login, and
 * a stored login sends a freshly built login screen straight to the dashboard. Tests therefore log
 * out between logins when they need the form again.
 */
package com.normelin.sparshnew;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.normelin.sparshnew.AltDesign.Alternate_Design;
import com.normelin.sparshnew.ChallanScanning.ChallanScanning;
import com.normelin.sparshnew.CourierUpdates.ShowCourierupdates;
import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.Dashboard.Dashboard_user;
import com.normelin.sparshnew.DispatchReport.DispatchReport;
import com.normelin.sparshnew.ECatalogue.E_CatNew;
import com.normelin.sparshnew.Feedback.Feedback;
import com.normelin.sparshnew.Login.LoginActivity;
import com.normelin.sparshnew.OrderPlace.OrderPlace_Main;
import com.normelin.sparshnew.OrderRequest.OrderRequest;
import com.normelin.sparshnew.OrderStatus.OrderStatus;
import com.normelin.sparshnew.Outstanding.OutsStatus;
import com.normelin.sparshnew.PartyPerfomance.Party_Perdformance;
import com.normelin.sparshnew.Stock.StockSelection;
import com.normelin.sparshnew.StockStatus.StockStatus;
import com.normelin.sparshnew.utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoginDashboardTest extends AppTest {

    /**
     * Card and button ids in dashboard order. The card test pairs each index with the screen at
     * the same index of its own array, and the role test reports hidden cards in this order, so
     * both lists must keep this order.
     */
    private static final int[] CARDS = {R.id.card_stock, R.id.card_ecat, R.id.card_orderplace, R.id.card_outstanding,
            R.id.card_scanQrcode, R.id.card_mystock, R.id.card_altdesign, R.id.card_dispatch, R.id.card_partyperfo,
            R.id.card_feedback, R.id.card_orderstatus, R.id.card_courier_updates, R.id.card_orderRequest, R.id.btn_notification};

    private static SharedPreferences userDetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
    }

    /**
     * Inserts a user with password 'pw', categories SALESMAN and roleid 3. Its loginpid is
     * displayid + 1000, so 21 gives 1021. The device argument is stored as the bound device, and
     * an empty string means no device is bound yet.
     */
    private static void addUser(String username, int displayid, String deviceid) throws Exception {
        sql("insert into web_sabusers1 (loginpid, username, password, displayname, displayid, roleid, categories, logindeviceid) values (?,?,'pw',?,?,3,'SALESMAN',?)",
                displayid + 1000, username, "Name of " + username, displayid, deviceid);
    }

    /** Opens the login form, fills it in and clicks Login. */
    private static LoginActivity submit(String username, String password) {
        // Builds a fresh LoginActivity on each call, so every submission starts from an empty form
        // rather than from the previous test's text.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    /**
     * Gives the class name of the next activity started from the given one, or null if none was
     * started. Robolectric hands each started intent out once, so a second call sees the following
     * start.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the bound device of the first matching row. An empty string means unbound, and one
     * test also sets the column to SQL NULL.
     */
    private static String deviceOf(String username) throws Exception {
        return rows("select logindeviceid from web_sabusers1 where username=?", username).get(0).get(0);
    }

    @Test
    public void loginStoresTheUserAndTheDashboardGreetsWithPoints() throws Exception {
        // Scans for user 21 add up to 10.5 + 4.25 = 14.75, shown with two decimals. The 100 points
        // belong to user 22 and must not be counted.
        sql("insert into web_scan (sabid1, pts, userid) values ('c1', 10.5, 21), ('c2', 4.25, 21), ('c3', 100, 22)");
        // Connection count taken before the flow and compared at the end, so login and the
        // dashboard queries must leave no connection open.
        int open = openConnections();
        Dashboard dashboard = loginAs("ravi", "ADMIN", 1, 21);

        assertEquals("Welcome Name of ravi", text(dashboard, R.id.U_name));
        assertEquals("Total pts: 14.75", text(dashboard, R.id.txt_totalpts));
        SharedPreferences sp = userDetails();
        // loginAs's arguments come back as username, categories, roleid and displayid. The
        // loginpid is stored as the text 1021, and the display name and displayid are also kept
        // under username_key and brokid_key.
        assertEquals(asList("ravi", "Name of ravi", 21, 1, "ADMIN", "1021", "Name of ravi", 21),
                asList(sp.getString("username", null), sp.getString("displayname", null), sp.getInt("displayid", 0),
                        sp.getInt("roleid", 0), sp.getString("categories", null), sp.getString("loginpid", null),
                        sp.getString("username_key", null), sp.getInt("brokid_key", 0)));
        assertEquals(open, openConnections());
    }

    @Test
    public void loginFormRejectsEmptyFieldsAndAWrongPair() throws Exception {
        addUser("ravi", 21, "");
        String required = RuntimeEnvironment.getApplication().getString(R.string.error_field_required);

        // A blank field is flagged on its own EditText and stops the login before any toast
        // appears or any screen starts.
        LoginActivity login = submit("", "pw");
        assertEquals(required, ((EditText) login.findViewById(R.id.txt_username)).getError().toString());
        login = submit("ravi", "");
        assertEquals(required, ((EditText) login.findViewById(R.id.txt_password)).getError().toString());
        assertNull(latestToast());
        assertNull(started(login));

        // A wrong password shows a toast, stores nothing in UserDetails and leaves the device
        // column empty, so a failed attempt binds no device.
        login = submit("ravi", "wrong");
        assertEquals("Invalid user name or password", latestToast());
        assertNull(started(login));
        assertFalse(login.isFinishing());
        assertNull(userDetails().getString("username", null));
        assertEquals("", deviceOf("ravi"));
    }

    @Test
    public void loginIsRememberedUntilLogout() throws Exception {
        Dashboard dashboard = loginAs("ravi", "SALESMAN", 3, 21);

        // A second login screen finds the stored user, starts the Dashboard and finishes itself
        // without showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Dashboard.class.getName(), started(again));
        assertTrue(again.isFinishing());

        // Logout clears every UserDetails key, so the new login screen shows its form and does not
        // redirect.
        Activity login = open(dashboard, R.id.btn_logout);
        assertTrue(login instanceof LoginActivity);
        assertTrue(dashboard.isFinishing());
        assertTrue(userDetails().getAll().isEmpty());
        assertTrue(login.findViewById(R.id.txt_username).isShown());
        assertNull(started(login));
    }

    @Test
    public void theOlderDashboardLogsOutAndCloses() throws Exception {
        // Dashboard_user is built with no login at all, and its logout still returns to the login
        // screen and finishes.
        Dashboard_user dashboard = Robolectric.buildActivity(Dashboard_user.class).setup().get();
        assertTrue(open(dashboard, R.id.btn_logout) instanceof LoginActivity);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aUserIsBoundToTheFirstDeviceAndLoggedOutElsewhere() throws Exception {
        addUser("mohan", 22, "other-phone");
        addUser("Appleuser1", 23, "");

        // mohan is bound to another device, so the dashboard opens and then shows a dialog. Its
        // positive button clears the stored login, returns to the login screen and leaves the
        // binding untouched.
        Dashboard dashboard = (Dashboard) next(submit("mohan", "pw"));
        Dialog dialog = latestDialog();
        assertTrue(dialogText(dialog).contains("registered on other device"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(userDetails().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(dashboard));
        assertTrue(dashboard.isFinishing());
        assertEquals("other-phone", deviceOf("mohan"));

        // an admin clears the field: this device binds on the next login and is let in
        sql("update web_sabusers1 set logindeviceid='' where username='mohan'");
        // With the column emptied, this login writes this device's id, and no new dialog is shown
        // because latestDialog is still the earlier one.
        dashboard = (Dashboard) next(submit("mohan", "pw"));
        assertEquals(DEVICE, deviceOf("mohan"));
        assertSame(dialog, latestDialog());

        // a check that fails leaves the user in; a NULL device id counts as another device
        String url = System.getProperty("sparsh.db.url");
        // An unusable JDBC URL makes the device check fail. The URL is restored only after idle so
        // that the check runs against the bad one. The failure gives a toast but no logout dialog.
        System.setProperty("sparsh.db.url", "jdbc:none:x");
        Robolectric.buildActivity(Dashboard.class).setup();
        idle();
        System.setProperty("sparsh.db.url", url);
        assertEquals("Error in connection with SQL server", latestToast());
        assertSame(dialog, latestDialog());
        // NULL is not treated as unbound the way an empty string is: it triggers the other-device
        // dialog.
        sql("update web_sabusers1 set logindeviceid=null where username='mohan'");
        Robolectric.buildActivity(Dashboard.class).setup();
        idle();
        dialog = latestDialog();
        assertTrue(dialogText(dialog).contains("registered on other device"));

        // the app-review users are never bound
        open(dashboard, R.id.btn_logout);
        // Appleuser1 starts with an empty column, and after login it is still empty with no
        // dialog, unlike mohan's first login after clearing.
        next(submit("Appleuser1", "pw"));
        assertEquals("", deviceOf("Appleuser1"));
        assertSame(dialog, latestDialog());
    }

    @Test
    public void eachCardAndTheNotificationButtonOpenTheirScreen() throws Exception {
        Dashboard dashboard = loginAs("admin", "ADMIN", 1, 1);
        Class<?>[] screens = {StockStatus.class, E_CatNew.class, OrderPlace_Main.class, OutsStatus.class,
                ChallanScanning.class, StockSelection.class, Alternate_Design.class, DispatchReport.class,
                Party_Perdformance.class, Feedback.class, OrderStatus.class, ShowCourierupdates.class,
                OrderRequest.class, Notification.class};
        // Each click must start exactly the paired screen. started() consumes that intent, so the
        // next iteration sees only its own.
        for (int i = 0; i < CARDS.length; i++) {
            dashboard.findViewById(CARDS[i]).performClick();
            assertEquals(screens[i].getName(), started(dashboard));
        }
    }

    @Test
    public void cardsAndPointsDependOnRoleAndCategory() throws Exception {
        sql("insert into web_scan (sabid1, pts, userid) values ('c1', 7, 31)");
        // Columns are username, categories, roleid, displayid, expected hidden cards in CARDS
        // order, and points text. Admin and broker have no scans and show 0.00. The retailer,
        // displayid 31, gets the single 7-point scan. The dealer's points text is empty.
        Object[][] cases = {
                {"admin", "ADMIN", 1, 1, asList(), "Total pts: 0.00"},
                {"r6", "BROKER", 6, 16, asList(R.id.card_outstanding, R.id.card_partyperfo), "Total pts: 0.00"},
                {"retailer", "RETAILER", 7, 31, asList(R.id.card_orderplace, R.id.card_outstanding, R.id.card_mystock,
                        R.id.card_dispatch, R.id.card_partyperfo, R.id.card_orderstatus, R.id.card_courier_updates,
                        R.id.card_orderRequest), "Total pts: 7.00"},
                {"dealer", "DEALER", 4, 101, asList(R.id.card_scanQrcode, R.id.card_partyperfo), ""},
        };
        for (Object[] c : cases) {
            Dashboard dashboard = loginAs((String) c[0], (String) c[1], (Integer) c[2], (Integer) c[3]);
            List<Integer> hidden = new ArrayList<>();
            for (int card : CARDS) {
                if (dashboard.findViewById(card).getVisibility() == View.GONE) {
                    hidden.add(card);
                }
            }
            assertEquals(c[0] + " hidden cards", c[4], hidden);
            assertEquals(c[5], text(dashboard, R.id.txt_totalpts));
            // Logs out so that the next case's login does not find a stored user and get sent
            // straight to the dashboard.
            dashboard.findViewById(R.id.btn_logout).performClick();
        }
    }

    @Test
    public void pushTokenSubscribesToGlobalAndMessagesAreToasted() throws Exception {
        loginAs("ravi", "SALESMAN", 3, 21);
        // Logging in alone does not join the global topic; the subscription comes with a token.
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("global"));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The new token is kept as regId in the ah_firebase preferences, and the global topic is
        // subscribed.
        service.onNewToken("token-1");
        idle();
        assertEquals("token-1", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));

        // The message body is toasted after a fixed prefix, and the title Offer does not appear in
        // the text.
        service.onMessageReceived(new RemoteMessage("Offer", "New designs arrived"));
        idle();
        assertEquals("Push notification: New designs arrived", latestToast());
    }
}
