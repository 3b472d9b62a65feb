package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sina.res.R;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ContactsSyncTest extends ScreenTestBase {

    /** After the bind check: the uploading page, then the upload 5 s later, then the list. */
    private void syncRuns() throws InterruptedException {
        waitFor(() -> "uploading".equals(host.page()));
        // The account exists once uploading begins.
        assertNotNull(AccountManagerHelper.getInstance(app).getAccount("com.sina.weibolite.account"));
        // The upload is scheduled 5 s later on the main looper, so the paused clock is moved on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "list".equals(host.page()));
        // The server now holds the uploaded numbers for user 1001.
        assertEquals("[13800000002, 13800000003, 13800000004, 13900000009]", host.server.contactsOf("1001").toString());
        assertEquals(100, ((ProgressBar) host.controller.get().findViewById(R.id.cub_contact_bar)).getProgress());
        // State 3 marks the sync as done.
        assertEquals(3, SyncSettings.getFunctionState(app));
    }

    @Test
    public void startUploadsTheContactsAndShowsTheList() throws Exception {
        host.open().findViewById(R.id.tv_contact_start_operate).performClick();
        // Start first asks the server for the phone's bind state.
        waitFor(() -> host.server.requests.contains("/contacts/bind_state"));
        syncRuns();
    }

    @Test
    public void anUnboundPhoneGoesToTheBindingPageAndSyncsAfterIt() throws Exception {
        // User 1001 has no phone bound.
        host.server.bindPhone("1001", null);
        Activity activity = host.open();
        activity.findViewById(R.id.tv_contact_start_operate).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(456, bind.requestCode);
        Uri page = bind.intent.getData();
        assertEquals("https://m.social.example/binding/index", page.buildUpon().clearQuery().toString());
        // The binding page gets the uid, the entry point, vt 4 and a backurl that closes the
        // in-app browser.
        assertEquals("1001 client_contact 4 sinaweibo://browser/close", page.getQueryParameter("uid") + " "
                + page.getQueryParameter("entry") + " " + page.getQueryParameter("vt") + " " + page.getQueryParameter("backurl"));
        // The page stays on start while binding is pending.
        assertEquals("start", host.page());

        // Bound on the server before RESULT_OK comes back, so the sync resumes.
        host.server.bindPhone("1001", "13800000001");
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, null);
        syncRuns();
    }

    @Test
    public void withTheServerDownStartShowsAnErrorOnTheStartPage() throws Exception {
        // With the server down, Start ends in an error toast and the page stays on start.
        host.server.stop();
        host.open().findViewById(R.id.tv_contact_start_operate).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("start", host.page());
    }
}
