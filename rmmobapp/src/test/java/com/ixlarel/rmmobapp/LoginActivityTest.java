package com.ixlarel.rmmobapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.rmmobapp.utils.AppUtilsRMClass;
import com.ixlarel.rmmobapp.utils.CustomUpgradeAppDialogMIA;
import com.ixlarel.rmmobapp.utils.ServerConstantsRMClass;
import com.ixlarel.testsupport.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf(act).setCurrentFocus(name);
        name.setText(user);
        ((EditText) act.findViewById(R.id.pswdet)).setText(pswd);
        act.findViewById(R.id.button1).performClick();
        return act;
    }

    private static Intent awaitStarted(Activity act) throws InterruptedException {
        Intent[] next = new Intent[1];
        // the permission request LoginActivity makes on start comes first
        StubServer.await(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    @Test
    public void startsWithEveryViewAndDashboardHasItsButtons() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.button1, R.id.name, R.id.pswdet, R.id.textView2, R.id.ideatext, R.id.textView1}) {
            assertNotNull(act.findViewById(id));
        }
        assertEquals("V:3.0", ((TextView) act.findViewById(R.id.version)).getText().toString());
        RMDashActivity dash = Robolectric.buildActivity(RMDashActivity.class).setup().get();
        for (int id : new int[]{R.id.unpaid, R.id.custdb, R.id.unpaidrob}) {
            assertTrue(dash.findViewById(id) instanceof Button);
        }
    }

    @Test
    public void onlineLoginSavesLoginAndOpensDashboard() throws Exception {
        LoginActivity act = login("rm001", "pass123");
        assertEquals(RMDashActivity.class.getName(), awaitStarted(act).getComponent().getClassName());
        assertEquals("A001", AppUtilsRMClass.getAgentId(ctx));
        assertTrue(AppUtilsRMClass.getLoginStatus(ctx, "rm001", "pass123"));
    }
}
