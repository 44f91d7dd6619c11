/*
 * Helpers around Media items. They cover a full media-library rescan of external storage, lookups
 * that map a column type code or a Media to a short tag or id, and checks against Aria's completed
 * downloads. The download checks compare each Media's location with completed task URLs. On a
 * match they mark the item downloaded and point it at a local file under FileUtil.getMusicFile(),
 * named after the current program with spaces removed. They change the given objects in place and
 * return the same instance.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    /**
     * 刷新文件对图库（媒体库）内容修改的通知MediaStore（Android提供的多媒体索引库）
     */
    public static void refreMediaDataBase(Context context) {
        // Scans every file under the external storage root, with no MIME types and no completion
        // callback.
        List<String> paths = new ArrayList<>();
        collectFiles(Environment.getExternalStorageDirectory(), paths);
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    /**
     * Depth-first walk that adds the path of every non-directory entry. listFiles returns null for
     * an unreadable directory, which ends that branch instead of throwing.
     */
    private static void collectFiles(File dir, List<String> paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, paths);
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * 获取栏目名称缩写
     */
    public static String getMediaAbbreviations(String type) {
        String abbreviation = null;

        // A null or empty type returns null, and so does any code not listed, such as "0004".
        if (type == null || type.equals("")) {
            return null;
        }
        switch (type) {
            case "0001":
                abbreviation = "Xw";
                break;
            case "0002":
                abbreviation = "Jj";
                break;
            case "0003":
                abbreviation = "Jt";
                break;
            case "0005":
                abbreviation = "Yy";
                break;
            case "0006":
                abbreviation = "Gs";
                break;
            case "0007":
                abbreviation = "Sjc";
                break;
            case "0010":
                abbreviation = "Gg";
                break;
            case "0011":
                abbreviation = "Jtyy";
                break;
            case "0012":
                abbreviation = "Sh";
                break;
            default:
                break;
        }

        return abbreviation;
    }

    public static String mediaID(Media media) {
        if (media == null) {
            return null;
        }
        String albumId = null;
        // Types 1 and 2 use the album id and type 3 uses the current column id; any other type
        // gives null.
        switch (media.getType()) {
            case 1:
                albumId = media.getAlbumId();
                break;
            case 2:
                albumId = media.getAlbumId();
                break;
            case 3:
                albumId = media.getCurrentColumnId();
                break;
        }

        return albumId;
    }

    public static ArrayList<Media> checkDownloadMedia(ArrayList<Media> mediaList) {
        List<DownloadEntity> successDownloadEntities = Aria.download(JNTVApplication.getAppContext()).getAllCompleteTask();
        if (successDownloadEntities != null && mediaList != null) {
            for (Media media : mediaList) {
                String downloadUrl = media.getLocation();
                for (DownloadEntity task : successDownloadEntities) {
                    // downloadUrl is read once per media before the inner loop, and break stops at
                    // the first matching task, so each media maps to one file.
                    if (downloadUrl != null && downloadUrl.equals(task.getUrl())) {
                        media.setDownloaded(true);
                        String downLoadPath = FileUtil.getMusicFile().getAbsolutePath();
                        // Example: program "Morning News" under music directory D becomes
                        // D/MorningNews. Only spaces are removed; other characters are kept.
                        media.setLocation(new File(downLoadPath, media.getCurrentProgram().replace(" ", "")).getAbsolutePath());
                        break;
                    }
                }
            }
        }
        return mediaList;
    }

    public static ArrayList<Media> checkDownloadSoundMedia(ArrayList<Media> mediaList) {
        List<DownloadEntity> successDownloadEntities = null;
        try {
            // A SQLiteException from Aria's task store is printed and leaves the task list null,
            // so the media list comes back unchanged.
            successDownloadEntities = Aria.download(JNTVApplication.getAppContext()).getAllCompleteTask();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (successDownloadEntities != null && mediaList != null) {
            for (Media media : mediaList) {
                String downloadUrl = media.getLocation();
                for (DownloadEntity task : successDownloadEntities) {
                    if (downloadUrl != null && downloadUrl.equals(task.getUrl())) {
                        media.setDownloaded(true);
                        String downLoadPath = FileUtil.getMusicFile().getAbsolutePath();
                        File downloadFile = new File(downLoadPath, media.getCurrentProgram().replace(" ", ""));
                        // Unlike checkDownloadMedia, this sets the sound url to the local file as
                        // well as the location.
                        media.setFSoundUrl(downloadFile.getAbsolutePath());
                        media.setLocation(downloadFile.getAbsolutePath());
                        break;
                    }
                }
            }
        }
        return mediaList;
    }


    public static Media checkDownloadSoundMedia(Media media) {
        List<DownloadEntity> successDownloadEntities = Aria.download(JNTVApplication.getAppContext()).getAllCompleteTask();
        if (successDownloadEntities != null && media != null) {
            String downloadUrl = media.getLocation();
            // There is no break here. After a match the location is the local path, so later tasks
            // are compared against that path instead of the original URL.
            for (DownloadEntity task : successDownloadEntities) {
                if (downloadUrl != null && downloadUrl.equals(task.getUrl())) {
                    media.setDownloaded(true);
                    String downLoadPath = FileUtil.getMusicFile().getAbsolutePath();
                    File downloadFile = new File(downLoadPath, media.getCurrentProgram().replace(" ", ""));
                    media.setFSoundUrl(downloadFile.getAbsolutePath());
                    media.setLocation(downloadFile.getAbsolutePath());
                }
            }
        }
        return media;
    }

}
