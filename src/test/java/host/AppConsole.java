package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;

import erp.ErpServer;

/**
 * Start of the Android app on its host stand-in: Robolectric runs the app (its Application, then
 * the launcher activity) against the ERP-server stand-in and prints what the screen shows after
 * each command read from standard input:
 * type ID TEXT | click ID-OR-TEXT | back | photo FILE | open ACTIVITY-CLASS | quit
 * Arguments: [server data folder] [upload folder].
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    /**
     * The folders go into system properties because the test method, run by JUnit, takes no
     * arguments.
     */
    public static void main(String[] args) {
        System.setProperty("erp.data", args.length > 0 ? args[0] : "stubs/erp/data");
        System.setProperty("erp.uploads", args.length > 1 ? args[1] : "target/erp-uploads");
        // Running through JUnitCore lets RobolectricTestRunner set up the Android sandbox that
        // run() needs.
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Path data = Paths.get(System.getProperty("erp.data"));
        ErpServer server = AppDevice.startServer(data, Paths.get(System.getProperty("erp.uploads")));
        System.out.println("ERP server stand-in at " + server.url() + " with " + data);
        AppDevice device = new AppDevice(true).launch();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Input ends at end of stream or at a line reading "quit".
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // A limit of 3 keeps the spaces inside TEXT for "type".
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    // Everything after "click " is the argument, so text with spaces works. A bare
                    // "click" throws, and the error is printed.
                    case "click": device.click(line.trim().substring(6)); break;
                    case "back": device.back(); break;
                    case "photo": device.photo(Paths.get(words[1])); break;
                    // The argument is appended to the package name, so it must start with a dot.
                    case "open": device.open(new android.content.Intent().setClassName(
                            device.current(), device.current().getPackageName() + words[1])); break;
                    case "": break;
                    default: System.out.println("? type ID TEXT | click ID-OR-TEXT | back | photo FILE | open .ui.table.TablesActivity | quit");
                }
            } catch (RuntimeException e) {
                // Runtime errors are printed and the loop goes on; the screen is still shown after
                // them.
                System.out.println("! " + e.getMessage());
            }
            System.out.print(device.screen() + device.newToast());
        }
        // Reached only after the input ends, so the server runs for the whole session.
        server.stop();
    }
}
