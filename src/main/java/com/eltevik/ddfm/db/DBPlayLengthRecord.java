/*
 * Stores listening time per album in the play_time_record table of a per-user SQLite database and
 * sends the totals to the server in batches. insert adds time to the album's row or creates one.
 * It then reloads every row with getListenTimeBean, sums them with albumIdListenTime, and calls
 * uploadListenTime. That call happens once the sum reaches the server-given threshold, or at once
 * while no threshold has arrived yet. uploadListenTime builds the payload with getRecordList,
 * which also fills mRecordMap with the amounts sent. After an accepted response,
 * totalTimeDeleteOther subtracts exactly those amounts, so time recorded while the request ran
 * stays in the table.
 */
package com.eltevik.ddfm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltevik.ddfm.activities.history.ListenTimeBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.PlayRecordUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 音频播放记录的数据库
 */
public class DBPlayLengthRecord extends PersonalDBOpenHelper {

	private static final String TAG="DBPlayLengthRecord";
	/**
	 * Upload threshold that insert compares with the summed listening time; 0 means no threshold
	 * yet, so each insert tries to upload. A success sets it from the response data, a non-zero
	 * result code sets it to the sent total plus 40, and a failed request raises it by 40.
	 */
	private int uploadTime=0;
	/**
	 * Album id mapped to the listen time captured by the latest getRecordList call;
	 * totalTimeDeleteOther subtracts these amounts after a successful upload. It stays null until
	 * getRecordList first runs.
	 */
	private Map<String,Integer> mRecordMap;
	/**
	 * False from the start of uploadListenTime until its request finishes or it returns early;
	 * insert only uploads while this is true, so two requests never overlap through insert.
	 */
	private boolean mVisitServer=true;
	/**
	 * Also the database name: the superclass appends ".db" to it, so each user id gets its own
	 * file.
	 */
	private String mUserId;
	public String getUserId() {
		return mUserId;
	}


	public final static String TABLE_NAME = "play_time_record";
	/**
	 * Run by PersonalDBOpenHelper.onCreate; SQLite fills createTime with the local time at which
	 * the row is inserted.
	 */
	public final static String CREATE_TABLE_SQL =
			"CREATE TABLE if not exists " + TABLE_NAME
					+ " (_id integer primary key autoincrement,"
					+ "AlbumId text,"//专辑ID
					+ "ListenTime integer,"
					+ "'createTime' TimeStamp DEFAULT(datetime('now', 'localtime')))";

	/**
	 * 单例
	 */
	private static DBPlayLengthRecord mInstance = null;

	public DBPlayLengthRecord(Context context, String _userID) {
		super(context, _userID);
		mUserId = _userID;
	}

	/**
	 * Returns the cached instance, creating it on the first call. The user id is only used when an
	 * instance is built, so a later call with another id still gets the old database unless
	 * isRecreate is true. In that case the cached instance is always replaced by a new one for the
	 * given id.
	 */
	public static DBPlayLengthRecord getInstance(Context context, String _userID,boolean isRecreate) {
		if (mInstance==null){
			mInstance = new DBPlayLengthRecord(context, _userID);
		}
		if (mInstance != null && isRecreate) {
			mInstance = new DBPlayLengthRecord(context, _userID);
		}
		return mInstance;
	}

	/**
	 * 插入一条新的记录
	 */
	public void insert(String mAlbumId, int mListenTime) {
		PlayRecordUtils.removeListenTimeData();
		SQLiteDatabase db2 = getWritableDatabase();
		SQLiteDatabase db = getReadableDatabase();
		// A zero duration writes nothing and skips the upload check; negative values are still
		// added.
		if (mListenTime==0){
			return;
		}
		// Time without an album goes to the "default" row, which counts toward the uploaded total
		// but is never listed as its own payload entry.
		if (mAlbumId==null){
			mAlbumId="default";
		}
		boolean isNewAlbumId = false;//专辑是否已有记录
		// Every row is read and compared in Java; the first row whose AlbumId equals the argument
		// is the one that gets updated.
		Cursor cursor=db.query(TABLE_NAME,null,null,null,
				null,null,null);
		if (cursor.getCount()>0){
			while (cursor.moveToNext()){
				String mAlbumID=cursor.getString(cursor.getColumnIndex("AlbumId"));
				if (!mAlbumId.equals(mAlbumID)){
					if(!mAlbumId.equals(mAlbumID)){//不是同一专辑
						isNewAlbumId=false;
					}
					continue;
				}
				int mListenTime2=cursor.getInt(cursor.getColumnIndex("ListenTime"));
				int times=mListenTime2+mListenTime;
				ContentValues values=new ContentValues();
				values.put("ListenTime",times);
				// The addition happens in SQL, so a row holding 120 becomes 150 after inserting
				// 30; the statement updates every row with that AlbumId.
				db2.execSQL("update play_time_record set ListenTime = ListenTime + ? where AlbumId=?",
						new Object[] {mListenTime,mAlbumId});
				int mListenTime3=cursor.getInt(cursor.getColumnIndex("ListenTime"));
				isNewAlbumId=true;
				break;
			}
			// No row matched, so the album gets its first row with this duration.
			if (!isNewAlbumId){
				db2.execSQL("insert into play_time_record (AlbumId,ListenTime) values(?,?)",
						new Object[] {mAlbumId,mListenTime});
			}
		}else if (!mAlbumId.isEmpty()){
			// On an empty table an empty album id is not stored, while a null one was already
			// turned into "default" above.
			db2.execSQL("insert into play_time_record (AlbumId,ListenTime) values(?,?)",
					new Object[] {mAlbumId,mListenTime});
		}
		cursor.close();
		// The upload check works on a fresh read of every row, taken after the write above.
		ArrayList<ListenTimeBean> mArrayList=getListenTimeBean();
		int timeCount=albumIdListenTime(mArrayList);//听音频总时长,所有ALbumId的累加
		// Example: with a threshold of 300, a total of 280 waits, and a total of 310 uploads if no
		// request is pending.
		if (uploadTime>0){
			if (timeCount>=uploadTime&&mVisitServer){
				uploadListenTime(timeCount, mArrayList);
			}
		}else if (uploadTime==0){//尚无上传阈值,未在请求中则立即上传一次
			if (mVisitServer){
				uploadListenTime(timeCount, mArrayList);
			}
		}

	}

