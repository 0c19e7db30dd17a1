package com.ixlarel.rmmobapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ixlarel.rmmobapp.model.CustomerBaseMobTransactionModel;
import com.ixlarel.rmmobapp.model.SaveImgMIAModel;
import com.ixlarel.rmmobapp.model.UnPaidMobTransactionModel;
import com.ixlarel.rmmobapp.model.UnpaidRobModel;
import com.ixlarel.rmmobapp.utils.VerificationLogcatAcessMIA;

import java.util.ArrayList;

/**
 * Wraps one SQLite database file. Either openFMDb or openToRead must be called before any other
 * method, since they all use sdb; the last open call decides which handle is used.
 */
public class RMDatabase {
	
	
	private RMHelper fmhelper;
	private SQLiteDatabase sdb;
    /**
     * Raising this number makes onUpgrade drop and rebuild UnPaidMobTransaction and
     * CustomerBaseMobTransaction on the next open.
     */
    public static final int RMDBVERSION = 2;
    public static final String RMDBNAME = "RMDatabases";
    public static final String DisplayOrderNo = "DisplayOrderNo";
    public static final String FieldName = "FieldName";
    public static final String FieldType = "FieldType";
    public static final String ControlType= "ControlType";
    public static final String tblUserInterfaceHeader = "tblUserInterfaceHeaderA";
    public static final String tblSaveImage = "MItblSaveImageA";
    public static final String tblsaveselfie = "tblsaveselfie";
    public static final String imgName = "imgName";
    public static final String imgPath = "imgPath";
    public static final String smorning = "smorning";
    public static final String sevening = "sevening";
    public static final String tblUnPaidRob = "UnPaidRob";
    public static final String idrob = "idrob";

    private String CREATE_tblUnPaidRob = "CREATE TABLE if not exists UnPaidRob(" + idrob
            + " INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, UserID TEXT, MobNumber TEXT, CommonName TEXT, ZipCode TEXT, Address TEXT, Status TEXT,  SOCAmt   TEXT, CurrentAmt  TEXT, Bucket0   TEXT, Bucket1  TEXT, Bucket2   TEXT, Bucket3   TEXT, Bucket4   TEXT, Bucket5   TEXT, Bucket6   TEXT, Bucket7   TEXT, feedback TEXT, caldate TEXT, Remarks TEXT, lattitude TEXT, longitude TEXT, LocationAddress TEXT, CreatedDatetime TEXT )";

    public static final String id = "id";
    public static final String ids = "ids";
    public static final String idImg = "idImg";
    public static final String imgcategory = "imgcategory";
    public static final String agentIdRef = "agentIdRef";
    public static final String idCustomer = "idCustomer";
    public static final String imgPathP = "imgPathP";
    public static final String imgcategoryP = "imgcategoryP";
    public static final String agentIdRefP = "agentIdRefP";
    public static final String idImgP = "idImgP";
    public static final String imgNameP = "imgNameP";

    public static final String tblUnPaidMobTransaction = "UnPaidMobTransaction";
    private String CREATE_tblUnPaidMobTransaction = "CREATE TABLE if not exists UnPaidMobTransaction(" + id
            + " INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, UserID TEXT, billAccNo TEXT, CommonName TEXT,  SOCAmt   TEXT, CurrentAmt  TEXT, Bucket0   TEXT, Bucket1  TEXT, Bucket2   TEXT, Bucket3   TEXT, Remarks TEXT, lattitude TEXT, longitude TEXT, LocationAddress TEXT, CreatedDatetime TEXT )";

    public static final String tblSaveImageP = "MItblSaveImageP";

    public static final String idD = "id";
    public static final String sagentid = "sagentid";
    public static final String sdate = "sdate";

    public static final String CustomerBaseMobTransaction = "CustomerBaseMobTransaction";
    private String CREATE_CustomerBaseMobTransaction = "CREATE TABLE if not exists CustomerBaseMobTransaction(" + id
            + " INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, UserID TEXT, billAccNo TEXT, AccountName TEXT, RM TEXT, SPOCNAME TEXT, Designation TEXT,  Remarks   TEXT, lattitude  TEXT, longitude   TEXT, LocationAddress   TEXT, CreatedDatetime  TEXT )";


	public RMDatabase(Context cntxt){
		fmhelper = new RMHelper(cntxt, RMDBNAME, null, RMDBVERSION);
		
	} 

    class RMHelper extends SQLiteOpenHelper {

