package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxinviocesscanning.api.requests.HttpRequest;
import com.obnotec.comaxinviocesscanning.database.inerfaces.DaoSessionHolder;
import com.obnotec.comaxinviocesscanning.ui.common.dialog.WaitDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import erp.ErpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the Android app under Robolectric: plays the device (storage, device id,
 * granted permissions, the camera) and the system (launching the activities and running the
 * services the app starts), and reads back what the screen shows. Runs inside a Robolectric
 * sandbox; the ERP-server stand-in is reached through the erp.server setting.
 */
public class AppDevice {
    /**
     * Fixed device id, so server data can refer to this device.
     */
    public static final String DEVICE_ID = "5f3a9c2e81b04d67";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities opened so far; the top of the stack is the one showing.
     */
    private final Deque<ActivityController<Activity>> activities = new ArrayDeque<>();
    /**
     * The pending image-capture request; null while no camera is open.
     */
    private Intent camera;
    /**
     * Toasts already reported by newToast.
     */
    private int toasts;

    /** Starts the ERP-server stand-in on a free loopback port and points the app at it. */
    public static ErpServer startServer(Path dataDir, Path uploadDir) throws IOException {
        // Port 0 lets the server pick a free port, which url() then carries.
        ErpServer server = new ErpServer(dataDir, uploadDir, 0);
        // Must be set before the app sends its first request.
        System.setProperty(HttpRequest.SERVER_PROPERTY, server.url());
        return server;
    }

    /** A device with free storage, a device id and, when granted, the app's permissions. */
    public AppDevice(boolean grantPermissions) {
        // The database session is static, so it is dropped before the app starts on this device.
        resetDatabaseSession();
        // 1000 blocks with 800 free and available, so storage checks in the app pass.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 800, 800);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        if (grantPermissions) {
            shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /** A new device has a new database: the app's session on the last one is dropped. */
    private static void resetDatabaseSession() {
        try {
            java.lang.reflect.Field session = DaoSessionHolder.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            // The field is static, so the target object is null.
            session.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity. */
    public AppDevice launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    public void open(Intent intent) {
        // setup() runs the activity through create, start and resume before the looper settles.
        activities.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
        settle();
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** The system recreates the top activity with its saved state, as after a rotation. */
    public void recreate() {
        activities.peek().recreate();
        settle();
    }

    /** Fills in the login screen and taps Log in. */
    public void login(String organisation, String user, String password) {
        type("edt_organisation", organisation);
        type("edt_login", user);
        type("edt_password", password);
        click("btn_login");
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    /** Clicks the view with this id name, or the clickable view showing this text. */
    public void click(String idOrText) {
        View view = find(idOrText);
        // Text found by find() may sit on a label inside a clickable row, so this climbs to the
        // first clickable ancestor or the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The back key: to the top dialog if one shows, else to the activity. */
    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            // A showing dialog takes the back key before the activity does.
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** Plays the camera: writes the photo where the app asked for it and returns RESULT_OK. */
    public void photo(Path photo) throws IOException {
        if (camera == null) {
            throw new IllegalStateException("The camera is not open");
        }
        // The app's EXTRA_OUTPUT URI is a file URI whose path is a path on the host.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo, Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        Intent request = camera;
        // Cleared before the result is delivered, so a capture requested while handling it is
        // recorded anew.
        camera = null;
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, null);
        settle();
    }

    public boolean cameraOpen() {
        return camera != null;
    }

    /**
     * Runs the main looper (its clock a quarter second a round), the activities and services the
     * app starts, until the screen has stayed the same for ten rounds with no progress showing.
     */
    public void settle() {
        String last = null;
        // Runs at least 10 rounds and at most 1000. While a WaitDialog shows, the count of
        // unchanged rounds restarts, so only the 1000-round cap ends the wait, without an error.
        for (int still = 0, round = 0; still < 10 && round < 1000; round++) {
            step();
            String now = screen();
            still = now.equals(last) && !(topDialog() instanceof WaitDialog) ? still + 1 : 0;
            last = now;
        }
    }

    private void step() {
        // Each round moves the looper clock 250 ms; 1000 rounds cover 250 s of app time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        runStarted();
        // Real background threads, such as HTTP calls, get wall time to finish; 1000 rounds of 20
        // ms give the 20 seconds.
        sleep(20);
    }

    /** Runs the looper until the condition holds, for at most 20 seconds. */
    public void waitFor(BooleanSupplier condition) {
        for (int round = 0; round < 1000 && !condition.getAsBoolean(); round++) {
            step();
        }
        // Checked again, since the loop also stops when the round cap is reached.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Timed out; the screen shows:\n" + screen());
        }
    }

    private void runStarted() {
        // Finished activities are dropped first, so current() and newly started activities start
        // from the live one.
        while (!activities.isEmpty() && current().isFinishing()) {
            activities.pop();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // A capture request waits for photo(); any other activity is opened at once.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                camera = intent;
            } else {
                open(intent);
            }
        }
        // Services run to completion here, on the test thread.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            runService(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService handles its one intent and is destroyed. Other services are
                // started with flags 0 and start id 1 and stay alive.
                Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<android.app.Service>) type, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Dialog topDialog() {
        Dialog top = null;
        // Dialogs are listed in the order shown, so the last one still showing is on top.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /** The view with this id name (android:id/... for the platform's), or showing this text. */
    public View find(String idOrText) {
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
        // Bare id names are taken from the app's package; names with the android: prefix are used
        // as they stand.
        String name = idOrText.startsWith("android:") ? idOrText : app.getPackageName() + ":id/" + idOrText;
        int id = app.getResources().getIdentifier(name, null, null);
        // getIdentifier returns 0 for an unknown name.
        View view = id == 0 ? null : root.findViewById(id);
        // A missing or hidden view with that id falls back to a search by text.
        if (view == null || !view.isShown()) {
            view = withText(root, idOrText);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing on the screen is " + idOrText + ":\n" + screen());
        }
        return view;
    }

    private static View withText(View view, String text) {
        // Depth first; the first shown TextView with exactly this text wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows: the top activity, the dialog over it, the camera and new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (current() != null) {
            out.append("== ").append(current().getClass().getSimpleName()).append(" ==\n");
            describe(current().getWindow().getDecorView(), out);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        if (camera != null) {
            out.append("-- camera open: send a photo --\n");
        }
        return out.toString();
    }

    /** The latest toast, if one was shown since the last call. */
    public String newToast() {
        int shown = ShadowToast.shownToastCount();
        // Only the latest toast's text is given, however many were shown since the last call.
        String toast = shown > toasts ? "-- toast: " + ShadowToast.getTextOfLatestToast() + "\n" : "";
        toasts = shown;
        return toast;
    }

    private void describe(View view, StringBuilder out) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Views without an id (NO_ID is -1) get no prefix.
        String id = view.getId() > 0 ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
        // CheckBox and EditText are TextViews, so they are tested before the plain TextView
        // branch.
        if (view instanceof CheckBox) {
            out.append(id).append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ").append(((CheckBox) view).getText()).append('\n');
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append(id).append('"').append(edit.getText()).append('"').append(edit.getHint() == null ? "" : " (" + edit.getHint() + ")").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(id).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable && !id.isEmpty()) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            out.append(id).append(bitmap == null ? "no image" : "image " + bitmap.getWidth() + "x" + bitmap.getHeight()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
