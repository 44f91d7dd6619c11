/*
 * Keeps a per-user listening history in the SQLite table listen_history. Each row stores a
 * history_data_id key and the Java-serialized Media bytes. One shared instance is created on
 * demand, and passing isForce replaces it with one opened for the given user id. Adding an entry
 * deletes any row with the same id and then inserts, so the newest entry is expected last in the
 * unsorted query. The list reader reverses the rows, and the last-entry reader and updater act on
 * the final row. Writes are skipped while the login user still needs to log in.
 */
package com.eltevik.ddfm.activities.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.db.PersonalDBOpenHelper;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListenHistoryLab {

    /**
     * volatile so the double-checked lock in getLab sees a fully built instance.
     */
    private static volatile ListenHistoryLab sListenHistoryLab;
    private SQLiteDatabase mSQLiteDatabase;

    private ListenHistoryLab(Context context, String userId) {
        // Only the application context is kept, so no activity is held by the shared instance.
        context = context.getApplicationContext();
        mSQLiteDatabase = new PersonalDBOpenHelper(context, userId).getWritableDatabase();
    }

    /**
     * Once an instance exists, userId is ignored unless isForce is true, which drops it and opens
     * the database again for userId.
     */
    public static ListenHistoryLab getListenHistoryLab(Context context, String userId, boolean isForce) {
        if (sListenHistoryLab == null) {
            getLab(context, userId);
        } else if (sListenHistoryLab != null && isForce) {
            sListenHistoryLab = null;
            getLab(context, userId);
        }
        return sListenHistoryLab;
    }

    private static void getLab(Context context, String userId) {
        // Re-checks inside the lock so concurrent first calls build only one instance.
        synchronized (ListenHistoryLab.class) {
            if (sListenHistoryLab == null) {
                sListenHistoryLab = new ListenHistoryLab(context, userId);
            }
        }
    }

    public void addListenHistory(Media media) {

        if (LoginUserUtil.getLoginUser().isNeedLogin())return;
        // The timestamp is set before serializing, so it is saved inside the stored Media.
        media.setmEndPlayTime(System.currentTimeMillis());
        String mediaID = MediaUtils.mediaID(media);
        //记录是否包含该节目记录 有就删除旧节目
        if (checkHistory(mediaID)) {
            List<String> medias = new ArrayList<String>();
            medias.add(mediaID);
            deleteMedia(medias);
        }
        ContentValues contentValues = getContentValues(media);
        mSQLiteDatabase.insert("listen_history", null, contentValues);
    }

    private boolean checkHistory(String mediaID) {
        // A null or empty id is never treated as a duplicate.
        if (mediaID == null || mediaID.length() <= 0) return false;
        //节目判重
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from " +
                "listen_history where history_data_id=?", new String[]{mediaID});
        try {
            if (cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
    }

    public List<Media> getListenHistoryList() {
        List<Media> media = new ArrayList<>();
        ListenHistoryCursorWrapper cursor = queryMedia();
        try {
            // On an empty cursor, moveToNext fails and isAfterLast is true, so an empty list is
            // returned.
            cursor.moveToNext();
            while (!cursor.isAfterLast()) {
                media.add(cursor.getMedia());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Reversed so the most recently added entry comes first.
        Collections.reverse(media);
        return media;
    }

    public Media getLastListenHistory() {
        ListenHistoryCursorWrapper cursor = queryMedia();
        try {
            // On an empty cursor moveToLast fails and isLast is false, so null is returned.
            cursor.moveToLast();
            if (cursor.isLast()) {
                return cursor.getMedia();
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    private void updateMedia(Media media, String mediaID) {
        // Refreshing the end time and rewriting the whole serialized Media replaces the row's blob
        // in place.
        media.setmEndPlayTime(System.currentTimeMillis());
        ContentValues contentValues = getContentValues(media);
        mSQLiteDatabase.update("listen_history", contentValues, "history_data_id=?", new String[]{mediaID});
    }

    /**
     * Applies the player's length and stop position to the last history entry. Live entries (type
     * 2) keep their values and only get a new timestamp.
     */
    public void updateHistoryMedia(long length, long stopTime) {
        if (LoginUserUtil.getLoginUser().isNeedLogin())return;
        Media media = getLastListenHistory();
        //指定最后播放id
        String mediaID = MediaUtils.mediaID(media);
        if (media != null) {
            //除了直播 都需更新播放时长和停止位置
            if (media.getType() != 2) {
                media.setLength(length);
                media.setmStopTime(stopTime);
            }
            updateMedia(media, mediaID);
        }
    }

    public void deleteMedia(List<String> deletedMediaID) {
        // An empty list returns early because "IN ()" is not valid SQL.
        if (deletedMediaID.isEmpty()) return;
        //每个id一个占位符
        StringBuilder placeholders = new StringBuilder();
        String[] args = new String[deletedMediaID.size()];
        for (int i = 0; i < deletedMediaID.size(); i++) {
            // One placeholder per id; e.g. three ids give "history_data_id IN (?,?,?)", and a null
            // id is bound as an empty string.
            placeholders.append(i == 0 ? "?" : ",?");
            args[i] = deletedMediaID.get(i) == null ? "" : deletedMediaID.get(i);
        }
        mSQLiteDatabase.delete("listen_history", "history_data_id IN (" + placeholders + ")", args);
    }

    public void deleteAllData(){
        mSQLiteDatabase.delete("listen_history", null,null);
    }

    private ListenHistoryCursorWrapper queryMedia() {
        // No ORDER BY, so callers depend on the row order SQLite returns.
        Cursor cursor = mSQLiteDatabase.query("listen_history", null, null, null, null, null, null);
        return new ListenHistoryCursorWrapper(cursor);
    }

    /**
     * The key is the album id for types 1 and 2 and the column id for type 3; any other type
     * stores a null key. A null media yields null values.
     */
    private static ContentValues getContentValues(Media media) {
        if (media == null) {
            return null;
        }
        //获取音频id
        String dataId = null;
        int type = media.getType();
        if (type == 1 || type == 2) {
            dataId = media.getAlbumId();
        } else if (type == 3) {
            dataId = media.getCurrentColumnId();
        }
        ContentValues values = new ContentValues();
        //缓存该音频默认ID
        values.put("history_data_id", dataId);
        //当前music转byte数组 存入数据库
        values.put("media_bean", saveObject(media));
        return values;
    }

    /**
     * Serializes with ObjectOutputStream, so Media must be Serializable. Any failure is printed
     * and returns null, which is then stored as the blob.
     */
    private static byte[] saveObject(Media media) {
        ByteArrayOutputStream baos;
        ObjectOutputStream oos;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(media);
            oos.flush();
            byte[] bytes = baos.toByteArray();
            oos.close();
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
