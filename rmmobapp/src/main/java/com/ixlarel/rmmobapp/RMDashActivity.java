package com.ixlarel.rmmobapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Button;

import com.ixlarel.rmmobapp.services.GPSRMTracker;
import com.ixlarel.rmmobapp.services.SendRMSavedData;
import com.ixlarel.rmmobapp.utils.AppUtilsRMClass;

public class RMDashActivity extends Activity{

	private Button unpaidBtn;
	private Button custdBtn;
	private Button unpaidRobBtn;
	Context mCtxt;
	String imeinmbr;
	Typeface custom_font;
	Boolean netwrkk;
	private double latitude, longitude;
	private String celllocationaddress= "";
	Boolean offdataflag=false;

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashlayout);

		// init() must run first, because it sets mCtxt and the button fields that the rest of
		// onCreate uses.
		init();

		netwrkk = AppUtilsRMClass.isNetWorkAvailable(mCtxt);
		// send what was saved while offline
		if(netwrkk){
			startService(new Intent(mCtxt, SendRMSavedData.class));
		}

		latitude = 0.0;
		longitude =0.0;

		sdksixandabove = AppUtilsRMClass.getBuildVersion(mCtxt);
		// On this branch, location and IMEI are read only if the stored permission flags are true;
		// otherwise the coordinates stay 0.0 and the IMEI is not saved.
		if(sdksixandabove){
			SharedPreferences stt = getSharedPreferences(AppUtilsRMClass.PERMISSIONSSP, MODE_PRIVATE);
			boolean locpermsn = stt.getBoolean("locationPermission", false);	
			boolean phnpermsn = stt.getBoolean("readPhoneStatePermission", false);	
			phoneAccepted = phnpermsn;

			if(locpermsn){
				getLocationDetails(RMDashActivity.this);
			}


			if(phnpermsn){
				imeinmbr = AppUtilsRMClass.getIMEINumber(mCtxt);
				AppUtilsRMClass.SaveIMEISp(mCtxt, imeinmbr);
			}
		}else{
			imeinmbr = AppUtilsRMClass.getIMEINumber(mCtxt);
			AppUtilsRMClass.SaveIMEISp(mCtxt, imeinmbr);
			getLocationDetails(RMDashActivity.this);
		}



		custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Caviar_Dreams_Bold.ttf");
		unpaidBtn.setTypeface(custom_font);
		custdBtn.setTypeface(custom_font);

		unpaidBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inn = new Intent(mCtxt, Unpaid.class);
				// Coordinates travel as strings, so 0.0 is sent as "0.0". The extras capture the
				// values at click time.
				inn.putExtra("lat", "" +latitude);
				inn.putExtra("longi", "" +longitude);
				inn.putExtra("loc", "" +celllocationaddress);
				startActivity(inn);
			}
		});

		custdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inn = new Intent(mCtxt, CustDb.class);
				inn.putExtra("lat", "" +latitude);
				inn.putExtra("longi", "" +longitude);
				inn.putExtra("loc", "" +celllocationaddress);
				startActivity(inn);
			}
		});

		unpaidRobBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inn = new Intent(mCtxt, UnpaidRobActivity.class);
				inn.putExtra("lat", "" +latitude);
				inn.putExtra("longi", "" +longitude);
				inn.putExtra("loc", "" +celllocationaddress);
				startActivity(inn);
			}
		});

	}

	private void getLocationDetails(Context ct) {
		try{


			GPSRMTracker gps = new GPSRMTracker(ct);
			// check if GPS enabled
			if(gps.canGetLocation()){

				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}else{
				// can't get location
				// GPS or Network is not enabled


				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}

			// fall back to the cell tower when no coordinates are known
			if(latitude ==0.0 &&  longitude == 0.0){

				if(sdksixandabove){
					if(phoneAccepted) {
						getcelllocations();
					}
				}else{
					getcelllocations();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void getcelllocations(){

		try{

			// The lookup runs on its own thread, so celllocationaddress may still be "" when a
			// button is clicked.
			Thread tr = new Thread(new Runnable(){

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				public void run() {
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					int simState = telephonyManager.getSimState();
					switch (simState) {
					// Only a ready SIM fills in the address; any other SIM state leaves it
					// unchanged.
					case TelephonyManager.SIM_STATE_READY:

						StringBuilder sb=new StringBuilder();


						CellLocation cellLoc = telephonyManager.getCellLocation();
						// no cell or not a GSM one (e.g. CDMA): leave the address empty
						if (!(cellLoc instanceof GsmCellLocation)) {
							break;
						}
						GsmCellLocation cellLocation = (GsmCellLocation) cellLoc;
						int cid = cellLocation.getCid();
						int lac = cellLocation.getLac();

						String networkOperator = telephonyManager.getNetworkOperator();
						int mcc = 0;
						int mnc = 0;
						// The first three digits are the MCC and the rest the MNC. For example,
						// "40410" gives 404 and 10, and "310026" gives 310 and 26 because the
						// leading zero is lost in the int.
						if (networkOperator != null && networkOperator.length() > 3) {
							mcc = Integer.parseInt(networkOperator.substring(0, 3));
							mnc = Integer.parseInt(networkOperator.substring(3));
						}
						sb.append("MCC = "+mcc+",MNC = "+mnc+",lac = "+lac+",cellid = "+cid);
						
						celllocationaddress = sb.toString();


						break;
					default:
						break;
					}
				}

			});

			tr.start();


		}catch(Exception e){
			e.printStackTrace();
		}

	}
	boolean sdksixandabove;
	boolean finelocationAccepted;
	boolean phoneAccepted;
	boolean coarseAccepted;

	private void init(){
		mCtxt = this;
		unpaidBtn = (Button) findViewById(R.id.unpaid);
		custdBtn = (Button) findViewById(R.id.custdb);
		unpaidRobBtn = (Button) findViewById(R.id.unpaidrob);
	}

}
