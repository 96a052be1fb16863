package host;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import erp.ErpServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Android tests: the app on a fresh device against the ERP-server stand-in, whose data folder is
 * a copy of stubs/erp/data that a test class may change before the server starts.
 */
public abstract class AppTestBase {
    /**
     * Shared by every test of a class and set once per class by copyServerData.
     */
    protected static Path data;
    protected static Path uploads;
    private static ErpServer server;
    protected AppDevice device;

    @BeforeClass
    public static void copyServerData() throws IOException {
        data = Files.createTempDirectory("erp-data");
        uploads = Files.createTempDirectory("erp-uploads");
        for (String file : new String[]{"organizations.txt", "users.txt", "companies.txt"}) {
            Files.copy(Paths.get("stubs/erp/data", file), data.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the next test class starts a server on its own data copy.
        server = null;
    }

    @Before
    public void startDevice() throws IOException {
        if (server == null) {
            server = AppDevice.startServer(data, uploads);
        }
        // Each test gets a new device, which drops the app's database session and opens the
        // launcher activity.
        device = new AppDevice(true).launch();
    }

    protected static void appendData(String file, String line) throws IOException {
        Files.write(data.resolve(file), (line + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
    }

    protected void login(String organisation, String user, String password) {
        device.login(organisation, user, password);
    }

    protected void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void assertShows(String... texts) {
        String screen = device.screen();
        for (String text : texts) {
            // The message carries the whole screen, so a failure shows what was there instead.
            assertTrue("Missing \"" + text + "\" in:\n" + screen, screen.contains(text));
        }
    }
}
