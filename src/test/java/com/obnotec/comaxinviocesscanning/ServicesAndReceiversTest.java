/*
 * Robolectric tests for the app's background parts: the keep-alive service, the boot and
 * connectivity receivers, the application's crash handler, and the screen wake-up in kiosk mode.
 * Each test starts from a fresh AppDevice. The keep-alive test also runs a stub ERP server on
 * stubs/erp/data with a temporary upload folder, and reads what the app prints to standard output.
 */
package com.obnotec.comaxinviocesscanning;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.obnotec.comaxinviocesscanning.receivers.BootReceiver;
import com.obnotec.comaxinviocesscanning.receivers.ConnectionChangeReceiver;
import com.obnotec.comaxinviocesscanning.services.DLLUpdateService;
import com.obnotec.comaxinviocesscanning.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import erp.ErpServer;
import host.AppDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        new AppDevice(true);
    }

    @Test
    public void keepAliveReschedulesItselfWhileTheAppRuns() throws IOException {
        ErpServer server = AppDevice.startServer(Paths.get("stubs/erp/data"), Files.createTempDirectory("erp-uploads"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for an in-memory stream with autoflush so the printed
        // keep-alive line can be searched; the original stream is restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            AppDevice device = new AppDevice(true).launch();
            device.login("1234", "dana", "secret");
            // Clearing the capture after login means only output produced once the service starts
            // can satisfy the wait below.
            printed.reset();
            Robolectric.buildService(DLLUpdateService.class).create().startCommand(0, 1);
            device.waitFor(() -> printed.toString().contains("Keep-alive: dana (LogC 9001, UserC 15) on device " + AppDevice.DEVICE_ID));
        } finally {
            System.setOut(out);
            // The server is stopped even when the login or the wait fails, so later tests do not
            // find it still running.
            server.stop();
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After the service has run, the shadow AlarmManager must report an alarm set for a later
        // run.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void bootOpensLoginOnlyOnTheKioskDevice() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootReceiver().onReceive(app, boot);
        // With the default device id nothing is started; the second broadcast, after ANDROID_ID is
        // set to the value below, must open LoginActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "44555bfb9a38275f");
        new BootReceiver().onReceive(app, boot);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionChangesAreKeptForTheNetworkCalls() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, which the receiver must pass on to the
        // network manager.
        shadowOf(manager).setActiveNetworkInfo(null);
        new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(InvoicesScanningApplication.getInstance().getNetworkManager().notConnected());
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionRestartsTheLauncherActivity() {
        SecurityManager previous = System.getSecurityManager();
        // The replacement security manager turns System.exit into a SecurityException so the test
        // JVM keeps running; allowing every other permission lets the previous manager be restored
        // below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            InvoicesScanningApplication.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException());
        } catch (SecurityException expected) {
            // The message proves the handler called System.exit with status 0; if it never exits,
            // the test goes straight on to the activity check.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
            // Clears any interrupt flag left on the test thread so that it cannot disturb later
            // tests.
            Thread.interrupted();
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inKioskModeTheScreenIsWokenWhenItGoesOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // commit writes synchronously, so the kiosk flag is already visible when the next
        // broadcast is handled.
        app.getSharedPreferences("comaxprefs", Context.MODE_PRIVATE).edit().putBoolean("pref_kiosk_mode", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        // A wake lock was created, yet it is no longer held once the looper is idle.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
