/*
 * Uploads locally saved field-visit rows and deletes the rows the server confirms. Each run reads
 * every row of the UnPaidMobTransaction and CustomerBaseMobTransaction tables and turns them into
 * JSON. That JSON is wrapped as a string inside an outer object and posted with Volley through the
 * application's shared request queue. Replies arrive later in Volley callbacks, which parse the
 * returned UIDs and delete the matching rows through the RMDatabase the application opened. The
 * unpaid upload is queued before the customer-base one, and the service-call flag is cleared once
 * both are queued, not when the replies arrive.
 */
package com.ixlarel.fieldvisitapp.services;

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
import com.ixlarel.fieldvisitapp.database.RMDatabase;
import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.VerificationLogcatAcessMIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on a worker thread, one intent at a time, so the table
 * reads and JSON building here happen off the main thread.
 */
public class SendRMSavedData extends IntentService {

    /**
     * Set to the service itself at the start of each run; it is used for the IMEI lookup and for
     * the status flag.
     */
    Context mContxt = null;
    private RMDatabase dbS ;

    public SendRMSavedData() {
        super("SendRMSavedData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContxt = this;
        // The database is fetched from the application on the first intent and reused for later
        // intents on the same service instance, so ApplicatnRMClass.onCreate must already have
        // opened it.
        if(dbS == null){
            ApplicatnRMClass app = (ApplicatnRMClass) getApplication();
            dbS = app.IdbObject;
        }
        try {
            // A JSONException while building the unpaid payload skips the customer-base upload as
            // well, but the flag below is still cleared.
            sendUnpaidData();
            sendCustData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs as soon as both requests are queued; Volley sends them on its own threads, so the
        // flag is already false before any server reply is handled.
        AppUtilsRMClass.saveserviceCallStatus(mContxt ,false);
    }

    private void sendUnpaidData() throws JSONException {

        // An empty table yields {}, and the request is still sent with strUnpaidDetails set to
        // "{}".
        JSONObject unpaidsubmitjobj = getunpaiddata();
        JSONObject jsunpaid = new JSONObject();
        try {
            // The payload goes as JSON text inside a string field, e.g.
            // {"strUnpaidDetails":"{\"UNPaidDetails\":{\"EachEntries\":[...]}}"}, not as a nested
            // object.
            jsunpaid.put("strUnpaidDetails",unpaidsubmitjobj.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strUnpaidDetails" ,""+jsunpaid.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-" ,e.getMessage());
        }
        // The URL is rebuilt on every run from the current API_HOST.
        String unpaidsubmitURL = "http://" + ServerConstantsRMClass.API_HOST + "/FieldVisitMobService/RMService.svc/UnPaidMobTransaction";
        sendUnpaidsaveddata(unpaidsubmitURL ,jsunpaid);

    }

    private void sendUnpaidsaveddata(String unpaidURL ,JSONObject jsunpaid) {
        // Volley serializes jsunpaid as the POST body; the outcome is handled only by the two
        // listeners below, which run after onHandleIntent has returned.
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST,
                unpaidURL, jsunpaid,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response from volley-------------" ,response.toString());
                        if(response!=null){
                            parseResponseUnpaidSubmit(response.toString());
                        }

                    }

                    // Removes the locally saved rows whose UIDs the server confirmed.
                    private void parseResponseUnpaidSubmit(String result) {
                        if(result!=null){
                            VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid" ,"jsonvalue.toString():"+result);
                            try {
                                // The result field holds JSON text, so it is parsed twice. For
                                // example,
                                // {"UnPaidMobTransactionResult":"{\"tblUnPaidMobTransaction\":[{\"UID\":\"u1\"}]}"}
                                // deletes the local row whose UID is u1.
                                String jaun = new JSONObject(result).getString("UnPaidMobTransactionResult");
                                String logres =new JSONObject(jaun).get("tblUnPaidMobTransaction").toString();
                                JSONArray jsona = new JSONArray(logres);
                                // Rows are deleted one UID at a time; a parse error ends the loop,
                                // and rows not yet deleted are sent again on the next run.
                                for (int in = 0; in < jsona.length(); in++) {
                                    String uidd = jsona.getJSONObject(in).getString("UID");
                                    dbS.deleteUnpaidUID(uidd);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only the HTTP status is logged. No rows are deleted on failure, so the same rows
                // are uploaded again on the next run.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    Log.e("Status code", String.valueOf(response.statusCode));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header declares the body as UTF-8 JSON for the server.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/json; charset=utf-8");
                return headers;
            }

        };

        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObj);

    }

    public JSONObject getunpaiddata() throws JSONException {

        JSONObject js3 = new JSONObject();

            // Reads every row of the table. The column names must match the local schema, and the
            // billAccNo column is sent under the key BillAccNo.
            Cursor unpaidcur = dbS.getCursor("UnPaidMobTransaction");
            if(unpaidcur!=null && unpaidcur.getCount()!= 0 ){
            JSONArray ja = new JSONArray();
            JSONObject js2 = new JSONObject();

            while (unpaidcur.moveToNext()) {
                JSONObject js1 = new JSONObject();
                js1.put("UID", unpaidcur.getString(unpaidcur.getColumnIndex("UID")));
                js1.put("UserID", unpaidcur.getString(unpaidcur.getColumnIndex("UserID")));
                js1.put("BillAccNo", unpaidcur.getString(unpaidcur.getColumnIndex("billAccNo")));
                js1.put("CommonName", unpaidcur.getString(unpaidcur.getColumnIndex("CommonName")));
                js1.put("SOCAmt", unpaidcur.getString(unpaidcur.getColumnIndex("SOCAmt")));
                js1.put("CurrentAmt", unpaidcur.getString(unpaidcur.getColumnIndex("CurrentAmt")));
                // The IMEI comes from shared preferences, not from the row, and is "" if
                // SaveIMEISp was never called.
                js1.put("IMEI", ""+AppUtilsRMClass.getImeiFromSp(mContxt));

                js1.put("Bucket0", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket0")));
                js1.put("Bucket1", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket1")));
                js1.put("Bucket2", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket2")));
                js1.put("Bucket3", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket3")));
                js1.put("Remarks", unpaidcur.getString(unpaidcur.getColumnIndex("Remarks")));
                js1.put("lattitude", unpaidcur.getString(unpaidcur.getColumnIndex("lattitude")));
                js1.put("longitude", unpaidcur.getString(unpaidcur.getColumnIndex("longitude")));
                js1.put("LocationAddress", unpaidcur.getString(unpaidcur.getColumnIndex("LocationAddress")));
                js1.put("CreatedDatetime", unpaidcur.getString(unpaidcur.getColumnIndex("CreatedDatetime")));
                ja.put(js1);
            }

            // The result has the shape {"UNPaidDetails":{"EachEntries":[row, ...]}}, with one
            // object per row in cursor order.
            js2.put("EachEntries", ja);
            js3.put("UNPaidDetails", js2);
        }
        // The cursor is closed on both the empty and the non-empty path.
        if(unpaidcur!=null)
            unpaidcur.close();
        return js3;

    }

    private void sendCustData() throws JSONException {
        // Same two-level wrapping as the unpaid upload, with the outer key strCustBaseDetails.
        JSONObject submitcustdbfetch = submitCustSaveddata();
        JSONObject jsuncustdb = new JSONObject();
        try {
            jsuncustdb.put("strCustBaseDetails",submitcustdbfetch.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strCustBaseDetails" ,""+jsuncustdb.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-" ,e.getMessage());
        }

        // Built from API_HOST in the same way as the unpaid URL, but ending in the customer-base
        // method name.
        String SUBMITcustbaseurlURL = "http://" + ServerConstantsRMClass.API_HOST + "/FieldVisitMobService/RMService.svc/CustomerBaseMobTransaction";
        SUBMITCustomersaveddata(SUBMITcustbaseurlURL,jsuncustdb);
    }

    private void SUBMITCustomersaveddata(String cURL,JSONObject cbasejson) {

        JsonObjectRequest jsonObjcust = new JsonObjectRequest(Request.Method.POST,
                cURL, cbasejson,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response from volley-------------", response.toString());
                        if (response != null) {
                            parseResp(response.toString());
                        }

                    }

                    // Removes the locally saved rows whose UIDs the server confirmed.
                    private void parseResp(String result) {
                        if(result!=null) {
                            VerificationLogcatAcessMIA.e("jsonvalue-METHOD_custbase", "jsonvalue.toString():" + result);
                            try {
                                String jaun = new JSONObject(result).getString("CustomerBaseMobTransactionResult");
                                // Parsed twice as in the unpaid reply: the
                                // CustomerBaseMobTransactionResult string holds an object whose
                                // tblCustomerBaseMobTransaction lists the UIDs to delete.
                                String logres = new JSONObject(jaun).get("tblCustomerBaseMobTransaction").toString();
                                JSONArray jsona = new JSONArray(logres);
                                for (int in = 0; in < jsona.length(); in++) {
                                    String uid = jsona.getJSONObject(in).getString("UID");
                                    dbS.deleteCustDbUID(uid);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failure leaves the customer-base rows in place for the next run.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    Log.e("Status code", String.valueOf(response.statusCode));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/json; charset=utf-8");
                return headers;
            }

        };

        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObjcust);
    }

    private JSONObject submitCustSaveddata() throws JSONException {
        // Same conversion as getunpaiddata, but AccountName, RM, SPOCNAME and Designation take the
        // place of the amount and bucket columns. The result is
        // {"CUSTBASEDetails":{"EachEntries":[...]}}, or {} when the table is empty.
        Cursor curr = dbS.getCursor("CustomerBaseMobTransaction");
        JSONObject js3 = new JSONObject();
        if (curr != null) {
            JSONArray ja = new JSONArray();
            JSONObject js2 = new JSONObject();
            if(curr.getCount() != 0) {
                while (curr.moveToNext()) {

                    JSONObject js1 = new JSONObject();
                    js1.put("UID", curr.getString(curr.getColumnIndex("UID")));
                    js1.put("UserID", curr.getString(curr.getColumnIndex("UserID")));
                    js1.put("BillAccNo", curr.getString(curr.getColumnIndex("billAccNo")));
                    js1.put("AccountName", curr.getString(curr.getColumnIndex("AccountName")));
                    js1.put("RM", curr.getString(curr.getColumnIndex("RM")));
                    // Here the stored IMEI is put in as returned, without the "" + prefix used in
                    // the unpaid rows.
                    js1.put("IMEI", AppUtilsRMClass.getImeiFromSp(mContxt));

                    js1.put("SPOCNAME", curr.getString(curr.getColumnIndex("SPOCNAME")));
                    js1.put("Designation", curr.getString(curr.getColumnIndex("Designation")));

                    js1.put("Remarks", curr.getString(curr.getColumnIndex("Remarks")));
                    js1.put("lattitude", curr.getString(curr.getColumnIndex("lattitude")));
                    js1.put("longitude", curr.getString(curr.getColumnIndex("longitude")));
                    js1.put("LocationAddress", curr.getString(curr.getColumnIndex("LocationAddress")));
                    js1.put("CreatedDatetime", curr.getString(curr.getColumnIndex("CreatedDatetime")));
                    ja.put(js1);
                }
                js2.put("EachEntries", ja);
                js3.put("CUSTBASEDetails", js2);
            }
            // The cursor is closed whether or not it had rows.
            curr.close();
        }
    return js3;
    }


}
