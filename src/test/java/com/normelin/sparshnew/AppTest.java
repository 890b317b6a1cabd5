package com.normelin.sparshnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import org.robolectric.RuntimeEnvironment;

import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.Login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Runs the app under Robolectric against a fresh, empty SQL Server stand-in database per test;
 * background tasks run inline and their results are delivered by {@link #idle()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The ANDROID_ID every test's device reports.
     */
    public static final String DEVICE = "device-under-test";

    @Before
    public void freshDatabase() {
        // A random database name gives each test its own empty database. The app and these helpers
        // both connect to the URL this property holds.
        System.setProperty("sparsh.db.url", "jdbc:sqlserver-standin:test" + UUID.randomUUID().toString().replace("-", ""));
        // Background work runs on the calling thread; onPostExecute still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Set before any screen starts, so the app reads this id from its first use.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Android starts the manifest's PicassoProvider with the app; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs a statement on the stand-in database. */
    public static void sql(String statement, Object... args) throws Exception {
        // Arguments bind in order to the ? placeholders, starting at 1.
        try (Connection con = connection(); PreparedStatement ps = con.prepareStatement(statement)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.execute();
        }
    }

    /** The rows of a query, each as its columns' strings. */
    public static List<List<String>> rows(String query, Object... args) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (Connection con = connection(); PreparedStatement ps = con.prepareStatement(query)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                    // A SQL NULL comes back as a null string.
                    row.add(rs.getString(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** How many connections to the stand-in database the app holds open (this query's own left out). */
    public static int openConnections() throws Exception {
        // The query runs in its own session, which is subtracted: 3 sessions means the app holds
        // 2.
        return Integer.parseInt(rows("select count(*) from information_schema.sessions").get(0).get(0)) - 1;
    }

    private static Connection connection() throws Exception {
        Class.forName(ConnectionClass.driver());
        return DriverManager.getConnection(ConnectionClass.url());
    }

    /** Adds a user and logs in through the login screen; returns the Dashboard it opens. */
    public static Dashboard loginAs(String username, String category, int roleid, int displayid) throws Exception {
        // loginpid is displayid + 1000, so displayid 21 gives 1021. The password is always "pw".
        sql("insert into web_sabusers1 (loginpid, username, password, displayname, displayid, roleid, categories, logindeviceid) values (?,?,?,?,?,?,?,'')",
                displayid + 1000, username, "pw", "Name of " + username, displayid, roleid, category);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // The cast fails if login opened some other screen, for instance after a wrong password.
        return (Dashboard) next(login);
    }

    /** Opens a picker and types into its search box before its list has loaded. */
    public static void searchBeforeTheListLoads(Activity screen, int button) {
        screen.findViewById(button).performClick();
        ((SearchView) latestDialog().findViewById(R.id.searchli)).setQuery("S", false);
        idle();
        latestDialog().dismiss();
    }

    /** Clicks a view and returns the screen it opens. */
    public static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        idle();
        return next(from);
    }

    /** Creates, starts and resumes the activity that the given one last started. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started by " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the same intent, so the new screen sees the extras its caller set.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers what background work and posted messages left for the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text a dialog shows: title, message, list items, buttons. */
    public static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown skips hidden views, so dialogText holds only what the user can see.
        if (view instanceof android.widget.TextView && view.isShown()) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
