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
        host.addSampleData();
        host.signIn("1001", "Mia");
        host.open();
        System.out.println("page: " + host.page());
        System.out.print(host.texts());
        host.close();
    }
}
