/*
 * Keeps favorite products in SQLite, keyed by their title. addFavorite writes the title into
 * Favorite and a fuller row into Videolist; removeFavorite deletes both rows by that same key;
 * getTitles reads the keys back from Favorite. Each method opens its own database handle and
 * closes it before returning. onCreate builds six tables, and onUpgrade creates three of them on
 * an existing database.
 */
package com.shopping.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context Ctx, String name) {
        // Version 2 with the default cursor factory; raising the number makes SQLiteOpenHelper run
        // onUpgrade on the next open.
        super(Ctx, name, null, 2);
    }

    /**
     * The Favorite insert runs while the values hold only the title, stored as vid. The later puts
     * go only into the Videolist row, which also carries that vid and the title.
     */
    public void addFavorite(ShopItem item) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("vid", item.getTitle());
        
        // vid is UNIQUE in Favorite, so a second favorite with the same title makes insert return
        // -1 instead of throwing, and the Videolist insert still runs.
        db.insert("Favorite", null, values);

        values.put("title", item.getTitle());

        // The image address goes into url; thumb is not set and takes its column default.
        values.put("url", item.getImageUrl());

        values.put("shopLink1",item.getLinkUrl() );
        values.put("shopLink2",item.getSearchUrl() );

        values.put("shopName", item.getShopName());

        db.insert("Videolist", null, values);
        
        db.close();
    }

    public boolean removeFavorite(ShopItem item) {

        SQLiteDatabase db = getWritableDatabase();

        // Both deletes match on the title; deleting a title that is not stored changes nothing,
        // and the method returns true in every case.
        String sql = "DELETE FROM 'Videolist' WHERE vid = ?";
        db.execSQL(sql, new Object[]{item.getTitle()});

        sql = "DELETE FROM 'Favorite' WHERE vid = ?";
        db.execSQL(sql, new Object[]{item.getTitle()});
        db.close();

        return true;
    }

    public ArrayList<String> getTitles() {

        ArrayList<String> items = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        // There is no ORDER BY, so the titles come back in no guaranteed order.
        Cursor c = db.rawQuery("SELECT vid FROM Favorite", null);

        // moveToFirst is false on an empty table, which leaves the list empty.
        if (c.moveToFirst()) {
            do {

                String id = c.getString(c.getColumnIndex("vid"));
                items.add(id);

            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return items;
    }


    @Override
    public void onCreate(SQLiteDatabase db){

        // IF NOT EXISTS lets each statement run on a database that already has the table.
        String sql = "CREATE TABLE IF NOT EXISTS 'Playlist'(\n" +
                "  pid\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "  pname TEXT NOT NULL\n" +
                ")";

        db.execSQL(sql);

        // vid is UNIQUE and title NOT NULL, so a duplicate or null title makes the Videolist
        // insert fail.
        sql = "CREATE TABLE IF NOT EXISTS 'Videolist'(\n" +
                "  vid TEXT NOT NULL UNIQUE,\n" +
                "  title TEXT NOT NULL,\n" +
                "  descript TEXT,\n" +
                "  thumb TEXT NOT NULL DEFAULT 'placeholder.png',\n" +
                "  channel_title TEXT,\n" +
                "  duration TEXT,\n" +
                "  view_count INTEGER,\n" +
                "  publish_at TEXT,\n" +
                "  url TEXT,\n" +
                "  shopLink1 TEXT,\n" +
                "  shopLink2 TEXT,\n" +
                "  shopName TEXT\n" +
                ");";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS 'Favorite'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  vid TEXT UNIQUE\n" +
                ");";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS 'MyList'(\n" +
                "  vid\tTEXT,\n" +
                "  mpid INTEGER NOT NULL\n" +
                ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS 'MyPlayList'(\n" +
                "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "title TEXT,\n" +
                "cate TEXT,\n" +
                "tag TEXT,\n" +
                "count INTEGER\n" +
                ");";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS 'SynPlayList'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only MyList, MyPlayList and SynPlayList are created here; IF NOT EXISTS leaves tables
        // that already exist untouched, and Playlist, Videolist and Favorite are not changed.
        if (oldVersion != newVersion) {

            String sql = "CREATE TABLE IF NOT EXISTS 'MyList'(\n" +
                    "  vid\tTEXT,\n" +
                    "  mpid INTEGER NOT NULL\n" +
                    ")";

            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS 'MyPlayList'(\n" +
                    "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "title TEXT,\n" +
                    "cate TEXT,\n" +
                    "tag TEXT,\n" +
                    "count INTEGER\n" +
                    ");";

            db.execSQL(sql);

            sql = "CREATE TABLE IF NOT EXISTS 'SynPlayList'(\n" +
                    "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "plID TEXT NOT NULL UNIQUE,\n" +
                    "count INTEGER,\n" +
                    "title TEXT,\n" +
                    "description TEXT,\n" +
                    "thumb TEXT);";

            db.execSQL(sql);
        }
    }
}
