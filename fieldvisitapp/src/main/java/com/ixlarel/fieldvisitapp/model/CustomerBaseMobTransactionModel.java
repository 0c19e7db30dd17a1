/*
 * Plain data holder with thirteen public String fields and no methods or constructor, so unset
 * fields stay null.
 */
package com.ixlarel.fieldvisitapp.model;

public class CustomerBaseMobTransactionModel {

    public String UID;
    public  String UserID;
    public  String billAccNo;
    public  String AccountName;
    public  String RM;
    /**
     * Coordinates are stored as text, not numbers.
     */
    public  String lattitude;
    public  String longitude;
    public  String Remarks;
    public  String CreatedDatetime;
    public  String LocationAddress;
    public  String SPOCNAME;
    public  String Designation;
    public String CUSTBASEDetails;
}
