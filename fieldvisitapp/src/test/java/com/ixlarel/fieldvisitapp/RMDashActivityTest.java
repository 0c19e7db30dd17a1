/*
 * Robolectric tests for RMDashActivity: what its three buttons pass to the screens they open, and
 * when it starts SendRMSavedData. Permission answers are given to LoginActivity first, because the
 * dashboard acts on the answers saved there. Each test then sets up the shadow telephony and
 * location services before it builds the dashboard, since the dashboard reads them when it is
 * created. Each click's intent is taken with nextStarted, which also removes it from Robolectric's
 * queue.
 */
package com.ixlarel.fieldvisitapp;

import static com.ixlarel.fieldvisitapp.LoginActivityTest.GRANTED;
import static com.ixlarel.fieldvisitapp.LoginActivityTest.PERMS;
import static com.ixlarel.fieldvisitapp.LoginActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.EditText;

import com.ixlarel.fieldvisitapp.database.RMDatabase;
import com.ixlarel.fieldvisitapp.services.SendRMSavedData;
import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.testsupport.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RMDashActivityTest {

    Context ctx;

    @Before
    public void setUp() throws Exception {
        ServerConstantsRMClass.API_HOST = StubServer.host();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** Starts LoginActivity and gives it these answers to its permission request. */
    private void answerPermissions(int[] answers) {
        // Request code 200 is the one LoginActivity uses on its first start, and its result
        // handler saves the answers.
        Robolectric.buildActivity(LoginActivity.class).setup().get().onRequestPermissionsResult(200, PERMS, answers);
    }

    /**
     * Checks all three buttons, each of which must pass the same lat and longi and an empty loc.
     */
    private void assertExtras(RMDashActivity dash, String lat, String longi) {
        for (int id : new int[]{R.id.unpaid, R.id.custdb, R.id.unpaidrob}) {
            dash.findViewById(id).performClick();
            Intent in = nextStarted(dash);
            assertEquals(lat, in.getStringExtra("lat"));
            assertEquals(longi, in.getStringExtra("longi"));
            assertEquals("", in.getStringExtra("loc"));
        }
    }

    @Test
    public void allowedPermissionsGiveTheScreensThePositionAndSaveTheImei() throws Exception {
        answerPermissions(new int[]{GRANTED, GRANTED, GRANTED});
        // Saved answers and real runtime grants are kept apart, so both are set before any device
        // data can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is 12.97, 77.59 from an enabled GPS provider, the lat and longi expected on
        // every intent.
        shadowOf(lm).simulateLocation(fix);

        RMDashActivity dash = Robolectric.buildActivity(RMDashActivity.class).setup().get();
        // The device id from the telephony shadow is saved to SharedPreferences when the dashboard
        // is created.
        assertEquals("356938035643809", AppUtilsRMClass.getImeiFromSp(ctx));
        assertExtras(dash, "12.97", "77.59");

        // Uses the intent the dashboard made, so Unpaid gets the fix's coordinates instead of the
        // 12.5 that UnpaidTest.open sets.
        Unpaid unpaid = UnpaidTest.fill(Robolectric.buildActivity(Unpaid.class, nextStartedAfter(dash, R.id.unpaid)).setup().get());
        unpaid.findViewById(R.id.button1submitt).performClick();
        Cursor c = ((ApplicatnRMClass) ctx).IdbObject.getCursor("UnPaidMobTransaction");
        assertTrue(c.moveToFirst());
        assertEquals("356938035643809",
                StubServer.awaitEntry("UnPaidMobTransaction", "UID", c.getString(c.getColumnIndex("UID"))).getString("IMEI"));
        // The stored row keeps the dashboard's latitude, 12.97, as the string it received.
        assertEquals("12.97", c.getString(c.getColumnIndex("lattitude")));
    }

    /**
     * Each call clicks once and removes one intent from the queue, so repeated calls open fresh
     * intents.
     */
    private static Intent nextStartedAfter(RMDashActivity dash, int button) {
        dash.findViewById(button).performClick();
        return nextStarted(dash);
    }

    private static String locOf(RMDashActivity dash) {
        return nextStartedAfter(dash, R.id.unpaid).getStringExtra("loc");
    }

    @Test
    public void withoutAFixAllowedPhoneStateGivesTheScreensTheCellAndNoCellCrashesNothing() throws Exception {
        answerPermissions(new int[]{GRANTED, GRANTED, GRANTED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // Operator 40410 splits into MCC 404 and MNC 10, as the expected loc string on the line
        // that checks it shows.
        tm.setNetworkOperator("40410");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread, so a crash off the main thread fails the test;
        // the finally block puts the old handler back for other tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Built before any cell location exists, so this dashboard must cope with no cell and
            // keep loc empty.
            RMDashActivity noCell = Robolectric.buildActivity(RMDashActivity.class).setup().get();
            GsmCellLocation cell = new GsmCellLocation();
            cell.setLacAndCid(1234, 5678);
            tm.setCellLocation(cell);
            RMDashActivity dash = Robolectric.buildActivity(RMDashActivity.class).setup().get();
            String[] loc = new String[1];
            // The cell text arrives later, so each try clicks unpaid again until the intent's loc
            // is not empty.
            StubServer.await(() -> !(loc[0] = locOf(dash)).isEmpty());
            assertEquals("MCC = 404,MNC = 10,lac = 1234,cellid = 5678", loc[0]);
            assertEquals("", locOf(noCell));
            // Comparing with an empty list prints any collected exceptions if the check fails.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void deniedPermissionsGiveZeroAndNoImei() {
        // -1 is PackageManager.PERMISSION_DENIED for all three permissions.
        answerPermissions(new int[]{-1, -1, -1});
        RMDashActivity dash = Robolectric.buildActivity(RMDashActivity.class).setup().get();
        assertEquals("", AppUtilsRMClass.getImeiFromSp(ctx));
        // Without a fix the screens get 0.0 for both coordinates.
        assertExtras(dash, "0.0", "0.0");
    }

    @Test
    public void dashboardOnlineSendsWhatWasSavedOfflineAndDeletesIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back once the offline rows are saved.
        NetworkInfo network = cm.getActiveNetworkInfo();
        UnpaidTest.offline(ctx);
        answerPermissions(new int[]{-1, -1, -1});
        Robolectric.buildActivity(RMDashActivity.class).setup();
        // While offline the dashboard starts no service.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        UnpaidTest.fill(UnpaidTest.open(Unpaid.class)).findViewById(R.id.button1submitt).performClick();
        CustDb cust = UnpaidTest.open(CustDb.class);
        ((EditText) cust.findViewById(R.id.etb)).setText("BA1001");
        cust.findViewById(R.id.butnsubmitt).performClick();
        RMDatabase db = ((ApplicatnRMClass) ctx).IdbObject;
        Cursor u = db.getCursor("UnPaidMobTransaction");
        Cursor cb = db.getCursor("CustomerBaseMobTransaction");
        assertTrue(u.moveToFirst() && cb.moveToFirst());

        shadowOf(cm).setActiveNetworkInfo(network);
        Robolectric.buildActivity(RMDashActivity.class).setup();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendRMSavedData.class.getName(), sync.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test creates it and
        // starts it with the recorded intent.
        Robolectric.buildService(SendRMSavedData.class, sync).create().startCommand(0, 1);

        StubServer.awaitEntry("UnPaidMobTransaction", "UID", u.getString(u.getColumnIndex("UID")));
        StubServer.awaitEntry("CustomerBaseMobTransaction", "UID", cb.getString(cb.getColumnIndex("UID")));
        // Both tables must be empty once the server holds both entries.
        StubServer.await(() -> db.getCursor("UnPaidMobTransaction").getCount() == 0
                && db.getCursor("CustomerBaseMobTransaction").getCount() == 0);
    }
}
