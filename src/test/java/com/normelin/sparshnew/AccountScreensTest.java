/*
 * Tests the notification list, the registration form reached from login, and the feedback form,
 * running under Robolectric through AppTest. Each test seeds or breaks tables with sql, logs in
 * with loginAs, opens screens with open, and calls idle so background results reach the main
 * thread. It then checks views, toasts, dialogs and the rows written. Several tests compare
 * openConnections before and after, to show that the screens close every connection they open.
 */
package com.normelin.sparshnew;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.Feedback.Feedback;
import com.normelin.sparshnew.Login.LoginActivity;
import com.normelin.sparshnew.Registration.Registration;
import com.normelin.sparshnew.Registration.RegistrationRespo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AccountScreensTest extends AppTest {

    /**
     * Reads a TextView by id inside any view, such as a row view built by a list adapter.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Resolves string resources, so the error checks follow the app's resources rather than copied
     * literals.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens a screen's picker by clicking the field and picks the item at the given index. */
    private static AlertDialog pick(Activity activity, int fieldId, int item) {
        // The click must open a dialog, because latestDialog is cast straight to AlertDialog.
        activity.findViewById(fieldId).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        shadowOf(picker).clickOnItem(item);
        // Delivers whatever the item click posted before the caller asserts on the field.
        idle();
        return picker;
    }

    @Test
    public void notificationsListTheUsersMessagesInPidOrder() throws Exception {
        // Rows are inserted out of pid order, and one belongs to user 22, so the test proves both
        // the sorting by pid and the filtering to user 21.
        sql("insert into pushmsghistory (pid, userid, NotificationTitle, Body, category, timestamp) values "
                + "(2, 21, 'Order 55', 'Your order is confirmed', 'Order Confirmed', '2024-03-02 10:15:00'), "
                + "(1, 21, 'Diwali', 'New designs are in', 'Offer', '2024-03-01 09:00:00'), "
                + "(3, 22, 'Not yours', 'x', 'Offer', '2024-03-03 09:00:00')");
        // displayid 21 is the userid the notification query has to match.
        Dashboard dashboard = loginAs("ravi", "SALESMAN", 3, 21);
        // The baseline is taken after login, so only connections opened by the notification screen
        // can change the count.
        int open = openConnections();
        Notification screen = (Notification) open(dashboard, R.id.btn_notification);

        ListView list = screen.findViewById(R.id.list_notification);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(asList("Diwali", "New designs are in", "Offer"),
                asList(text(first, R.id.txt_notification), text(first, R.id.txt_desc), text(first, R.id.txt_title)));
        assertTrue(text(first, R.id.txt_time).startsWith("2024-03-01 09:00"));
        // The "Offer" row gets no background image, while the "Order Confirmed" row below gets the
        // order_confirm drawable.
        assertNull(first.findViewById(R.id.list_image).getBackground());
        assertEquals(asList("Order 55", "Your order is confirmed", "Order Confirmed"),
                asList(text(second, R.id.txt_notification), text(second, R.id.txt_desc), text(second, R.id.txt_title)));
        assertEquals(R.drawable.order_confirm, shadowOf(second.findViewById(R.id.list_image).getBackground()).getCreatedFromResId());
        // A non-empty list must not also raise the empty-list dialog.
        assertNull(latestDialog());
        assertEquals(open, openConnections());
    }

    @Test
    public void noNotificationsSaysSoAndOkClosesTheScreen() throws Exception {
        Dashboard dashboard = loginAs("ravi", "SALESMAN", 3, 21);
        Notification screen = (Notification) open(dashboard, R.id.btn_notification);

        // An empty table gives the apology dialog, and its neutral button finishes the screen.
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialogText(dialog).contains("Sorry, you have no notification!!!"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // Dropping the table makes the query fail, which must show an error toast instead of the
        // apology dialog.
        sql("drop table pushmsghistory"); // a failed read is not "no notification"
        open(dashboard, R.id.btn_notification);
        assertTrue(latestToast().startsWith("Error retrieving data from table"));
        // The latest dialog is still the earlier one, so the failed read opened no new dialog.
        assertEquals(dialog, latestDialog());
    }

    @Test
    public void registrationFromTheLoginStoresThePartyAndLeadsBackToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Registration form = (Registration) open(login, R.id.btn_register);

        // Index 1 of the two dealer types, whose text then fills the field.
        AlertDialog picker = pick(form, R.id.txt_dealerName, 1);
        assertEquals(asList("Dealer", "Subdealer"),
                asList(picker.getListView().getAdapter().getItem(0).toString(), picker.getListView().getAdapter().getItem(1).toString()));
        assertEquals("Subdealer", text(form.getWindow().getDecorView(), R.id.txt_dealerName));
        type(form, R.id.txt_pName, "Krishna Silk");
        type(form, R.id.txt_address, "12 Ring Road");
        type(form, R.id.txt_city, "Surat");
        ((Spinner) form.findViewById(R.id.spinnerOfCharacterRaces)).setSelection(6);
        type(form, R.id.txt_pincode, "395002");
        type(form, R.id.txt_contact, "9876543210");
        type(form, R.id.txt_email, "ks@example.com");
        type(form, R.id.txt_gstNo, "24ABCDE1234F1Z5");
        type(form, R.id.txt_selfname, "Mohan");
        type(form, R.id.txt_dealercontact, "9123456780");
        idle();
        // no server, then no sequence, then no table: each shows its error and keeps the form
        String url = System.getProperty("sparsh.db.url");
        // An unusable URL makes the connection fail. The property is restored right after the
        // click has been processed, so the later steps reach the database again.
        System.setProperty("sparsh.db.url", "jdbc:none:x");
        form.findViewById(R.id.btn_registration).performClick();
        idle();
        System.setProperty("sparsh.db.url", url);
        assertEquals("java.sql.SQLException: Error in connection with SQL server", latestToast());
        // Each of the three failures removes one thing the insert needs: first the server, then
        // the sequence, then the table.
        sql("drop sequence sabparty_sequence");
        form.findViewById(R.id.btn_registration).performClick();
        idle();
        assertTrue(latestToast().contains("Sequence \"SABPARTY_SEQUENCE\" not found"));
        sql("create sequence sabparty_sequence start with 1000");
        sql("alter table sabparty rename to sabparty_x");
        form.findViewById(R.id.btn_registration).performClick();
        idle();
        assertTrue(latestToast().contains("Table \"SABPARTY\" not found"));
        sql("alter table sabparty_x rename to sabparty");
        // The restart makes the pid 1000 whether or not the failed attempts consumed sequence
        // values.
        sql("alter sequence sabparty_sequence restart with 1000");
        // None of the failed attempts wrote a row or moved on to another screen.
        assertTrue(rows("select pid from sabparty").isEmpty());
        assertNull(shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.btn_registration).performClick();
        idle();

        // The pid comes from the sequence, and Reference holds the dealer type that was picked.
        assertEquals(asList(asList("1000", "Krishna Silk", "12 Ring Road", "Surat", "Gujarat", "395002", "9876543210",
                        "ks@example.com", "24ABCDE1234F1Z5", "Subdealer", "Mohan", "9123456780")),
                rows("select pid, bname, Address, city, State, PINCODE, ContactNo, Email, GSTno, Reference, selfname, refno from sabparty"));
        // next builds the screen the form started; the form itself must be finishing.
        Activity respo = next(form);
        assertTrue(respo instanceof RegistrationRespo);
        assertTrue(form.isFinishing());
        assertTrue(open(respo, R.id.email_sign_in) instanceof LoginActivity);
    }

    @Test
    public void registrationChecksEachFieldInTurn() throws Exception {
        // Built directly, because the form needs no login.
        Registration form = Robolectric.buildActivity(Registration.class).setup().get();
        String required = string(R.string.error_field_required);
        String contact = string(R.string.error_contact);
        // field, its error, then a value that passes that check
        Object[][] steps = {
                {R.id.txt_pName, required, "Krishna Silk"},
                {R.id.txt_address, required, "12 Ring Road"},
                {R.id.txt_city, required, "Surat"},
                {R.id.txt_contact, contact, "9876543210"},
                {R.id.txt_pincode, string(R.string.error_pincode), "395002"},
                {R.id.txt_email, required, "ks@example"},
                {R.id.txt_dealerName, required, "Dealer"},
                {R.id.txt_selfname, required, "Mohan"},
                {R.id.txt_dealercontact, contact, "9123456780"},
                {R.id.txt_email, string(R.string.error_invalid_email), "ks@example.com"},
                {R.id.txt_gstNo, string(R.string.error_Gstno), ""},
        };
        // Each value is one digit or character short, so it fails its length check when the loop
        // reaches that field.
        type(form, R.id.txt_contact, "98765");
        type(form, R.id.txt_pincode, "39500");
        type(form, R.id.txt_dealercontact, "912345678");
        type(form, R.id.txt_gstNo, "24ABCDE1234F1Z");
        for (Object[] step : steps) {
            form.findViewById(R.id.btn_registration).performClick();
            idle();
            EditText field = form.findViewById((Integer) step[0]);
            // String.valueOf turns the CharSequence error, or null, into text comparable with the
            // expected message.
            assertEquals(step[1], String.valueOf(field.getError()));
            // Setting a passing value lets the next click move on to the next check.
            field.setText((String) step[2]);
        }
        // Validation failures wrote no party row and started no screen.
        assertTrue(rows("select pid from sabparty").isEmpty());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void feedbackIsStoredLoggedAndTheFormCleared() throws Exception {
        Dashboard dashboard = loginAs("ravi", "SALESMAN", 3, 21);
        int open = openConnections();
        Feedback screen = (Feedback) open(dashboard, R.id.card_feedback);

        // Index 2 of the topic picker is "Product".
        pick(screen, R.id.txt_topic, 2);
        assertEquals("Product", text(screen.getWindow().getDecorView(), R.id.txt_topic));
        type(screen, R.id.txt_subject, "Shade card");
        type(screen, R.id.txt_remarks, "Please send the new shade card");
        screen.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals("Feedback send successfully!", latestToast());
        // sabuser holds the logged-in displayid, 21.
        assertEquals(asList(asList("21", "Product", "Shade card", "Please send the new shade card")),
                rows("select sabuser, topic, subject, remarks from AppFeedback"));
        List<List<String>> log = rows("select sabuser, type, requirement from applog");
        assertEquals(1, log.size());
        assertEquals(asList("21", "Feedback"), log.get(0).subList(0, 2));
        // The log row keeps the text of the insert statement that stored the feedback.
        assertTrue(log.get(0).get(2).startsWith("INSERT INTO AppFeedback"));
        // A successful submit clears all three fields.
        for (int id : new int[] {R.id.txt_topic, R.id.txt_subject, R.id.txt_remarks}) {
            assertEquals("", text(screen.getWindow().getDecorView(), id));
        }
        assertEquals(open, openConnections());

        // With the table gone the submit fails; the error toast appears and the typed subject is
        // kept.
        sql("drop table AppFeedback");
        pick(screen, R.id.txt_topic, 0);
        type(screen, R.id.txt_subject, "Rates");
        screen.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(latestToast().startsWith("Error"));
        assertEquals("Rates", text(screen.getWindow().getDecorView(), R.id.txt_subject));
    }

    @Test
    public void feedbackWithoutTopicAndSubjectAsksToFillDetails() throws Exception {
        Feedback screen = (Feedback) open(loginAs("ravi", "SALESMAN", 3, 21), R.id.card_feedback);

        type(screen, R.id.txt_remarks, "Only remarks");
        screen.findViewById(R.id.btn_submit).performClick();
        idle();

        // With no topic and no subject, the dialog appears and nothing reaches either AppFeedback
        // or applog.
        assertTrue(dialogText(latestDialog()).contains("Fill Details"));
        assertTrue(rows("select id from AppFeedback").isEmpty());
        assertTrue(rows("select id from applog").isEmpty());
    }
}
