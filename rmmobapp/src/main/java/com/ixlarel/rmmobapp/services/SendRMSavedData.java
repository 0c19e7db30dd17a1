/*
 * Uploads locally saved rows from two tables, unpaid transactions and customer-base entries, and
 * deletes each row the server acknowledges. onHandleIntent takes the application's shared
 * RMDatabase, builds one JSON payload per table from a cursor, and queues one POST per table on
 * the application's Volley queue. The replies arrive later in Volley's listeners, where the
 * returned UIDs drive the deletes. Queuing does not wait for replies, so the service-call flag is
 * reset before either request finishes. Rows are removed only on a parsed reply, so anything not
 * acknowledged is sent again on the next run.
 */
package com.ixlarel.rmmobapp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlarel.rmmobapp.database.RMDatabase;
import com.ixlarel.rmmobapp.utils.AppUtilsRMClass;
import com.ixlarel.rmmobapp.utils.ServerConstantsRMClass;
import com.ixlarel.rmmobapp.utils.ApplicatnRMClass;
import com.ixlarel.rmmobapp.utils.VerificationLogcatAcessMIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRMSavedData extends IntentService {

    /**
     * Taken once from the Application object and reused on later intents of the same service
     * instance; both response parsers delete through it.
     */
    private RMDatabase dbS;

    /**
     * Set to the service itself at the start of each intent; the payload builders read the saved
     * IMEI through it.
     */
    Context mContxt = null;


    public SendRMSavedData() {
        super("SendRMSavedData");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        mContxt = this;
        // The database comes from ApplicatnRMClass, whose onCreate opens it, and the Application
        // is created before any service runs.
        if (dbS == null) {
            ApplicatnRMClass app = (ApplicatnRMClass) getApplication();
            dbS = app.IdbObject;
        }
        // Unpaid data is queued before customer-base data; a JSONException while building the
        // first payload skips the second upload for this intent.
        try {
            sendUnpaidData();
            sendCustData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs right after both requests are queued, not after their replies; it sets the flag in
        // the servicecallsp preferences back to false.
        AppUtilsRMClass.saveserviceCallStatus(mContxt, false);

    }


    private void sendUnpaidData() throws JSONException {

        // When the table has no rows this is an empty object, and the request is still sent with
        // that empty content.
        JSONObject unpaidsubmitjobj = getunpaiddata();
        //unpaid

        JSONObject jsunpaid = new JSONObject();

        try {
            // The payload is a JSON string nested inside a JSON field, so the body looks like
            // {"strUnpaidDetails":"{\"UNPaidDetails\":{\"EachEntries\":[...]}}"}.
            jsunpaid.put("strUnpaidDetails", unpaidsubmitjobj.toString());

            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strUnpaidDetails", "" + jsunpaid.toString());

        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }


        // The address is built from the current API_HOST on each call, so a changed host takes
        // effect on the next run.
        String unpaidsubmitURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/UnPaidMobTransaction";

        sendUnpaidsaveddata(unpaidsubmitURL, jsunpaid);

    }


    private void sendUnpaidsaveddata(String unpaidURL, JSONObject jsunpaid) {

        // Volley sends the request off this thread and calls the listeners later, possibly after
        // onHandleIntent has already returned.
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST,
                unpaidURL, jsunpaid, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                Log.d("response from volley-------------", response.toString());


                if (response != null) {

                    parseResponseUnpaidSubmit(response.toString());

                }
            }

            // Removes every local entry whose UID the server confirms
            private void parseResponseUnpaidSubmit(String unpaidjsonvalue) {
                try {
                    if (unpaidjsonvalue != null) {
                        VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid", "jsonvalue.toString():" + unpaidjsonvalue);
                        // The result field holds more JSON text, so the reply is parsed twice:
                        // first the outer reply, then the string under UnPaidMobTransactionResult,
                        // whose tblUnPaidMobTransaction array carries one object per accepted row.
                        String jaunpaid = new JSONObject(unpaidjsonvalue).getString("UnPaidMobTransactionResult");
                        String logresunpaid = new JSONObject(jaunpaid).get("tblUnPaidMobTransaction").toString();

                        JSONArray jsaunpaid = new JSONArray(logresunpaid);
                        // Deletes happen one at a time. If an entry lacks UID, the exception ends
                        // the loop, and rows deleted before it stay deleted.
                        for (int in = 0; in < jsaunpaid.length(); in++) {
                            JSONObject jsajunpaid = jsaunpaid.getJSONObject(in);
                            String uidd = jsajunpaid.getString("UID");
                            dbS.deleteUnpaidUID(uidd);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only the HTTP status is logged, and only when the server replied at all;
                        // nothing is deleted, so the rows remain for a later upload.
                        NetworkResponse response = error.networkResponse;

                        if (response != null) {

                            Log.e("Status code", String.valueOf(response.statusCode));

                        }
                    }
                }

        ) {
            // Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This replaces Volley's header map, so Content-Type is the only header set here.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };



        // The queue belongs to the Application singleton and is created on first use.
        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObj);

    }

    /**
     * Reads every row of UnPaidMobTransaction into {"UNPaidDetails":{"EachEntries":[...]}}, one
     * object per row with keys mostly matching the column names. A null cursor or zero rows gives
     * an empty object.
     */
    public JSONObject getunpaiddata() throws JSONException {

        JSONObject js3 = new JSONObject();
        Cursor unpaidcur = dbS.getCursor("UnPaidMobTransaction");


        if (unpaidcur != null ) {

            if (unpaidcur.getCount() != 0) {
                JSONArray ja = new JSONArray();

                JSONObject js2 = new JSONObject();
                while (unpaidcur.moveToNext()) {
                    JSONObject js = new JSONObject();

                    js.put("UID", unpaidcur.getString(unpaidcur.getColumnIndex("UID")));
                    js.put("UserID", unpaidcur.getString(unpaidcur.getColumnIndex("UserID")));
                    // The column is billAccNo, but the key sent is BillAccNo.
                    js.put("BillAccNo", unpaidcur.getString(unpaidcur.getColumnIndex("billAccNo")));

                    js.put("CommonName", unpaidcur.getString(unpaidcur.getColumnIndex("CommonName")));
                    js.put("SOCAmt", unpaidcur.getString(unpaidcur.getColumnIndex("SOCAmt")));
                    js.put("CurrentAmt", unpaidcur.getString(unpaidcur.getColumnIndex("CurrentAmt")));
                    // The IMEI comes from preferences, not from the row, so every entry carries
                    // the current device value, or an empty string if none was saved.
                    js.put("IMEI", "" + AppUtilsRMClass.getImeiFromSp(mContxt));


                    js.put("Bucket0", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket0")));
                    js.put("Bucket1", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket1")));
                    js.put("Bucket2", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket2")));
                    js.put("Bucket3", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket3")));

                    js.put("Remarks", unpaidcur.getString(unpaidcur.getColumnIndex("Remarks")));
                    js.put("lattitude", unpaidcur.getString(unpaidcur.getColumnIndex("lattitude")));
                    js.put("longitude", unpaidcur.getString(unpaidcur.getColumnIndex("longitude")));

                    js.put("LocationAddress", unpaidcur.getString(unpaidcur.getColumnIndex("LocationAddress")));

                    js.put("CreatedDatetime", unpaidcur.getString(unpaidcur.getColumnIndex("CreatedDatetime")));


                    ja.put(js);
                }
                js2.put("EachEntries", ja);

                js3.put("UNPaidDetails", js2);
            }
            // The cursor is closed whether or not it had rows.
            unpaidcur.close();
        }
        return js3;
    }


    /**
     * Same flow as sendUnpaidData, for the customer-base table: build the payload, wrap it as a
     * string under strCustBaseDetails, then post it.
     */
    private void sendCustData() throws JSONException {



        JSONObject submitcustdbfetch = submitCustSaveddata();

        //cust base

        JSONObject jsuncustdb = new JSONObject();
        try {
            jsuncustdb.put("strCustBaseDetails", submitcustdbfetch.toString());

            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strCustBaseDetails", "" + jsuncustdb.toString());

        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }


        String SUBMITcustbaseurlURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/CustomerBaseMobTransaction";


        SUBMITCustomersaveddata(SUBMITcustbaseurlURL, jsuncustdb);

    }



    private void SUBMITCustomersaveddata(String cURL, JSONObject cbasejson) {
        JsonObjectRequest jsonObjcust = new JsonObjectRequest(Request.Method.POST,
                cURL, cbasejson, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                Log.d("response from volley-------------", response.toString());

                if (response != null) {

                    parseResp(response.toString());

                }
            }

            // Removes every local entry whose UID the server confirms
            private void parseResp(String jsonvalue) {
                try {
                    if (jsonvalue != null) {
                        VerificationLogcatAcessMIA.e("jsonvalue-METHOD_custbase", "jsonvalue.toString():" + jsonvalue);
                        // Parsed twice, as in the unpaid reply: CustomerBaseMobTransactionResult
                        // holds JSON text whose tblCustomerBaseMobTransaction array lists the
                        // accepted UIDs.
                        String jaun = new JSONObject(jsonvalue).getString("CustomerBaseMobTransactionResult");
                        String logres = new JSONObject(jaun).get("tblCustomerBaseMobTransaction").toString();


                        JSONArray jsa = new JSONArray(logres);
                        for (int in = 0; in < jsa.length(); in++) {
                            JSONObject jsaj = jsa.getJSONObject(in);
                            String uid = jsaj.getString("UID");

                            dbS.deleteCustDbUID(uid);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        NetworkResponse response = error.networkResponse;

                        if (response != null) {

                            Log.e("Status code", String.valueOf(response.statusCode));

                        }
                    }
                }

        ){
            // Passing some request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };


        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObjcust);

    }

    /**
     * Builds {"CUSTBASEDetails":{"EachEntries":[...]}} from CustomerBaseMobTransaction, and
     * returns an empty object when there is no cursor or no rows. The entry keys differ from the
     * unpaid ones: AccountName, RM, SPOCNAME and Designation take the place of the amounts and
     * buckets.
     */
    private JSONObject submitCustSaveddata() throws JSONException {

        JSONObject js3, js2;

        Cursor curr = dbS.getCursor("CustomerBaseMobTransaction");

        js3 = new JSONObject();

        if (curr != null) {
            JSONArray ja = new JSONArray();

            js2 = new JSONObject();
            if (curr.getCount() != 0) {
                while (curr.moveToNext()) {
                    JSONObject js = new JSONObject();
                    js.put("UID", curr.getString(curr.getColumnIndex("UID")));
                    js.put("UserID", curr.getString(curr.getColumnIndex("UserID")));

                    js.put("BillAccNo", curr.getString(curr.getColumnIndex("billAccNo")));
                    js.put("AccountName", curr.getString(curr.getColumnIndex("AccountName")));
                    js.put("RM", curr.getString(curr.getColumnIndex("RM")));
                    js.put("IMEI", AppUtilsRMClass.getImeiFromSp(mContxt));
                    js.put("SPOCNAME", curr.getString(curr.getColumnIndex("SPOCNAME")));

                    js.put("Designation", curr.getString(curr.getColumnIndex("Designation")));

                    js.put("Remarks", curr.getString(curr.getColumnIndex("Remarks")));

                    js.put("lattitude", curr.getString(curr.getColumnIndex("lattitude")));
                    js.put("longitude", curr.getString(curr.getColumnIndex("longitude")));

                    js.put("LocationAddress", curr.getString(curr.getColumnIndex("LocationAddress")));

                    js.put("CreatedDatetime", curr.getString(curr.getColumnIndex("CreatedDatetime")));


                    ja.put(js);

                }
                js2.put("EachEntries", ja);

                js3.put("CUSTBASEDetails", js2);
            }

            curr.close();
        }
        return js3;
    }
}
