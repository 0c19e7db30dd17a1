/*
 * Records an unpaid visit keyed by a typed mobile number rather than a billing account. Fetch
 * posts the number to GetUnPaidROBDetails and, on "Success", fills common name, zip code, address,
 * status, SOC amount and buckets 0 to 7. Submit does nothing while unpaidmessage is empty and
 * shows the message while it contains "Invalid". Otherwise it saves the form as a row in the local
 * UnPaidRob table, posts every stored row to UnPaidROBMobTransaction and finishes the screen. Both
 * requests go through the application's shared Volley queue, and the location values come from the
 * launching intent.
 */
package com.ixlarel.rmmobapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlarel.rmmobapp.database.RMDatabase;
import com.ixlarel.rmmobapp.model.UnpaidRobModel;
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

public class UnpaidRobActivity extends Activity {
    /**
     * Every value field here is an EditText, so all buckets can be typed by hand as well as filled
     * from a fetch response.
     */
    EditText mobEt, CommonNameEt, zipcodeEt, addressEt, statusEt, SocRt, CurrentOsEt;
    EditText Bucket0ET, Bucket1ET, Bucket2ET, Bucket3ET, Bucket4ET, Bucket5ET, Bucket6ET, Bucket7ET, remarkEt;
    /**
     * Database object from the application class, assigned once in init() and used for both the
     * insert and the payload cursor.
     */
    RMDatabase dbunrob;
    Typeface custom_font;
    Boolean internet;
    Button logoutbtn, submitBtn, fetchBtn;
    /**
     * The feedback selection and the caltxt text are stored as feedback and caldate; a fetch
     * response never sets them.
     */
    Spinner feedbckSpinr;
    TextView caltxt;
    Context munpaidctxt;
    String latitudeVal, longiValue, locationaddrs;
    /**
     * Empty until a fetch response is parsed; it then holds the last element's "Message" and gates
     * the submit button.
     */
    private String unpaidmessage = "";
    /**
     * Replaced on every fetch and dismissed by the error listener or at the end of
     * parseResponseNew.
     */
    private ProgressDialog progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unpaidrom);
        // Must run right after setContentView so the view fields exist before the typeface and
        // listener setup below uses them.
        init();
        internet = AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
        latitudeVal = "0.0";
        longiValue = "0.0";
        locationaddrs = "";
        latitudeVal = getIntent().getStringExtra("lat");
        longiValue = getIntent().getStringExtra("longi");
        // getStringExtra gives null for a missing extra; UnpaidsubmitPostMethod later turns null
        // or "null" coordinates into "0.0".
        locationaddrs = getIntent().getStringExtra("loc");
        // The font is applied to every EditText plus the submit and logout buttons; the fetch
        // button, spinner and caltxt keep the theme font.
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
        mobEt.setTypeface(custom_font);
        CommonNameEt.setTypeface(custom_font);
        zipcodeEt.setTypeface(custom_font);
        addressEt.setTypeface(custom_font);
        statusEt.setTypeface(custom_font);
        SocRt.setTypeface(custom_font);
        CurrentOsEt.setTypeface(custom_font);
        Bucket0ET.setTypeface(custom_font);
        Bucket1ET.setTypeface(custom_font);
        Bucket2ET.setTypeface(custom_font);
        Bucket3ET.setTypeface(custom_font);
        Bucket4ET.setTypeface(custom_font);
        Bucket5ET.setTypeface(custom_font);
        Bucket6ET.setTypeface(custom_font);
        Bucket7ET.setTypeface(custom_font);
        remarkEt.setTypeface(custom_font);
        submitBtn.setTypeface(custom_font);
        logoutbtn.setTypeface(custom_font);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focused view supplies the window token needed to hide the soft keyboard
                // before a toast or finish.
                View view = UnpaidRobActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Submission is only possible after a successful fetch set the message
                if (!unpaidmessage.equals("")) {
                    // Any message containing "Invalid" blocks saving, so the user must fetch again
                    // with another number first.
                    if (unpaidmessage.contains("Invalid")) {
                        Toast.makeText(munpaidctxt, unpaidmessage, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            UnPaidRobMobTransactionCall(latitudeVal, longiValue, locationaddrs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The screen closes even if payload building threw; the row was already
                        // inserted, so it stays stored for a later submit.
                        finish();
                    }
                }
            }
        });
        logoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // From API 16 finishAffinity closes this and the activities beneath it in the
                // task; older versions only finish this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }
            }
        });
        fetchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is read at click time, but the empty-number check runs first, so an
                // empty field shows "Enter Mob No." even when offline.
                internet = AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
                // Only an exactly empty field is rejected; a number of spaces passes and is posted
                // as typed.
                if (mobEt.getText().toString().equals("")) {
                    Toast.makeText(munpaidctxt, "Enter Mob No.", Toast.LENGTH_SHORT).show();
                } else {
                    if (internet) {
                        fetchUnpaidRobData();
                    } else {
                        Toast.makeText(munpaidctxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void UnPaidRobMobTransactionCall(String latitude, String longitude, String address) throws JSONException {
        // Inserting first makes the new row part of the cursor read by UnpaidsubmitPostMethod, so
        // it goes out with earlier unsent rows.
        insertdata(latitude, longitude, address);
        JSONObject unpaidsubmitjobj = UnpaidsubmitPostMethod();
        JSONObject jsunpaid = new JSONObject();
        try {
            // The payload is embedded as text, e.g.
            // {"strUnpaidROBDetails":"{\"UNPaidROBDetails\":{\"EachEntries\":[...]}}"}; an empty
            // table gives "{}".
            jsunpaid.put("strUnpaidROBDetails", unpaidsubmitjobj.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strUnpaidDetails", "" + jsunpaid.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }
        String unpaidsubmitURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/UnPaidROBMobTransaction";
        internet = AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
        if (internet) {
            sendUnpaidSubmitjsonreqnew(unpaidsubmitURL, jsunpaid);
        } else {
            // Offline, the just-saved row stays in the UnPaidRob table and is sent with the next
            // successful submit.
            Toast.makeText(munpaidctxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT).show();
        }
    }

    private void insertdata(String latitude, String longitude, String address) {
        ArrayList<UnpaidRobModel> unpdatalist = new ArrayList<UnpaidRobModel>();
        UnpaidRobModel unn = new UnpaidRobModel();
        // Current time in milliseconds becomes the row UID, and the server's reply lists entries
        // by this key.
        unn.UIDRob = AppUtilsRMClass.getTimeInMilli();
        unn.UserIDRob = AppUtilsRMClass.getAgentId(munpaidctxt);
        unn.mobNoRob = mobEt.getText().toString();
        unn.CommonNameRob = CommonNameEt.getText().toString();
        unn.zipcodeRob = zipcodeEt.getText().toString();
        unn.addrsRob = addressEt.getText().toString();
        unn.statusRob = statusEt.getText().toString();
        unn.SOCAmtRob = SocRt.getText().toString();
        unn.CurrentAmtRob = CurrentOsEt.getText().toString();
        unn.Bucket0Rob = Bucket0ET.getText().toString();
        unn.Bucket1Rob = Bucket1ET.getText().toString();
        unn.Bucket2Rob = Bucket2ET.getText().toString();
        unn.Bucket3Rob = Bucket3ET.getText().toString();
        unn.Bucket4Rob = Bucket4ET.getText().toString();
        unn.Bucket5Rob = Bucket5ET.getText().toString();
        unn.Bucket6Rob = Bucket6ET.getText().toString();
        unn.Bucket7Rob = Bucket7ET.getText().toString();
        // The spinner's current label is stored as text.
        unn.fdbckRob = feedbckSpinr.getSelectedItem().toString();
        unn.caldateRob = caltxt.getText().toString();
        unn.RemarksRob = remarkEt.getText().toString();
        unn.lattitudeRob = latitude;
        unn.longitudeRob = longitude;
        // Concatenation stores a null address as the text "null".
        unn.LocationAddressRob = "" + address;
        unn.CreatedDatetimeRob = AppUtilsRMClass.getCurrentDateInMMddyyyyhhmmss();
        unpdatalist.add(unn);
        dbunrob.insert_tblUnPaidRobSaveddata(unpdatalist);
    }

    private void sendUnpaidSubmitjsonreqnew(String unpaidURL, JSONObject jsunpaid) {
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, unpaidURL, jsunpaid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response from volley-------------", response.toString());
                if (response != null) {
                    parseResponseUnpaidSubmit(response.toString());
                }
            }

            private void parseResponseUnpaidSubmit(String result) {
                if (result != null) {
                    VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid", "jsonvalue.toString():" + result);
                    try {
                        JSONObject ja = new JSONObject(result);
                        // The reply is nested text: UnPaidROBMobTransactionResult is a string
                        // holding an object whose tblUnPaidROBMobTransaction is an array of
                        // objects with UID keys; each level is parsed separately.
                        String jaun = ja.getString("UnPaidROBMobTransactionResult");
                        JSONObject jso = new JSONObject(jaun);
                        String logres = jso.get("tblUnPaidROBMobTransaction").toString();
                        JSONArray jsona = new JSONArray(logres);
                        for (int in = 0; in < jsona.length(); in++) {
                            JSONObject jo = jsona.getJSONObject(in);
                            // getString throws if an element lacks UID, which sends control to the
                            // errsavedoffline toast instead of the success toast.
                            String outcome = jo.getString("UID");
                        }
                        // Shown only after the whole array has been read without a JSONException.
                        Toast.makeText(munpaidctxt, getResources().getString(R.string.successfulysent), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(munpaidctxt, getResources().getString(R.string.errsavedoffline), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                }
                // On a network or HTTP error the stored rows are untouched, so the message reports
                // the data as saved offline.
                Toast.makeText(munpaidctxt, getResources().getString(R.string.errsavedoffline), Toast.LENGTH_SHORT).show();
                VolleyLog.d("error-------------", ": " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // The request joins the application-wide Volley queue, whose listeners run on the main
        // thread and may use views and toasts.
        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObj);
    }

    private void fetchUnpaidRobData() {
        progressBar = new ProgressDialog(munpaidctxt);
        // Cancelable lets the back key dismiss the spinner; the request still completes and
        // parseResponseNew still runs.
        progressBar.setCancelable(true);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
        JSONObject bccjobt = UnpaidRobPostMethod();
        JSONObject jsunpaid = new JSONObject();
        try {
            // The body nests JSON text, e.g.
            // {"MobNumber":"{\"UNPAIDROB\":{\"MobileNumber\":\"<typed number>\"}}"}.
            jsunpaid.put("MobNumber", bccjobt.toString());
            VerificationLogcatAcessMIA.e("doInBackground-REQUEST_billAccNo", "" + jsunpaid.toString());
        } catch (JSONException e) {
            VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
        }

        // Read endpoint for this screen; submit uses UnPaidROBMobTransaction on the same host.
        String unpaidURL = "http://" + ServerConstantsRMClass.API_HOST + "/RMMobServices/RMService.svc/GetUnPaidROBDetails";
        sendbccntjsonreqnew(unpaidURL, jsunpaid);
    }

    private void sendbccntjsonreqnew(String unpaidURL, JSONObject jsunpaid) {
        JsonObjectRequest jsonObjReqnew = new JsonObjectRequest(Request.Method.POST, unpaidURL, jsunpaid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response from volley-------------", response.toString());
                if (response != null) {
                    parseResponseNew(response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                }
                Toast.makeText(munpaidctxt, getResources().getString(R.string.erroroccured), Toast.LENGTH_SHORT).show();
                VolleyLog.d("error-------------", ": " + error.getMessage());
                // Failures dismiss the dialog here; delivered responses dismiss it in
                // parseResponseNew.
                progressBar.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObjReqnew);

    }

    /**
     * Builds {"UNPAIDROB":{"MobileNumber":...}} from the typed field; a JSONException is only
     * printed, leaving a partially built object.
     */
    public JSONObject UnpaidRobPostMethod() {
        JSONObject bacc = new JSONObject();
        JSONObject baccJo = new JSONObject();
        try {
            baccJo.put("MobileNumber", mobEt.getText().toString());
            bacc.put("UNPAIDROB", baccJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bacc;
    }

    /**
     * Walks every stored UnPaidRob row into one payload. It returns {} when the cursor is null or
     * empty, otherwise {"UNPaidROBDetails":{"EachEntries":[...]}} with one object per row in
     * cursor order.
     */
    public JSONObject UnpaidsubmitPostMethod() throws JSONException {
        JSONObject js1, js2, js3;
        js3 = new JSONObject();
        String llati, llongi;
        Cursor unpaidcur = dbunrob.getCursor("UnPaidRob");
        if (unpaidcur != null && unpaidcur.getCount() != 0) {
            JSONArray ja = new JSONArray();
            js2 = new JSONObject();
            while (unpaidcur.moveToNext()) {
                js1 = new JSONObject();
                js1.put("UID", unpaidcur.getString(unpaidcur.getColumnIndex("UID")));
                js1.put("UserID", unpaidcur.getString(unpaidcur.getColumnIndex("UserID")));
                // The stored MobNumber column is sent under the key BillAccNo.
                js1.put("BillAccNo", unpaidcur.getString(unpaidcur.getColumnIndex("MobNumber")));
                js1.put("CommonName", unpaidcur.getString(unpaidcur.getColumnIndex("CommonName")));
                js1.put("ZipCode", unpaidcur.getString(unpaidcur.getColumnIndex("ZipCode")));
                js1.put("Address", unpaidcur.getString(unpaidcur.getColumnIndex("Address")));
                js1.put("Status", unpaidcur.getString(unpaidcur.getColumnIndex("Status")));
                js1.put("CurrentAmt", unpaidcur.getString(unpaidcur.getColumnIndex("CurrentAmt")));
                // The IMEI comes from preferences at send time, so all entries in one payload
                // carry the current value, not one saved with the row.
                js1.put("IMEI", "" + AppUtilsRMClass.getImeiFromSp(munpaidctxt));
                js1.put("Bucket0", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket0")));
                js1.put("Bucket1", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket1")));
                js1.put("Bucket2", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket2")));
                js1.put("Bucket3", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket3")));
                js1.put("Bucket4", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket4")));
                js1.put("Bucket5", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket5")));
                js1.put("Bucket6", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket6")));
                js1.put("Bucket7", unpaidcur.getString(unpaidcur.getColumnIndex("Bucket7")));
                // Both values come from the spinner and caltxt at save time; the fetch never sets
                // them.
                js1.put("feedback", unpaidcur.getString(unpaidcur.getColumnIndex("feedback")));
                js1.put("caldate", unpaidcur.getString(unpaidcur.getColumnIndex("caldate")));
                js1.put("Remarks", unpaidcur.getString(unpaidcur.getColumnIndex("Remarks")));

                // Coordinates are read as text so that a SQL NULL and the string "null" can both
                // be detected below.
                llati = unpaidcur.getString(unpaidcur.getColumnIndex("lattitude"));
                llongi = unpaidcur.getString(unpaidcur.getColumnIndex("longitude"));

                // Missing coordinates are sent as "0.0"
                if (llati == null) {
                    llati = "0.0";
                } else if (llati.equals("")) {
                    llati = "0.0";
                } else if (llati.equals("null")) {
                    llati = "0.0";
                }
                if (llongi == null) {
                    llongi = "0.0";
                } else if (llongi.equals("")) {
                    llongi = "0.0";
                } else if (llongi.equals("null")) {
                    llongi = "0.0";
                }
                js1.put("lattitude", llati);
                js1.put("longitude", llongi);
                js1.put("LocationAddress", unpaidcur.getString(unpaidcur.getColumnIndex("LocationAddress")));
                js1.put("CreatedDatetime", unpaidcur.getString(unpaidcur.getColumnIndex("CreatedDatetime")));
                ja.put(js1);
            }
            js2.put("EachEntries", ja);
            js3.put("UNPaidROBDetails", js2);
        }
        // Closing is separate from the build branch so that an empty but non-null cursor is also
        // closed.
        if (unpaidcur != null) {
            unpaidcur.close();
        }
        return js3;
    }

    private void init() {
        munpaidctxt = this;
        // The null check keeps an existing database reference if init() is called again.
        if (dbunrob == null) {
            ApplicatnRMClass appcls = (ApplicatnRMClass) getApplication();
            dbunrob = appcls.IdbObject;
        }
        mobEt = (EditText) findViewById(R.id.mobileet);
        CommonNameEt = (EditText) findViewById(R.id.cmet);
        zipcodeEt = (EditText) findViewById(R.id.zpet);
        addressEt = (EditText) findViewById(R.id.adet);
        statusEt = (EditText) findViewById(R.id.stet);
        SocRt = (EditText) findViewById(R.id.saet);
        CurrentOsEt = (EditText) findViewById(R.id.camtet);
        Bucket0ET = (EditText) findViewById(R.id.etbucket);
        Bucket1ET = (EditText) findViewById(R.id.etbucket1);
        Bucket2ET = (EditText) findViewById(R.id.etbucket2);
        Bucket3ET = (EditText) findViewById(R.id.etbucket3);
        Bucket4ET = (EditText) findViewById(R.id.etbucket4);
        Bucket5ET = (EditText) findViewById(R.id.etbucket5);
        Bucket6ET = (EditText) findViewById(R.id.etbucket6);
        Bucket7ET = (EditText) findViewById(R.id.etbucket7);
        // The spinner's entries and caltxt's text are not set anywhere in this activity and are
        // only read when a row is saved.
        feedbckSpinr = (Spinner) findViewById(R.id.fbspin);
        caltxt = (TextView) findViewById(R.id.caltxt);
        logoutbtn = (Button) findViewById(R.id.logoutunpaid);
        remarkEt = (EditText) findViewById(R.id.remark);
        submitBtn = (Button) findViewById(R.id.button1submitt);
        fetchBtn = (Button) findViewById(R.id.fetchbtnrob);
    }

    /**
     * GetUnPaidROBDetailsResult is a string holding an array. unpaidmessage is cleared, then
     * overwritten by each element, so the last element decides whether submit is allowed. A parse
     * failure before the clear keeps the previous message.
     */
    private void parseResponseNew(String result) {
        if (result != null) {
            VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid", "jsonvalue.toString():" + result);
            try {
                JSONObject ja = new JSONObject(result);
                String logres = ja.get("GetUnPaidROBDetailsResult").toString();
                JSONArray jsona = new JSONArray(logres);
                unpaidmessage = "";
                for (int in = 0; in < jsona.length(); in++) {
                    JSONObject jo = jsona.getJSONObject(in);
                    String js1 = jo.getString("Message");
                    unpaidmessage = js1;
                    if (js1.equals("Success")) {
                        // All fourteen values are read before any field is set, so an element
                        // missing one key throws and leaves every field unchanged; note the
                        // response key is "commonName".
                        String
                                cn = jo.getString("commonName"),
                                zp = jo.getString("ZipCode"),
                                ad = jo.getString("Address"),
                                st = jo.getString("Status"),
                                SOCAmt = jo.getString("SOCAmt"),
                                Bucket0 = jo.getString("Bucket0"),
                                Bucket1 = jo.getString("Bucket1"),
                                Bucket2 = jo.getString("Bucket2"),
                                Bucket3 = jo.getString("Bucket3"),
                                Bucket4 = jo.getString("Bucket4"),
                                Bucket5 = jo.getString("Bucket5"),
                                Bucket6 = jo.getString("Bucket6"),
                                Bucket7 = jo.getString("Bucket7");
                        CommonNameEt.setText(cn);
                        zipcodeEt.setText(zp);
                        addressEt.setText(ad);
                        statusEt.setText(st);
                        // The current-amount field is not set from the response and keeps whatever
                        // it already holds.
                        SocRt.setText(SOCAmt);
                        Bucket0ET.setText(Bucket0);
                        Bucket1ET.setText(Bucket1);
                        Bucket2ET.setText(Bucket2);
                        Bucket3ET.setText(Bucket3);
                        Bucket4ET.setText(Bucket4);
                        Bucket5ET.setText(Bucket5);
                        Bucket6ET.setText(Bucket6);
                        Bucket7ET.setText(Bucket7);
                        AppUtilsRMClass.hideKeyboard(this);
                    } else {
                        // Non-success messages are shown as they are, and one containing "Invalid"
                        // then blocks submit through unpaidmessage.
                        Toast.makeText(munpaidctxt, js1, Toast.LENGTH_SHORT).show();
                        AppUtilsRMClass.hideKeyboard(this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(munpaidctxt, getResources().getString(R.string.erroroccured), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after success, a caught parse error or a null result, so any delivered response
        // closes the dialog.
        progressBar.dismiss();
    }
}
