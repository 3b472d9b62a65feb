package stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the contacts screen under Robolectric, as the app would for a signed-in user whose phone
 * is bound, and prints what it shows. Run it with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    public static void main(String[] args) {
        int failures = JUnitCore.runClasses(StartScreen.class).getFailureCount();
        System.exit(failures);
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.server.addUser("1001", "Mia", "13800000001");
        host.server.addUser("1002", "Leo", "13800000002");
        host.server.addUser("1003", "Ada", "13800000003");
        host.server.follow("1001", "1003");
        host.contacts.add("Leo", "13800000002");
        host.contacts.add("Ada", "13800000003");
        host.contacts.add("Sam", "13900000009");
        host.signIn("1001", "Mia");
        host.open();
        System.out.println("page: " + host.page());
        System.out.print(host.texts());
        host.close();
    }
}
