package com.ixlarel.fieldvisitapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ixlarel.fieldvisitapp.model.CustomerBaseMobTransactionModel;
import com.ixlarel.fieldvisitapp.model.SaveImgMIAModel;
import com.ixlarel.fieldvisitapp.model.UnPaidMobTransactionModel;
import com.ixlarel.fieldvisitapp.model.UnpaidRobModel;
import com.ixlarel.fieldvisitapp.utils.VerificationLogcatAcessMIA;

import java.util.ArrayList;

/**
 * Wraps one SQLite file through RMHelper. sdb stays null until openFMDb or openToRead runs, so
 * every other method needs one of them called first.
 */
public class RMDatabase {

    public final static String RMDBNAME="RMDatabases";
    public final static int RMDBVERSION=2;
    private SQLiteDatabase sdb;
    private RMHelper fmhelper;

    public static final String tblsaveselfie="tblsaveselfie",ids="ids",sagentid="sagentid",sdate="sdate",
            sevening="sevening",smorning="smorning";

    public static final String tblUserInterfaceHeader="tblUserInterfaceHeaderA";
    public final static String id="id", FieldName="FieldName", FieldType="FieldType", DisplayOrderNo="DisplayOrderNo",
            ControlType="ControlType";

    public static final String tblSaveImage="MItblSaveImageA";
    public final static String idImg="idImg", imgName="imgName", imgPath="imgPath", imgcategory="imgcategory",
            agentIdRef="agentIdRef";

    public static final String tblSaveImageP="MItblSaveImageP";
    public final static String idImgP="idImgP", imgNameP="imgNameP", imgPathP="imgPathP",
            imgcategoryP="imgcategoryP", agentIdRefP="agentIdRefP";
    public static final String tblUnPaidMobTransaction = "UnPaidMobTransaction",idD="id";

    /**
     * Every value column is TEXT, so amounts, buckets and coordinates are stored and read back as
     * strings.
     */
    private String CREATE_tblUnPaidMobTransaction = "CREATE TABLE if not exists "+tblUnPaidMobTransaction + "(" + idD +" INTEGER PRIMARY KEY AUTOINCREMENT" + ", UID TEXT" +
            ", UserID TEXT" + ", billAccNo TEXT" + ", CommonName TEXT" + ", SOCAmt TEXT" +
            ", CurrentAmt TEXT"+ ", Bucket0 TEXT"+ ", Bucket1 TEXT"+ ", Bucket2 TEXT"+ ", Bucket3 TEXT"+
            ", Remarks TEXT"+ ", lattitude TEXT"+ ", longitude TEXT"+ ", LocationAddress TEXT"+
            ", CreatedDatetime TEXT"+
            " )";

    public static final String CustomerBaseMobTransaction = "CustomerBaseMobTransaction";

    private String CREATE_CustomerBaseMobTransaction = "CREATE TABLE if not exists "+CustomerBaseMobTransaction + "(" + idD +" INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", UID TEXT" + ", UserID TEXT" + ", billAccNo TEXT" + ", AccountName TEXT" + ", RM TEXT"
            + ", SPOCNAME TEXT"+ ", Designation TEXT"+ ", Remarks TEXT"+ ", lattitude TEXT"+
            ", longitude TEXT"+ ", LocationAddress TEXT"+ ", CreatedDatetime TEXT"+
            " )";

    public static final String tblUnPaidRob = "UnPaidRob", idrob = "idrob";

    private String CREATE_tblUnPaidRob = "CREATE TABLE if not exists "+tblUnPaidRob + "(" + idrob +" INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", UID TEXT" + ", UserID TEXT" + ", MobNumber TEXT" + ", CommonName TEXT" + ", ZipCode TEXT"
            + ", Address TEXT"+ ", Status TEXT"+ ", SOCAmt TEXT"+ ", CurrentAmt TEXT"+ ", Bucket0 TEXT"+
            ", Bucket1 TEXT"+ ", Bucket2 TEXT"+ ", Bucket3 TEXT"+ ", Bucket4 TEXT"
            + ", Bucket5 TEXT"+ ", Bucket6 TEXT"+ ", Bucket7 TEXT"+ ", feedback TEXT"+ ", caldate TEXT"+
            ", Remarks TEXT"+ ", lattitude TEXT"+ ", longitude TEXT"+ ", LocationAddress TEXT"+
            ", CreatedDatetime TEXT"+
            " )";