		public RMHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_tblUnPaidMobTransaction);
            db.execSQL(CREATE_CustomerBaseMobTransaction);
            db.execSQL(CREATE_tblUnPaidRob);

		}

		/**
		 * Any version change that reaches the else branch drops both transaction tables and
		 * recreates them, so unsent rows in them are lost. If oldVersion is greater than
		 * newVersion, neither branch runs and only the stored version is updated.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion != newVersion) {
                // The drop, recreate and setVersion run in one transaction, so a failure part way
                // rolls back to the old tables and old version.
                db.beginTransaction();
                try {
                    if (oldVersion == 0) {
                        onCreate(db);

                    } else if (oldVersion <= newVersion) {
                     db.execSQL("DROP TABLE IF EXISTS UnPaidMobTransaction");
                        db.execSQL("DROP TABLE IF EXISTS CustomerBaseMobTransaction");
                        onCreate(db);
                    }
                    db.setVersion(newVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }


			}

		}


    public void insert_tblUnPaidSaveddata(ArrayList<UnPaidMobTransactionModel> uplist){

        int uplistcount= uplist.size();
        String insertsql ="insert into UnPaidMobTransaction (id, UID, UserID, billAccNo, CommonName, SOCAmt, CurrentAmt, Bucket0, Bucket1, Bucket2, Bucket3, Remarks, lattitude, longitude, LocationAddress, CreatedDatetime)" +
                " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        // All rows go in under one transaction, so they commit together and the file is synced
        // once rather than once per row.
        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {


            // The id placeholder stays unbound so SQLite assigns the key itself.
            for (int n = 0; n < uplistcount; n++)
            {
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
                stmtt.clearBindings();
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
    }


    public void insert_CustomerBaseMobTransaction(ArrayList<CustomerBaseMobTransactionModel> cblist){

        int cblistcount= cblist.size();
        String insertsql ="insert into CustomerBaseMobTransaction (id, UID, UserID, billAccNo, AccountName, RM, SPOCNAME, Designation, Remarks, lattitude, longitude, LocationAddress, CreatedDatetime)" +
                " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {


            // As in the unpaid insert, the id parameter is left NULL so SQLite assigns the key, and no
            // field may be null.
            for (int n = 0; n < cblistcount; n++)
            {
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


    public void insert_tblUnPaidRobSaveddata(ArrayList<UnpaidRobModel> uplist){

        int uplistcount= uplist.size();
        String insertsql ="insert into UnPaidRob (idrob, UID, UserID, MobNumber, CommonName, ZipCode, Address, Status, SOCAmt, CurrentAmt, Bucket0, Bucket1, Bucket2, Bucket3, Bucket4, Bucket5, Bucket6, Bucket7, feedback, caldate, Remarks, lattitude, longitude, LocationAddress, CreatedDatetime)" +
                " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {


            // Parameter 1 is never bound, so idrob is NULL and SQLite assigns the next AUTOINCREMENT
            // key. Every Rob field must be non-null for bindString.
            for (int n = 0; n < uplistcount; n++)
            {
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

	public void openFMDb() throws SQLException {
        sdb = fmhelper.getWritableDatabase();
    }

    /**
     * Returns this instance so the open can be chained with a query.
     */
    public RMDatabase openToRead() throws SQLException {
        sdb = fmhelper.getReadableDatabase();
		return this;

    }



	/**
	 * Returns all rows of the named table. An unknown table name throws here rather than returning
	 * null.
	 */
	public Cursor getCursor(String tablename){

		return sdb.query(tablename,null,null,null,null,null,null);
		
	}
    /**
     * Returns null if the query throws, so callers must check for null before use and close the
     * cursor afterwards.
     */
    public Cursor getSaveImageCursor(String AID){
        Cursor allcur = null;
        try{
            String where = agentIdRef+"= ? ";
            String[] where_args={AID};

            allcur = sdb.query(tblSaveImage,null,where,where_args,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return allcur;
    }

    public Cursor getSaveImagePCursor(String AID){
        Cursor allcur = null;
        try{
            String where = agentIdRefP+"= ? ";
            String[] where_args={AID};

            allcur = sdb.query(tblSaveImageP,null,where,where_args,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return allcur;
    }









	
	/**
	 * If several rows share the display order, the last one read wins. Returns an empty string
	 * when no row matches or the query throws.
	 */
	public String getFieldName(int order){
		String fname = "";
		
		try{
			String where = DisplayOrderNo+"= ? ";
			String[] where_args={String.valueOf(order)};
			
			Cursor allcur = sdb.query(tblUserInterfaceHeader,null,where,where_args,null,null,null);
			if(allcur != null){
				if(allcur.getCount() > 0){
					while (allcur.moveToNext()) {
						fname = allcur.getString(allcur.getColumnIndex	(FieldName));
					}
				}
				allcur.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return fname;
	}
	
	
	/**
	 * Same rule as getFieldName: the last matching row wins, and the result is empty on no match
	 * or error.
	 */
	public String getFieldType(int order){
		String fType = "";
		
		try{
			String where = DisplayOrderNo+"= ? ";
			String[] where_args={String.valueOf(order)};
			
			Cursor allcur = sdb.query(tblUserInterfaceHeader,null,where,where_args,null,null,null);
			if(allcur != null){
				if(allcur.getCount() > 0){
					while (allcur.moveToNext()) {
						fType = allcur.getString(allcur.getColumnIndex	(RMDatabase.FieldType));
					}
				}
				allcur.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return fType;
	}
	
	
	/**
	 * columnname is placed into the SQL text as is, so it must be a real column of the header
	 * table. Only ctypeValue is bound as a parameter. Returns an empty list when nothing matches
	 * or the query fails.
	 */
	public ArrayList<Integer> getDisplayOrderNumbersOfControl(String ctypeValue , String columnname){
		ArrayList<Integer> ordernumlist = new ArrayList<Integer>();
		
		try{
			String where = columnname + "= ? ";
			String[] where_args={ctypeValue};
			
			Cursor allcur = sdb.query(tblUserInterfaceHeader,null,where,where_args,null,null,null);
			if(allcur != null){
				if(allcur.getCount() > 0){
					while (allcur.moveToNext()) {
						ordernumlist.add(allcur.getInt(allcur.getColumnIndex(DisplayOrderNo)));
					}
				}
				allcur.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ordernumlist;
	}

    /**
     * Removes every row carrying this image name and logs how many went. Exceptions are printed
     * and swallowed, so a failed delete goes unnoticed by the caller.
     */
    public void deleteImageFile(String imgn){
        try{

           int deleted =sdb.delete(tblSaveImage, imgName+"=?" , new String[]{imgn});
            VerificationLogcatAcessMIA.e("------------Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    public void deleteImageFile2(String imgn){
        try{

            int deleted =sdb.delete(tblSaveImage, imgName+"=?" , new String[]{imgn});
            VerificationLogcatAcessMIA.e("------------2Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }


    }




    public void deleteImageFileP(String imgnames ){
        try{

            int deleted = sdb.delete(tblSaveImageP, imgNameP+"=?" , new String[]{imgnames});
            VerificationLogcatAcessMIA.e("------------Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }


    }



    public void deleteImageFileP2(String imgnames ){
        try{

            int deleted = sdb.delete(tblSaveImageP, imgNameP+"=?" , new String[]{imgnames});
            VerificationLogcatAcessMIA.e("------------Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Clearing sqlite_sequence resets this table's AUTOINCREMENT counter, so after the wipe the
     * next inserted row gets key 1 again instead of continuing from the old maximum. Use
     * deleteCursor instead when existing keys must never be reused.
     */
    public void deleteCursorWithPK(String tablename) {
        sdb.delete(tablename, null, null);
        sdb.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?", new Object[]{tablename});
    }

    public void deleteCursor(String tablename) {
        sdb.delete(tablename, null, null);
    }

    /**
     * Deletes every unpaid row with this UID; a UID with no rows simply logs 0.
     */
    public void deleteUnpaidUID(String uid ){
        try{

            int deleted = sdb.delete(tblUnPaidMobTransaction, "UID=?" , new String[]{uid});

            VerificationLogcatAcessMIA.e("------------Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteCustDbUID(String uuid ){
        try{

            int deleted = sdb.delete(CustomerBaseMobTransaction, "UID=?" , new String[]{uuid});

            VerificationLogcatAcessMIA.e("------CustomerBaseMobTransaction uid------Deleted",""+deleted);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Unlike getCursor, this one catches query errors and returns null instead of throwing.
     */
    public Cursor get_Cursor(String tablename){

        Cursor mCur = null;
        try{

            mCur = sdb.query(tablename,null,null,null,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return mCur;
    }
    public void insert_tblSaveImg_Bulkk(ArrayList<SaveImgMIAModel> imglist){

        int imglistcount= imglist.size();
        String insertsql ="insert into MItblSaveImageA (idImg, imgName, imgPath, imgcategory, agentIdRef)" +
                " values (?, ?, ?, ?, ?);";

        sdb.beginTransaction();
        // the statement is closed and the transaction ended even when a bind throws
        try (SQLiteStatement stmtt = sdb.compileStatement(insertsql)) {


            // Parameter 1 (idImg) is never bound and goes in as NULL. All four image fields must be
            // non-null.
            for (int n = 0; n < imglistcount; n++)
            {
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
     * Matches on both agent and date. A different day for the same agent gives an empty cursor,
     * and an error gives null.
     */
    public Cursor gettblsefieinfo(String AID, String day){
        Cursor allcur = null;
        try{
            String where = sagentid+"= ? AND "+sdate+" = ?";
            String[] where_args={AID,day};

            allcur = sdb.query(tblsaveselfie,null,where,where_args,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return allcur;
    }


    /**
     * Only the agent id is matched, so the evening status changes on that agent's rows for every
     * date, not just today's.
     */
    public void Update_saveselfieeveningstatus(String agentid, String stat) {
        ContentValues newValues = new ContentValues();
        newValues.put(RMDatabase.sevening, stat);
        sdb.update(RMDatabase.tblsaveselfie, newValues, "sagentid= ?", new String[]{agentid});
    }




    public Cursor getImageStorageCur(String agentidd) {
        Cursor allcur = null;
        try{
            String where = agentIdRef+"= ? ";
            String[] where_args={agentidd};

            allcur = sdb.query(tblSaveImage,null,where,where_args,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return allcur;
    }

    public Cursor getImageStorageCurP(String agentidd) {
        Cursor allcur = null;
        try{
            String where = agentIdRefP+"= ? ";
            String[] where_args={agentidd};

            allcur = sdb.query(tblSaveImageP,null,where,where_args,null,null,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return allcur;
    }
}
