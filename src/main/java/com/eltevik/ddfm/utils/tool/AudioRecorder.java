/*
 * Wraps MediaRecorder for one output file: start builds and starts a recorder, and stop or cancle
 * end and release it, leaving recorder null so later stop or getAmplitude calls do nothing. The
 * duration is only stored for the caller; nothing here measures it.
 */
package com.eltevik.ddfm.utils.tool;

import android.media.MediaRecorder;

import com.eltevik.ddfm.interfaces.RecorderInter;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AAC file (.m4a) named after the recorder, in the app's "record"
 * folder; a new recording replaces the file of the same name.
 */
public class AudioRecorder implements RecorderInter {

    private final String path;
    private MediaRecorder recorder;
    private int durtion;

    public AudioRecorder(String name) {
        File dir = Utils.getApp().getExternalFilesDir("record");
        // Without external storage the folder falls back to the internal app files.
        if (dir == null) dir = new File(Utils.getApp().getFilesDir(), "record");
        path = new File(dir, name + ".m4a").getAbsolutePath();
    }

    @Override
    public void start() throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // The folder must exist before recording; failing to make it is reported as IOException
        // before any recorder exists.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and its settings, then
        // output file, before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed prepare or start releases the recorder and rethrows as IOException, so
            // callers handle one type.
            release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    @Override
    public void stop() throws IOException {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() leaves no valid file
            deleteOldFile();
            throw new IOException(e);
        } finally {
            // Released whether stop worked or not, so the microphone is freed.
            release();
        }
    }

    /** Stops and throws the recording away. */
    @Override
    public void cancle() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            release();
        }
        deleteOldFile();
    }

    @Override
    public double getAmplitude() {
        // MediaRecorder reports the peak since the previous call, 0 when not recording.
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getDurtion() {
        return durtion;
    }

    @Override
    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }

    @Override
    public void deleteOldFile() {
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    @Override
    public boolean audioExist() {
        File file = new File(path);
        // An empty file left by a failed recording doesn't count.
        return file.exists() && file.length() > 0;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
