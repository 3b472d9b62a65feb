package stubs;

import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.StaticInfo;
import com.sina.weibo.models.User;
import com.sina.weibo.net.NetManager;
import com.sina.weibo.sync.activity.ContactsSyncActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * Stand-in for the rest of the app and the phone, under Robolectric: it starts the stand-in server,
 * registers the stand-in contacts provider, points the server setting at it, signs a user in as the
 * login screen would, launches the screen and reads what it shows.
 */
public class Host {

    public final ApiServer server = new ApiServer();
    public final ContactsProviderStub contacts =
            Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
    public ActivityController<ContactsSyncActivity> controller;

    public Host() throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences(NetManager.PREFS, 0).edit()
                .putString(NetManager.KEY_API_URL, server.url()).commit();
    }

    /**
     * Mia (1001) has a bound phone holding Leo and Ada (registered, not followed), Kim (followed)
     * and Sam (an unknown number). Kim follows Zoe, a friend of a friend.
     */
    public void addSampleData() {
        server.addUser("1001", "Mia", "13800000001");
        server.addUser("1002", "Leo", "13800000002");
        server.addUser("1003", "Ada", "13800000003");
        server.addUser("1004", "Kim", "13800000004");
        server.addUser("1005", "Zoe", "13800000005");
        server.follow("1001", "1004");
        server.follow("1004", "1005");
        contacts.add("Leo", "13800000002");
        contacts.add("Ada", "13800000003");
        contacts.add("Kim", "13800000004");
        contacts.add("Sam", "13900000009");
    }

    public void signIn(String uid, String name) {
        StaticInfo.setCurrentUser(new User(uid, name));
    }

    public ContactsSyncActivity open() {
        controller = Robolectric.buildActivity(ContactsSyncActivity.class).setup();
        return controller.get();
    }

    /** "start", "uploading" or "list": the page that shows. */
    public String page() {
        ContactsSyncActivity activity = controller.get();
        return activity.findViewById(R.id.ly_contact_start).isShown() ? "start"
                : activity.findViewById(R.id.ly_contact_doing).isShown() ? "uploading"
                : activity.findViewById(R.id.contact_list_layout).isShown() ? "list" : "none";
    }

    /** The texts that show, one a line, in the order of the views. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(controller.get().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
