/*
 * Plain holder for an unpaid record whose fields carry a Rob suffix; all are public Strings with
 * no methods, so unassigned ones read as null.
 */
package com.ixlarel.fieldvisitapp.model;

public class UnpaidRobModel {
    public String UIDRob ;
    public  String UserIDRob ;
    public  String CommonNameRob;
    public  String CurrentAmtRob;
    public  String mobNoRob ;
    public  String IMEIRob;
    public  String addrsRob;
    public  String caldateRob;
    public  String fdbckRob ;
    public  String statusRob ;
    public  String zipcodeRob ;
    public  String lattitudeRob ;
    public  String longitudeRob ;
    public  String LocationAddressRob ;
    public  String CreatedDatetimeRob ;

    /**
     * Eight bucket fields, Bucket0Rob to Bucket7Rob, are held as text like the amount fields
     * above.
     */
    public String Bucket0Rob;
    public String Bucket1Rob;
    public String Bucket2Rob;
    public String Bucket3Rob;
    public String Bucket4Rob;
    public String Bucket5Rob;
    public String Bucket6Rob;
    public String Bucket7Rob;
    public String RemarksRob;
    public String SOCAmtRob;
}
