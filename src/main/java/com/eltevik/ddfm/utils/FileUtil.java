package com.eltevik.ddfm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files and sizes: the download folder, a serialised data cache, the HTTP cache folder, and
 * pixel sizes.
 */
public class FileUtil {

    /** Width in px of the design drawings that {@link #getRealSize(int, Context)} scales from. */
    private static final int DESIGN_WIDTH = 750;

    /** The folder downloaded sounds are saved in; made when missing. */
    public static File getMusicFile() {
        File file = new File(Constants.MUSIC_DOWN);
        if (!file.exists()) file.mkdirs();
        return file;
    }

    /** A size from the 750 px wide design, scaled to this screen's width. */
    public static int getRealSize(int size, Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (size * screenWidth / (float) DESIGN_WIDTH + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** The app's external cache folder (internal when there is no external storage) plus uniqueName. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) cacheDir = context.getCacheDir();
        return new File(cacheDir, uniqueName);
    }

    /** Serialises data into the data cache under fileName. */
    public static void writeData2SD(Object data, String fileName) {
        File dir = getDiskCacheDir(Utils.getApp(), "data");
        if (!dir.exists()) dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)))) {
            out.writeObject(data);
        } catch (Exception e) {
            LogUtils.e("writeData2SD", e.toString());
        }
    }

    /** The object saved under fileName by {@link #writeData2SD}, or null. */
    public static Object readDataFromSD(String fileName) {
        File file = new File(getDiskCacheDir(Utils.getApp(), "data"), fileName);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e("readDataFromSD", e.toString());
            return null;
        }
    }

    public static boolean deleteVideoFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
