package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.res.R;
import com.sina.weibo.StaticInfo;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class ContactsSyncActivityTest extends ScreenTestBase {

    @Test
    public void opensOnTheStartPageAndBackFinishes() {
        ContactsSyncActivity activity = host.open();
        assertEquals("start", host.page());
        // The start page's texts, in view order.
        assertEquals("Back\nFriends in contacts\nFind your friends among your phone contacts\nStart\n", host.texts());
        activity.findViewById(R.id.titleLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNobodySignedInWarnsOnTheStartPage() {
        // Nobody is signed in.
        StaticInfo.setCurrentUser(null);
        host.open();
        assertEquals(app.getString(R.string.nologin_warning), ShadowToast.getTextOfLatestToast());
        assertEquals("start", host.page());
    }

    @Test
    public void pageFollowsTheAccountAndTheFunctionState() throws Exception {
        // With no account yet, state 3 is reset to 0 and the start page shows.
        SyncSettings.setFunctionState(app, 3);
        host.open();
        assertEquals("start", host.page());
        assertEquals(0, SyncSettings.getFunctionState(app));
        // Each open gets a new activity, so the old one is torn down first.
        host.controller.pause().stop().destroy();

        // With the account present, states 0 and 7 open the start page and 1 opens the uploading
        // page; afterwards the state is back at 0.
        AccountManagerHelper.getInstance(app).checkAccount();
        int[] states = {0, 1, 7};
        String[] pages = {"start", "uploading", "start"};
        for (int i = 0; i < states.length; i++) {
            SyncSettings.setFunctionState(app, states[i]);
            host.open();
            assertEquals(pages[i], host.page());
            host.controller.pause().stop().destroy();
        }
        assertEquals(0, SyncSettings.getFunctionState(app));

        // Once sync is finished, the list page shows with a More button in its title.
        finishSync();
        host.open();
        assertEquals("list", host.page());
        assertTrue(host.texts().startsWith("Back\nFriends in contacts\nMore\n"));
        waitFor(() -> list().getCount() == 7);
    }

    @Test
    public void errorsOnTheBusAreShownUntilTheUploadIsDone() {
        host.open();
        SyncBusManager.post(new ContactException("Upload refused"));
        // Bus events are handled on the main looper, so it is idled before checking the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upload refused", ShadowToast.getTextOfLatestToast());

        // For a WeiboIOException, the toast shows its cause's message.
        SyncBusManager.post(new WeiboIOException(new IOException("Network down")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network down", ShadowToast.getTextOfLatestToast());

        // While uploading (state 1), the no-data error resets the state and returns to the start
        // page.
        SyncSettings.setFunctionState(app, 1);
        SyncBusManager.post(new ContactException(app.getString(R.string.getfriend_contact_nodata)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SyncSettings.getFunctionState(app));
        assertEquals("start", host.page());

        // At state 3 bus errors are not toasted; the reset makes null mean that nothing was shown.
        SyncSettings.setFunctionState(app, 3);
        ShadowToast.reset();
        SyncBusManager.post(new ContactException("Upload refused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
