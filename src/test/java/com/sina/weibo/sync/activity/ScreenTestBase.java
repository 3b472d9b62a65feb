package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.res.R;

import com.sina.weibo.StaticInfo;
import com.sina.weibo.sync.contact.task.ContactSyncTask;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.contact.ContactManager;
import com.sina.weibo.syncinterface.util.SyncSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.Host;

/** Runs the screen for Mia, with Host's sample data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected Application app;
    protected Host host;

    @Before
    public void setUp() throws Exception {
        // Each test is a new app process: the app's singleton starts anew.
        Field instance = ContactManager.class.getDeclaredField("instance");
        // setUp fails with NoSuchFieldException if this field is renamed. Passing null as the
        // receiver works only because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        host = new Host();
        host.addSampleData();
        // Uid 1001 is Mia in the sample data, the user whose phone is bound.
        host.signIn("1001", "Mia");
    }

    @After
    public void tearDown() {
        host.close();
        // The current user is static, so it is cleared here; otherwise the next test would start
        // signed in.
        StaticInfo.setCurrentUser(null);
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 500 rounds of 10 ms, about 5 s. Each round runs the main-looper
        // tasks that background work has posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What a finished sync leaves: the account, the uploaded contacts and function state 3. */
    protected void finishSync() throws InterruptedException {
        AccountManagerHelper.getInstance(app).checkAccount();
        new ContactSyncTask(app).execute();
        // This fails the test if the sync state does not reach 2 within the waitFor limit.
        waitFor(() -> SyncSettings.getSyncState(app) == 2);
        SyncSettings.setFunctionState(app, 3);
    }

    protected static ContactsListPage listPage() throws Exception {
        Field listPage = ContactsSyncActivity.class.getDeclaredField("listPage");
        listPage.setAccessible(true);
        // The null receiver works only because listPage is static; the result is null until the
        // field is set.
        return (ContactsListPage) listPage.get(null);
    }

    /** Drags the list down from its top and lets go. */
    protected void pullDown() {
        View pull = host.controller.get().findViewById(R.id.contact_list_layout);
        // The finger goes down at y=10, moves to y=300 at 10 ms and lifts at 20 ms, a 290-pixel
        // drag at a fixed x.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    protected ListView list() {
        return (ListView) host.controller.get().findViewById(R.id.lv_contact);
    }

    /** The list's rows as the adapter draws them, one a line. */
    protected String rows() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row. A row that is not a TextView
            // must hold one as its first child, or the cast throws.
            View row = list().getAdapter().getView(i, null, list());
            out.append(row instanceof TextView ? ((TextView) row).getText()
                    : ((TextView) ((ViewGroup) row).getChildAt(0)).getText()).append('\n');
        }
        return out.toString();
    }
}
