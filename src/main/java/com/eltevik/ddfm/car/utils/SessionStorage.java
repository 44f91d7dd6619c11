/*
 * Keeps a list of chat session records as one pretty-printed JSON array in a private app file and
 * offers list-style operations on it. Every query or change first reads the whole file through
 * getAllSessions into a fresh list and works on that list. Changes then write the whole list back
 * through saveAllSessions, which replaces the file. A missing or unparsable file reads as an empty
 * list, so the read path never returns null to callers. SessionItem is the Gson-mapped record, and
 * its fields are stored under their Java names.
 */
package com.eltevik.ddfm.car.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * @Title: SessionStorage
 * @Description: Session会话存储管理
 */
public class SessionStorage {

    // 存储类
    public static class SessionItem {
        public String sessionID;
        public String firstQuestion;
        public String timestamp;
        /**
         * This flag is serialized with the other fields but left out of equals and hashCode, so
         * two records that differ only in this flag compare equal.
         */
        public boolean isSelect;

        /**
         * No-argument constructor that Gson can use when it rebuilds records from the file.
         */
        public SessionItem() {
        }

        public SessionItem(String sessionID, String firstQuestion, String timestamp) {
            this.sessionID = sessionID;
            this.firstQuestion = firstQuestion;
            this.timestamp = timestamp;
        }

        public String getFirstQuestion() {
            return firstQuestion;
        }

