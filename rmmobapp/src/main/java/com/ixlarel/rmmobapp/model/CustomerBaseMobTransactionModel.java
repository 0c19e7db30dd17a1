/*
 * Plain data holder for one customer-base record: every field is a public String and there are no
 * methods, so callers set and read fields directly.
 */
package com.ixlarel.rmmobapp.model;

public class CustomerBaseMobTransactionModel {


        public String UID;
        public String UserID;
        public String billAccNo;
        public String AccountName;
        public String RM;
        public String SPOCNAME;
        public String Designation;
        public String Remarks;
        public String lattitude;
        public String longitude;
        public String LocationAddress;
        public String CreatedDatetime;
        public String CUSTBASEDetails;
}
