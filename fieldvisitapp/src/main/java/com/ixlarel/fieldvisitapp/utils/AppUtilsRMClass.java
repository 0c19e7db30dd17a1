/*
 * Static helpers used across the app. Most of them read or write small values in named
 * SharedPreferences files; the rest format the current time, hash passwords, show or hide the soft
 * keyboard, delete directories, and report network or device details. Each preference group lives
 * in its own file, named by the constants at the top, so a Save method and its getter must use the
 * same file and key. Several Save methods clear their file first, so they replace the whole group
 * rather than merge into it. Every write uses commit, which writes synchronously before returning.
 */
package com.ixlarel.fieldvisitapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * To assist app specific functionalities...
 * 
 */
public class AppUtilsRMClass {

	public static final String MMddyyyyHHmmss = "MM/dd/yyyy HH:mm:ss a";
	public static final String dd = "dd";
	/**
	 * These strings are SharedPreferences file names, not keys; for example, loginSP names the
	 * file holding userid, password, agentid and agentname.
	 */
	public static String SESSIONLOGIN_SP="SESSIONLOGINMI";
	public static String SESSIONLOGIN_STARTTIME="SESSIONSTARTMI";
	public static String SESSIONLOGIN_ENDTIME="SESSIONENDMI";
	public static String GSM_SP="GSMSPMI";
	public static String Agentid="AgentIdMI";
	public static String loginSP="loginSPMI";
	public static String PaymentCollectionImages="PaymentCollectionImagesMI";
	public static String IMGONE="IMAGEONEMIATT";
	public static String PERMISSIONSSP="hasPermission";
	public static String buidversion="buidversion";
	public static String imeinum="imeinum";
	// network status info getter.
	public static Boolean isNetWorkAvailable(Context ct) {
		ConnectivityManager cm = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which this method reports as
		// false.
		return networkinfo != null && networkinfo.isConnected();
	}

	public static void SaveRuntimePermissions(Context ct,Boolean locatn,Boolean readphone)
	{
		SharedPreferences spperms=ct.getSharedPreferences(PERMISSIONSSP, Context.MODE_PRIVATE);
		SharedPreferences.Editor etperms=spperms.edit();
		etperms.putBoolean("locationPermission", locatn);
		// Both permission flags share the PERMISSIONSSP file with the single-flag savers below.
		etperms.putBoolean("readPhoneStatePermission", readphone);
		etperms.commit();
	}

	public static void SaveRuntimePermissionsLoc(Context ct,Boolean locatn)
	{
		SharedPreferences spperms=ct.getSharedPreferences(PERMISSIONSSP, Context.MODE_PRIVATE);
		SharedPreferences.Editor etperms=spperms.edit();
		// Writes only the location flag. The file is not cleared, so the phone-state flag keeps
		// its earlier value.
		etperms.putBoolean("locationPermission", locatn);
		etperms.commit();
	}

	public static void SaveBuildVersion(Context ct,Boolean ver)
	{
		SharedPreferences spbv=ct.getSharedPreferences(buidversion, Context.MODE_PRIVATE);
		SharedPreferences.Editor etperms=spbv.edit();
		etperms.putBoolean("builddversion", ver);
		etperms.commit();
	}

	public static Boolean getBuildVersion(Context ct)
	{
		SharedPreferences sv=ct.getSharedPreferences(buidversion, Context.MODE_PRIVATE);
		// Returns false until SaveBuildVersion has stored a value.
		boolean bver=sv.getBoolean("builddversion", false);
		return bver;
	}
    public static boolean isSdkSixAndAbove(){
		// LOLLIPOP_MR1 is API 22, so this returns true from API 23 onward.
		return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
	}
	public static void SaveRuntimePermissionsPh(Context ct,Boolean readphone)
	{
		SharedPreferences spperms=ct.getSharedPreferences(PERMISSIONSSP, Context.MODE_PRIVATE);
		SharedPreferences.Editor etperms=spperms.edit();
		// Writes only the phone-state flag and leaves the location flag as it was.
		etperms.putBoolean("readPhoneStatePermission", readphone);
		etperms.commit();
	}
public static void SaveImagePathOneIdeaScore(Context ctx,String path,String name,String agentid,String category)
{
	SharedPreferences SPl=ctx.getSharedPreferences(IMGONE, Context.MODE_PRIVATE);
	SharedPreferences.Editor ETl = SPl.edit();
	// clear removes all four earlier keys first, so only one image entry is kept at a time.
	ETl.clear();
	ETl.putString("imgpathone", ""+path);
	ETl.putString("imgname", ""+name);
	ETl.putString("aid", ""+agentid);
	ETl.putString("imgCategory", ""+category);
	ETl.commit();
}

