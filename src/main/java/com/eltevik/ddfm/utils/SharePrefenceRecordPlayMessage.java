/*
 * Saves arbitrary objects in a private preferences file by Java-serializing them and storing the
 * bytes as a Base64 string, and reads them back the same way. The three public methods each open
 * the preferences file through the application context on first use and cache it in one static
 * field they all share. On both the write and read paths a serialization failure is printed and
 * becomes null.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.eltevik.ddfm.JNTVApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description 用于客户端记录播放音乐
 */

public class SharePrefenceRecordPlayMessage {
    /**
     * Opened lazily by whichever public method runs first, then reused by all of them.
     */
    private static SharedPreferences mSharedPref;
    //SharedPreferences显示名称
    private static final String SHAREDPREF_NAME = "PLAY_MEDIA_MESSAGE";


    /**
     * 序列化对象
     *
     * @param object
     * @return 序列化后的Base64字符串，失败时为null
     */
    private static String Object2String(Object object) {
        String serStr = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // NotSerializableException is an IOException, so an object that can't be serialized
            // ends up here and yields null.
            return null;
        }
        return serStr;
    }

    /**
     * 反序列化对象
     *
     * @param string
     * @return 反序列化后的对象，失败时为null
     */
    private static Object String2Object(String string) {
        Object o = null;
        // Decoding uses the same DEFAULT flags as encoding, so the line breaks that DEFAULT
        // inserts are accepted. A value that isn't valid Base64 throws IllegalArgumentException
        // here, before the try.
        byte[] objectBytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objectBytes);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            o = objectInputStream.readObject();
            objectInputStream.close();
            return o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 保存序列化对象实体
     *
     * @param strKey
     * @param object
     */
    public static void saveSerializableEntity(String strKey, Object object) {
        if (mSharedPref == null) {
            mSharedPref = JNTVApplication.getAppContext().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = mSharedPref.edit();
        //编辑器中写入该序列化对象
        editor.putString(strKey, Object2String(object));
        // commit writes to disk synchronously and blocks the caller until the write finishes.
        editor.commit();
    }
    /*
     * 提取序列化对象实体
     */
    public static Object getSerializableEntity(String strKey) {
        if (mSharedPref == null) {
            mSharedPref = JNTVApplication.getAppContext().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }

        // The null default separates an absent key from stored data, so a missing key returns null
        // without any decoding.
        String serStr = mSharedPref.getString(strKey, null);
        if (serStr != null) {
            return String2Object(serStr);
        }
        return null;
    }
    /**
     * 清空所有已记录的数据（strKey 未使用）
     *
     * @param strKey
     */
    public static void clearData(String strKey) {
        if (mSharedPref == null) {
            mSharedPref = JNTVApplication.getAppContext().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPref.edit();
        // Removes every key in this preferences file, whatever strKey is.
        editor.clear();
        editor.commit();
    }

}
