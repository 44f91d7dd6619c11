/*
 * Keeps a per-day play record and builds an upload string from play durations stored in Hawk.
 * getUploadData reads a base duration and a map of durations by key. It puts a total entry in
 * front and adds that total to a stored running total, so each call makes the running total
 * larger. getDefaultDayRecord hands out one shared instance. run calls uploadData in a loop,
 * sleeping between calls, until stop clears the flag or the thread is interrupted. save writes the
 * whole object as JSON to shared preferences under the key "DayRecord".
 */
package com.eltevik.ddfm.mediaplayer.recoder;

import com.google.gson.Gson;
import com.eltevik.ddfm.mediaplayer.PlayingRewardProxy;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.orhanobut.hawk.Hawk;

import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 当天的播放记录缓存
 */
public class DayRecord extends AbstractLifeCycler implements Runnable {
    private Date currentDate;
    private long timeDuration;
    private int internalDuraction;
    private AbstractMap internalMap;
    /**
     * Volatile, so a stop() call made on another thread is seen by the run loop on its next check.
     */
    private volatile boolean isContinue=true;
    public Date getCurrentDate() {
        return currentDate;
    }

    public long getTotalTimeDuraction() {
        return timeDuration;
    }

    public void setTimeDuraction(long timeDuraction) {
        this.timeDuration = timeDuraction;
    }
    @Override
    public void save() {
        Gson gson = new Gson();
        String s = gson.toJson(this);
        SPUtils sp = SPUtils.getInstance();
        sp.put("DayRecord", s);
    }
    @Override
    public void clear() {
        clearData();
    }
    private static DayRecord dayRecord;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DayRecord getDefaultDayRecord() {
        if (dayRecord == null){
            dayRecord = new DayRecord();
        }
        return dayRecord;
    }

    private DayRecord checkDate(DayRecord dayRecord) {
        Date currentDate = new Date();
        // A new record is made and local data is cleared when no record is given or its date does
        // not equal the current Date.
        if (dayRecord == null || !dayRecord.currentDate.equals(currentDate)) {
            dayRecord = new DayRecord();
            DayRecord.clearLocalData();
        }
        return dayRecord;
    }
    public void clearData(){
        DayRecord.clearLocalData();
    }
    public static void clearLocalData() {

    }
    public String getUploadData(){
        int total = Hawk.get("internalDuration", 0);
        // Hawk returns null when nothing is stored under "map", and the null check below handles
        // that case.
        HashMap<String, Integer> map = (HashMap<String, Integer>) Hawk.get("map");
        int sumTime = 0;
        sumTime = sumTime+total;
        StringBuilder data = new StringBuilder();
        if(map !=null){
            for(Map.Entry<String, Integer> entry:map.entrySet()){
                sumTime = sumTime+entry.getValue();
                data.append(entry.getKey()).append("|").append(entry.getValue()).append(",");
            }
        }
        // Example: internalDuration 5 and map {"a":10} give "a|10,", and the prefix makes it
        // "0000|15,a|10,". With an empty map the result is "0000|5,". The prefix always ends in a
        // comma, so the trailing character can always be removed.
        data.insert(0,"0000|"+sumTime+",");
        data.deleteCharAt(data.toString().length()-1);
        int totalDuration = Hawk.get("totalDuration", 0);
        totalDuration = totalDuration+sumTime;
        // Every call adds this call's sum to the stored total, even when the underlying data has
        // not changed.
        Hawk.put("totalDuration",totalDuration);
        return data.toString();
    }
    private void uploadData(){

    }
    @Override
    public void run() {
        while (isContinue){
            try {
                Thread.sleep(PlayingRewardProxy.UPLOAD_TIME_LIMIT);
                uploadData();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Sets the interrupt flag again after catching the exception, so code further up
                // can still see it, then leaves the loop.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    public void stop() {
        isContinue = false;
    }
    public void start(){
        isContinue = true;
    }
}
