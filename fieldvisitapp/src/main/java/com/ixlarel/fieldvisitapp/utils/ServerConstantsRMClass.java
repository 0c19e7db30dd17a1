/*
 * Central strings for talking to the server: the host, service method names, JSON request keys,
 * response keys and the JSON content-type header. Every field is final except API_HOST, which is
 * read from a system property when the class loads and can be reassigned later. Callers join these
 * pieces themselves; SendRMSavedData, for example, builds its upload URLs from API_HOST plus its
 * own literal scheme and service path.
 */
package com.ixlarel.fieldvisitapp.utils;

/**
 * Config Class for Server Info
 * 
 */
public class ServerConstantsRMClass {

	public static final String API_SCHEME = "http";
	/**
	 * Falls back to the built-in default when the fieldvisitapp.api.host property is unset.
	 * Because the field is not final, a value assigned at runtime is seen by every URL built from
	 * it afterwards.
	 */
	public static String API_HOST = System.getProperty("fieldvisitapp.api.host", "203.0.113.10");
	public static final String METHOD_UPLOADIMAGE = "UploadImg";
	public static final String METHOD_MIPGetMIDetails = "GetMIDetails";
	public static final String METHOD_FETCHMIDETAILS = "FetchMyIdeaDetails";
	public static final String METHOD_DAYCLOSURE = "DayClose";
	public static final String METHOD_GetMIAttendance = "MIAttendance";
	public static final String METHOD_GetDealerOTP="GetDealerOTP";
	public static final String METHOD_PaymentAcknowledgement="PaymentAcknowledgement";
	public static final String METHOD_GetDealerDetails="GetDealerDetails";
	public static final String METHOD_GetMobileTransactionDetails="GetMobileTransactionDetails";

	public static final String REQUEST_MobileNumber="MobileNumber";
	public static final String REQUEST_SPOCNAME="SPOCNAME";
	public static final String REQUEST_MICODE="MICODE";
	public static final String METHOD_SyncUserInterface="SyncUserInterface";
	public static final String METHOD_UNPAID="GetUnpaidDetails";
	public static final String METHOD_UNPAID_ROB="UnPaidROBMobTransaction";
	public static final String METHOD_GETRETAILDETAILS="GetRetailerDetails";
	public static final String METHOD_GETLOGO="GetLogo";
	/**
	 * METHOD_UNPAID_SUBMIT and METHOD_SUBMITCUSTBASEDETAILS are the same method names that
	 * SendRMSavedData posts its saved rows to.
	 */
	public static final String METHOD_UNPAID_SUBMIT="UnPaidMobTransaction";
	public static final String METHOD_LOGIN="validateLogin";
	public static final String METHOD_SUBMITCUSTBASEDETAILS="CustomerBaseMobTransaction";
	public static final String METHOD_UNPAIDROBDETAILS="GetUnPaidROBDetails";
	public static final String METHOD_GETSTREAM="GetStream";
								  public static final String METHOD_GETCUSTBASE="GetCustomerBaseDetails";
	/**
	 * AUTHORIZE_URI includes both the leading and trailing slash, so a method name such as
	 * METHOD_LOGIN can be appended directly after the host.
	 */
	public static final String AUTHORIZE_URI = "/IdeaIVisitMobService/RMService.svc/";
	/* HEADER with CONTENTTYPE and JSON */
	public static final String CONTENT_TYPE = "Content-type";
	/**
	 * Header name and value for JSON bodies; SendRMSavedData sets the same header itself, with
	 * charset=utf-8 added.
	 */
	public static final String CONTENT_JSON = "application/json";

	/* request related constants */
	public static final String REQUEST_IMEI = "IMEI";
	/**
	 * REQUEST_ constants are JSON keys, so their spelling and case must match the server exactly,
	 * as with lattitude.
	 */
	public static final String REQUEST_LoginID = "LoginID";
	public static final String REQUEST_UID = "UID";
	public static final String REQUEST_AGENT = "Agent";
	public static final String REQUEST_MI = "MI";
	public static final String REQUEST_PASSWORD = "USRPWD";
	/**
	 * The str-prefixed keys carry a whole payload serialized as a string, while keys such as
	 * UNPaidROBDetails name the inner object. SendRMSavedData uses the same two-level shape with
	 * strUnpaidDetails and UNPaidDetails.
	 */
	public static final String REQUEST_strUnpaidROBDetails="strUnpaidROBDetails";
	public static final String REQUEST_UNPaidROBDetails="UNPaidROBDetails";
	public static final String REQUEST_unpaidrob="UNPAIDROB";
	public static final String REQUEST_RM = "RM";
	public static final String REQUEST_MobNo = "MobNumber";
		public static final String REQUEST_status = "Status";
		public static final String REQUEST_feedback = "feedback";
	public static final String REQUEST_lattitude = "lattitude";
	public static final String REQUEST_caldate = "caldate";
		public static final String REQUEST_longitude = "longitude";
		public static final String REQUEST_Designation = "Designation";
		
