package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's contacts provider: answers the query for phone numbers from the
 * contacts that a run adds. Register it with Robolectric.setupContentProvider under
 * ContactsContract.AUTHORITY.
 */
public class ContactsProviderStub extends ContentProvider {

    private final List<String[]> phones = new ArrayList<String[]>();

    public void add(String name, String number) {
        phones.add(new String[] {name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and sort order are ignored, unlike Android's contacts provider,
        // which applies them.
        for (String[] phone : Phone.CONTENT_URI.equals(uri) ? phones : new ArrayList<String[]>()) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? phone[0] : Phone.NUMBER.equals(projection[i]) ? phone[1] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
