/*
 * Robolectric tests for LoginActivity and the dashboard it opens, run against StubServer. The
 * login helper fills the name and password fields and clicks the login button, and the online
 * checks wait on StubServer before reading the outcome. LoginActivity asks for permissions on
 * start, and those requests show up as started activities, so nextStarted skips them before a test
 * looks at what was opened. Other tests cover saved credentials used offline, the upgrade dialog
 * for an older app version, and saved permission answers. GRANTED and PERMS are shared with
 * RMDashActivityTest.
 */
package com.ixlarel.fieldvisitapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;
import com.ixlarel.fieldvisitapp.utils.CustomUpgradeAppDialogMIA;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.testsupport.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    Context ctx;

    @Before
    public void setUp() throws Exception {
        ServerConstantsRMClass.API_HOST = StubServer.host();
        ctx = RuntimeEnvironment.getApplication();
    }

    private LoginActivity login(String user, String pswd) {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = (EditText) act.findViewById(R.id.name);
        name.setText(user);
        ((EditText) act.findViewById(R.id.pswdet)).setText(pswd);
        act.findViewById(R.id.button1).performClick();
        return act;
    }

    /** The next activity started, passing over the permission requests LoginActivity makes on start. */
    static Intent nextStarted(Activity act) {
        Intent next;
        // Robolectric removes each intent from the queue as it returns it, so the loop drops
        // permission requests and returns either the first other intent or null when the queue is
        // empty.
        do {
            next = shadowOf(act).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    static Intent awaitStarted(Activity act) throws InterruptedException {
        // A one-element array holds the result because a lambda can only capture an effectively
        // final local.
        Intent[] next = new Intent[1];
        StubServer.await(() -> (next[0] = nextStarted(act)) != null);
        return next[0];
    }

    @Test
    public void startsWithEveryViewAndDashboardHasItsButtons() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Answers the start-up request, code 200, with all three permissions granted, in the order
        // of PERMS.
        act.onRequestPermissionsResult(200, PERMS, new int[]{GRANTED, GRANTED, GRANTED});
        for (int id : new int[]{R.id.button1, R.id.name, R.id.pswdet, R.id.textView2, R.id.ideatext, R.id.textView1}) {
            assertNotNull(act.findViewById(id));
        }
        // The version label is expected to read V:3.0, the same version the stub server reports in
        // the upgrade test.
        assertEquals("V:3.0", ((TextView) act.findViewById(R.id.version)).getText().toString());
        RMDashActivity dash = Robolectric.buildActivity(RMDashActivity.class).setup().get();
        // each button opens its screen, whose onCreate uses every view it looks up
        Class<?>[] screens = {Unpaid.class, CustDb.class, UnpaidRobActivity.class};
        int[] buttons = {R.id.unpaid, R.id.custdb, R.id.unpaidrob};
        // Index i pairs each dashboard button with the screen it should open; all three are
        // checked.
        for (int i = 0; i < 3; i++) {
            assertTrue(dash.findViewById(buttons[i]) instanceof Button);
            dash.findViewById(buttons[i]).performClick();
            Intent in = nextStarted(dash);
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            // Builds each screen with the intent the dashboard made, so its onCreate runs with the
            // extras it would really get.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), in).setup();
        }
    }

    @Test
    public void onlineLoginSavesLoginAndOpensDashboard() throws Exception {
        LoginActivity act = login("fv002", "visit456");
        assertEquals(RMDashActivity.class.getName(), awaitStarted(act).getComponent().getClassName());
        assertEquals("A002", AppUtilsRMClass.getAgentId(ctx));
        assertTrue(AppUtilsRMClass.getLoginStatus(ctx, "fv002", "visit456"));
        // The stored password must differ from what was typed, so plain text is never kept.
        assertNotEquals("visit456", ctx.getSharedPreferences(AppUtilsRMClass.loginSP, 0).getString("password", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        LoginActivity act = login("fv002", "wrong");
        StubServer.await(() -> "Invalid Login ID or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtilsRMClass.getLoginStatus(ctx, "fv002", "wrong"));
        // Null means nothing but permission requests was started, so the user stays on the login
        // screen.
        assertNull(nextStarted(act));
    }

    @Test
    public void emptyFieldToastsEnteruname() {
        login("fv002", "");
        assertEquals(ctx.getString(R.string.enteruname), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoginOpensDashboardOnlyWithSavedLogin() throws Exception {
        // Credentials saved earlier are what an offline login is checked against.
        AppUtilsRMClass.SaveLogin(ctx, "fv002", "visit456", "A002", "Vikram Sen");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(RMDashActivity.class.getName(), awaitStarted(login("fv002", "visit456")).getComponent().getClassName());
        // Another password for the same user must be refused offline with the offlinee toast.
        LoginActivity other = login("fv002", "other");
        assertEquals(ctx.getString(R.string.offlinee), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(other));
    }

    @Test
    public void olderVersionOpensUpgradeDialogWhoseButtonOpensTheLink() throws Exception {
        // Version 2.0 is below the server's 3.0, which triggers the upgrade dialog rather than a
        // login.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "2.0";
        LoginActivity act = login("fv002", "visit456");
        StubServer.await(() -> ShadowDialog.getLatestDialog() instanceof CustomUpgradeAppDialogMIA);
        ShadowDialog.getLatestDialog().findViewById(R.id.testupgrade).performClick();
        Intent view = awaitStarted(act);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The port is matched with \d+ because the stub server's port is not fixed, and the file
        // name carries the server's version, 3.0.
        assertTrue(view.getDataString(), view.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/FieldVisitMobService/download/app-3\\.0\\.apk"));
        // An empty agent id shows the login was not saved while an upgrade is pending.
        assertEquals("", AppUtilsRMClass.getAgentId(ctx));
    }

    @Test
    public void permissionAnswersAreSavedAndOnlyMissingOnesAskedAgain() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first launch asks for all permissions with request code 200.
        assertEquals(200, shadowOf(act).getLastRequestedPermission().requestCode);
        act.onRequestPermissionsResult(200, PERMS, new int[]{GRANTED, GRANTED, PackageManager.PERMISSION_DENIED});
        SharedPreferences sp = ctx.getSharedPreferences(AppUtilsRMClass.PERMISSIONSSP, 0);
        assertTrue(sp.getBoolean("locationPermission", false));
        // The default is true here, so false proves a denied answer was stored and not merely
        // missing.
        assertFalse(sp.getBoolean("readPhoneStatePermission", true));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(again).getLastRequestedPermission();
        // With the answers saved, the next launch asks only for the missing permission, using
        // request code 202.
        assertEquals(202, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, req.requestedPermissions);
        // Grants the permission in the shadow application as well, so the system state agrees with
        // the answer given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        again.onRequestPermissionsResult(202, req.requestedPermissions, new int[]{GRANTED});
        assertTrue(sp.getBoolean("readPhoneStatePermission", false));
    }

    /**
     * PERMS is in the order location fine, location coarse, phone state, and every answer array in
     * these tests follows that order.
     */
    static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
}
