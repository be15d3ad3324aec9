/*
 * Stores search keywords in a local SQLite table and returns them oldest first. The lazily created
 * singleton needs init before any other call, because helper stays null until then. insert removes
 * an existing row for the keyword before adding it, so repeating a search moves that keyword to
 * the end of the list.
 */
package com.dalrafen.daogrskitchen.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.database.bean.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的搜索历史，最早的在前（界面倒过来显示最新的）；同一个关键字只留最新的一条
 */
public class SearchHistoryDao {

    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "search_key";

    private static SearchHistoryDao instance;
    private SQLiteOpenHelper helper;

    public static synchronized SearchHistoryDao getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDao();
        }
        return instance;
    }

    public void init() {
        helper = new SQLiteOpenHelper(KitchenDiaryApplication.getInstance(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE key column and the autoincrement _id together make _id order match
                // recency.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(String key) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first keeps the UNIQUE constraint from rejecting the new row and gives the
        // keyword a fresh, highest _id. For example, with history a, b, searching a again yields
        // b, a.
        db.delete(TABLE, "key = ?", new String[]{key});
        ContentValues values = new ContentValues();
        values.put("key", key);
        db.insert(TABLE, null, values);
    }

    /**
     * Same as insert.
     */
    public void saveKeyword(String key) {
        insert(key);
    }

    public List<Key> getAll() {
        List<Key> keys = new ArrayList<>();
        // Ordering by _id ascending puts the oldest keyword first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"key"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            keys.add(new Key(cursor.getString(0)));
        }
        cursor.close();
        return keys;
    }

    /**
     * Same as getAll.
     */
    public List<Key> loadKeys() {
        return getAll();
    }

    public void clearAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