	/**
	 * 获取第一条记录的创建时间
	 */
	public String createTime(){
		// Reads the createTime of the first row the unordered query returns; an empty table yields
		// null.
		SQLiteDatabase db=getReadableDatabase();
		String createTime=null;
		Cursor cursor =db.rawQuery("select * from play_time_record",null);
		if (cursor!=null){
			if (cursor.moveToNext()){
				createTime=cursor.getString(cursor.getColumnIndex("createTime"));
			}
			cursor.close();
		}
		db.close();
		return createTime;
	}

	/**
	 * 音频播放数据上传列表List
	 */
	public ArrayList<ListenTimeBean> getListenTimeBean(){
		// Every row becomes a bean, including zero-time, "default" and "AllTime" rows;
		// albumIdListenTime and getRecordList apply their own filters. An empty table gives an
		// empty list.
		SQLiteDatabase db=getReadableDatabase();
		ArrayList<ListenTimeBean> mListenTimeBeans=new ArrayList<>();
		Cursor cursor =db.rawQuery("select * from play_time_record",null);
		Log.d(TAG, "getListenTimeBean: 数量："+cursor.getCount());
		if (cursor!=null){
			while (cursor.moveToNext()){
				String mAlbumId=cursor.getString(cursor.getColumnIndex("AlbumId"));
				int mListenTime=cursor.getInt(cursor.getColumnIndex("ListenTime"));
				String mCreateTime=cursor.getString(cursor.getColumnIndex("createTime"));
				ListenTimeBean mListenTimeBean=new ListenTimeBean();
				mListenTimeBean.setAlbumId(mAlbumId);
				mListenTimeBean.setListenTime(mListenTime);
				mListenTimeBean.setCreateTime(mCreateTime);
				mListenTimeBeans.add(mListenTimeBean);
			}
			cursor.close();
		}
		db.close();
		return mListenTimeBeans;
	}


