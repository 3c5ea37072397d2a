/*
 * Keeps the names of accounts that logged in successfully in a one-table SQLite database, so the
 * login flow can offer the most recent one. Each static method opens its own helper on the SDK
 * context and closes it when done, so no connection outlives a call. Recency is the row's _id:
 * saveAccount deletes any existing row for the name and inserts it again, and getLastAccount reads
 * the row with the highest _id.
 */
package com.meltavio.sdk.v3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * 登录成功的账号表（user_name 列），最近登录的一行在最后。
 */
public class AccountDbUtils extends SQLiteOpenHelper {
    private static final String DB_NAME = "hand_v3_account.db";
    private static final String TABLE = "account";

    private AccountDbUtils(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an _id, so a name inserted again always gets the largest one:
        // with rows a(1) and b(2), saving a again leaves b(2) and a(3), and a becomes the last
        // account.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 记下登录成功的账号；已有的行先删掉，使它成为最近一次
     */
    public static void saveAccount(String userName) {
        try (AccountDbUtils helper = new AccountDbUtils(Utils.getContext())) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(TABLE, "user_name=?", new String[]{userName});
            ContentValues values = new ContentValues();
            values.put("user_name", userName);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * A null whereClause deletes every row, as SQLiteDatabase.delete does.
     */
    public static void deleteAccount(String whereClause, String[] whereArgs) {
        try (AccountDbUtils helper = new AccountDbUtils(Utils.getContext())) {
            helper.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
        }
    }

    /**
     * 最近一次登录的账号，没有时为 null
     */
    public static String getLastAccount() {
        try (AccountDbUtils helper = new AccountDbUtils(Utils.getContext());
             Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"user_name"}, null, null, null, null, "_id DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
