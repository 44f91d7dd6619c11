package com.eltevik.ddfm.activities.history;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.eltevik.ddfm.bean.Media;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Cursor over listen_history rows that turns the current row's media_bean column (a serialized
 * Media, as ListenHistoryLab stores it) back into a Media.
 */
public class ListenHistoryCursorWrapper extends CursorWrapper {

    public ListenHistoryCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * The media of the current row, or null when its bytes cannot be read back.
     */
    public Media getMedia() {
        byte[] bytes = getBlob(getColumnIndex("media_bean"));
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Media) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
