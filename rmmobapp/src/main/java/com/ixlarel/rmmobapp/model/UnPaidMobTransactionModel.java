/*
 * Plain data holder for one unpaid-account record: all fields are public Strings, with no
 * constructor or methods.
 */
package com.ixlarel.rmmobapp.model;

public class UnPaidMobTransactionModel {

    public String UID;
    public String UserID;
    public String billAccNo;
    public String CommonName;
    public String CurrentAmt;
    public String IMEI;
    /**
     * Bucket0 through Bucket7 and the amounts are held as Strings, so callers must parse them
     * before any arithmetic.
     */
    public String Bucket0;
    public String SOCAmt;
    public String Bucket1;
    public String Bucket2;
    public String Bucket3;
    public String Bucket4;
    public String Bucket5;
    public String Bucket6;
    public String Bucket7;
    public String Remarks;
    public String lattitude;
    public String longitude;
    public String LocationAddress;
    public String CreatedDatetime;
}
