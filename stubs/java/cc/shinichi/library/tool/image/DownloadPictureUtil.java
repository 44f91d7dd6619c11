// Stand-in for BigImageViewPager's DownloadPictureUtil (library not served): downloads a picture (http(s) over OkHttp,
// or a base64 data: URL) and saves it to the shared Pictures collection (MediaStore on Android 10+, the public Pictures
// directory below that; the app's own Pictures directory if those can't be written), with a toast for the outcome.
package cc.shinichi.library.tool.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadPictureUtil {
    private static final String TAG = "DownloadPictureUtil";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downloadPicture(Context context, String url) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> Toast.makeText(app, "开始下载...", Toast.LENGTH_SHORT).show());
        new Thread(() -> {
            String message;
            try {
                byte[] data = fetch(url);
                String where = save(app, data, extension(data));
                message = "成功保存到 " + where;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "downloadPicture: " + url, e);
                message = "保存失败";
            }
            String text = message;
            main.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }, "download-picture").start();
    }

    private static byte[] fetch(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url");
        }
        if (url.startsWith("data:")) {
            int comma = url.indexOf(',');
            if (comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
                throw new IOException("unsupported data url");
            }
            return Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }

    private static String extension(byte[] data) {
        if (data.length > 3 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "gif";
        }
        if (data.length > 11 && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        return "jpg";
    }

    private static String save(Context context, byte[] data, String ext) throws IOException {
        String name = "image_" + System.currentTimeMillis() + "." + ext;
        String mime = "jpg".equals(ext) ? "image/jpeg" : "image/" + ext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        if (out != null) {
                            out.write(data);
                            return Environment.DIRECTORY_PICTURES + "/" + name;
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "MediaStore save failed, using the app's Pictures directory", e);
            }
            return write(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name, data, context);
        }
        try {
            return write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name, data, context);
        } catch (IOException e) {
            return write(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name, data, context);
        }
    }

    private static String write(File dir, String name, byte[] data, Context context) throws IOException {
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