	public static void SaveLogin(Context ctx,String id,String pswd,String aid,String aname)
	{
		SharedPreferences SPl=ctx.getSharedPreferences(loginSP, Context.MODE_PRIVATE);
		SharedPreferences.Editor ETl = SPl.edit();
		// Clearing drops the previous user's agent fields before the new ones are written.
		ETl.clear();
		ETl.putString("userid", id);
		VerificationLogcatAcessMIA.e("userid", ""+id);
		// only the SHA-1 of the password is kept, which getLoginStatus compares
		try {
			ETl.putString("password", SHA1(pswd));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ETl.putString("agentid", aid);
		ETl.putString("agentname", aname);
		ETl.commit();
	}
	public static Boolean getLoginStatus(Context ctx,String id,String pswd)
	{
		Boolean loginstat=false;
		String pswdsha1=null;
		try {
			pswdsha1=AppUtilsRMClass.SHA1(pswd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SharedPreferences SPotp=ctx.getSharedPreferences(loginSP, Context.MODE_PRIVATE);
		String uid = SPotp.getString("userid", "");
		String pswdshasaved = SPotp.getString("password", "");
		// Login matches only when the stored userid equals id and the SHA-1 of pswd equals the
		// stored hash. If nothing was saved, the stored hash is "", which no 40-digit hash can
		// equal.
		if (uid.equals(id) && pswdsha1.equals(pswdshasaved)){
			loginstat=true;
		}
		return loginstat;
	}

	public static void SaveGSM(Context ctx,int mcc,int mnc,int cellid,int lac)
	{
		SharedPreferences SPgsm=ctx.getSharedPreferences(GSM_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor ETgsm = SPgsm.edit();
		// The four cell values are written without clearing, so each call overwrites the previous
		// set key by key.
		ETgsm.putInt("mcc", mcc);
		ETgsm.putInt("mnc", mnc);
		ETgsm.putInt("cellid", cellid);
		ETgsm.putInt("lac", lac);
		ETgsm.commit();

	}
	public static void SaveAgentidGroup(Context ctx,String agid,String group)
	{
		SharedPreferences SPotp=ctx.getSharedPreferences(Agentid, Context.MODE_PRIVATE);
		SharedPreferences.Editor ETotpp = SPotp.edit();
		ETotpp.clear();
		// The "" + prefix turns a null argument into the text "null" rather than storing null.
		ETotpp.putString("id", ""+agid);
		ETotpp.putString("Group", ""+ group);
		ETotpp.commit();
	}
	public static void SaveSelfieTime(Context ctx,String time,String submitted )
	{
		SharedPreferences ss=ctx.getSharedPreferences("Selfie", Context.MODE_PRIVATE);
		SharedPreferences.Editor ETotpp = ss.edit();
		ETotpp.clear();
		ETotpp.putString("selfietime", ""+time);
		ETotpp.putString("submitted", ""+ submitted);
		ETotpp.commit();
	}

	public static void SaveSelfieSent(Context ctx,String time )
	{
		SharedPreferences st=ctx.getSharedPreferences("SelfieTM", Context.MODE_PRIVATE);
		SharedPreferences.Editor ETime = st.edit();
		ETime.clear();
		ETime.putString("TM", ""+time);
		ETime.commit();
	}
	public static String getSelfieSent(Context ctx)
	{
		SharedPreferences st=ctx.getSharedPreferences("SelfieTM", Context.MODE_PRIVATE);
		// Returns "" if SaveSelfieSent was never called or the file was cleared.
		String time= st.getString("TM","");
		return time;
	}
	public static String getselfietime(Context ctx)
	{
		SharedPreferences ss=ctx.getSharedPreferences("Selfie", Context.MODE_PRIVATE);
		String selfietime=ss.getString("selfietime","");
		return selfietime;
	}
	public static String getsubmittedInfo(Context ctx)
	{
		SharedPreferences ss=ctx.getSharedPreferences("Selfie", Context.MODE_PRIVATE);
		String submittedinfo=ss.getString("submitted","");
		return submittedinfo;
	}
	public static String getAgentId(Context ctx)
	{
		SharedPreferences SPotp=ctx.getSharedPreferences(loginSP, Context.MODE_PRIVATE);
		// Reads from the login file written by SaveLogin, so this returns "" before the first
		// login.
		String aid = SPotp.getString("agentid", "");
		return aid;
	}

	public static String getLoginId(Context ctx)
	{
		SharedPreferences SPotp=ctx.getSharedPreferences(loginSP, Context.MODE_PRIVATE);
		String loginid = SPotp.getString("userid", "");
		return loginid;
	}
	public static String getGroup(Context ctx)
	{
		SharedPreferences SPotp=ctx.getSharedPreferences(Agentid, Context.MODE_PRIVATE);
		// Group is read from the Agentid file written by SaveAgentidGroup, not from the login
		// file.
		String group = SPotp.getString("Group", "");
		return group;
	}


	/**
	 * To the current date & time as "MM/dd/yyyy hh:mm:ss a"
	 * 
	 * @return
	 */
	public static String getCurrentDateInMMddyyyyhhmmss() {
		// Uses a 12-hour clock (hh) with an AM/PM marker, so the hour runs from 01 to 12.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}

	/**
	 * To the current date & time as "dd"
	 * 
	 * @return
	 */
	public static String getCurrentDateIndd() {
		// Only the two-digit day of the month, from 01 to 31.
		SimpleDateFormat sdf = new SimpleDateFormat(dd,Locale.ENGLISH);
		String currentDateindd = sdf.format(new Date());
		return currentDateindd;
	}

	/**
	 * File Delete functionality.
	 * 
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
		// Deletion is depth first: each child is removed before its parent. The first child that
		// fails stops the walk and returns false, leaving the remaining entries in place. A plain
		// file skips the loop and is deleted directly.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * To the current date & time as "MM/dd/yyyy"
	 * 
	 * @return
	 */
	public static String getCurrentDateInMMddyyyy() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}

	public static String getCurrentDateInddMMMyyyy() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}

	/**
	 * TO close Keybord & Hide in window
	 * 
	 * @param act
	 */
	public static void hideKeyboard(Activity act) {
		// hide the keyboard
		InputMethodManager inputManager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = act.getCurrentFocus();
		// If no view has focus, nothing happens, because there is no window token to hide the
		// keyboard from.
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * TO open Keybord for the focused view
	 * 
	 * @param act
	 */
	public static void OpenKeyboard(Activity act) {
		InputMethodManager inputManager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = act.getCurrentFocus();
		if (view != null) {
			inputManager.showSoftInput(view,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * TO get UUID
	 * 
	 * @return
	 */
	public static String getUUid() {
		// generate random UUIDs
		UUID uuid = UUID.randomUUID();
		// Each call returns a new random UUID in the standard 36-character form with hyphens.
		return uuid.toString();
	}

	/**
	 * Store the login start time in SP along with a session end time
	 * 1800 units after it
	 * 
	 * @return
	 */
	public static void saveSessionLoginTime(Context ct,long timestart) {
		SharedPreferences sp=ct.getSharedPreferences(SESSIONLOGIN_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor et=sp.edit();
		et.clear();
		et.putLong(SESSIONLOGIN_STARTTIME, timestart);
		// 30*60 = 1800 is added to timestart unchanged, so a start of 1000 gives an end of 2800 in
		// the same unit.
		long sessionlength=30*60;
		long endtime=timestart+sessionlength;
		et.putLong(SESSIONLOGIN_ENDTIME, endtime);
		et.commit();		
	}

	/**
	 * Clear & Delete Session timing info from SP
	 * 
	 * @param ct
	 */
	public static void clearSessionLoginTime(Context ct) {
		SharedPreferences sp=ct.getSharedPreferences(SESSIONLOGIN_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor et=sp.edit();
		// Removes the start and end values together, after which getEndSessionTime returns 0.
		et.clear();
		et.commit();
	}

	/**
	 * 
	 * @param ctt
	 * @return endtime
	 */
	public static long getEndSessionTime(Context ctt) {
		SharedPreferences sp=ctt.getSharedPreferences(SESSIONLOGIN_SP, Context.MODE_PRIVATE);
		// Returns 0 when no session was saved or the session was cleared.
		long endtime=sp.getLong(SESSIONLOGIN_ENDTIME, 0);
		return endtime;
		
	}
	
	/**
	 * SHA-1 hash of the text as lowercase hex
	 * @param text
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash;
		// ISO-8859-1 maps each char to one byte, so text.length() equals the byte count. Chars
		// outside that set become '?' before hashing.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		// The SHA-1 digest is 20 bytes, which becomes 40 hex characters.
		sha1hash = md.digest();
		return convertToHexa(sha1hash);        
		}

	// two lowercase hex digits per byte, high half first
	private static String convertToHexa( byte[] data ) { 
		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < data.length; i++ ) { 
			// The >>> 4 works on the sign-extended int, and & 0x0F keeps only the high nibble. For
			// byte 0xAF this gives 10, then the low nibble gives 15, so the output is "af".
			int halfbyte = ( data[i] >>> 4 ) & 0x0F;
			int two_halfs = 0;
		do { 
		if(( 0 <= halfbyte) && (halfbyte <= 9))
		buf.append( (char) ('0' + halfbyte) );
		else
		buf.append( (char) ('a' + (halfbyte - 10)) );
		// The do-while runs twice per byte: the test sees two_halfs as 0 after the first digit and
		// as 1 after the second, when the loop stops.
		halfbyte = data[i] & 0x0F;
		}
		while(two_halfs++ < 1);
		}
		return buf.toString();
		}
	/**
	 * 
	 * @param ctxt
	 * @return imeiNumber
	 */
	public static String getIMEINumber(Context ctxt)
	{
		TelephonyManager tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiNumber=tm.getDeviceId();
		return  imeiNumber;
		}

	public static void SaveIMEISp(Context cy, String imei)
	{
		SharedPreferences ss=cy.getSharedPreferences(imeinum, Context.MODE_PRIVATE);
		SharedPreferences.Editor etr=ss.edit();
		// Stored here and read back by getImeiFromSp, which SendRMSavedData puts into every
		// uploaded row.
		etr.putString("imeinumber", imei);
		etr.commit();
	}
	public static String getImeiFromSp(Context cyy)
	{
		SharedPreferences ss=cyy.getSharedPreferences(imeinum, Context.MODE_PRIVATE);
		String ime=ss.getString("imeinumber","");
		return ime;
	}
	public static String appVersion(Context ct){
		PackageInfo pInfo = null;
		try {
			pInfo = ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		return version;

	}
	public static String getTimeInMilli()
	{
		// SS prints milliseconds padded to at least two digits, so the result has 16 characters
		// below 100 ms and 17 from 100 ms on.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmssSS",Locale.ENGLISH);
		String time = sdf.format(new Date());
		return time;
	}
	public static String receiptnum()
	{
		// Resolution is one second, so two calls within the same second return the same 14-digit
		// string.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss",Locale.ENGLISH);
		String time = sdf.format(new Date());
		return time;
	}
	/**
	 * String  Dateformat is sent - EE dd MMM yyyy
	 */
	public static String getdateInMMddyyyyFormat(String calendersetdate)
	{
		String strCurrentDate=calendersetdate;
		// The input must match "EE dd MMM yyyy" with English day and month abbreviations; text
		// that fails to parse yields an empty string.
		SimpleDateFormat format = new SimpleDateFormat("EE dd MMM yyyy",Locale.ENGLISH);
		Date newDate = null;
		String serverSendDate="";
		try {
			newDate = format.parse(strCurrentDate);
			format = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
			serverSendDate = format.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return serverSendDate;
	}

	public static void saveserviceCallStatus(Context ct,Boolean stats)
	{
		SharedPreferences sdd=ct.getSharedPreferences("servicecallsp", Context.MODE_PRIVATE);
		SharedPreferences.Editor eet=sdd.edit();
		eet.putBoolean("servicecalled", stats);
		// SendRMSavedData stores false here once a run has queued its uploads.
		eet.commit();

	}

	public static Boolean getsaveserviceCallStatus(Context ctx)
	{
		SharedPreferences ds=ctx.getSharedPreferences("servicecallsp", Context.MODE_PRIVATE);
		// Returns false when the flag has never been written.
		boolean stats=ds.getBoolean("servicecalled", false);
		return stats;

	}
}
