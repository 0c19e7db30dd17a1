/*
 * Validates a login either against the server or, with no network, against credentials stored on
 * the device, and opens RMDashActivity on success. Online, the typed ID, password and app version
 * are wrapped into a JSON request. The reply either saves the login details and opens the
 * dashboard, offers an app upgrade when the message holds a link, or shows the message. On SDK six
 * and above, onCreate also requests location and phone-state permissions based on flags saved in
 * PERMISSIONSSP, and onRequestPermissionsResult stores the outcome by request code.
 */
package com.ixlarel.fieldvisitapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;
import com.ixlarel.fieldvisitapp.utils.ServerConstantsRMClass;
import com.ixlarel.fieldvisitapp.utils.ApplicatnRMClass;
import com.ixlarel.fieldvisitapp.utils.CustomUpgradeAppDialogMIA;
import com.ixlarel.fieldvisitapp.utils.VerificationLogcatAcessMIA;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-level target lets M-only calls such as requestPermissions and checkSelfPermission
 * compile; at run time they are reached only behind isSdkSixAndAbove checks.
 */
@TargetApi(Build.VERSION_CODES.M)
public class LoginActivity extends Activity {

	private ProgressDialog progressBar;
	private Button loginBtn;
	EditText userIdEt, pswdEt;
	TextView titletv1, titletv2, bottomtv;
	Context mCtxt;

	/**
	 * The three accepted flags are set only by the combined request (code 200), in the order of
	 * the perms array.
	 */
	boolean phoneAccepted1, coarseAccepted1, finelocationAccepted1,
			sdksixandabove1;
	Typeface custom_font;
	/**
	 * Re-read on each login click, and read again in parseResponseNew to decide whether the
	 * upgrade dialog may be shown.
	 */
	Boolean netwrk = false;

