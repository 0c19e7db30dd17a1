/*
 * Robolectric tests for the CustDb screen, run against StubServer. Each test opens the screen the
 * way the dashboard does, through UnpaidTest.open, types a bill account number and clicks fetch.
 * The server's reply fills the name, RM, SPOC and designation fields on another thread, so
 * assertions first wait on StubServer. A submit stores a row in CustomerBaseMobTransaction, sends
 * it, and the test expects the row to be deleted once the server has the entry.
 */
package com.ixlarel.fieldvisitapp;

import static com.ixlarel.fieldvisitapp.UnpaidTest.open;
import static com.ixlarel.fieldvisitapp.UnpaidTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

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
public class CustDbTest {

    RMDatabase db;

    @Before
    public void setUp() throws Exception {
        ServerConstantsRMClass.API_HOST = StubServer.host();
        // The application object holds the database the screens write to, so the test reads the
        // same tables they do.
        db = ((ApplicatnRMClass) RuntimeEnvironment.getApplication()).IdbObject;
    }

    /**
     * Returns the screen straight after the click; the fetched fields are filled later, so callers
     * must wait before they read them.
     */
    private CustDb fetch(String acc) {
        CustDb act = open(CustDb.class);
        ((EditText) act.findViewById(R.id.etb)).setText(acc);
        act.findViewById(R.id.fetchbtncb).performClick();
        return act;
    }

    @Test
    public void fetchFillsNameRmSpocAndDesignation() throws Exception {
        CustDb act = fetch("BA1001");
        // Waits for the last field to appear and then checks the rest without waiting, so every
        // field is expected to be filled by the same reply.
        StubServer.await(() -> text(act, R.id.etac).equals("Sunrise Traders"));
        assertEquals("Asha Rao", text(act, R.id.etrm));
        assertEquals("Karan Mehta", text(act, R.id.etsoc));
        assertEquals("Finance Head", text(act, R.id.etdestn));
    }

    @Test
    public void emptyOrUnknownAccountNumberIsToasted() throws Exception {
        // An empty number is rejected on the spot with a toast, so no wait is needed here.
        fetch("");
        assertEquals("Enter Acc No.", ShadowToast.getTextOfLatestToast());
        CustDb act = fetch("BA9999");
        StubServer.await(() -> "Invalid Account Number".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number must leave the name field empty as well as raising the toast.
        assertEquals("", text(act, R.id.etac));
    }

    @Test
    public void submitStoresSendsAndDeletesTheAcknowledgedRow() throws Exception {
        CustDb act = fetch("BA1002");
        StubServer.await(() -> text(act, R.id.etac).equals("Blue Lake Foods"));
        ((EditText) act.findViewById(R.id.remark)).setText("renewal due");
        act.findViewById(R.id.butnsubmitt).performClick();
        // Submit is expected to finish the screen before the send completes, so the row is still
        // in the table and its UID can be read from it.
        assertTrue(act.isFinishing());
        Cursor c = db.getCursor("CustomerBaseMobTransaction");
        assertTrue(c.moveToFirst());
        JSONObject sent = StubServer.awaitEntry("CustomerBaseMobTransaction", "UID", c.getString(c.getColumnIndex("UID")));
        // The row is deleted only after the server holds the entry, which is why this wait comes
        // after awaitEntry.
        StubServer.await(() -> db.getCursor("CustomerBaseMobTransaction").getCount() == 0);
        assertEquals("BA1002", sent.getString("BillAccNo"));
        // Nina Das is the SPOC the stub returns for BA1002, so this checks that fetched values are
        // sent and not only shown.
        assertEquals("Nina Das", sent.getString("SPOCNAME"));
        assertEquals("renewal due", sent.getString("Remarks"));
        // 77.5 is the longi extra that open puts on the intent, passed through the screen
        // unchanged.
        assertEquals("77.5", sent.getString("longitude"));
    }
}
