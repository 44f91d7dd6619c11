/*
 * Opens the per-user SQLite database file "<name>.db" at schema version 35 and creates its five
 * tables: reservation, download, setting, play_time_record (schema taken from DBPlayLengthRecord)
 * and listen_history. An upgrade from any older version drops all five tables and recreates them,
 * so every cached row is discarded.
 */
package com.eltevik.ddfm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于管理用户个人数据缓存的数据库
 */
public class PersonalDBOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this value sends every existing file through onUpgrade on its next open, which wipes
     * all its data.
     */
    private static final int PERSONAL_DATABASE_VERSION = 35;

    public PersonalDBOpenHelper(Context context, String _databaseName) {
        super(context, getDBPath(_databaseName), null, PERSONAL_DATABASE_VERSION);
    }

    private static String getDBPath(String dbName) {
        // This is a bare file name, so SQLiteOpenHelper keeps it in the app's default database
        // directory; DBPlayLengthRecord passes the user id here.
        return dbName + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createReservation = "CREATE TABLE reservation(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "column_id TEXT,media_id TEXT,icon TEXT,column_name TEXT,play_date TEXT," +
                "start_time TEXT,end_time TEXT,detail_time DATE,reservation_time TEXT" +
                ")";

        String createDownload = "create table download(" +
                "Code TEXT primary key," +
                "Name TEXT," +
                "SumLength TEXT," +
                "DownloadedLength TEXT," +
                "FileURI TEXT," +
                "MediaID TEXT," +
                "FilePath TEXT," +
                "Status TEXT," +
                " downloadDate TEXT," +
                " audioJson TEXT)";

        String setting = "create table setting(ID Text primary key," +
                "wifi Integer," +
                "listen Integer," +
                "close Integer," +
                "push Integer);";

        db.execSQL(createReservation);
        db.execSQL(createDownload);
        db.execSQL(setting);
        // Only this table and listen_history use "if not exists", and listen_history's two data
        // columns have no declared type.
        db.execSQL(DBPlayLengthRecord.CREATE_TABLE_SQL);
        db.execSQL("create table if not exists listen_history (_id integer primary key autoincrement,history_data_id, media_bean)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 直接删除所有表
        db.execSQL("DROP TABLE IF EXISTS reservation");
        db.execSQL("DROP TABLE IF EXISTS download");
        db.execSQL("DROP TABLE IF EXISTS setting");
        // This also drops the listening time that DBPlayLengthRecord has not uploaded yet.
        db.execSQL("DROP TABLE IF EXISTS play_time_record");
        db.execSQL("DROP TABLE IF EXISTS listen_history");


        // 依次调用创建表的语句
        onCreate(db);
    }



}
