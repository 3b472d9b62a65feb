package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.sina.res.R;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class HideAndAccessCodeTest extends ScreenTestBase {

    private AlertDialog openMenu(Activity activity) {
        // The title's right button opens the menu.
        activity.findViewById(R.id.titleRight).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void hidingTheContactsForgetsThemAndAStartAfterwardsReloadsTheList() throws Exception {
        finishSync();
        Activity activity = host.open();
        waitFor(() -> list().getCount() == 7);
        AlertDialog menu = openMenu(activity);
        assertEquals("[Hide my contacts, Cancel]", Arrays.toString(shadowOf(menu).getItems()));
        // Item 1, Cancel, only closes the menu.
        shadowOf(menu).clickOnItem(1);
        assertFalse(menu.isShowing());

        // Item 0 opens the confirm dialog.
        shadowOf(openMenu(activity)).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hide contacts|" + app.getString(R.string.contacts_hidden_tips) + "|Hide",
                shadowOf(confirm).getTitle() + "|" + shadowOf(confirm).getMessage() + "|"
                        + confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Declining leaves the server's four contacts and the list page unchanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Reopened to take the confirming path.
        shadowOf(openMenu(activity)).clickOnItem(0);
        assertEquals(4, host.server.contactsOf("1001").size());
        assertEquals("list", host.page());

        // Hiding empties the server's list and the screen, returns to start, turns off automatic
        // sync and records that it was disabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "start".equals(host.page()));
        assertEquals(0, list().getCount());
        assertEquals(Collections.emptyList(), host.server.contactsOf("1001"));
        Account account = AccountManagerHelper.getInstance(app).getAccount("com.sina.weibolite.account");
        assertFalse(ContentResolver.getSyncAutomatically(account, "com.sina.weibolite.sync.authority"));
        assertTrue(SyncSettings.hasDisabled(app));

        // List requests are counted so far, so the wait below sees exactly one more after Start.
        int lists = Collections.frequency(host.server.requests, "/contacts/list");
        activity.findViewById(R.id.tv_contact_start_operate).performClick();
        waitFor(() -> Collections.frequency(host.server.requests, "/contacts/list") == lists + 1);
        assertEquals("list", host.page());
        // State 2 after a restart from the hidden state.
        assertEquals(2, SyncSettings.getFunctionState(app));
    }

    @Test
    public void theDemandedAccessCodeIsAskedForAndSentWithTheList() throws Exception {
        // The server demands an access code for this user before it sends the list.
        host.server.requireAccessCode("1001");
        finishSync();
        host.open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("12");
        // Cancelling a typed code must leave no code on the handler.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listPage().getAccessHandler().getAccessCode());

        // A pull brings up a new access code dialog.
        pullDown();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(wrong).getView()).setText("0");
        // A wrong code gets a new dialog with a new prompt.
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != wrong);

        AlertDialog right = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(shadowOf(wrong).getMessage(), shadowOf(right).getMessage());
        ((EditText) shadowOf(right).getView()).setText(shadowOf(right).getMessage().toString().substring(5));
        right.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the code is accepted, the list loads with all seven rows.
        waitFor(() -> list().getCount() == 7);
    }
}