    public RMDatabase(Context cntxt)
    {
        // Creating the helper does not open the file. That happens in openFMDb or openToRead.
        this.fmhelper = new RMHelper(cntxt, RMDBNAME, null, RMDBVERSION);
    }

    public void insert_tblUnPaidSaveddata(ArrayList<UnPaidMobTransactionModel> uplist) {

        int uplistcount = uplist.size();
        String insertsql = "insert into " + tblUnPaidMobTransaction + " (" + idD + ", UID, UserID, billAccNo, " +
                "CommonName, SOCAmt, CurrentAmt, Bucket0, Bucket1, Bucket2, Bucket3, Remarks, lattitude, longitude, " +
                "LocationAddress, CreatedDatetime" + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // The whole list goes in under one transaction so the rows are written together. An empty
        // list commits an empty transaction and adds nothing.
        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {

            // the id column (index 1) stays unbound so it is auto-generated
            for (int n = 0; n < uplistcount; n++) {

                // bindString does not accept null, so every field of every model in the list must be
                // non-null before this method is called.
                stmtt.bindString(2, uplist.get(n).UID);
                stmtt.bindString(3, uplist.get(n).UserID);
                stmtt.bindString(4, uplist.get(n).billAccNo);
                stmtt.bindString(5, uplist.get(n).CommonName);
                stmtt.bindString(6, uplist.get(n).SOCAmt);
                stmtt.bindString(7, uplist.get(n).CurrentAmt);
                stmtt.bindString(8, uplist.get(n).Bucket0);
                stmtt.bindString(9, uplist.get(n).Bucket1);
                stmtt.bindString(10, uplist.get(n).Bucket2);
                stmtt.bindString(11, uplist.get(n).Bucket3);
                stmtt.bindString(12, uplist.get(n).Remarks);
                stmtt.bindString(13, uplist.get(n).lattitude);
                stmtt.bindString(14, uplist.get(n).longitude);
                stmtt.bindString(15, uplist.get(n).LocationAddress);
                stmtt.bindString(16, uplist.get(n).CreatedDatetime);

                stmtt.executeInsert();
                // Clears all parameters before the next row. Index 1 is never bound, so it stays NULL
                // and AUTOINCREMENT picks the id.
                stmtt.clearBindings();
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
    }

    public void insert_CustomerBaseMobTransaction(ArrayList<CustomerBaseMobTransactionModel> cblist) {

        int cblistcount = cblist.size();
        // Thirteen columns match thirteen placeholders. Parameter 1 is the id and is left unbound,
        // as in the other bulk inserts.
        String insertsql = "insert into " + CustomerBaseMobTransaction + " (" + idD + ", UID, UserID, " +
                "billAccNo, AccountName, RM, " +
                "SPOCNAME, Designation, Remarks, " +
                "lattitude, longitude, LocationAddress, " +
                "CreatedDatetime" + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {

            for (int n = 0; n < cblistcount; n++) {

                stmtt.bindString(2, cblist.get(n).UID);
                stmtt.bindString(3, cblist.get(n).UserID);
                stmtt.bindString(4, cblist.get(n).billAccNo);
                stmtt.bindString(5, cblist.get(n).AccountName);
                stmtt.bindString(6, cblist.get(n).RM);
                stmtt.bindString(7, cblist.get(n).SPOCNAME);
                stmtt.bindString(8, cblist.get(n).Designation);
                stmtt.bindString(9, cblist.get(n).Remarks);
                stmtt.bindString(10, cblist.get(n).lattitude);
                stmtt.bindString(11, cblist.get(n).longitude);
                stmtt.bindString(12, cblist.get(n).LocationAddress);
                stmtt.bindString(13, cblist.get(n).CreatedDatetime);

                stmtt.executeInsert();
                stmtt.clearBindings();
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
    }

    public void insert_tblUnPaidRobSaveddata(ArrayList<UnpaidRobModel> uplist) {

        int uplistcount = uplist.size();
        // Twenty-five columns match twenty-five placeholders. idrob at index 1 is left unbound so
        // it is generated.
        String insertsql = "insert into " + tblUnPaidRob + " (" + idrob + ", UID, UserID, MobNumber, " +
                "CommonName, ZipCode, Address, Status, SOCAmt, CurrentAmt, Bucket0, Bucket1, Bucket2, Bucket3, Bucket4, " +
                "Bucket5, Bucket6, Bucket7, feedback, caldate, Remarks, lattitude, longitude, " +
                "LocationAddress, CreatedDatetime" + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {

            for (int n = 0; n < uplistcount; n++) {

                // The Rob-suffixed model fields map one-to-one onto the columns listed above, in the
                // same order. Shifting one index misaligns every later column.
                stmtt.bindString(2, uplist.get(n).UIDRob);
                stmtt.bindString(3, uplist.get(n).UserIDRob);
                stmtt.bindString(4, uplist.get(n).mobNoRob);
                stmtt.bindString(5, uplist.get(n).CommonNameRob);
                stmtt.bindString(6, uplist.get(n).zipcodeRob);
                stmtt.bindString(7, uplist.get(n).addrsRob);
                stmtt.bindString(8, uplist.get(n).statusRob);
                stmtt.bindString(9, uplist.get(n).SOCAmtRob);
                stmtt.bindString(10, uplist.get(n).CurrentAmtRob);
                stmtt.bindString(11, uplist.get(n).Bucket0Rob);
                stmtt.bindString(12, uplist.get(n).Bucket1Rob);
                stmtt.bindString(13, uplist.get(n).Bucket2Rob);
                stmtt.bindString(14, uplist.get(n).Bucket3Rob);
                stmtt.bindString(15, uplist.get(n).Bucket4Rob);
                stmtt.bindString(16, uplist.get(n).Bucket5Rob);
                stmtt.bindString(17, uplist.get(n).Bucket6Rob);
                stmtt.bindString(18, uplist.get(n).Bucket7Rob);
                stmtt.bindString(19, uplist.get(n).fdbckRob);
                stmtt.bindString(20, uplist.get(n).caldateRob);
                stmtt.bindString(21, uplist.get(n).RemarksRob);
                stmtt.bindString(22, uplist.get(n).lattitudeRob);
                stmtt.bindString(23, uplist.get(n).longitudeRob);
                stmtt.bindString(24, uplist.get(n).LocationAddressRob);
                stmtt.bindString(25, uplist.get(n).CreatedDatetimeRob);

                stmtt.executeInsert();
                stmtt.clearBindings();
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
    }

    public void openFMDb() throws SQLException
    {
        sdb=fmhelper.getWritableDatabase();
    }

    /**
     * Returns this so a caller can open and query in one chain.
     */
    public RMDatabase openToRead() throws SQLException
    {
        sdb=fmhelper.getReadableDatabase();
        return this;
    }

    /**
     * All columns of all rows, in no set order. Unlike get_Cursor, exceptions from the query
     * propagate to the caller.
     */
    public Cursor getCursor(String tablename)
    {
        return sdb.query(tablename,null,null,null,null,null,null);
    }


    ///----------------tblSaveImageA------------
    public Cursor getSaveImageCursor(String AID)
    {
        // Stays null if the query throws, so callers must check for null before using the cursor.
        Cursor allcur=null;
        try {
            String where = agentIdRef + "= ? ";
            String where_args[] = {AID};
            allcur = sdb.query(tblSaveImage, null, where, where_args, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allcur;
    }
    ///----------------tblSaveImageP------------
    public Cursor getSaveImagePCursor(String AID)
    {
        Cursor allcur=null;
        try {
            String where = agentIdRefP + "= ? ";
            String where_args[] = {AID};
            allcur = sdb.query(tblSaveImageP, null, where, where_args, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allcur;
    }

    /**
     * If several rows share the same DisplayOrderNo, the loop keeps overwriting, so the last row's
     * FieldName wins. Returns "" when nothing matches or the query throws.
     */
    public String getFieldName(int order)
    {
        Cursor allcur;
        String fname="";
        try {
            String where = DisplayOrderNo+ "= ? ";
            String where_args[] = {String.valueOf(order)};
            allcur = sdb.query(tblUserInterfaceHeader, null, where, where_args, null, null, null);
            if (allcur != null && allcur.getCount() > 0) {
                while (allcur.moveToNext()) {
                    fname=allcur.getString(allcur.getColumnIndex(FieldName));
                }
            }
            if (allcur != null)
                allcur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fname;
    }

    /**
     * Same lookup as getFieldName, reading FieldType instead. The last matching row wins, and ""
     * comes back on no match or on error.
     */
    public String getFieldType(int order)
    {
        Cursor allcur;
        String fType="";
        try {
            String where = DisplayOrderNo+ "= ? ";
            String where_args[] = {String.valueOf(order)};
            allcur = sdb.query(tblUserInterfaceHeader, null, where, where_args, null, null, null);
            if (allcur != null && allcur.getCount() > 0) {
                while (allcur.moveToNext()) {
                    fType=allcur.getString(allcur.getColumnIndex(FieldType));
                }
            }
            if (allcur != null)
                allcur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fType;
    }

    /**
     * columnname is written into the WHERE text as given, so it must be a column of
     * tblUserInterfaceHeader. Only the value is bound. Returns an empty list on no match or on
     * error.
     */
    public ArrayList<Integer> getDisplayOrderNumbersOfControl(String ctypeValue, String columnname)
    {
        Cursor allcur;
        ArrayList<Integer> ordernumlist=new ArrayList<>();
        try {
            String where = columnname+ "= ? ";
            String where_args[] = {ctypeValue};
            allcur = sdb.query(tblUserInterfaceHeader, null, where, where_args, null, null, null);
            if (allcur != null && allcur.getCount() > 0) {
                while (allcur.moveToNext()) {
                    ordernumlist.add(allcur.getInt(allcur.getColumnIndex(DisplayOrderNo)));
                }
            }
            if (allcur != null)
                allcur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordernumlist;
    }

    public void deleteImageFile(String imgn)
    {
        try {
            // The name is bound as a parameter. The logged value is the number of rows deleted,
            // which is 0 when no name matches.
            int deleted = sdb.delete(tblSaveImage, imgName +
                    "= ?", new String[]{imgn});
            VerificationLogcatAcessMIA.e("------------Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteImageFile2(String imgn)
    {
        try {
            int deleted = sdb.delete(tblSaveImage, imgName +
                    "= ?", new String[]{imgn});
            VerificationLogcatAcessMIA.e("------------2Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteImageFileP(String imgnames)
    {
        try {
            int deleted = sdb.delete(tblSaveImageP, imgNameP +
                    "= ?", new String[]{imgnames});
            VerificationLogcatAcessMIA.e("------------Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteImageFileP2(String imgnames)
    {
        try {
            int deleted = sdb.delete(tblSaveImageP, imgNameP +
                    "= ?", new String[]{imgnames});
            VerificationLogcatAcessMIA.e("------------Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike deleteCursor, this also clears the stored sequence. After rows 1..5 are removed, the
     * next insert gets id 1 again.
     */
    public void deleteCursorWithPK(String tablename)
    {
        sdb.delete(tablename,null,null);
        // also reset the AUTOINCREMENT counter of the table
        sdb.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?", new Object[]{tablename});
    }

    /**
     * Only rows are removed and the AUTOINCREMENT sequence is kept. After rows 1..5 are deleted,
     * the next insert gets id 6.
     */
    public void deleteCursor(String tablename)
    {
        sdb.delete(tablename,null,null);
    }


    ///-----------------ForUnPaidMobTransaction-----------------------
    public void deleteUnpaidUID(String uid)
    {
        try {
            int deleted = sdb.delete(tblUnPaidMobTransaction, "UID" +
                    "= ?", new String[]{uid});
            VerificationLogcatAcessMIA.e("------------Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every CustomerBaseMobTransaction row with this UID. Errors are only printed, not
     * rethrown.
     */
    public void deleteCustDbUID(String uuid)
    {
        try {
            int deleted = sdb.delete(CustomerBaseMobTransaction, "UID" +
                    "= ?", new String[]{uuid});
            VerificationLogcatAcessMIA.e("------CustomerBaseMobTransaction uid------Deleted", deleted + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the query fails, for example on an unknown table name.
     */
    public Cursor get_Cursor(String tablename)
    {
        Cursor mCur = null;
        try {
            mCur = sdb.query(tablename, null, null, null, null,
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCur;
    }

    public void insert_tblSaveImg_Bulkk(ArrayList<SaveImgMIAModel> imglist) {

        int imglistcount=imglist.size();
        // Five columns match five placeholders. idImg at index 1 is left unbound so each image row
        // gets a generated id.
        String insertsql = "insert into "+tblSaveImage+ " (" +  idImg +", "+ imgName + ", "+ imgPath + ", "
                + imgcategory + ", "+ agentIdRef
                + ") values (?, ?, ?, ?, ?);";
        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {

            for(int n=0;n<imglistcount;n++){

                stmtt.bindString(2, imglist.get(n).imgNameS);
                stmtt.bindString(3, imglist.get(n).imgPathS);
                stmtt.bindString(4, imglist.get(n).imgCategoryS);
                stmtt.bindString(5, imglist.get(n).agentIdS);

                stmtt.executeInsert();
                stmtt.clearBindings();
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
    }

    /**
     * Both the agent id and the day must match exactly as text. Returns null if the query throws.
     */
    public Cursor gettblsefieinfo(String AID, String day)
    {
        Cursor allcur=null;
        try {
            String where = sagentid + "= ? AND "+sdate+" = ?";
            String where_args[] = {AID, day};
            allcur = sdb.query(tblsaveselfie, null, where, where_args, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allcur;
    }

    /**
     * The update matches on agent id only, so it changes sevening on every selfie row of that
     * agent, whatever its sdate.
     */
    public void Update_saveselfieeveningstatus(String agentid, String stat)
    {
        ContentValues newValues = new ContentValues();
        newValues.put(sevening,stat);
        sdb.update(tblsaveselfie,newValues,sagentid+"= ?", new String[]{agentid});
    }

    public Cursor getImageStorageCur(String agentidd) {
        Cursor allcur=null;
        try {
            String where = agentIdRef + "= ? ";
            String where_args[] = {agentidd};
            allcur = sdb.query(tblSaveImage, null, where, where_args, null, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allcur;
    }

    public Cursor getImageStorageCurP(String agentidd) {
        Cursor allcur=null;
        try {
            String where = agentIdRefP + "= ? ";
            String where_args[] = {agentidd};
            allcur = sdb.query(tblSaveImageP, null, where, where_args, null, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allcur;
    }

    /**
     * An inner, non-static class, so onCreate can read the CREATE strings held by the enclosing
     * RMDatabase instance.
     */
    class RMHelper extends SQLiteOpenHelper
    {


        public RMHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs when the database file is first created, and again from onUpgrade after the
            // drops.
            db.execSQL(CREATE_tblUnPaidMobTransaction);
            db.execSQL(CREATE_CustomerBaseMobTransaction);
            db.execSQL(CREATE_tblUnPaidRob);
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // With equal versions there is nothing to migrate, so no transaction is opened.
            if (oldVersion == newVersion)
                return;

            db.beginTransaction();

            try
            {
                // Version 0 means no schema exists yet, so the tables are created without dropping
                // anything first.
                if (oldVersion == 0)
                {
                    onCreate(db);
                }

                else if (oldVersion <= newVersion) {

                    // An upgrade drops and recreates both tables, so every row stored in them is
                    // lost. Going from version 1 to 2 leaves both tables empty.
                    db.execSQL("DROP TABLE IF EXISTS UnPaidMobTransaction");
                    db.execSQL("DROP TABLE IF EXISTS CustomerBaseMobTransaction");
                    onCreate(db);

                }



                // The new version is recorded inside the same transaction, so a failure before
                // this point leaves the old version number in place.
                db.setVersion(newVersion);
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }

        }

    }
}
