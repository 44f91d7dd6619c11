/*
 * Contract for a recorder: start and stop, both of which may throw IOException, cancel, read
 * amplitude, path and duration, and delete or check its file.
 */
package com.eltevik.ddfm.interfaces;

import java.io.IOException;

public interface RecorderInter {

    public double getAmplitude();

    public void start() throws IOException;

    public void stop() throws IOException;

    public String getPath();

    public void cancle();

    int getDurtion();

    public void setDurtion(int durtion);

    public void deleteOldFile(); //删除记录文件

    public boolean audioExist();




}
