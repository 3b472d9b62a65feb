package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sina.res.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

public class ContactListTest extends ScreenTestBase {

    /**
     * Seven rows: three section headers and four contacts.
     */
    private static final String LIST = "Contacts you do not follow yet\nLeo\nAda\n"
            + "Friends of your friends\nZoe\nContacts not registered yet\nSam\n";

    @Test
    public void listShowsTheThreeSectionsAndAPullDownReloadsIt() throws Exception {
        finishSync();
        host.open();
        waitFor(() -> list().getCount() == 7);
        assertEquals(LIST, rows());

        // Sam now registers under a new uid, so after the reload he appears as "Sam Li" in the
        // first section and the unregistered section drops out, leaving 6 rows.
        host.server.addUser("1006", "Sam Li", "13900000009");
        pullDown();
        waitFor(() -> list().getCount() == 6);
        assertEquals("Contacts you do not follow yet\nLeo\nAda\nSam Li\nFriends of your friends\nZoe\n", rows());
        // The reload is also written, as UTF-8 JSON, to the cache file in app storage.
        String cache = new String(Files.readAllBytes(app.getFileStreamPath("contacts_cache.json").toPath()), "UTF-8");
        assertEquals(5, new JSONObject(cache).getJSONArray("contacts").length());
    }

    @Test
    public void errno200LeadsToTheBindPromptAndTheBindingPage() throws Exception {
        finishSync();
        Activity activity = host.open();
        waitFor(() -> list().getCount() == 7);
        // With the phone unbound, the next list request gets errno 200.
        host.server.bindPhone("1001", null);
        // Updates the list directly rather than by a pull.
        ContactListHelper.updateListData(listPage(), listPage());
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        // 456 is the request code the binding page is started with.
        assertEquals(456, bind.requestCode);
        assertEquals(app.getString(R.string.getfriend_contact_bind_prompt1), ShadowToast.getTextOfLatestToast());
        // The page drops back to start while binding is pending.
        assertEquals("start", host.page());
    }

    @Test
    public void onlyARegisteredRowOpensAProfile() throws Exception {
        finishSync();
        Activity activity = host.open();
        waitFor(() -> list().getCount() == 7);
        // Row 0 is a section header and row 6 is an unregistered contact; only row 1 is expected
        // to open a profile.
        for (int row : new int[] {0, 6, 1}) {
            list().performItemClick(list().getAdapter().getView(row, null, list()), row, row);
        }
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // The query is dropped, so only the path and the uid are compared.
        assertEquals("https://m.social.example/u/1002", profile.getData().buildUpon().clearQuery().toString());
        // Exactly one profile was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
