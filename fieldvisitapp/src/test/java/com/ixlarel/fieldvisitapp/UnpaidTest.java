/*
 * Robolectric tests for the Unpaid screen and home of the helpers the other screen tests import.
 * open starts a screen with fixed location extras, offline removes the active network, text reads
 * an EditText, and fill sets every field Unpaid requires. The tests cover a submit that sends and
 * deletes its row, an offline submit that keeps it, the fetch, the order of validation toasts, and
 * logout.
 */
package com.ixlarel.fieldvisitapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlarel.fieldvisitapp.database.RMDatabase;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.testsupport.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnpaidTest {

    Context ctx;
    RMDatabase db;

    @Before
    public void setUp() throws Exception {
        ServerConstantsRMClass.API_HOST = StubServer.host();
        ctx = RuntimeEnvironment.getApplication();
        db = ((ApplicatnRMClass) ctx).IdbObject;
    }

    /** Opens a screen as the dashboard does, with the location extras. */
    static <T extends android.app.Activity> T open(Class<T> screen) {
        // These extras stand in for the dashboard: lat 12.5, longi 77.5 and an empty loc, the
        // values the sent-data checks expect.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("lat", "12.5").putExtra("longi", "77.5").putExtra("loc", "");
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    static void offline(Context ctx) {
        // A null active network makes the device look offline to the screens.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String text(android.app.Activity act, int id) {
        return ((EditText) act.findViewById(id)).getText().toString();
    }

    /**
     * Each spinner position and text is chosen so that, as the submit test checks, position 1 of
     * editText1 is sent as Customer, position 2 of et3 as South, and 1200 as SOCAmt.
     */
    static Unpaid fill(Unpaid act) {
        ((Spinner) act.findViewById(R.id.editText1)).setSelection(1);
        ((Spinner) act.findViewById(R.id.et3)).setSelection(2);
        ((Spinner) act.findViewById(R.id.etbucket1)).setSelection(1);
        ((Spinner) act.findViewById(R.id.etbucket3)).setSelection(1);
        ((EditText) act.findViewById(R.id.editText2)).setText("1200");
        ((EditText) act.findViewById(R.id.et4)).setText("450");
        ((EditText) act.findViewById(R.id.etbucket)).setText("300");
        ((EditText) act.findViewById(R.id.etbucket2)).setText("9876500000");
        ((EditText) act.findViewById(R.id.remark)).setText("met the owner");
        return act;
    }

    private int rows() {
        return db.getCursor("UnPaidMobTransaction").getCount();
    }

    @Test
    public void submitStoresSendsAndDeletesTheAcknowledgedRow() throws Exception {
        Unpaid act = fill(open(Unpaid.class));
        act.findViewById(R.id.button1submitt).performClick();
        assertTrue(act.isFinishing());
        android.database.Cursor c = db.getCursor("UnPaidMobTransaction");
        assertTrue(c.moveToFirst());
        String uid = c.getString(c.getColumnIndex("UID"));
        JSONObject sent = StubServer.awaitEntry("UnPaidMobTransaction", "UID", uid);
        // The row is deleted only once the server has the entry, so this waits after awaitEntry.
        StubServer.await(() -> rows() == 0);
        assertEquals("Customer", sent.getString("BillAccNo"));
        assertEquals("South", sent.getString("CommonName"));
        assertEquals("1200", sent.getString("SOCAmt"));
        assertEquals("12.5", sent.getString("lattitude"));
        assertEquals("met the owner", sent.getString("Remarks"));
        assertEquals(ctx.getString(R.string.successfulysent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSubmitKeepsTheRowAndClosesTheCursorItRead() {
        List<Cursor> read = new ArrayList<>();
        // Records every cursor getCursor returns, so the test can check the screen closed each one
        // it opened.
        RMDatabase recording = new RMDatabase(ctx) {
            @Override
            public Cursor getCursor(String tablename) {
                Cursor c = super.getCursor(tablename);
                read.add(c);
                return c;
            }
        };
        // Opened before it replaces the application's database, so the screen gets a ready
        // database.
        recording.openFMDb();
        ((ApplicatnRMClass) ctx).IdbObject = recording;
        offline(ctx);
        fill(open(Unpaid.class)).findViewById(R.id.button1submitt).performClick();
        assertEquals(ctx.getString(R.string.offlinee), ShadowToast.getTextOfLatestToast());
        // Offline, the row stays stored for a later send.
        assertEquals(1, rows());
        assertEquals(1, read.size());
        // Only one cursor is read, and it must be closed.
        assertTrue(read.get(0).isClosed());
    }

    @Test
    public void fetchFillsSocCurrentAndBucket0() throws Exception {
        Unpaid act = open(Unpaid.class);
        ((Spinner) act.findViewById(R.id.editText1)).setSelection(2);
        act.findViewById(R.id.fetchbtn).performClick();
        StubServer.await(() -> text(act, R.id.editText2).equals("800"));
        assertEquals("150", text(act, R.id.et4));
        assertEquals("90", text(act, R.id.etbucket));
    }

    @Test
    public void invalidAccountIsShownAgainOnSubmit() throws Exception {
        Unpaid act = fill(open(Unpaid.class));
        ((Spinner) act.findViewById(R.id.editText1)).setSelection(3);
        act.findViewById(R.id.fetchbtn).performClick();
        StubServer.await(() -> "Invalid Account Number".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        act.findViewById(R.id.button1submitt).performClick();
        assertEquals("Invalid Account Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEmptyFieldOrUnchosenSpinnerIsToastedAndNothingStored() {
        Unpaid act = open(Unpaid.class);
        // Each step holds the expected toast, the view to fix and the value to set; the order
        // follows the order the screen checks its fields.
        Object[][] steps = {
                {"Choose Visited", R.id.editText1, 1},
                {"Choose Zone", R.id.et3, 1},
                {"Choose Type", R.id.etbucket3, 1},
                {"Enter Partner Name", R.id.editText2, "Sunrise Traders"},
                {"Enter Your Location", R.id.et4, "MG Road"},
                {"Enter Person Met", R.id.etbucket, "Karan"},
                {"Choose Feedback Type", R.id.etbucket1, 1},
                {"Enter Visit Feedback", R.id.remark, "follow up"},
        };
        // Each click must raise the toast for the first field still missing and store nothing;
        // that field is filled before the next click.
        for (Object[] step : steps) {
            act.findViewById(R.id.button1submitt).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            assertEquals(0, rows());
            if (step[2] instanceof Integer) {
                ((Spinner) act.findViewById((Integer) step[1])).setSelection((Integer) step[2]);
            } else {
                ((EditText) act.findViewById((Integer) step[1])).setText((String) step[2]);
            }
        }
        // With every field set, submit stores exactly one row and finishes the screen.
        act.findViewById(R.id.button1submitt).performClick();
        assertTrue(act.isFinishing());
        assertEquals(1, rows());
    }

    @Test
    public void logOutFinishesTheUnpaidAndRobScreens() {
        // Both screens use the same logoutunpaid id, and each must finish when it is clicked.
        Unpaid unpaid = open(Unpaid.class);
        unpaid.findViewById(R.id.logoutunpaid).performClick();
        assertTrue(unpaid.isFinishing());
        UnpaidRobActivity rob = open(UnpaidRobActivity.class);
        rob.findViewById(R.id.logoutunpaid).performClick();
        assertTrue(rob.isFinishing());
    }
}
