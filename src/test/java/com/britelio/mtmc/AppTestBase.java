/*
 * Shared harness for the UI tests: one stub server taken from the custom runner, a reset before
 * each test, and helpers that open activities, follow started intents, type, click and wait.
 * Waiting works by idling the main looper. Most helpers end with settle, so the caller sees the
 * screen after the responses to the requests it triggered have been delivered. login chains these
 * helpers into a full sign-in from LoginActivity to MainActivity, reading the SMS code back from
 * the stub server.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.britelio.mtmc.base.App;
import com.britelio.mtmc.bean.BaseBean;
import com.britelio.mtmc.ui.mian.LoginActivity;
import com.britelio.mtmc.ui.mian.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's real screens against one stub server per test JVM, reset to its seed before each test.
 */
@RunWith(StubTestRunner.class)
public abstract class AppTestBase {

    /**
     * Phone numbers that tests sign in with through login.
     */
    public static final String ADMIN = "13800000001";
    public static final String MANAGER = "13900000002";
    public static final String CLERK = "13900000003";

    protected static final StubServer server = StubTestRunner.SERVER;

    /**
     * Runs before each test: server state goes back to its seed, and Robolectric's log goes to
     * stdout when the JVM runs with -Dlog=true. The app's current user is cleared so every test
     * starts signed out.
     */
    @Before
    public void resetServer() {
        server.reset();
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        App.setCurrentUser(null);
    }

    /** Idles the main looper (Volley delivers there) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already queued on the main looper before the condition is
            // checked. The 10 ms sleep gives background threads time to post more work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition fails, so a condition that is true
            // on the first idle returns even if the clock has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the requests in flight come back (a short quiet period on the main looper). */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        // Holds only once 300 ms have elapsed, idling the looper throughout, so any response
        // delivered in that window is handled before returning.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before settle lets its first requests complete.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Opens the activity that {@code from} started last, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a second next for the same
        // start fails with "nothing started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), cls.getName().equals(intent.getComponent().getClassName()));
        return open(cls, intent);
    }

    /** Signs in through LoginActivity with the SMS code the stub sent, and opens MainActivity. */
    public static MainActivity login(String phone) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_phone_num, phone);
        click(login, R.id.bt_get_code);
        // The code exists on the stub only once the get-code request has reached it, so the test
        // waits rather than reading it right after the click.
        waitFor(() -> server.lastCode(phone) != null);
        type(login, R.id.et_code, server.lastCode(phone));
        click(login, R.id.bt_login);
        // A finishing LoginActivity marks a successful sign-in. The started MainActivity is then
        // opened, and the test waits until the app has stored the current user.
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> App.getCurrentUser() != null);
        settle();
        return main;
    }

    /** Taps the home grid item with that label (grid one_gridview, two_gridview or three_gridview). */
    public static void tapHome(MainActivity main, int gridId, String label) {
        AdapterView<?> gv = (AdapterView<?>) main.findViewById(gridId);
        assertNotNull("no grid", gv);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (label.equals(((BaseBean) gv.getAdapter().getItem(i)).getName())) {
                // Matches on the adapter items' names, not on view text, and passes the position
                // as the row id as well.
                gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
                settle();
                return;
            }
        }
        fail("no home grid item " + label);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view", v);
        v.performClick();
        settle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
