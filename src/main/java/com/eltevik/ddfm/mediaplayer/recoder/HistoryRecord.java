/*
 * Backs up the last play list and play position. The list is written with Java serialization to
 * one "history" file under the app root directory. The index goes to the "player_file"
 * shared-preferences store. writeObject replaces the file on every save. readObject returns null
 * when the file does not exist or when any read or cast fails, so callers of getLastPlayList must
 * handle null.
 */
package com.eltevik.ddfm.mediaplayer.recoder;

import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 历史记录备份
 */
public class HistoryRecord {
    private String historyPath = Constants.appRootDir + File.separator + "history";
    private String player = "player_file";

    public List<Media> getLastPlayList() {
        return readObject();
    }

    public int  getLastPlayPosition(){
        // Returns 0 when no index has been saved yet.
        return SPUtils.getInstance(player).getInt("index",0);
    }

    public void saveMediaList(List<Media> mediaList) {
        writeObject(mediaList);
    }
    public void saveMediaIndex(int position) {
        SPUtils.getInstance(player).put("index",position);
    }
    /**
     * 保存文件，通过输出流将对象保存到文件中
     *
     * @param obj 要保存的对象
     */
    public void writeObject(Object obj) {
        // A null list writes nothing and leaves the previous backup file as it was.
        if (obj == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening this stream truncates any existing file, so an exception thrown while
            // writing can leave the file empty or partly written.
            out = new FileOutputStream(historyPath);
            ObjectOutputStream oout = new ObjectOutputStream(out);
            oout.writeObject(obj);
            out.close();
            LogUtils.i("get cache");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close call in the try block.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


    }

    /**
     * 读取文件，通过对象输入流将对象从文件中读出，然后返回一个对象。
     *
     * @return 获取的对象。
     */
    public List<Media> readObject()  {
        FileInputStream in = null;
        try {
            File file = new File(historyPath);
            if (!file.exists()) {
                return null;
            }
            in = new FileInputStream(historyPath);
            ObjectInputStream oin = new ObjectInputStream(in);
            // The cast only checks that the object is a List. Because of erasure, the element
            // types are not checked here.
            return (List<Media>) oin.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("读入失败");
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }
}
