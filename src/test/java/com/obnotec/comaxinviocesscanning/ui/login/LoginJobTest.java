/*
 * Drives the login screen under Robolectric: a good login reaching the companies list, each kind
 * of refusal with its message, and the offline fallback that accepts only the last successful
 * credentials once the connection is cut.
 */
package com.obnotec.comaxinviocesscanning.ui.login;

import com.obnotec.comaxinviocesscanning.ui.company.CompaniesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import host.AppDevice;
import host.AppTestBase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTestBase {

    /**
     * Runs once before the tests. It adds server data for organisation 7777 carrying this device's
     * id, plus a user of that organisation, whose login must bring the device-permission refusal.
     */
    @BeforeClass
    public static void blockThisDeviceForOneOrganisation() throws IOException {
        appendData("organizations.txt", "7777;43;7;" + AppDevice.DEVICE_ID + ";");
        appendData("users.txt", "7777;noa;pass7;17;1017;9003;Noa;0");
    }

    @Test
    public void goodCredentialsReachTheCompaniesScreen() {
        assertShows("Organisation", "Log in", "1.0.4", AppDevice.DEVICE_ID);
        login("1234", "dana", "secret");
        assertTrue(device.current() instanceof CompaniesActivity);
        assertShows("Dana Levi", "101 - Northern Supplies", "102 - Green Valley Foods", "103 - Coastal Paper");
    }

    @Test
    public void eachRefusalShowsItsOwnMessageAndStaysOnLogin() {
        // The refusals come in turn: an empty password, a wrong one, organisation 9999 unlike the
        // last successful login, and the 7777 user. exception_ok closes each message before the
        // next try.
        login("1234", "dana", "");
        assertShows("Please fill in all fields");
        device.click("exception_ok");
        login("1234", "dana", "wrong");
        assertShows("The user name or password is incorrect");
        device.click("exception_ok");
        login("9999", "dana", "secret");
        assertShows("do not match the last successful login");
        device.click("exception_ok");
        login("7777", "noa", "pass7");
        assertShows("There is no permission to log in from this device");
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void withoutConnectionOnlyTheLastSuccessfulLoginWorksOffline() {
        login("1234", "dana", "secret");
        // No value in the comaxprefs shared preferences may equal the password text.
        assertFalse("no password is kept in clear", RuntimeEnvironment.getApplication()
                .getSharedPreferences("comaxprefs", 0).getAll().containsValue("secret"));
        disconnect();
        // After disconnect and a relaunch, a wrong password gets the mismatch message. The stored
        // one is let in with an offline toast, leaving CompaniesActivity open and not finishing.
        device.launch();
        login("1234", "dana", "other");
        assertShows("do not match the last successful login");
        assertTrue(device.current() instanceof LoginActivity);
        device.click("exception_ok");
        login("1234", "dana", "secret");
        assertTrue(device.newToast().contains("you are working offline"));
        assertTrue(device.current() instanceof CompaniesActivity);
        assertFalse(device.current().isFinishing());
    }
}
