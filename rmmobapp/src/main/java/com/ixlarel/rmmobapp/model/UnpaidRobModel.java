/*
 * Plain data holder of public String fields only, with no methods; it repeats most
 * UnPaidMobTransactionModel fields under a Rob suffix, though billAccNo has no counterpart here.
 */
package com.ixlarel.rmmobapp.model;

public class UnpaidRobModel {


    // ROB FOR Unpaid
    public String IMEIRob;
    /**
     * Fields from caldateRob to addrsRob have no counterpart in UnPaidMobTransactionModel.
     */
    public String caldateRob;
    public String statusRob;
    public String mobNoRob;
    public String fdbckRob;
    public String zipcodeRob;
    public String addrsRob;
    public String lattitudeRob;
    public String longitudeRob;

    public String UIDRob;
    public String UserIDRob;
    public String CommonNameRob;
    public String CurrentAmtRob;
    public String Bucket0Rob;
    public String Bucket1Rob;
    public String Bucket2Rob;
    public String Bucket3Rob;
    public String Bucket4Rob;
    public String Bucket5Rob;
    public String Bucket6Rob;
    public String Bucket7Rob;
    public String SOCAmtRob;
    public String RemarksRob;
    public String LocationAddressRob;
    public String CreatedDatetimeRob;


}
