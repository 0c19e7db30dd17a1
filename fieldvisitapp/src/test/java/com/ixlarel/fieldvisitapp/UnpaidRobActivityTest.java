/*
 * Robolectric tests for UnpaidRobActivity, run against StubServer. The fetch helper types a mobile
 * number and clicks fetch, and the server's reply fills the customer fields and eight bucket
 * fields later. Submit is expected to do nothing before a good fetch. After a fetch it keeps a row
 * in UnPaidRob and sends it to the server as an UnPaidROBMobTransaction entry.
 */
package com.ixlarel.fieldvisitapp;

import static com.ixlarel.fieldvisitapp.UnpaidTest.open;
import static com.ixlarel.fieldvisitapp.UnpaidTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlarel.fieldvisitapp.database.RMDatabase;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.testsupport.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnpaidRobActivityTest {

    RMDatabase db;

    @Before
    public void setUp() throws Exception {
        ServerConstantsRMClass.API_HOST = StubServer.host();
        db = ((ApplicatnRMClass) RuntimeEnvironment.getApplication()).IdbObject;
    }

    /**
     * Returns right after the click; the fields fill asynchronously, so callers wait on
     * StubServer.
     */
    private UnpaidRobActivity fetch(String mobile) {
        UnpaidRobActivity act = open(UnpaidRobActivity.class);
        ((EditText) act.findViewById(R.id.mobileet)).setText(mobile);
        act.findViewById(R.id.fetchbtnrob).performClick();
        return act;
    }

    @Test
    public void fetchFillsTheForm() throws Exception {
        UnpaidRobActivity act = fetch("9876543210");
        StubServer.await(() -> text(act, R.id.cmet).equals("Ravi Kumar"));
        assertEquals("560001", text(act, R.id.zpet));
        assertEquals("12 MG Road", text(act, R.id.adet));
        assertEquals("Active", text(act, R.id.stet));
        assertEquals("999", text(act, R.id.saet));
        int[] buckets = {R.id.etbucket, R.id.etbucket1, R.id.etbucket2, R.id.etbucket3,
                R.id.etbucket4, R.id.etbucket5, R.id.etbucket6, R.id.etbucket7};
        for (int i = 0; i < buckets.length; i++) {
            // The stub's bucket values go up by 10 from 100, so the eighth field, index 7, holds
            // 170.
            assertEquals(String.valueOf(100 + 10 * i), text(act, buckets[i]));
        }
    }

    @Test
    public void emptyOrUnknownNumberIsToastedAndUnknownBlocksTheSubmit() throws Exception {
        fetch("");
        assertEquals("Enter Mob No.", ShadowToast.getTextOfLatestToast());
        UnpaidRobActivity act = fetch("9000000000");
        StubServer.await(() -> "Invalid Mobile Number".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the fetch toast so the next check can only see a toast raised by submit.
        ShadowToast.reset();
        act.findViewById(R.id.button1submitt).performClick();
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // An unknown number keeps the screen open and stores nothing in UnPaidRob.
        assertFalse(act.isFinishing());
        assertEquals(0, db.getCursor("UnPaidRob").getCount());
    }

    @Test
    public void submitBeforeAFetchDoesNothing() {
        UnpaidRobActivity act = open(UnpaidRobActivity.class);
        // With no fetch, submit neither finishes the screen nor stores a row.
        act.findViewById(R.id.button1submitt).performClick();
        assertFalse(act.isFinishing());
        assertEquals(0, db.getCursor("UnPaidRob").getCount());
    }

    @Test
    public void submitAfterAFetchStoresTheEntryAndSendsIt() throws Exception {
        UnpaidRobActivity act = fetch("9876543210");
        StubServer.await(() -> text(act, R.id.cmet).equals("Ravi Kumar"));
        ((EditText) act.findViewById(R.id.camtet)).setText("640");
        ((Spinner) act.findViewById(R.id.fbspin)).setSelection(2);
        ((EditText) act.findViewById(R.id.remark)).setText("call back friday");
        act.findViewById(R.id.button1submitt).performClick();
        assertTrue(act.isFinishing());
        Cursor c = db.getCursor("UnPaidRob");
        assertTrue(c.moveToFirst());
        assertEquals("9876543210", c.getString(c.getColumnIndex("MobNumber")));
        assertEquals("Paid", c.getString(c.getColumnIndex("feedback")));
        // The local table is UnPaidRob, but the server entry is filed under
        // UnPaidROBMobTransaction, matched by the same UID.
        JSONObject sent = StubServer.awaitEntry("UnPaidROBMobTransaction", "UID", c.getString(c.getColumnIndex("UID")));
        assertEquals("9876543210", sent.getString("BillAccNo"));
        assertEquals("Ravi Kumar", sent.getString("CommonName"));
        assertEquals("640", sent.getString("CurrentAmt"));
        // Bucket7 carries the 170 shown in the last bucket field, so fetched values are sent as
        // well as typed ones.
        assertEquals("170", sent.getString("Bucket7"));
        assertEquals("Paid", sent.getString("feedback"));
        assertEquals("call back friday", sent.getString("Remarks"));
        // 12.5 is the lat extra that open puts on the intent.
        assertEquals("12.5", sent.getString("lattitude"));
    }
}
