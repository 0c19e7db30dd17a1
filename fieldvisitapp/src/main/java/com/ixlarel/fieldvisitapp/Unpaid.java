/*
 * Records a field visit to an unpaid billing account and sends it to the server. The fetch button
 * posts the chosen account to the GetUnpaidDetails service, fills the amount fields from the reply
 * and stores the reply's Message in unpaidmessage. The submit button checks the form and saves the
 * entry through insertdata. It then builds a payload from the rows returned by
 * dbun.getCursor("UnPaidMobTransaction") and posts it to UnPaidMobTransaction. Each UID the server
 * echoes back is deleted locally. Location values come from the launching Intent's "lat", "longi"
 * and "loc" extras, and init must run before any view or database use.
 */
package com.ixlarel.fieldvisitapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlarel.fieldvisitapp.database.RMDatabase;
import com.ixlarel.fieldvisitapp.model.UnPaidMobTransactionModel;
import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.VerificationLogcatAcessMIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unpaid extends Activity {

	Context munpaidctxt;
	Spinner billingAccountEt, CommonNameEt, Bucket1ET, Bucket3ET;
	EditText SocRt, CurrentOsEt, Bucket0ET, Bucket2ET, remarkEt;
	Button submitBtn ,logoutbtn, fetchBtn;
	/**
	 * Connectivity snapshot, re-read just before each network call so a change after onCreate is
	 * noticed.
	 */
	Boolean internet;
	/**
	 * These defaults are overwritten in onCreate by the Intent extras, and getStringExtra returns
	 * null when an extra is absent, so they can become null.
	 */
	String visitspr, latitudeVal = "0.0", longiValue = "0.0", locationaddrs = "";
	RMDatabase dbun;
	private ProgressDialog progressBar;
    /**
     * Message from the last element of the last fetch reply; stays "" until a fetch reply parses,
     * and is only consulted by the submit handler.
     */
    private String unpaidmessage="";
    Typeface custom_font;
    /**
     * This row is shown only while the first spinner reads "Customer"; onCreate starts it hidden.
     */
    LinearLayout mblnr;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unpaid);
		// init binds every widget and the database, so it has to come before the typeface and
		// listener setup below, which would otherwise dereference null fields.
		init();
		
		 mblnr =(LinearLayout)findViewById(R.id.re8);
		mblnr.setVisibility(View.GONE);
		
		// Only an initial value; the fetch handler and UnPaidMobTransactionCall refresh it before
		// they use it.
		internet=AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
		
		Intent intt = getIntent();
		latitudeVal = intt.getStringExtra("lat");
		longiValue = intt.getStringExtra("longi");
		locationaddrs = intt.getStringExtra("loc");
		
		//Fontfamily
		  custom_font = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
		  SocRt.setTypeface(custom_font);
		  CurrentOsEt.setTypeface(custom_font);
		  Bucket0ET.setTypeface(custom_font);
		  Bucket2ET.setTypeface(custom_font);
		  remarkEt.setTypeface(custom_font);	
		  submitBtn.setTypeface(custom_font);
		 
		  logoutbtn.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                  @Override
                  public void onClick(View v) {
                             
                              // On API 16 and later finishAffinity closes this activity and the
                              // ones below it in the task with the same affinity; older devices
                              // only close this screen.
                              if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                                      finishAffinity();
                              }else{
                                     finish();
                              }
                  }
          });
		
		fetchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				internet = AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
				if (internet) {
					fetchUnpaidData();
				} else {
					Toast.makeText(munpaidctxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// This spinner's text is what the submit check reports as "Choose Visited", what
		// insertdata stores as billAccNo and what UnpaidPostMethod sends as BillAccNo.
		billingAccountEt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				visitspr = parent.getSelectedItem().toString();
				// The "Select" placeholder leaves the row's visibility as it was. Any other value
				// shows the row only for "Customer"; for example "Partner" hides it.
				if (!visitspr.equals("Select")) {
					if (visitspr.equals("Customer")) {
						mblnr.setVisibility(View.VISIBLE);	
					} else {
						mblnr.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// hide the soft keyboard
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				
				// A fetch reply containing "Invalid" is echoed here. The checks below still run,
				// so a valid form is still submitted.
				if(unpaidmessage.contains("Invalid")){
					Toast.makeText(munpaidctxt,unpaidmessage,Toast.LENGTH_SHORT).show();
				}
				

				// Checks run in this order and only the first failure is shown. For example, an
				// empty partner name with all spinners chosen shows "Enter Partner Name".
				// Bucket2ET is never checked, so it may be empty.
				if ((billingAccountEt.getSelectedItem().toString().equals("Select"))) {
					Toast.makeText(munpaidctxt, "Choose Visited", Toast.LENGTH_SHORT).show();

				} else if (CommonNameEt.getSelectedItem().toString()
						.equals("Select")) {

					Toast.makeText(munpaidctxt, "Choose Zone", Toast.LENGTH_SHORT).show();

				} else if (Bucket3ET.getSelectedItem().toString().equals("Select")) {

					Toast.makeText(munpaidctxt, "Choose Type", Toast.LENGTH_SHORT).show();

				} else if (SocRt.getText().toString().equals("")) {

					Toast.makeText(munpaidctxt, "Enter Partner Name", Toast.LENGTH_SHORT).show();

				}else if (CurrentOsEt.getText().toString().equals("")) {

					Toast.makeText(munpaidctxt, "Enter Your Location", Toast.LENGTH_SHORT).show();
				}
				
				else if (Bucket0ET.getText().toString().equals("")) {

					Toast.makeText(munpaidctxt, "Enter Person Met", Toast.LENGTH_SHORT).show();
				}
				else if (Bucket1ET.getSelectedItem().toString().equals("Select")) {

					Toast.makeText(munpaidctxt, "Choose Feedback Type", Toast.LENGTH_SHORT).show();

				}
				else if (remarkEt.getText().toString().equals("")) {

					Toast.makeText(munpaidctxt, "Enter Visit Feedback", Toast.LENGTH_SHORT).show();
				}
				else {
					
					// A JSONException while building the payload is only printed, and finish still
					// runs. The activity closes whether or not the request is sent, and the Volley
					// callbacks later use munpaidctxt for their toasts.
					try {
						UnPaidMobTransactionCall(latitudeVal, longiValue, locationaddrs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
				}
			}
		});
	}
	
	/**
	 * The entry is inserted before the payload is built so that it is among the rows read back.
	 * The payload is serialised to a string and placed under strUnpaidDetails, so the body is JSON
	 * holding a JSON string: {"strUnpaidDetails":"{\"UNPaidDetails\":...}"}. When offline, only
	 * the toast is shown and nothing is posted.
	 */
	private void UnPaidMobTransactionCall(String latitude, String longitude, String locaddress) throws JSONException {
		insertdata(latitude,longitude,locaddress);
		
		JSONObject unpaidsubmitjobj = UnpaidsubmitPostMethod();
	    JSONObject jsunpaid = new JSONObject();

	            try {
	                jsunpaid.put("strUnpaidDetails", unpaidsubmitjobj.toString());
	                
	                VerificationLogcatAcessMIA.e("doInBackground-REQUEST_strUnpaidDetails", "" + jsunpaid.toString());
	            } catch (JSONException e) {
	                VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
	            }
	            String unpaidsubmitURL = "http://" + ServerConstantsRMClass.API_HOST + "/FieldVisitMobService/RMService.svc/UnPaidMobTransaction";
	    
	    // the entry stays in the local table when offline
	    internet = AppUtilsRMClass.isNetWorkAvailable(munpaidctxt);
	    if (internet) {
	    	sendUnpaidSubmitjsonreqnew(unpaidsubmitURL,jsunpaid);
			} else {
				Toast.makeText(munpaidctxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Builds a single model from the current form. UID comes from getTimeInMilli, and spinner
	 * fields are stored as their visible text. Any exception from the insert is printed and
	 * swallowed, so the caller continues and posts whatever rows the table holds.
	 */
	private void insertdata(String latitude, String longitude,
		String locaddress) {
		ArrayList<UnPaidMobTransactionModel> unpdatalist = new ArrayList<UnPaidMobTransactionModel>();
		 
		UnPaidMobTransactionModel unn = new UnPaidMobTransactionModel();
		unn.UID=AppUtilsRMClass.getTimeInMilli();
		unn.UserID = AppUtilsRMClass.getAgentId(munpaidctxt);
		unn.billAccNo=billingAccountEt.getSelectedItem().toString();
		unn.CommonName=CommonNameEt.getSelectedItem().toString();
		unn.SOCAmt=SocRt.getText().toString();
		unn.CurrentAmt=CurrentOsEt.getText().toString();
		unn.Bucket0=Bucket0ET.getText().toString();
		unn.Bucket1=Bucket1ET.getSelectedItem().toString();
		unn.Bucket2=Bucket2ET.getText().toString();
		unn.Bucket3=Bucket3ET.getSelectedItem().toString();
		unn.Remarks=remarkEt.getText().toString();
		unn.lattitude=latitude;
		unn.longitude=longitude;
		// String concatenation turns a null address into the four-character text "null" instead of
		// storing null.
		unn.LocationAddress=""+locaddress;
		unn.CreatedDatetime=AppUtilsRMClass.getCurrentDateInMMddyyyyhhmmss();
		unpdatalist.add(unn);
		
	try {
		dbun.insert_tblUnPaidSaveddata(unpdatalist);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
		
	}

	/**
	 * Posts jsunpaid through the application-wide Volley queue. A reply goes to
	 * parseResponseUnpaidSubmit. A failure logs the HTTP status when there is a response and shows
	 * errsavedoffline, leaving the local rows untouched.
	 */
	private void sendUnpaidSubmitjsonreqnew(String unpaidURL,
			JSONObject jsunpaid) {
		 JsonObjectRequest jsonObjRes = new JsonObjectRequest(Request.Method.POST,unpaidURL,jsunpaid,
	                new Response.Listener<JSONObject>() {
	                    @Override
	                    public void onResponse(JSONObject response) {
	                        Log.d("response from volley-------------", response.toString());
	                        if (response != null) {
	                        	 parseResponseUnpaidSubmit(response.toString());
	                        }

	                    }
	                }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                NetworkResponse networkResponse = error.networkResponse;
	                if (networkResponse != null) {
	                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
	                }

	                Toast.makeText(munpaidctxt, getResources().getString(R.string.errsavedoffline),
	                        Toast.LENGTH_SHORT).show();
	                VolleyLog.d("error-------------", ": " + error.getMessage());
	            }
	        }){
	            /**
	             * Passing some request headers
	             * */
	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	                // Declares a JSON body with UTF-8 encoding for the service.
	                HashMap<String, String> headers = new HashMap<String, String>();
	                headers.put("Content-Type", "application/json; charset=utf-8");
	                return headers;
	            }
	        };
	        ApplicatnRMClass.getInstance().addToRequestQueue(jsonObjRes);
		
	}
	/**
	 * Expects the reply shape
	 * {"UnPaidMobTransactionResult":"{\"tblUnPaidMobTransaction\":[{\"UID\":\"A1\"}]}"}, where the
	 * result is read as text and parsed again, so it may arrive either as a nested object or as a
	 * JSON string. Each returned UID is deleted through deleteUnpaidUID, and any row the server
	 * did not list stays stored.
	 */
	private void parseResponseUnpaidSubmit(String  ressunpaid) {
  		if(ressunpaid!=null){
  		
  			VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid", "jsonvalue.toString():"+ressunpaid);
  		
  		try {

  			JSONObject jo=new JSONObject(ressunpaid);
  			String jaun=jo.getString("UnPaidMobTransactionResult");
  			String logres=new JSONObject(jaun).get("tblUnPaidMobTransaction").toString();
  			
  		    // remove the entries the server has accepted
  		    JSONArray jsona = new JSONArray(logres);
  		    // Deletion happens one element at a time. If an element has no UID, the ones already
  		    // processed are deleted, the rest stay, and the error toast replaces the success
  		    // toast.
  		    for (int i = 0; i < jsona.length(); i++) {
  		    	String uidd=jsona.getJSONObject(i).getString("UID");
  		    	dbun.deleteUnpaidUID(uidd);
    		}
    		Toast.makeText(munpaidctxt,getResources().getString(R.string.successfulysent), Toast.LENGTH_LONG).show();
    		
    		} catch (JSONException e) {
    			e.printStackTrace();
    			Toast.makeText(munpaidctxt,getResources().getString(R.string.errsavedoffline), Toast.LENGTH_SHORT).show();
    			}
    		
  		}
  		
  		}

	/**
	 * The spinner dialog is cancelable and is dismissed either by parseResponseNew or by the error
	 * listener, so every path out of the request closes it.
	 */
	private void fetchUnpaidData() {
		progressBar = new ProgressDialog(munpaidctxt);
		progressBar.setCancelable(true);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();

		JSONObject bccjobt = UnpaidPostMethod();
		JSONObject jsunpaid = new JSONObject();

	            try {
	                // Wraps the request as a string under billAccNo, giving
	                // {"billAccNo":"{\"UNPAID\":{\"BillAccNo\":\"<spinner text>\"}}"}.
	                jsunpaid.put("billAccNo", bccjobt.toString());
	                
	                VerificationLogcatAcessMIA.e("doInBackground-REQUEST_billAccNo", "" + jsunpaid.toString());
	            } catch (JSONException e) {
	                VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
	            }
			    String unpaidURL = "http://" + ServerConstantsRMClass.API_HOST + "/FieldVisitMobService/RMService.svc/GetUnpaidDetails";
			    sendbccntjsonreqnew(unpaidURL,jsunpaid);

	}

	/**
	 * Same request pattern as the submit call, but replies go to parseResponseNew and failures
	 * show erroroccured and close the progress dialog.
	 */
	private void sendbccntjsonreqnew(String unpaidURL, JSONObject jsunpaid) {
		JsonObjectRequest jsonObjReqnew = new JsonObjectRequest(Request.Method.POST,
	                unpaidURL,jsunpaid,new Response.Listener<JSONObject>() {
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

	                Toast.makeText(munpaidctxt, getResources().getString(R.string.erroroccured),
	                        Toast.LENGTH_SHORT).show();
	                VolleyLog.d("error-------------", ": " + error.getMessage());
	                progressBar.dismiss();
	            }
	        }){
	            /**
	             * Passing some request headers
	             * */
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
	 * Builds {"UNPAID":{"BillAccNo":<first spinner's text>}}. A JSONException is printed and
	 * whatever was built so far is returned.
	 */
	public JSONObject UnpaidPostMethod() {
        JSONObject bacc = new JSONObject();
        JSONObject baccJo = new JSONObject();
        try {
        	
        	baccJo.put("BillAccNo",billingAccountEt.getSelectedItem().toString());
        	
        	
        	bacc.put("UNPAID", baccJo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bacc;
    }
    
	/**
	 * Returns {"UNPaidDetails":{"EachEntries":[...]}}, with one object per cursor row, or an empty
	 * object when the cursor is null or has no rows. Stored column names are mapped to service
	 * keys, for example column billAccNo becomes BillAccNo. The same stored IMEI is added to every
	 * entry.
	 */
	public JSONObject UnpaidsubmitPostMethod() throws JSONException {
        JSONObject js3 = new JSONObject();
        
		Cursor unpaidcur=dbun.getCursor("UnPaidMobTransaction");
		
	
		if (unpaidcur != null) {
			  int total = unpaidcur.getCount();
			  if (total != 0) {
		JSONArray ja = new JSONArray();
		JSONObject js2 = new JSONObject();
		
		while (unpaidcur.moveToNext()) {
			JSONObject js1 = new JSONObject();
			js1.put("UID", unpaidcur.getString(unpaidcur
					.getColumnIndex("UID")));
			js1.put("UserID", unpaidcur.getString(unpaidcur
					.getColumnIndex("UserID")));
			js1.put("BillAccNo", unpaidcur.getString(unpaidcur
					.getColumnIndex("billAccNo")));
			js1.put("CommonName", unpaidcur.getString(unpaidcur
					.getColumnIndex("CommonName")));
			js1.put("SOCAmt", unpaidcur.getString(unpaidcur
					.getColumnIndex("SOCAmt")));
			js1.put("CurrentAmt", unpaidcur.getString(unpaidcur
					.getColumnIndex("CurrentAmt")));
			js1.put("IMEI", ""+AppUtilsRMClass.getImeiFromSp(munpaidctxt));
			js1.put("Bucket0", unpaidcur.getString(unpaidcur
					.getColumnIndex("Bucket0")));
			js1.put("Bucket1", unpaidcur.getString(unpaidcur
					.getColumnIndex("Bucket1")));
			js1.put("Bucket2", unpaidcur.getString(unpaidcur
					.getColumnIndex("Bucket2")));
			js1.put("Bucket3", unpaidcur.getString(unpaidcur
					.getColumnIndex("Bucket3")));
			js1.put("Remarks", unpaidcur.getString(unpaidcur
					.getColumnIndex("Remarks")));
			
			String llati = unpaidcur.getString(unpaidcur
					.getColumnIndex("lattitude"));

			String llongi = unpaidcur.getString(unpaidcur
					.getColumnIndex("longitude"));

			
			VerificationLogcatAcessMIA.e("---------latt", ""+llati);
			
			// missing coordinates are sent as 0.0
			if(llati==null){
				llati="0.0";
			}else if(llati.equals("")){
				llati="0.0";
			}else if(llati.equals("null")){
				llati="0.0";
			}
			
			if(llongi==null){
				llongi="0.0";
			}else if(llongi.equals("")){
				llongi="0.0";
			}else if(llongi.equals("null")){
				llongi="0.0";
			}

			js1.put("lattitude", llati);
			js1.put("longitude", llongi);
			js1.put("LocationAddress", unpaidcur
					.getString(unpaidcur
							.getColumnIndex("LocationAddress")));
			
			js1.put("CreatedDatetime", unpaidcur
					.getString(unpaidcur
							.getColumnIndex("CreatedDatetime")));
			ja.put(js1);
		   }
		
			js2.put("EachEntries", ja);
			js3.put("UNPaidDetails", js2);

	}
			  
			  // Closed whenever the cursor exists, including the zero-row case.
			  unpaidcur.close();
		}
		
		return js3;
    }

	/**
	 * Sets munpaidctxt to this activity and takes the shared database handle from the Application
	 * object only when none is set yet.
	 */
	private void init() {

		munpaidctxt = this;
		if (dbun == null) {
			ApplicatnRMClass appcls = (ApplicatnRMClass) getApplication();

			dbun = appcls.IdbObject;
			}
		billingAccountEt = (Spinner) findViewById(R.id.editText1);
		CommonNameEt = (Spinner) findViewById(R.id.et3);
		SocRt = (EditText) findViewById(R.id.editText2);
		CurrentOsEt = (EditText) findViewById(R.id.et4);
		Bucket0ET = (EditText) findViewById(R.id.etbucket);
		Bucket1ET = (Spinner) findViewById(R.id.etbucket1);
		Bucket2ET = (EditText) findViewById(R.id.etbucket2);
		Bucket3ET = (Spinner) findViewById(R.id.etbucket3);
		remarkEt = (EditText) findViewById(R.id.remark);
		submitBtn = (Button) findViewById(R.id.button1submitt);
		logoutbtn=(Button) findViewById(R.id.logoutunpaid);
		fetchBtn = (Button) findViewById(R.id.fetchbtn);

	}
	
	 /**
	  * GetUnpaidDetailsResult is read as text and parsed as an array. Each element overwrites
	  * unpaidmessage, so the last element's Message wins. For example, with two elements carrying
	  * "Success" and "Invalid account", the fields are filled from the first, the second's text is
	  * toasted and kept. A "Success" element fills the SOC, current amount and Bucket0 fields.
	  */
	 private void parseResponseNew(String  result) {
if(result!=null){
	
	VerificationLogcatAcessMIA.e("jsonvalue-METHOD_unpaid", "jsonvalue.toString():"+result);

try {
	
	String logres=new JSONObject(result).get("GetUnpaidDetailsResult").toString();
    JSONArray jsona = new JSONArray(logres);
    unpaidmessage="";
    for (int i = 0; i < jsona.length(); i++) {
    	JSONObject jo = jsona.getJSONObject(i);
    	 String js1 = jo.getString("Message");
    	 unpaidmessage=js1;
    	 if(js1.equals("Success")){
          
    		 String SOCAmt = jo.getString("SOCAmt");
    		 String CurrentAmt = jo.getString("CurrentAmt");
    		 String Bucket0 = jo.getString("Bucket0");
    		 
          SocRt.setText(SOCAmt);
          CurrentOsEt.setText(CurrentAmt);
          Bucket0ET.setText(Bucket0);
          AppUtilsRMClass.hideKeyboard(this);
           
    	  }else{
    		  Toast.makeText(munpaidctxt,js1,Toast.LENGTH_SHORT).show();
    		  AppUtilsRMClass.hideKeyboard(this);
    	  }
    }
	
} catch (JSONException e) {
	e.printStackTrace();
	Toast.makeText(munpaidctxt,getResources().getString(R.string.erroroccured),Toast.LENGTH_SHORT).show();
}
}

// Runs after every outcome, including a null result or a parse error, so the dialog opened by
// fetchUnpaidData is always closed.
progressBar.dismiss();

}

}
