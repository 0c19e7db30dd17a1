/*
 * Captures a customer-base entry for one billing account, stores it in the local database and
 * posts the stored entries to the CustomerBaseMobTransaction service. A second request looks up an
 * account and fills the form. Submitting runs submitCustDbData, which through submitCustdbJson
 * first inserts the form as a new row, then serializes the rows the cursor returns and posts them;
 * a row is deleted only when the reply lists its UID. Fetching runs getCustDbData, which posts the
 * account number and writes the returned name, RM, SPOC and designation into the fields.
 * Coordinates and a location text arrive as intent extras and are copied into each new row.
 */
package com.ixlarel.rmmobapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlarel.rmmobapp.database.RMDatabase;
import com.ixlarel.rmmobapp.model.CustomerBaseMobTransactionModel;
import com.ixlarel.rmmobapp.utils.AppUtilsRMClass;
import com.ixlarel.rmmobapp.utils.ServerConstantsRMClass;
import com.ixlarel.rmmobapp.utils.ApplicatnRMClass;
import com.ixlarel.rmmobapp.utils.VerificationLogcatAcessMIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The database handle dbcdb comes from the application object and serves both the insert step and
 * the delete-after-send step.
 */
public class CustDb extends Activity {
    Context mccntxt;Button submtBtn,fetchcbdataBtn;
    private ProgressDialog pgsBar,pgsBar2;
    EditText billingAccountEt,AccNameEt,RMEt,SpocEt,designtnEt,remarksEt;
    /**
     * Filled from intent extras in onCreate and copied as they are into each inserted row; they
     * can be null when the launching intent omits them.
     */
    String latitudeValue,longiValuee,locationaddrss;
    Boolean net;Typeface custom_font;
    RMDatabase dbcdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerdatabase);
        // initialiseVar must run first, because it sets mccntxt and binds the views that the
        // typeface calls and click listeners below dereference.
        initialiseVar();
        net = AppUtilsRMClass.isNetWorkAvailable(mccntxt);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        billingAccountEt.setTypeface(custom_font);
        AccNameEt.setTypeface(custom_font);
        RMEt.setTypeface(custom_font);
        SpocEt.setTypeface(custom_font);
        designtnEt.setTypeface(custom_font);
        remarksEt.setTypeface(custom_font);
        submtBtn.setTypeface(custom_font);
        latitudeValue="0.0";
        longiValuee="0.0";
        locationaddrss="";
        // getStringExtra returns null for a missing extra, which replaces the 0.0 defaults above;
        // insertdata then stores the text "null", and submitCustdbJson turns that back into "0.0".
        latitudeValue = getIntent().getStringExtra("lat");
        longiValuee = getIntent().getStringExtra("longi");
        locationaddrss = getIntent().getStringExtra("loc");
        submtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide Keyboard
                View vw = getCurrentFocus();
                if (vw != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
                }
                // The entry is inserted locally before the network is checked, so it stays stored
                // when the device is offline or the request fails.
                try {
                    submitCustDbData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The screen closes right after the request is queued, without waiting; the reply
                // is handled later by the Volley listeners, which still show toasts through
                // mccntxt.
                finish();
            }
        });
        fetchcbdataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account number blocks the lookup; the keyboard is hidden on every path,
                // including this one.
                if (billingAccountEt.getText().toString().equals("")) {
                    Toast.makeText(mccntxt, "Enter Acc No.", Toast.LENGTH_SHORT).show();
                }else{
                    net = AppUtilsRMClass.isNetWorkAvailable(mccntxt);
                    if(net) {getCustDbData();}
                    else {Toast.makeText(mccntxt,getResources().getString(R.string.offlinee),Toast.LENGTH_SHORT).show();}
                }
                //Hide Keyboard
                View vw = getCurrentFocus();
                if (vw != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vw.getWindowToken(),0);
                }
            }
        });
    }

    /**
     * The body nests the serialized rows as a string, e.g.
     * {"strCustBaseDetails":"{\"CUSTBASEDetails\":{\"EachEntries\":[...]}}"}, so the service
     * receives JSON text inside a JSON field. When offline, only a toast appears and the stored
     * rows stay in the table.
     */
    private void submitCustDbData()throws JSONException {
        pgsBar2 = new ProgressDialog(mccntxt);
        pgsBar2.setCancelable(true);
        pgsBar2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pgsBar2.setProgress(0);
        pgsBar2.setMax(100);
        // This call inserts the current form as a row before reading the table, so the new entry
        // is in the table before serialization.
        JSONObject submitcustdbfetch = submitCustdbJson();
        JSONObject jsuncustdb = new JSONObject();
        try {
            jsuncustdb.put("strCustBaseDetails", submitcustdbfetch.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strCustBaseDetails", "" + jsuncustdb.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }
        String SUBMITcustbaseurlURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/CustomerBaseMobTransaction";
        net = AppUtilsRMClass.isNetWorkAvailable(mccntxt);
        if(net) {SUBMITCustomerBaseDetailsV(SUBMITcustbaseurlURL,jsuncustdb);}
        else {Toast.makeText(mccntxt,getResources().getString(R.string.offlinee),Toast.LENGTH_SHORT).show();}
    }
    /**
     * Posts the stored rows. On a reply that parses, each UID listed in it is deleted from the
     * local table, so rows that are not acknowledged remain for a later send.
     */
    private void SUBMITCustomerBaseDetailsV(String cURL, JSONObject cbasejson) {
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, cURL, cbasejson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response from volley-------------", response.toString());
                        if (response != null) {parseRes(response.toString());}

                    }
                    //to get the json response data here
                    private void parseRes(String result) {
                        if (result != null) {
                            VerificationLogcatAcessMIA.e("jsonvalue-METHOD_custbase", "jsonvalue.toString():" + result);
                            try {
                                JSONObject jo = new JSONObject(result);
                                // The result field holds JSON text that must be parsed a second
                                // time; its tblCustomerBaseMobTransaction member is in turn text
                                // for an array of objects that carry UID.
                                String jaun = jo.getString("CustomerBaseMobTransactionResult");
                                JSONObject jo1 = new JSONObject(jaun);
                                String logres = jo1.get("tblCustomerBaseMobTransaction").toString();
                                JSONArray jsona = new JSONArray(logres);
                                for (int in=0; in<jsona.length(); in++) {
                                    JSONObject c = jsona.getJSONObject(in);
                                    String uid = c.getString("UID");
                                    // Deletion follows the order of the reply; if a later element
                                    // fails to parse, the rows already deleted stay deleted and
                                    // the error toast replaces the success one.
                                    dbcdb.deleteCustDbUID(uid);
                                }
                                Toast.makeText(mccntxt,getResources().getString(R.string.successfulysent),Toast.LENGTH_SHORT).show();
                            } catch (JSONException e){e.printStackTrace();
                                Toast.makeText(mccntxt,getResources().getString(R.string.errsavedoffline),Toast.LENGTH_SHORT).show();}
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, for example on a timeout or
                // with no connection, so the status code is logged only when one exists.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                }
                Toast.makeText(mccntxt,getResources().getString(R.string.errsavedoffline),Toast.LENGTH_SHORT).show();
                VolleyLog.d("error-------------", ": " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObj);
    }
    /**
     * Returns {} when the cursor is null or empty; otherwise returns
     * {"CUSTBASEDetails":{"EachEntries":[...]}} with one object per row. IMEI is not read from the
     * row but taken from getImeiFromSp at send time, so every row in one payload carries the same
     * value.
     */
    private JSONObject submitCustdbJson() throws JSONException {
        insertdata();
        Cursor curr = dbcdb.getCursor("CustomerBaseMobTransaction");
        JSONObject js3 = new JSONObject();
        if (curr != null) {
            JSONArray ja = new JSONArray();
            JSONObject js2 = new JSONObject();
            if (curr.getCount() != 0) {
                while (curr.moveToNext()) {
                    JSONObject js1 = new JSONObject();
                    js1.put("UID", curr.getString(curr.getColumnIndex("UID")));
                    js1.put("UserID", curr.getString(curr.getColumnIndex("UserID")));
                    js1.put("BillAccNo", curr.getString(curr.getColumnIndex("billAccNo")));
                    js1.put("AccountName", curr.getString(curr.getColumnIndex("AccountName")));
                    js1.put("RM", curr.getString(curr.getColumnIndex("RM")));
                    js1.put("IMEI", AppUtilsRMClass.getImeiFromSp(mccntxt));
                    js1.put("SPOCNAME", curr.getString(curr.getColumnIndex("SPOCNAME")));
                    js1.put("Designation", curr.getString(curr.getColumnIndex("Designation")));
                    js1.put("Remarks", curr.getString(curr.getColumnIndex("Remarks")));
                    String latval=curr.getString(curr.getColumnIndex("lattitude"));
                    String longval=curr.getString(curr.getColumnIndex("longitude"));
                    // Normalization: null or the text "null" becomes "0.0", an empty string stays
                    // empty, and any other text such as "12.97" passes through unchanged.
                    if(latval!=null){if(!latval.equals("")){if(latval.equals("null")){latval="0.0";}}}
                    else{latval="0.0";}
                    if(longval!=null){if(!longval.equals("")){if(longval.equals("null")){longval="0.0";}}}
                    else{longval="0.0";}
                    js1.put("lattitude", latval);
                    js1.put("longitude", longval);
                    js1.put("LocationAddress", curr.getString(curr.getColumnIndex("LocationAddress")));
                    js1.put("CreatedDatetime", curr.getString(curr.getColumnIndex("CreatedDatetime")));
                    ja.put(js1);
                }
                js2.put("EachEntries", ja);
                js3.put("CUSTBASEDetails", js2);
            }
            curr.close();
        }
        return js3;
    }
    /**
     * Builds one model from the form and the extras and inserts it as a list of one. UID comes
     * from getTimeInMilli and is the value the server echoes back to trigger deletion.
     */
    private void insertdata() {
        ArrayList<CustomerBaseMobTransactionModel> cblist = new ArrayList<>();
        CustomerBaseMobTransactionModel cbm = new CustomerBaseMobTransactionModel();
        cbm.UID = AppUtilsRMClass.getTimeInMilli();
        cbm.UserID = AppUtilsRMClass.getAgentId(mccntxt);
        cbm.billAccNo = billingAccountEt.getText().toString();
        cbm.AccountName = AccNameEt.getText().toString();
        cbm.RM = RMEt.getText().toString();
        cbm.SPOCNAME = SpocEt.getText().toString();
        cbm.Designation = designtnEt.getText().toString();
        cbm.Remarks = remarksEt.getText().toString();
        // Concatenating with "" turns a null extra into the text "null", which is the value that
        // submitCustdbJson maps to "0.0".
        cbm.lattitude = ""+latitudeValue;
        cbm.longitude = ""+longiValuee;
        cbm.LocationAddress = ""+locationaddrss;
        cbm.CreatedDatetime = AppUtilsRMClass.getCurrentDateInMMddyyyyhhmmss();
        cblist.add(cbm);
        dbcdb.insert_CustomerBaseMobTransaction(cblist);
    }
    /**
     * For each element of GetCustomerBaseDetailsResult whose Message is Success, writes four
     * returned fields into the form and leaves the account number and remarks as typed. Any other
     * Message is shown as a toast. The spinner from getCustDbData is dismissed on every reply and
     * on errors.
     */
    private void GetCustomerBaseDetailsV(String cURL, JSONObject cbasejson) {
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, cURL, cbasejson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response from volley-------------", response.toString());
                        if (response != null) {
                            parseRes(response.toString());
                        }
                    }
                    //to get the json response data here
                    private void parseRes(String result) {
                        if (result != null) {
                            VerificationLogcatAcessMIA.e("jsonvalue-METHOD_custbase", "jsonvalue.toString():" + result);
                            try {
                                JSONObject jo = new JSONObject(result);
                                // Unlike the submit reply, this result is parsed directly as array
                                // text, with no intermediate object.
                                String logres = jo.get("GetCustomerBaseDetailsResult").toString();
                                JSONArray jsona = new JSONArray(logres);
                                for (int in=0; in<jsona.length(); in++) {
                                    JSONObject c = jsona.getJSONObject(in);
                                    String js1 = c.getString("Message");
                                    if (js1.equals("Success")){
                                        String actname = c.getString("AccountName");
                                        String rm = c.getString("RM");
                                        String spocname = c.getString("SPOCNAME");
                                        String designatn = c.getString("Designation");
                                        billingAccountEt.setTypeface(custom_font);
                                        AccNameEt.setTypeface(custom_font);
                                        RMEt.setTypeface(custom_font);
                                        SpocEt.setTypeface(custom_font);
                                        designtnEt.setTypeface(custom_font);
                                        AccNameEt.setText(actname);
                                        RMEt.setText(rm);
                                        SpocEt.setText(spocname);
                                        designtnEt.setText(designatn);
                                       }
                                       else {Toast.makeText(mccntxt,js1,Toast.LENGTH_SHORT).show();
                                           AppUtilsRMClass.hideKeyboard(CustDb.this);}
                                }
                            } catch (JSONException e){e.printStackTrace();
                                Toast.makeText(mccntxt,getResources().getString(R.string.erroroccured),Toast.LENGTH_SHORT).show();}
                        }
                        // Dismissal sits outside the null check and the try, so the spinner closes
                        // even when parsing fails.
                        pgsBar.dismiss();
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                }
                Toast.makeText(mccntxt,getResources().getString(R.string.erroroccured),Toast.LENGTH_SHORT).show();
                VolleyLog.d("error-------------", ": " + error.getMessage());
                pgsBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObj);
    }
    /**
     * Shows the spinner before queuing so that both listeners in GetCustomerBaseDetailsV have a
     * pgsBar to dismiss. The body is {"billAccNo":"{\"CustomerBase\":{\"BillAccNo\":\"...\"}}"},
     * again JSON text inside a field. The click handler calls this only after checking the field
     * and the network.
     */
    private void getCustDbData() {
        pgsBar = new ProgressDialog(mccntxt);
        pgsBar.setCancelable(true);
        pgsBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pgsBar.setProgress(0);
        pgsBar.setMax(100);
        pgsBar.show();
        JSONObject custdbfetch = CustdbJson();
        JSONObject jsuncustdb = new JSONObject();
        try {
            jsuncustdb.put("billAccNo", custdbfetch.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_billAccNo", "" + jsuncustdb.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }
        String custbaseurlURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/GetCustomerBaseDetails";
        GetCustomerBaseDetailsV(custbaseurlURL,jsuncustdb);
    }
    /**
     * On a JSONException, the method returns whatever was built so far, which can be an empty
     * object.
     */
    private JSONObject CustdbJson() {
        JSONObject j2 = new JSONObject();
        JSONObject j1 = new JSONObject();
        try {
            j1.put("BillAccNo", billingAccountEt.getText().toString());
            j2.put("CustomerBase",j1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j2;
    }
    /**
     * Binds the views and takes the database handle from the application object's IdbObject field;
     * the null check keeps any handle this instance already holds.
     */
    private void initialiseVar() {
        mccntxt = this;
        billingAccountEt = (EditText) findViewById(R.id.etb);
        AccNameEt = (EditText) findViewById(R.id.etac);
        RMEt = (EditText) findViewById(R.id.etrm);
        SpocEt = (EditText) findViewById(R.id.etsoc);
        designtnEt = (EditText) findViewById(R.id.etdestn);
        remarksEt = (EditText)findViewById(R.id.remark);
        submtBtn = (Button) findViewById(R.id.butnsubmitt);
        fetchcbdataBtn = (Button) findViewById(R.id.fetchbtncb);
        if (dbcdb == null) {
            ApplicatnRMClass appcls = (ApplicatnRMClass) getApplication();
            dbcdb = appcls.IdbObject;
        }
    }
}