		/**
		 * userDetails and strGetMobUserInterface are outer keys for requests whose inner data goes
		 * under them.
		 */
		public static final String REQUEST_USERDETAILS= "userDetails";
		public static final String REQUEST_UserID = "UserID";
	public static final String REQUEST_MobTranDetails="MobTranDetails";
	public static final String REQUEST_Remarks = "Remarks";
	public static final String REQUEST_CUSTBASEDetails="CUSTBASEDetails";
	public static final String REQUEST_AccountName="AccountName";
	public static final String REQUEST_CurrentAmt="CurrentAmt";
	public static final String REQUEST_SOCAmt="SOCAmt";
	public static final String REQUEST_LocationAddress="LocationAddress";
	public static final String REQUEST_Addrs="Address";
	public static final String REQUEST_CreatedDatetime="CreatedDatetime";
		public static final String REQUEST_CommonName = "CommonName";
		public static final String REQUEST_Bucket0 = "Bucket0";
		public static final String REQUEST_Bucket1 = "Bucket1";
		public static final String REQUEST_Bucket2 = "Bucket2";
		public static final String REQUEST_Bucket3 = "Bucket3";
		public static final String REQUEST_Bucket4 = "Bucket4";
		public static final String REQUEST_Bucket5 = "Bucket5";
		public static final String REQUEST_Bucket6 = "Bucket6";
		public static final String REQUEST_Bucket7 = "Bucket7";
		/**
		 * BillAccNo is the key sent to the server, while billAccNo below is the local column
		 * SendRMSavedData reads it from.
		 */
		public static final String REQUEST_BillingActNum = "BillAccNo";
		public static final String REQUEST_Dayclosure = "DayCloseDetails";
		public static final String REQUEST_unpaid = "UNPAID";
		public static final String REQUEST_UNPaidDetails = "UNPaidDetails";
		public static final String REQUEST_strUnpaidDetails = "strUnpaidDetails";
		public static final String REQUEST_billAccNo = "billAccNo";
		public static final String REQUEST_strGetMobUserInterface = "strGetMobUserInterface";
		/**
		 * EachEntries names the array of row objects inside each Details object, one object per
		 * saved row.
		 */
		public static final String REQUEST_EachEntries="EachEntries";

        public static final String REQUEST_ZibCode="ZipCode";
        public static final String REQUEST_CustomerBase="CustomerBase";
		public static final String REQUEST_VERSION="Version";
	/* response related constants */

		public static final String RESPONSE_lOGIN_RESULT = "validateLoginResult";
	/**
	 * Generic reply fields; validateLoginResult above is the outer key of the login reply.
	 */
	public static final String RESPONSE_SUCCESS = "Success";
	public static final String RESPONSE_PRINT = "Print";
	public static final String RESPONSE_MESSAGE = "Message";

	/**
	 * Fields inside the login reply. RESPONSE_LOGIN_MESSAGE and RESPONSE_MESSAGE hold the same
	 * key, "Message".
	 */
	public static final String RESPONSE_LOGINID="LoginID";
	public static final String RESPONSE_LOGIN_AGENTID="AgentID";
	public static final String RESPONSE_LOGIN_COMPANYID="CompanyID";
	public static final String RESPONSE_LOGIN_MPOID="MPOID";
	public static final String RESPONSE_LOGIN_AGENTNAME="AgentName";
	public static final String RESPONSE_LOGIN_MPONAME="MPOName";
	public static final String RESPONSE_LOGIN_PWD="Pwd";
	public static final String RESPONSE_LOGIN_DATE="LoginDate";
	public static final String RESPONSE_lOGIN_COMPANYNAME="CompanyName";
	public static final String RESPONSE_LOGIN_POWEREDBY="PoweredBy";
	public static final String RESPONSE_LOGIN_MESSAGE="Message";
	public static final String RESPONSE_LOGIN_PHOTO="Photo";
	public static final String RESPONSE_lOGIN_VERSION="Version";
	
}
