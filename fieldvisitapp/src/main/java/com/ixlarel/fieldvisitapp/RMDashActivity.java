package com.ixlarel.fieldvisitapp;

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

import com.ixlarel.fieldvisitapp.services.GPSRMTracker;
import com.ixlarel.fieldvisitapp.services.SendRMSavedData;
import com.ixlarel.fieldvisitapp.utils.AppUtilsRMClass;

public class RMDashActivity extends Activity {
	Context mCtxt;
String imeinmbr;
private double longitude,latitude;
private String celllocationaddress=""; 
private Button unpaidBtn,custdBtn,unpaidRobBtn;
Typeface custom_font;
Boolean netwrkk;
boolean sdksixandabove;
boolean coarseAccepted,finelocationAccepted,phoneAccepted;
	Boolean offdataflag=false;
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashlayout);
		// Must run first, because mCtxt and the three buttons are used right after.
		init();
		netwrkk=AppUtilsRMClass.isNetWorkAvailable(mCtxt);
		// send what was saved while offline
		if(netwrkk)
			startService(new Intent(mCtxt, SendRMSavedData.class));
		// 0.0,0.0 is the "no fix" marker that getLocationDetails uses to fall back to the cell id.
		latitude=0.0;
		longitude=0.0;
		sdksixandabove=AppUtilsRMClass.getBuildVersion(mCtxt);
		// On SDK-six-and-above, IMEI and location are read only if the permission flags saved in
		// PERMISSIONSSP are true; otherwise latitude and longitude stay 0.0 and imeinmbr stays
		// null.
		if(sdksixandabove){
			SharedPreferences stt = getSharedPreferences(AppUtilsRMClass.PERMISSIONSSP, MODE_PRIVATE);
			boolean locpermsn = stt.getBoolean("locationPermission", false);
			boolean phnpermsn = stt.getBoolean("readPhoneStatePermission", false);
			phoneAccepted = phnpermsn;
			if(locpermsn)
			getLocationDetails(this);
			if(phnpermsn){
				imeinmbr=AppUtilsRMClass.getIMEINumber(mCtxt);
				AppUtilsRMClass.SaveIMEISp(mCtxt, imeinmbr);
			}
		}else{
		imeinmbr=AppUtilsRMClass.getIMEINumber(mCtxt);
		AppUtilsRMClass.SaveIMEISp(mCtxt, imeinmbr);
		getLocationDetails(this);
		}
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/Caviar_Dreams_Bold.ttf");
		unpaidBtn.setTypeface(custom_font);
		custdBtn.setTypeface(custom_font);
	     unpaidBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inn=new Intent(mCtxt, Unpaid.class);
					// Coordinates go as strings, so "0.0" is sent when no fix was found.
					inn.putExtra("lat",""+latitude);
					inn.putExtra("longi",""+longitude);
					inn.putExtra("loc", ""+celllocationaddress);
					startActivity(inn);
				}
	         	
	         });
	     
	     custdBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inn=new Intent(mCtxt, CustDb.class);
					inn.putExtra("lat",""+latitude);
					inn.putExtra("longi",""+longitude);
					inn.putExtra("loc", ""+celllocationaddress);
					startActivity(inn);
				}
	         	
	         });
	     
	     unpaidRobBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inn=new Intent(mCtxt,UnpaidRobActivity.class);
					inn.putExtra("lat",""+latitude);
					inn.putExtra("longi",""+longitude);
					inn.putExtra("loc", ""+celllocationaddress);
					startActivity(inn);
				}
	         	
	         });
		
	}
	
	private void getLocationDetails(Context ct) {
		try{
			GPSRMTracker gps=new GPSRMTracker(ct);
			if(gps.canGetLocation()){
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}else{
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
					}
			// fall back to the cell tower id when no GPS fix is available
			if(latitude==0.0 && longitude==0.0){
				if(sdksixandabove){
					if(phoneAccepted)
					getcelllocations();
				}else
					getcelllocations();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	  private void getcelllocations() {
		  try{
		  // Runs on a background thread, so celllocationaddress fills in later; a button clicked
		  // before it finishes sends an empty "loc".
		  Thread tr = new Thread(new Runnable() {
			    @Override
			    public void run() {
			        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			        int simStates = telephonyManager.getSimState();
			        switch (simStates) {
			        // Only a ready SIM builds the string; any other state leaves
			        // celllocationaddress empty.
			        case TelephonyManager.SIM_STATE_READY:
			    	StringBuilder cellsb = new StringBuilder();
			    	int mcc = 0, mnc = 0;
				    CellLocation cellLoc = telephonyManager.getCellLocation();
				    // no cell or not a GSM one (e.g. CDMA): leave the address empty
				    if (!(cellLoc instanceof GsmCellLocation))
				        break;
				    GsmCellLocation cellLocation = (GsmCellLocation) cellLoc;
				    int cid = cellLocation.getCid();
				    int lac = cellLocation.getLac();
				    String networkOperator = telephonyManager.getNetworkOperator();
				    // Needs more than three characters so the MNC part is not empty; otherwise MCC
				    // and MNC stay 0.
				    if (networkOperator != null && networkOperator.length() > 3) {
				        // The first three digits are the MCC and the rest the MNC, so "12345"
				        // gives mcc 123 and mnc 45.
				        mcc = Integer.parseInt(networkOperator.substring(0, 3));
				        mnc = Integer.parseInt(networkOperator.substring(3));
				    }
				    cellsb.append("MCC = "+mcc+",MNC = "+mnc+",lac = "+lac+",cellid = "+cid);
				    celllocationaddress=cellsb.toString();
			        }
			    }
			});
		  tr.start();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	    }
	
	
	private void init() {
		mCtxt=RMDashActivity.this;
		unpaidBtn=(Button)findViewById(R.id.unpaid);
		custdBtn=(Button)findViewById(R.id.custdb);
		unpaidRobBtn=(Button)findViewById(R.id.unpaidrob);
		
	}
	
}