    /***
	 * 上传播放时长到服务器
	 */
	public synchronized void uploadListenTime(final int deleteTime, final ArrayList<ListenTimeBean> deleteBeans){
		// The flag is set before the payload is built, so an insert running meanwhile does not
		// start a second request; each early return below restores it.
		this.mVisitServer=false;//请求进行中
		// deleteTime is the total from albumIdListenTime and becomes the first payload entry;
		// getRecordList returns null when it is 0.
		String mRecordList = getRecordList(deleteBeans,deleteTime);
		if (mRecordList==null){
			this.mVisitServer=true;
			return;
		}
		String recordList=String.valueOf(mRecordList);
		//防空处理
		if (recordList.isEmpty()){
			this.mVisitServer=true;
			return;
		}
		Map<String,String> params=new HashMap<>();
		params.put("recordList",recordList);
		// The request runs on the IO scheduler and the callbacks run on the main thread, where the
		// threshold and the flag are updated.
		RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
				.listenRecord(LoginUserUtil.getLoginUser().getUser_id(),params)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
					@Override
					public void onSuccess(CommonResonseBean<Integer> integerCommonResonseBean) {
						mVisitServer=true;
						// Result code "0" counts as accepted: the uploaded amounts are subtracted
						// and the next threshold comes from the response data.
						if (integerCommonResonseBean.getResultcode().equals("0")){
							totalTimeDeleteOther(deleteBeans);
							uploadTime=integerCommonResonseBean.getData();
						}else {
							// Rejected upload: a sent total of 500 sets the threshold to 540, so
							// the next try waits for 40 more.
							uploadTime=deleteTime+40;
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						mVisitServer=true;
						// A failed request grows the current threshold by 40; from 0 it becomes
						// 40, so later inserts upload once the total reaches 40.
						uploadTime+=40;
						Log.d(TAG, "onError: "+e.toString());
					}
				});
	}


	/**
	 * 上传数据之后清空已上传过的数据
	 */
	public void totalTimeDeleteOther(ArrayList<ListenTimeBean> listenTimeBeans){

		// For each uploaded bean, subtracts the amount stored in mRecordMap rather than the row's
		// current value, so a row sent at 120 that grew to 150 during the request ends at 30. Ids
		// missing from the map, such as empty ones and "AllTime", are skipped. Rows are kept even
		// when they reach 0, and "default" rows are in the map, so they are reduced too.
		SQLiteDatabase db=getWritableDatabase();
		for (int i = 0; i <listenTimeBeans.size() ; i++) {
			String albumId=listenTimeBeans.get(i).getAlbumId();
			Log.d(TAG, "totalTimeDeleteOther:  清空ID： "+albumId);
			Integer deleteTime=mRecordMap.get(albumId);
			if (deleteTime==null){
				continue;
			}
			Log.d(TAG, "totalTimeDeleteOther: "+mRecordMap.toString());
			db.execSQL("update play_time_record set ListenTime=ListenTime-? where AlbumId=?",
					new Object[] {deleteTime, albumId});
		}
		db.close();
	}


	/**
	 * 返回最后一条有效记录(非空且非AllTime)的听取时长
	 */
	public int getAllListenTime(){
		// Not a sum: the loop overwrites the result, so it returns the time of the last row in
		// query order whose id is neither empty nor "AllTime". Rows A=30 then B=50 give 50; no
		// such row gives 0.
		int alListenTime=0;
		ArrayList<ListenTimeBean> timeBeans=getListenTimeBean();
		for (int i = 0; i <timeBeans.size() ; i++) {
			ListenTimeBean mBean = timeBeans.get(i);
			if (!mBean.getAlbumId().isEmpty()&&!mBean.getAlbumId().equals("AllTime")){
				alListenTime=mBean.getListenTime();
			}
		}
		return alListenTime;
	}



	/**
	 * 上传到服务器recordList = "0001|30,000002|30,0000000|50,00021|20"
	 */
	public String getRecordList(ArrayList<ListenTimeBean> deleteBeans,int deleteTime){
		// Rebuilds mRecordMap on every call, even when it returns null for a zero total. After the
		// total, the entries are "id|time" for rows with a non-empty id other than "AllTime" and
		// "default" and with time above 0. Example: beans A=30, default=20 and B=0 with total 50
		// give "0000|50,A|30", while mRecordMap holds A, default and B.
		List<String> recordList=new ArrayList<>();
		mRecordMap=new HashMap<>();
		if (deleteTime==0){
			return null;
		}
		recordList.add("0000"+"|"+deleteTime);//首项为总时长
		for (int i = 0; i <deleteBeans.size() ; i++) {
			ListenTimeBean mBean = deleteBeans.get(i);
			if (mBean.getAlbumId().isEmpty()){
				continue;
			}
			if (!mBean.getAlbumId().equals("AllTime")){
				mRecordMap.put(mBean.getAlbumId(),mBean.getListenTime());
			}else {
				continue;
			}
			if (i==deleteBeans.size()-1){
				if (mBean.getListenTime()>0){
					if (mBean.getAlbumId().equals("default")){
						continue;
					}else {
						recordList.add(mBean.getAlbumId()+"|"+mBean.getListenTime());
					}
				}else {
					continue;
				}
			}else {
				if (mBean.getListenTime()>0){
					if (mBean.getAlbumId().equals("default")){
						continue;
					}else {
						recordList.add(mBean.getAlbumId()+"|"+mBean.getListenTime());
					}
				}else {
					continue;
				}
			}
		}
		//拼接上传数据
		return StringUtils.join(recordList,",");
	}


	/**
	 * 累加所有专辑的听取时长(排除空ID和AllTime)
	 */

	public int albumIdListenTime(ArrayList<ListenTimeBean> mList){
		// Duplicate album ids keep only the last row's value in the map before summing; empty ids
		// and "AllTime" are left out. Example: A=30, default=20 and B=50 sum to 100.
		Map<String,Integer> timeMap=new HashMap<>();
		for (int i = 0; i <mList.size() ; i++) {
			ListenTimeBean mBean =mList.get(i);
			if (mBean.getAlbumId().isEmpty()){
				continue;
			}
			if (!mBean.getAlbumId().equals("AllTime")){
				timeMap.put(mBean.getAlbumId(),mBean.getListenTime());
			}else {
				continue;
			}
		}

		int nowTime=0;
		Set<String> keys=timeMap.keySet();
		for (String key:keys){
			nowTime=nowTime+timeMap.get(key);
		}
		return nowTime;
	}

	/**
	 * 删除表的全部数据
	 */
	public synchronized void deleteAll() {
		// Clears only the rows of play_time_record; the table itself and the user's other tables
		// remain.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}
}
