/*
 * Keeps two SQLite tables of past payment inputs on the device, one of recharge entries and one of
 * paid merchants, and reads them back as lists of objects. Callers take the shared helper from
 * getInstance, write with insertRechargeData or insertMerchantData, and read with getRechargeData
 * or getMerchantData. Each of these four opens the database lazily through SQLiteOpenHelper, which
 * runs onCreate on the first open and onUpgrade when DATABASE_VERSION rises. Each table has one
 * UNIQUE text column, account or store_id, and both inserts use replace, so saving the same key
 * again swaps the old row for the new one instead of adding a second.
 */
package com.TelraLin.deals.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrilio.pay.lib.core.dataobjects.MerchantPaidData;

import java.util.ArrayList;

public class PayDatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DATABASE_NAME = "payapp_database.db";

    /**
     * Shared helper handed out by getInstance; it stays null until the first call.
     */
    private static PayDatabaseHelper sInstance;
    private static final String TABLE_RECHARGE_SUGGESTION = "recharge_suggestion";
    private static final String TABLE_MERCHANT_SUGGESTION = "merchant_suggestion";

    /**
     * Column names of recharge_suggestion; account is the UNIQUE column that decides which row a
     * replace overwrites.
     */
    private static final String RECHARGE_TYPE = "type";
    private static final String RECHARGE_ACCOUNT = "account";
    private static final String RECHARGE_OPERATOR_NAME = "operatorName";
    private static final String RECHARGE_OPERATOR_KEY = "operatorKey";
    private static final String RECHARGE_AMOUNT = "amount";

    /**
     * Column names of merchant_suggestion; store_id is its UNIQUE column, and the amount column
     * here is amount_payment rather than amount.
     */
    private static final String MERCHANT_NAME = "merchant_name";
    private static final String STORE_ID = "store_id";
    private static final String AMOUNT = "amount_payment";

    public static PayDatabaseHelper getInstance(Context context) {

        // Built on the first call only, from the application context, so the kept instance does
        // not hold an Activity or another short-lived context.
        if (sInstance == null) {
            sInstance = new PayDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public PayDatabaseHelper(Context context) {
        // A null CursorFactory gives default cursors; the file name and version decide whether
        // onCreate or onUpgrade runs when the file is opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Called when the database is created...
    @Override
    public void onCreate(SQLiteDatabase db) {

        // All five recharge columns are TEXT, amount included, and account is UNIQUE so each
        // non-null account has at most one row; SQLite lets several rows hold NULL in a UNIQUE
        // column.
        String CREATE_RECHARGE_SUGGESTION_TABLE = String.format("CREATE TABLE %s(" +
                                                                        "%s TEXT, " +
                                                                        "%s TEXT UNIQUE, " +
                                                                        "%s TEXT, " +
                                                                        "%s TEXT, " +
                                                                        "%s TEXT)",
                                                                TABLE_RECHARGE_SUGGESTION,
                                                                RECHARGE_TYPE,
                                                                RECHARGE_ACCOUNT,
                                                                RECHARGE_OPERATOR_NAME,
                                                                RECHARGE_OPERATOR_KEY,
                                                                RECHARGE_AMOUNT);

        db.execSQL(CREATE_RECHARGE_SUGGESTION_TABLE);

        // Same pattern for merchants: three TEXT columns, with store_id as the key that a later
        // replace matches on.
        String CREATE_MERCHANT_SUGGESTION_TABLE = String.format("CREATE TABLE %s(" +
                                                                        "%s TEXT, " +
                                                                        "%s TEXT UNIQUE, " +
                                                                        "%s TEXT)",
                                                                TABLE_MERCHANT_SUGGESTION,
                                                                MERCHANT_NAME,
                                                                STORE_ID,
                                                                AMOUNT);

        db.execSQL(CREATE_MERCHANT_SUGGESTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Both tables are dropped whatever oldVersion is, so no data crosses a version change;
        // going from 3 to 4 empties both tables, and onCreate then rebuilds the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECHARGE_SUGGESTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MERCHANT_SUGGESTION);
        onCreate(db);
    }

    //CRUD
    public boolean insertRechargeData(RechargeData rechargeData) {

        // The first call to getWritableDatabase opens or creates the file and may run onCreate or
        // onUpgrade first.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(RECHARGE_TYPE, rechargeData.rechargeType);
        values.put(RECHARGE_ACCOUNT, rechargeData.rechargeNumber);
        values.put(RECHARGE_OPERATOR_NAME, rechargeData.operatorName);
        values.put(RECHARGE_OPERATOR_KEY, rechargeData.operatorKey);
        values.put(RECHARGE_AMOUNT, rechargeData.rechargeAmount);
        // replace runs INSERT OR REPLACE: if the account already exists, that row is deleted and
        // this one inserted, so the latest type, operator and amount win. The call returns the new
        // row id, or -1 on error, which becomes false.
        return (db.replace(TABLE_RECHARGE_SUGGESTION, null, values) != -1);
    }

    public ArrayList<RechargeData> getRechargeData(final String rechargeType) {

        SQLiteDatabase db = this.getReadableDatabase();
        final String getRechargeResultQuery =
                String.format("select * from %s where type=?", TABLE_RECHARGE_SUGGESTION);
        // String.valueOf turns a null rechargeType into the text "null", so a null argument
        // matches only rows whose type is that literal text, not rows with a NULL type.
        Cursor rechargeResultCursor = db.rawQuery(getRechargeResultQuery, new String[]{String.valueOf(rechargeType)});
        ArrayList<RechargeData> rechargeDataList = null;
        if (rechargeResultCursor != null) {
            rechargeDataList = new ArrayList<>();
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            rechargeResultCursor.moveToFirst();
            while (!rechargeResultCursor.isAfterLast()) {
                RechargeData rechargeData = new RechargeData();
                // Only the five stored columns are filled; directDebit, maxAmount and the other
                // RechargeData fields keep their default values.
                rechargeData.rechargeType = rechargeResultCursor.getString(rechargeResultCursor.getColumnIndex(RECHARGE_TYPE));
                rechargeData.rechargeNumber = rechargeResultCursor.getString(rechargeResultCursor.getColumnIndex(RECHARGE_ACCOUNT));
                rechargeData.operatorName = rechargeResultCursor.getString(rechargeResultCursor.getColumnIndex(RECHARGE_OPERATOR_NAME));
                rechargeData.operatorKey = rechargeResultCursor.getString(rechargeResultCursor.getColumnIndex(RECHARGE_OPERATOR_KEY));
                rechargeData.rechargeAmount = rechargeResultCursor.getString(rechargeResultCursor.getColumnIndex(RECHARGE_AMOUNT));
                rechargeDataList.add(rechargeData);
                rechargeResultCursor.moveToNext();
            }
            rechargeResultCursor.close();
        }
        // Null only when the cursor is null; otherwise a list, which may be empty.
        return rechargeDataList;
    }

    //CRUD
    public boolean insertMerchantData(MerchantPaidData merchantPaidData) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(MERCHANT_NAME, merchantPaidData.getMerchantName());
        values.put(STORE_ID, merchantPaidData.getStoreId());
        values.put(AMOUNT, merchantPaidData.getAmount());

        // Same replace rule, keyed on store_id: paying the same store again replaces its name and
        // amount.
        return (db.replace(TABLE_MERCHANT_SUGGESTION, null, values) != -1);
    }

    public ArrayList<MerchantPaidData> getMerchantData() {

        SQLiteDatabase db = this.getReadableDatabase();
        final String getMerchantResultQuery =
                String.format("select * from %s ", TABLE_MERCHANT_SUGGESTION);
        // No WHERE clause and no ORDER BY, so every merchant row is returned in whatever order
        // SQLite produces.
        Cursor merchantResultCursor = db.rawQuery(getMerchantResultQuery, null);
        ArrayList<MerchantPaidData> merchantDataList = null;
        if (merchantResultCursor != null) {
            merchantDataList = new ArrayList<>();
            merchantResultCursor.moveToFirst();
            while (!merchantResultCursor.isAfterLast()) {
                MerchantPaidData merchantPaidData = new MerchantPaidData();
                merchantPaidData.setMerchantName(merchantResultCursor.getString(merchantResultCursor.getColumnIndex(MERCHANT_NAME)));
                merchantPaidData.setStoreId(merchantResultCursor.getString(merchantResultCursor.getColumnIndex(STORE_ID)));
                merchantPaidData.setAmount(merchantResultCursor.getString(merchantResultCursor.getColumnIndex(AMOUNT)));
                merchantDataList.add(merchantPaidData);
                merchantResultCursor.moveToNext();
            }
            merchantResultCursor.close();
        }
        return merchantDataList;
    }
}