        public void setFirstQuestion(String firstQuestion) {
            this.firstQuestion = firstQuestion;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            return "SessionItem{" +
                    "sessionID='" + sessionID + '\'' +
                    ", firstQuestion='" + firstQuestion + '\'' +
                    ", Timestamp='" + timestamp + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SessionItem that = (SessionItem) o;
            return Objects.equals(sessionID, that.sessionID) &&
                    Objects.equals(firstQuestion, that.firstQuestion) &&
                    Objects.equals(timestamp, that.timestamp);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sessionID, firstQuestion, timestamp);
        }
    }


    // 存储文件名
    private static final String FILE_NAME = "session_data.json";
    /**
     * Pretty printing makes the file span many lines, which the reader joins back line by line.
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds SessionItem
     * objects rather than maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<SessionItem>>() {
    }.getType();

    // 读取所有Session数据
    public static synchronized List<SessionItem> getAllSessions(Context context) {
        try {
            FileInputStream fis = context.openFileInput(FILE_NAME);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(isr);

            StringBuilder builder = new StringBuilder();
            String line;
            // Dropping the line breaks removed by readLine is harmless: outside strings they are
            // only whitespace between JSON tokens, and Gson writes newlines inside string values
            // as escapes.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            reader.close();
            isr.close();
            fis.close();

            // An empty file parses to null and yields an empty list. Malformed JSON also yields
            // an empty list.
            List<SessionItem> sessions = gson.fromJson(builder.toString(), LIST_TYPE);
            return sessions != null ? sessions : new ArrayList<>();
        } catch (FileNotFoundException e) {
            // 文件不存在，返回空列表
            return new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // 保存所有Session数据
    private static synchronized void saveAllSessions(Context context, List<SessionItem> sessions) {
        try {
            String json = gson.toJson(sessions);
            // MODE_PRIVATE replaces any previous content, so each save writes the full list from
            // scratch.
            FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            fos.write(json.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 添加单个Session
    public static void addSession(Context context, SessionItem item) {
        List<SessionItem> sessions = getAllSessions(context);
        // Index 0 puts the new record first, so records added one at a time are stored newest
        // first.
        sessions.add(0, item);
        saveAllSessions(context, sessions);
    }

    // 添加多个个Session
    public static void addSessions(Context context, List<SessionItem> itemList) {
        List<SessionItem> sessions = getAllSessions(context);
        // Unlike addSession, this appends the batch after the existing records, in the order
        // given.
        sessions.addAll(itemList);
        saveAllSessions(context, sessions);
    }

    // 根据Session_ID查找Session（返回第一个匹配项）
    public static SessionItem findSessionByID(Context context, String sessionID) {
        List<SessionItem> sessions = getAllSessions(context);
        for (SessionItem item : sessions) {
            // sessionID must be non-null. Calling equals on the argument means records with a null
            // ID simply don't match.
            if (sessionID.equals(item.sessionID)) {
                return item;
            }
        }
        return null;
    }

    // 根据Session_ID查找Session（返回所有匹配项）
    public static List<SessionItem> findSessionsByID(Context context, String sessionID) {
        List<SessionItem> sessions = getAllSessions(context);
        List<SessionItem> result = new ArrayList<>();
        for (SessionItem item : sessions) {
            if (sessionID.equals(item.sessionID)) {
                result.add(item);
            }
        }
        return result;
    }

    // 搜索第一个问题
    public static List<SessionItem> findSessionsByQuestion(Context context, String question) {
        List<SessionItem> sessions = getAllSessions(context);
        List<SessionItem> result = new ArrayList<>();
        for (SessionItem item : sessions) {
            // question must be non-null. Matching is exact and case-sensitive, not a substring
            // search.
            if (question.equals(item.firstQuestion)) {
                result.add(item);
            }
        }
        return result;
    }

    // 按时间范围查找Session项
    public static List<SessionItem> findSessionsByTimeRange(Context context, String startTime, String endTime) {
        List<SessionItem> sessions = getAllSessions(context);
        List<SessionItem> result = new ArrayList<>();
        for (SessionItem item : sessions) {
            // Comparison is lexicographic on strings and inclusive at both ends, and records with
            // a null timestamp are skipped. For start 0900 and end 1000, 0930 and 1000 match, but
            // 930 does not because 9 sorts after 1. The range therefore follows time order only
            // for fixed-width formats.
            if (item.timestamp != null &&
                    item.timestamp.compareTo(startTime) >= 0 &&
                    item.timestamp.compareTo(endTime) <= 0) {
                result.add(item);
            }
        }
        return result;
    }

    // 根据ID更新指定Session
    public static boolean updateSession(Context context, String sessionID, SessionItem newItem) {
        List<SessionItem> sessions = getAllSessions(context);
        boolean updated = false;

        for (int i = 0; i < sessions.size(); i++) {
            // Only the first record with this ID is replaced, and the new item takes its position.
            // The new item's own sessionID is not compared with the argument.
            if (sessionID.equals(sessions.get(i).sessionID)) {
                sessions.set(i, newItem);
                updated = true;
                break;
            }
        }

        // The file is rewritten only when a match was found, and the return value tells the caller
        // whether the ID existed.
        if (updated) {
            saveAllSessions(context, sessions);
        }
        return updated;
    }

    // 根据ID删除指定Session
    public static boolean deleteSession(Context context, String sessionID) {
        List<SessionItem> sessions = getAllSessions(context);
        boolean removed = false;

        Iterator<SessionItem> iterator = sessions.iterator();
        while (iterator.hasNext()) {
            // Every record with the ID is removed, not just the first. Removing through the
            // iterator lets the list shrink during the loop.
            if (sessionID.equals(iterator.next().sessionID)) {
                iterator.remove();
                removed = true;
            }
        }

        if (removed) {
            saveAllSessions(context, sessions);
        }
        return removed;
    }

    // 清空所有Session记录
    public static void clearAllSessions(Context context) {
        // Writes an empty JSON array instead of deleting the file, so the file still exists
        // afterwards and getFileSize returns the size of that array.
        saveAllSessions(context, new ArrayList<>());
    }

    // 获取Session记录总数
    public static int getSessionCount(Context context) {
        return getAllSessions(context).size();
    }

    // 获取列表末尾的N条Session记录
    public static List<SessionItem> getLatestSessions(Context context, int count) {
        List<SessionItem> sessions = getAllSessions(context);
        // Returns the last count records in stored order: with 5 records and count 3, it returns
        // indices 2 to 4. The subList is a view of the freshly read list, so changing it does not
        // touch the file. count must be non-negative, because a negative count makes subList
        // throw.
        if (sessions.size() <= count) {
            return new ArrayList<>(sessions);
        }
        return sessions.subList(sessions.size() - count, sessions.size());
    }

    // 检查ID是否存在
    public static boolean containsSession(Context context, String sessionID) {
        return findSessionByID(context, sessionID) != null;
    }

    // 导出所有Session数据为JSON
    public static boolean exportData(Context context, String exportPath) {
        try {
            List<SessionItem> sessions = getAllSessions(context);
            String json = gson.toJson(sessions);

            File file = new File(exportPath);
            // FileWriter overwrites any file already at exportPath, and a failure to create or
            // write it returns false.
            FileWriter writer = new FileWriter(file);
            writer.write(json);
            writer.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 从JSON文件导入Session数据
    public static boolean importData(Context context, String importPath) {
        try {
            File file = new File(importPath);
            FileReader reader = new FileReader(file);

            List<SessionItem> importedSessions;
            try {
                // The reader is closed in finally even when parsing throws, and the parse
                // exception is then caught below.
                importedSessions = gson.fromJson(reader, LIST_TYPE);
            } finally {
                reader.close();
            }

            // A null result, as from an empty file, leaves the stored list unchanged and returns
            // false. A non-null list replaces all stored records; it is not merged with them.
            if (importedSessions != null) {
                saveAllSessions(context, importedSessions);
                return true;
            }
            return false;
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 获取存储文件路径
    public static String getFilePath(Context context) {
        // Joins the app files directory and the file name, the same location that openFileInput
        // and openFileOutput use.
        return context.getFilesDir() + "/" + FILE_NAME;
    }

    // 获取存储文件大小
    public static long getFileSize(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // Returns 0 when nothing has been saved yet.
        return file.exists() ? file.length() : 0;
    }


}