	SharedPreferences sharedPreferences1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// init must run first, because the listener and typeface calls below use mCtxt and the
		// views it looks up.
		init();
		versionSet();
		netwrk = AppUtilsRMClass.isNetWorkAvailable(mCtxt);
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Caviar_Dreams_Bold.ttf");
		loginBtn.setTypeface(custom_font);
		userIdEt.setTypeface(custom_font);
		pswdEt.setTypeface(custom_font);
		titletv1.setTypeface(custom_font);
		titletv2.setTypeface(custom_font);
		bottomtv.setTypeface(custom_font);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network state is checked at click time, so a connection that came back after
				// onCreate is used.
				netwrk = AppUtilsRMClass.isNetWorkAvailable(mCtxt);

				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				if (netwrk) {

					// Both fields must be non-empty; otherwise only a toast is shown and no
					// request is made.
					if (!userIdEt.getText().toString().equals("")
							&& !pswdEt.getText().toString().equals("")) {
						requestLoginViaVolley(userIdEt.getText().toString(),
								pswdEt.getText().toString());
					} else
						Toast.makeText(mCtxt, getResources().getString(R.string.enteruname), Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(mCtxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT)
					.show();
					if (!userIdEt.getText().toString().equals("")
							&& !pswdEt.getText().toString().equals("")) {

						// Offline: check against the locally stored credentials
						Boolean status=AppUtilsRMClass.getLoginStatus(mCtxt,userIdEt.getText().toString(),pswdEt.getText().toString());
						// A match opens the dashboard; a mismatch shows nothing beyond the offline
						// toast.
						if(status){
							Intent inn=new Intent(mCtxt,RMDashActivity.class);
							startActivity(inn);
						}
						
					} else
						Toast.makeText(mCtxt, "Enter Username/password ", Toast.LENGTH_SHORT)
						.show();
				}
			}
		});

		sdksixandabove1 = AppUtilsRMClass.isSdkSixAndAbove();

		// The SDK-six flag is saved through SaveBuildVersion before any permission request is
		// made.
		AppUtilsRMClass.SaveBuildVersion(mCtxt,
				sdksixandabove1);
		if (sdksixandabove1) {
			VerificationLogcatAcessMIA.e("sdk", "" + sdksixandabove1);

			String permission1 = Manifest.permission.ACCESS_FINE_LOCATION;
			String permission2 = Manifest.permission.ACCESS_COARSE_LOCATION;
			String permission3 = Manifest.permission.READ_PHONE_STATE;

			String[] perms = { permission1, permission2, permission3 };
			String[] permsloc = { permission1, permission2 };
			String[] permsph = { permission3 };

			final int permsRequestCode = 200;
			final int permsRequestCodeloc = 201;
			final int permsRequestCodephn = 202;

			SharedPreferences stt = getSharedPreferences(
					AppUtilsRMClass.PERMISSIONSSP, MODE_PRIVATE);

			boolean locpermsn = stt.getBoolean(
					"locationPermission", false);
			boolean phnpermsn = stt.getBoolean(
					"readPhoneStatePermission", false);
			VerificationLogcatAcessMIA.e("locpermsn", locpermsn + "");
			VerificationLogcatAcessMIA.e("phnpermsn", phnpermsn + "");
			// Chooses what to request from the saved flags. Neither saved: all three permissions
			// with code 200. Only location missing: both location permissions with 201. Only phone
			// state missing: phone state with 202. Both saved: no request.
			if (!locpermsn && !phnpermsn) {
				requestPermissions(perms, permsRequestCode);
			} else if (!locpermsn) {
				requestPermissions(permsloc, permsRequestCodeloc);
			} else if (!phnpermsn) {

				requestPermissions(permsph, permsRequestCodephn);

			}
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean hasPermission(String per) {
		if (AppUtilsRMClass.isSdkSixAndAbove()) {
			return (checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {
		// The request code tells which array was asked for, so the indices into grantResults match
		// perms, permsloc or permsph from onCreate.
		switch (permsRequestCode) {

		case 200:
			int len = grantResults.length;
			if (len != 0) {
				// For code 200 the results follow perms: index 0 fine location, 1 coarse location,
				// 2 phone state. Only fine location and phone state are saved; coarse is only
				// logged. An empty result array saves nothing.
				finelocationAccepted1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				coarseAccepted1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
				VerificationLogcatAcessMIA.e("ACCESS_COARSE_LOCATION", ""
						+ coarseAccepted1);
				phoneAccepted1 = grantResults[2] == PackageManager.PERMISSION_GRANTED;

				VerificationLogcatAcessMIA.e("READ_PHONE_STATE", ""
						+ phoneAccepted1);
				AppUtilsRMClass.SaveRuntimePermissions(mCtxt,
						finelocationAccepted1,
						phoneAccepted1);
			}
			break;
		case 201:
			if (permissions.length != 0) {
				// Codes 201 and 202 re-check the first requested permission with
				// checkSelfPermission instead of reading grantResults; for 201 that is fine
				// location.
				boolean hasper = hasPermission(permissions[0]);
				AppUtilsRMClass.SaveRuntimePermissionsLoc(mCtxt,
						hasper);
			}
			break;
		case 202:
			if (permissions.length != 0) {
				boolean haspern = hasPermission(permissions[0]);
				AppUtilsRMClass.SaveRuntimePermissionsPh(mCtxt,
						haspern);
			}
			break;

		}

	}

	private void init() {
		mCtxt = LoginActivity.this;
		loginBtn = (Button) findViewById(R.id.button1);
		userIdEt = (EditText) findViewById(R.id.name);
		pswdEt = (EditText) findViewById(R.id.pswdet);
		titletv1 = (TextView) findViewById(R.id.textView2);
		titletv2 = (TextView) findViewById(R.id.ideatext);
		bottomtv = (TextView) findViewById(R.id.textView1);
	}

	/**
	 * Shows the installed versionName with a "V:" prefix, e.g. "V:2.1".
	 */
	private void versionSet() {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		TextView versionText = (TextView) findViewById(R.id.version);
		versionText.setText("V:" + version);
	}

	/**
	 * Shows a "Signing In" spinner, wraps the login JSON as a string field and queues the request.
	 * The spinner is dismissed by parseResponseNew or by the error listener.
	 */
	protected void requestLoginViaVolley(String uname, String pwd) {

		progressBar = new ProgressDialog(mCtxt);
		progressBar.setCancelable(true);
		progressBar.setMessage("Signing In ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		String LoginURL = "http://" + ServerConstantsRMClass.API_HOST + "/FieldVisitMobService/RMService.svc/validateLogin";
		VerificationLogcatAcessMIA.e("doInBackground-METHOD_LOGIN", ""
				+ LoginURL);

		JSONObject loginJObj = LoginJsonPostMethod(uname, pwd);
		JSONObject jsLogin = new JSONObject();

		try {

			// The body becomes
			// {"userDetails":"{\"Agent\":{\"LoginID\":...,\"USRPWD\":...,\"Version\":...}}"}, with
			// the inner object sent as text.
			jsLogin.put("userDetails", loginJObj.toString());
		} catch (JSONException e) {
			VerificationLogcatAcessMIA.e("DEBUG-", e.getMessage());
		}

		sendLoginjsonreqnew(LoginURL, jsLogin, uname, pwd);

	}

	/**
	 * Builds {"Agent":{"LoginID":...,"USRPWD":...,"Version":...}}; Version comes from
	 * AppUtilsRMClass.appVersion. On a JSON error, whatever was built so far is returned.
	 */
	public JSONObject LoginJsonPostMethod(String username, String pswd) {
		String appversion = AppUtilsRMClass.appVersion(mCtxt);

		JSONObject mpologin = new JSONObject();

		JSONObject loginJo = new JSONObject();
		try {
			loginJo.put("LoginID", username);
			loginJo.put("USRPWD", pswd);
			loginJo.put("Version", appversion + "");

			mpologin.put("Agent", loginJo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mpologin;

	}

	/**
	 * uname and pwdd are final so the anonymous listener can pass them on to parseResponseNew,
	 * which saves them on success.
	 */
	private void sendLoginjsonreqnew(String loginURL, JSONObject jsLogin,
			final String uname, final String pwdd) {

		JsonObjectRequest jsonObjReqnew = new JsonObjectRequest(Request.Method.POST,
				loginURL, jsLogin, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("response from volley-------------", response.toString());
				if (response != null)
					parseResponseNew(response.toString(), uname, pwdd);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse != null) {
					Log.e("Status code",
							String.valueOf(networkResponse.statusCode));
				}
				Toast.makeText(mCtxt, getResources().getString(R.string.erroroccured), Toast.LENGTH_SHORT).show();
				VolleyLog.d("error-------------", ": " + error.getMessage());
				// The error path dismisses the spinner itself, since parseResponseNew is not
				// reached.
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
	 * Parses validateLoginResult, an array held as text, and acts on each element's Message. The
	 * spinner is dismissed at the end, after either a completed parse or a JSON error.
	 */
	private void parseResponseNew(String result, String uname, String pwdd) {

		if (result != null) {
			VerificationLogcatAcessMIA.e("jsonvalue-METHOD_LOGIN",
					"jsonvalue.toString():" + result);
			
			try {
				JSONObject obj = new JSONObject(result);
				
				String logres = obj.get("validateLoginResult").toString();

				JSONArray jsona = new JSONArray(logres);

				for (int in = 0; in < jsona.length(); in++) {
					JSONObject jo = jsona.getJSONObject(in);
					String js1 = jo.getString("Message");

					if (js1.equals("Success")) {
						String uid = jo.getString("AgentUserID");
						String aname = jo.getString("AgentName");

						// Stores the typed username and password together with the AgentUserID and
						// AgentName returned by the server before the dashboard opens.
						AppUtilsRMClass.SaveLogin(mCtxt, uname, pwdd,
								uid, aname);
						try {
							AppUtilsRMClass.SHA1(pwdd);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						Intent dash = new Intent(mCtxt, RMDashActivity.class);
						startActivity(dash);
					} else if (js1.contains("http")) {
						// A link in the message points to a newer app version
						if(netwrk){
	                        // A Message containing "http" is treated as an upgrade link and handed
	                        // to CustomUpgradeAppDialogMIA; the dialog is shown only if the last
	                        // click found a network.
	                        CustomUpgradeAppDialogMIA cd=new CustomUpgradeAppDialogMIA(LoginActivity.this, js1);
	                        cd.show();
	                        // Touches outside the dialog do not close it.
	                        cd.setCanceledOnTouchOutside(false);
						}else{
							Toast.makeText(mCtxt, getResources().getString(R.string.offlinee), Toast.LENGTH_SHORT).show();
						}
					} else
						Toast.makeText(mCtxt, ""+js1, Toast.LENGTH_SHORT).show();

				}

			} catch (JSONException e) {

				e.printStackTrace();
				Toast.makeText(mCtxt, getResources().getString(R.string.erroroccured), Toast.LENGTH_SHORT).show();
			}
		}

		progressBar.dismiss();
	}

}
