/*
 * Launches the system camera to capture a photo into a timestamped JPEG in a dingdongfm folder
 * under the public Pictures directory, and offers helpers to index, preview and delete those
 * photos. takePictureIntent creates the target file through setUpPhotoFile, passes its URI to the
 * camera and returns the absolute path. The caller keeps that path and later passes it to
 * img2Galley, getThumbnail or deleteFile. setUpPhotoFile, deleteAll and deleteFile each rebuild
 * the same folder path on their own, so a change to the storage location must be made in all
 * three.
 */
package com.eltevik.ddfm.utils.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.eltevik.ddfm.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {
    /**
     * Static, so it holds the content URI from the latest capture on API 24 and above across all
     * calls.
     */
    private static Uri mProviderUri;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private static final String CAMERA_DIR = "/dcim/";

    /**
     * @return 返回图片路径，没有相机应用或创建文件失败时返回null
     */
    public static String takePictureIntent(Context context, int requestCode) {
        // Stays null when no camera app resolves or the file cannot be created. In the latter case
        // the camera is still launched, just without an output extra.
        String mCurrentPhotoPath = null;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // context must be an Activity; it is cast to start the camera for a result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app only a toast is shown and no activity is started.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "抱歉您没有相机APP，无法拍照~", Toast.LENGTH_LONG).show();
        } else {
            File photoFile = null;
            try {
                photoFile = setUpPhotoFile(context);
                if (photoFile == null) {
                    // Sends a null from setUpPhotoFile down the IOException path below.
                    throw new IOException("failed to create directory");
                }
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    mProviderUri = AndPermission.getFileUri(context, photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((Activity) context).startActivityForResult(takePictureIntent, requestCode);
        }
        return mCurrentPhotoPath;
    }

    /**
     * Returns null only when the album folder can neither be created nor found.
     */
    private static File setUpPhotoFile(Context context) throws IOException {
        String storageState = Environment.getExternalStorageState();
        File albumF = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumF = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "dingdongfm");
            } else {
                albumF = new File(Environment.getExternalStorageDirectory()
                        + CAMERA_DIR + "dingdongfm");
            }
            // mkdirs returns false when the folder already exists, so exists() separates that case
            // from a real failure.
            if (!(albumF.mkdirs()) && !(albumF.exists())) {
                Log.d("CameraSample", "failed to create directory");
                return null;
            }
        } else {
            // With storage unmounted albumF stays null, and createTempFile falls back to the
            // system temp directory.
            Log.v(context.getString(R.string.dingdong_app_name),
                    "External storage is not mounted READ/WRITE.");
        }
        // createTempFile inserts random digits between the prefix and the suffix, giving
        // IMG_<timestamp>_<digits>.jpg, so two shots in the same second still get distinct files.
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps; mCurrentPhotoPath
     * must be non-null.
     */
    public static void img2Galley(Context context, String mCurrentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(mCurrentPhotoPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 获取图片缩略图
     */
    public static Bitmap getThumbnail(String fileName) {
        Bitmap thumbnail = null;
        try {
            // Reads only the small thumbnail embedded in the EXIF data, not the full image.
            // Returns null when none is embedded or the file cannot be read.
            ExifInterface exifInterface = new ExifInterface(fileName);
            byte[] thumbnailBytes = exifInterface.getThumbnail(); // 缩略图
            if (thumbnailBytes != null) {
                thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return thumbnail;
    }

    public static void deleteAll(Context context) {
        String storageState = Environment.getExternalStorageState();
        File albumF = null;
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumF = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "dingdongfm");
            } else {
                albumF = new File(Environment.getExternalStorageDirectory()
                        + CAMERA_DIR + "dingdongfm");
            }
            // Deletes each direct child of the folder. File.delete fails quietly on non-empty
            // subdirectories, so those remain.
            if (albumF.exists() && albumF.isDirectory()) {
                File[] files = albumF.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }

        } else {
            Log.v(context.getString(R.string.dingdong_app_name),
                    "External storage is not mounted READ/WRITE.");
        }
    }

    public static void deleteFile(String mediaPath ) {
        String storageState = Environment.getExternalStorageState();
        File albumF = null;
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumF = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "dingdongfm");
            } else {
                albumF = new File(Environment.getExternalStorageDirectory()
                        + CAMERA_DIR + "dingdongfm");
            }
            // Only paths containing the album folder's absolute path are deleted; other files, a
            // null path or unmounted storage lead to no action.
            if(mediaPath != null){
                if(mediaPath.contains(albumF.getAbsolutePath())){
                    File file = new File(mediaPath);
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
        }
    }
    
}
