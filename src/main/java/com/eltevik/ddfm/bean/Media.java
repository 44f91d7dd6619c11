/*
 * Media is one playable audio item: an on-demand track, a live stream or a replay, together with
 * the station, programme and column details that go with it. Static factories turn server JSON and
 * several bean types into instances through one of four constructors. Each constructor files the
 * play address into the URL slot that matches the type. Instances travel between Android
 * components as a Parcel whose field order is fixed, and convert back to AudioBean or a JSON
 * string. Several factories write the shared static column fields, and two methods compare the
 * clock against HH:mm windows to decide what is on air.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.utils.tool.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Ordering (compareTo) uses the title, while equals and hashCode use only the audio id, so two
 * items can sort as equal without being equal.
 */
public class Media implements Comparable<Media>, Parcelable, Serializable {
    public static final String TAG = "Pansoft/Media";
    /**
     * These values go in mType. setTypeLocation maps only the first three to a URL slot;
     * TYPE_RANDOM and any other value leave every typed slot as it was.
     */
    public static final int TYPE_AUDIO = 1;     //在线音频
    public static final int TYPE_ONAUDIO = 2;   //直播音频
    public static final int TYPE_REVIEW = 3;      //点播音频
    public static final int TYPE_RANDOM = 4; //任意点播
    //音频类型
    private int mType;
    //音频id、名称、作者id、作者、风格、专辑、描述、本地路径、路径、时长、音频大小、专辑图标、作者图标、创建时间、修改时间
    private String mAudioId;
    protected String mTitle;
    private String mcrDate;         //创建时间
    private String mchDate;         //修改时间
    private String mArtist;
    private String mArtistId;
    private String mArtistIcon;
    private String mGenre; //风格
    private String mAlbumId;
    private String mAlbumName;
    private String mPlayTimes;  //播放次数
    private String mPraiseTimes;  //赞
    private String mCommentTimes;  //评论
    private String mSYZT;
    private String mCategoryList;      //所属分类
    private String mLabel;          //所属标签
    private String mDescription;
    /**
     * mLocation is the generic play address. The constructors also copy it into mFSoundUrl,
     * mFOtherAudioLiveUrl or mFReplayUrl according to mType, so it and one typed slot usually hold
     * the same value.
     */
    private String mLocation;
    private long mLength = 0L;
    private long mSize = 0L;
    /**
     * These three typed URL slots are filled by setTypeLocation, by the explicit setters, or, in
     * the parcel constructor, straight from constructor arguments.
     */
    private String mFOtherAudioLiveUrl;
    private String mFReplayUrl;  //直播回看
    private String mFSoundUrl;  //点播路径
    private String mPictureUrl;  //图标路径
    private long mTimeStamp = 0L;  //时间戳
    /**
     * isCheck is not written to the Parcel, so an item rebuilt from a Parcel always has it false.
     */
    private boolean isCheck = false;
    //直播列表的字段集合
    private String mMediaId; //节目id
    private String mMediaFM; //对应的某个电台
    private String mMediaTag;
    private String mMediaType; //节目类型
    private long mNumberOfListener; //节目听众
    private String mCurrentProgramId; //当前节目
    private String mCurrentProgram;
    private String mProgramTimePeriod;
    private String mEndTime;
    private String mStartTime;
    private long mStopTime;
    private long mEndPlayTime;
    private String mDel;
    private String mNotes;
    private String mShow;
    private String TeletextUrl;  //对应的图文链接
    private boolean isGood;
    private boolean isCollect;
    private String ColumnTimePeriod;     //栏目时间段
    private String CurrentColumn;     //当前栏目
    private String CurrentColumnId;     //当前栏目id
    private String columnPlayDate;
    private boolean isDownloaded; //是否已下载
    private String ADYVideoId;//对应的直播视频id
    private String ADYVideoIsLive;//对应的直播视频id是在直播还是回播  1直播  0回播

    public boolean isCheck() {
        return isCheck;
    }


    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }


    /**
     * These are static, so every instance and every factory share one copy. fromColumnBean,
     * fromSoundBean and both fromObjectBean overloads overwrite start_end_time. fromDataBean
     * clears all three before it looks for the column that covers the current time.
     */
    private static String columnId;
    private static String columnName;
    private static String start_end_time;

    /**
     * Copies the location into the typed URL slot for the current mType. Because it reads mType,
     * each constructor must assign the type before calling it. For example, with TYPE_REVIEW a
     * location "u" lands in mFReplayUrl and the other two slots are untouched.
     */
    private void setTypeLocation(String mLocation) {
        switch (mType) {
            case TYPE_AUDIO:
                mFSoundUrl = mLocation;
                break;
            case TYPE_ONAUDIO:
                mFOtherAudioLiveUrl = mLocation;
                break;
            case TYPE_REVIEW:
                mFReplayUrl=mLocation;
                break;
        }
    }

    /**
     * Rebuilds a Media by reading values in exactly the order writeToParcel wrote them. Adding,
     * removing or reordering a field on one side without the other shifts every later read onto
     * the wrong field.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            // The first 39 values feed the long constructor; the rest go through setters, which
            // matches the tail of writeToParcel.
            int type = in.readInt();
            String audioId = in.readString();
            String title = in.readString();
            String artistId = in.readString();
            String artist = in.readString();
            String artistIcon = in.readString();
            String genre = in.readString();
            String albumId = in.readString();
            String albumName = in.readString();
            String description = in.readString();
            String location = in.readString();
            String locationOA = in.readString();
            String locationRN = in.readString();
            String locationS = in.readString();
            long length = in.readLong();
            long size = in.readLong();

            String pictureUrl = in.readString();
            String crDate = in.readString(); //创建时间
            String chDate = in.readString(); //更改时间
            String playTimes = in.readString(); //播放次数
            String praiseTimes = in.readString();  //赞
            String commentTimes = in.readString(); //评论
            String syzt=in.readString();
            String categoryList = in.readString();
            String label = in.readString();
            long timeStamp = in.readLong();
            long stopTime = in.readLong();
            long endPlayTime = in.readLong();
            //直播列表的字段集合
            String mediaId = in.readString();
            String mediaFm = in.readString();
            String mediaTag = in.readString();
            String mediaType = in.readString(); //节目类型
            Long numberOfListener = in.readLong(); //节目听众
            String currentProgramId = in.readString(); //当前节目
            String currentProgram = in.readString();
            String programTimePeriod = in.readString();

            String del = in.readString();
            String notes = in.readString();
            String show = in.readString();
            // This constructor first calls setTypeLocation and then assigns the three typed URLs
            // from the Parcel, so the parceled URL values win over the derived one.
            Media entry = new Media(type, audioId, title, artistId, artist, artistIcon, genre, albumId, albumName, description, location, locationOA, locationRN, locationS,
                    length, size, pictureUrl, crDate, chDate, playTimes, praiseTimes, commentTimes, syzt, categoryList, label,
                    timeStamp, stopTime, endPlayTime, mediaId, mediaFm, mediaTag, mediaType, numberOfListener, currentProgramId, currentProgram, programTimePeriod, del, notes, show);
            // The teletext URL is read after the constructor call but at the same position
            // writeToParcel writes it, directly after mShow.
            String teletextUrl = in.readString();  //图文

            entry.setTeletextUrl(teletextUrl);

            entry.setColumnTimePeriod(in.readString());
            entry.setCurrentColumn(in.readString());
            entry.setCurrentColumnId(in.readString());
            entry.setColumnPlayDate(in.readString());
            entry.setADYVideoId(in.readString());
            entry.setADYVideoIsLive(in.readString());
            entry.setStartTime(in.readString());
            entry.setmEndTime(in.readString());
            // Booleans travel as ints: any non-zero value reads back as true, matching the 1/0
            // that writeToParcel writes.
            entry.setCollect(in.readInt() != 0);
            entry.setGood(in.readInt() != 0);
            entry.setDownloaded(in.readInt() != 0);


            return entry;
        }

        @Override
        public Media[] newArray(int size) {
            return null;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the write half of the Parcel contract with CREATOR.createFromParcel. Strings,
        // longs and ints are written in a fixed sequence, and the reader relies on the same
        // sequence with the same value kinds at each position.
        dest.writeInt(mType);
        dest.writeString(mAudioId);
        dest.writeString(mTitle);
        //约定好参数的顺序
        dest.writeString(mArtistId);
        dest.writeString(mArtist);
        dest.writeString(mArtistIcon);
        dest.writeString(mGenre);
        dest.writeString(mAlbumId);
        dest.writeString(mAlbumName);
        dest.writeString(mDescription);
        dest.writeString(mLocation);
        dest.writeString(mFOtherAudioLiveUrl);
        dest.writeString(mFReplayUrl);
        dest.writeString(mFSoundUrl);

        dest.writeLong(mLength);
        dest.writeLong(mSize);

        dest.writeString(mPictureUrl);
        dest.writeString(mcrDate);
        dest.writeString(mchDate);
        dest.writeString(mPlayTimes);
        dest.writeString(mPraiseTimes);
        dest.writeString(mCommentTimes);
        dest.writeString(mSYZT);
        dest.writeString(mCategoryList);
        dest.writeString(mLabel);
        dest.writeLong(mTimeStamp); //时间戳
        dest.writeLong(mStopTime);
        dest.writeLong(mEndPlayTime);
        dest.writeString(mMediaId);
        dest.writeString(mMediaFM);
        dest.writeString(mMediaTag);
        dest.writeString(mMediaType);
        dest.writeLong(mNumberOfListener);
        dest.writeString(mCurrentProgramId);
        dest.writeString(mCurrentProgram);
        dest.writeString(mProgramTimePeriod);
        dest.writeString(mDel);
        dest.writeString(mNotes);
        dest.writeString(mShow);
        dest.writeString(TeletextUrl);
        dest.writeString(ColumnTimePeriod);
        dest.writeString(CurrentColumn);
        dest.writeString(CurrentColumnId);
        dest.writeString(columnPlayDate);
        dest.writeString(ADYVideoId);
        dest.writeString(ADYVideoIsLive);
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
        // Each flag is written as 1 or 0 because the reader turns any non-zero int back into true.
        dest.writeInt(isCollect ? 1 : 0);
        dest.writeInt(isGood ? 1 : 0);
        dest.writeInt(isDownloaded ? 1 : 0);
    }

    public String getColumnPlayDate() {
        return columnPlayDate;
    }

    public void setColumnPlayDate(String columnPlayDate) {
        this.columnPlayDate = columnPlayDate;
    }


    /**
     * Leaves every field at its default: null strings, zero numbers and false flags. mType is 0,
     * which matches none of the type constants.
     */
    public Media() {
    }

    /**
     * Used for live and replay listings. The location is stored both as mLocation and in the slot
     * chosen by the type. Audio id, title and artist stay null, so equals never matches such an
     * item and hashCode is 0.
     */
    public Media(int type, String mLocation, String coveredUrl, long mTimeStamp, String mediaId,
                 String mediaFM, String mediaTag, String mediaType, long numberOfListener, String currentProgramId, String currentProgram, String programTimePeriod,
                 String del, String notes, String show) {
        this.mType = type;
        this.mLocation = mLocation;
        setTypeLocation(mLocation);
        this.mPictureUrl = coveredUrl;
        this.mTimeStamp = mTimeStamp;
        this.mMediaId = mediaId;
        this.mMediaFM = mediaFM;
        this.mMediaTag = mediaTag;
        this.mMediaType = mediaType;
        this.mNumberOfListener = numberOfListener;
        this.mCurrentProgramId = currentProgramId;
        this.mCurrentProgram = currentProgram;
        this.mProgramTimePeriod = programTimePeriod;
        this.mDel = del;
        this.mNotes = notes;
        this.mShow = show;
    }


    /**
     * The id argument goes into mMediaId, not mAudioId, so equals and hashCode do not see it.
     */
    public Media(int type, String id, String title, String albumId, String albumName, String data, long length, long size, String picture) {
        this.mType = type;
        this.mMediaId = id;
        this.mTitle = title;
        this.mAlbumId = albumId;
        this.mAlbumName = albumName;
        this.mLocation = data;
        setTypeLocation(data);
        this.mLength = length;
        this.mSize = size;
        this.mPictureUrl = picture;
    }

    /**
     * Used by the JSON and AudioBean factories. The location is stored as mLocation and in the
     * typed slot for the given type; the live-listing and column fields stay at their defaults.
     */
    public Media(int type, String audioId, String title, String artistId, String artist, String artistIcon, String genre, String albumId, String albumName, String description,
                 String location, long length, long size, String pictureUrl, String cDate, String chDate, String playTimes, String praiseTimes, String commentTimes, String syzt, String categoryList, String label) {
        this.mType = type;
        this.mAudioId = audioId;
        this.mTitle = title;
        this.mArtistId = artistId;
        this.mArtist = artist;
        this.mArtistIcon = artistIcon;
        this.mGenre = genre;
        this.mAlbumId = albumId;
        this.mAlbumName = albumName;
        this.mDescription = description;
        this.mLocation = location;
        setTypeLocation(location);
        this.mLength = length;
        this.mSize = size;
        this.mPictureUrl = pictureUrl;

        this.mcrDate = cDate;//创建时间
        this.mchDate = chDate;//修改时间
        this.mPlayTimes = playTimes;
        this.mPraiseTimes = praiseTimes;
        this.mCommentTimes = commentTimes;
        this.mSYZT = syzt;
        this.mCategoryList = categoryList;//所属分类
        this.mLabel = label;//所属标签
    }

    /**
     * The full constructor used when reading a Parcel; it sets every field that writeToParcel
     * writes except the teletext, column, video, start/end time and flag fields, which the caller
     * sets afterwards.
     */
    public Media(int type, String audioId, String title, String artistId, String artist, String artistIcon, String genre, String albumId, String albumName, String description,
                 String location, String locationOA, String locationRN, String locationS, long length, long size, String pictureUrl, String cDate, String chDate,
                 String playTimes, String praiseTimes, String commentTimes, String syzt, String categoryList, String label, long timeStamp, long mStopTime, long mEndPlayTime,
                 String mediaId, String mediaFM, String mediaTag, String mediaType, long mNumberOfListener, String mCurrentProgramId,
                 String mCurrentProgram, String mProgramTimePeriod, String mDel, String mNotes, String mShow) {
        this.mType = type;
        this.mAudioId = audioId;
        this.mTitle = title;
        this.mArtistId = artistId;
        this.mArtist = artist;
        this.mArtistIcon = artistIcon;
        this.mGenre = genre;
        this.mAlbumId = albumId;
        this.mAlbumName = albumName;
        this.mDescription = description;
        this.mLocation = location;
        // setTypeLocation runs first, and the next three assignments then replace all three typed
        // slots. The final URLs are therefore exactly locationOA, locationRN and locationS,
        // whatever the type.
        setTypeLocation(location);
        this.mFOtherAudioLiveUrl = locationOA;
        this.mFReplayUrl = locationRN;
        this.mFSoundUrl = locationS;
        this.mLength = length;
        this.mSize = size;
        this.mPictureUrl = pictureUrl;

        this.mcrDate = cDate;//创建时间
        this.mchDate = chDate;//修改时间
        this.mPlayTimes = playTimes;
        this.mPraiseTimes = praiseTimes;
        this.mCommentTimes = commentTimes;
        this.mSYZT = syzt;
        this.mCategoryList = categoryList;//所属分类
        this.mLabel = label;//所属标签
        this.mTimeStamp = timeStamp;//时间戳
        this.mStopTime = mStopTime;//停止播放时间
        this.mEndPlayTime = mEndPlayTime;//结束播放时间
        //直播列表的字段集合
        this.mMediaId = mediaId;//节目id
        this.mMediaFM = mediaFM; //对应的某个电台
        this.mMediaTag = mediaTag;
        this.mMediaType = mediaType; //节目类型
        this.mNumberOfListener = mNumberOfListener; //节目听众
        this.mCurrentProgramId = mCurrentProgramId; //当前节目
        this.mCurrentProgram = mCurrentProgram;
        this.mProgramTimePeriod = mProgramTimePeriod;

        this.mDel = mDel;
        this.mNotes = mNotes;
        this.mShow = mShow;
    }

    public String getLocation() {
        return mLocation;
    }

    /**
     * Only mLocation changes here. The typed URL slot filled at construction keeps its old value.
     */
    public void setLocation(String location) {
        mLocation = location;
    }

    public String getFOtherAudioLiveUrl() {
        return mFOtherAudioLiveUrl;
    }

    public void setFOtherAudioLiveUrl(String fOtherAudioLiveUrl) {
        mFOtherAudioLiveUrl = fOtherAudioLiveUrl;
    }

    public String getFReplayUrl() {
        return mFReplayUrl;
    }

    public void setFReplayUrl(String FReplayUrl) {
        mFReplayUrl = FReplayUrl;
    }

    public String getFSoundUrl() {
        return mFSoundUrl;
    }

    public void setFSoundUrl(String FSoundUrl) {
        mFSoundUrl = FSoundUrl;
    }

    public long getLength() {
        return mLength;
    }

    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    /**
     * Plain concatenation, so a null artist or album shows as the text "null", for example "null -
     * Album".
     */
    public String getSubtitle() {
        return mArtist + " - " + mAlbumName;
    }

    public void setAlbumId(String id) {
        mAlbumId = id;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getAlbum() {
        return mAlbumName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public int getType() {
        return mType;
    }

    /**
     * Changing the type does not move the location into a different typed URL slot; that copy
     * happens only at construction.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public void setAudioId(String audioId) {
        mAudioId = audioId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getArtistId() {
        return mArtistId;
    }

    public void setArtistId(String artistId) {
        mArtistId = artistId;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String mArtist) {
        this.mArtist = mArtist;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public void setAlbum(String albumName) {
        mAlbumName = albumName;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setLength(long length) {
        mLength = length;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public void setMediaId(String mMediaId) {
        this.mMediaId = mMediaId;
    }

    public String getMediaFM() {
        return mMediaFM;
    }

    public void setMediaFM(String mMediaFM) {
        this.mMediaFM = mMediaFM;
    }

    public String getMediaTag() {
        return mMediaTag;
    }

    public void setMediaTag(String mMediaTag) {
        this.mMediaTag = mMediaTag;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaType(String mMediaType) {
        this.mMediaType = mMediaType;
    }

    public long getNumberOfListener() {
        return mNumberOfListener;
    }

    public void setNumberOfListener(long mNumberOfListener) {
        this.mNumberOfListener = mNumberOfListener;
    }

    public String getCurrentProgramId() {
        return mCurrentProgramId;
    }

    public void setCurrentProgramId(String mCurrentProgramId) {
        this.mCurrentProgramId = mCurrentProgramId;
    }

    public String getCurrentProgram() {
        return mCurrentProgram;
    }

    public void setCurrentProgram(String mCurrentProgram) {
        this.mCurrentProgram = mCurrentProgram;
    }

    public String getProgramTimePeriod() {
        return mProgramTimePeriod;
    }

    public void setProgramTimePeriod(String mProgramTimePeriod) {
        this.mProgramTimePeriod = mProgramTimePeriod;
    }

    public String getDel() {
        return mDel;
    }

    public void setDel(String mDel) {
        this.mDel = mDel;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public String getShow() {
        return mShow;
    }

    public void setShow(String mShow) {
        this.mShow = mShow;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getmStopTime() {
        return mStopTime;
    }

    public void setmStopTime(long mStopTime) {
        this.mStopTime = mStopTime;
    }

    public long getmEndPlayTime() {
        return mEndPlayTime;
    }

    public void setmEndPlayTime(long mEndPlayTime) {
        this.mEndPlayTime = mEndPlayTime;
    }

    /**
     * sort by name
     */
    @Override
    public int compareTo(Media another) {
        // Compares upper-cased titles in the default locale, making the order case-insensitive:
        // "abc" against "ABD" compares "ABC" with "ABD" and gives a negative result. A null title
        // on either side throws NullPointerException.
        return mTitle.toUpperCase(Locale.getDefault()).compareTo(another.getTitle().toUpperCase(Locale.getDefault()));
    }

    /**
     * 判断两个音频是否是同一个
     */
    public boolean equals(Object obj) {
        // Equality rests on the audio id alone. The other object must be a Media with a non-empty
        // audio id equal to this one's, so items without an audio id never compare equal, not even
        // to themselves.
        if (obj == null) {
            return false;
        }
        if (obj instanceof Media) {
            Media media = (Media) obj;
            if (TextUtils.isEmpty(media.getAudioId())) {
                return false;
            } else if (media.getAudioId().equals(mAudioId)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This is consistent with equals because it hashes only the audio id. A null id hashes to
        // 0.
        return mAudioId == null ? 0 : mAudioId.hashCode();
    }

    /**
     * Maps one server JSON object onto the 22-argument constructor as TYPE_AUDIO. A null or empty
     * object gives null. optString yields "" for missing keys, so absent fields become empty
     * strings rather than null.
     */
    public static Media fromJSON(JSONObject json) {
        if (json != null && json.length() > 0) {
            String audioId = json.optString("RowKey");
            String name = json.optString("Name");
            String albumId = json.optString("AlbumID");
            String albumName = json.optString("AlbumName");
            String artistId = json.optString("F_CRUser");
            String artist = json.optString("F_CRUserName");
            String usrIcon = json.optString("F_CRUserIcon");
            String description = json.optString("Brief");
            // optLong returns 0 when the key is missing or not numeric, so length and size default
            // to 0 here.
            long mediaLength = json.optLong("Length");
            long mediaSize = json.optLong("Size");
            String mediaIcon = json.optString("Icon");
            // The raw icon value goes through Dynamic.getPhotoUrl before it is stored, as in most
            // factories in this class.
            mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
            String cDate = json.optString("F_CRDATE"); //创建时间
            String chDate = json.optString("F_CHDATE"); //修改时间
            String playTimes = json.optString("PlayTimes"); //播放次数
            String praiseTimes = json.optString("PraiseTimes");
            String commentTimes = json.optString("CommentTimes");
            String syzt = json.optString("F_SYZT");
            String categoryList = json.optString("CategoryList");
            String label = json.optString("Label");
            String codedUrl = json.optString("CodedUrl");
            String teletextUrl = json.optString("TeletextUrl");
            String fSoundUrl = "";
            //拼接地址
            if (!TextUtils.isEmpty(codedUrl)) {
                fSoundUrl = codedUrl + ".m3u8";
            }
            // the brief goes into the genre slot, the description stays empty
            Media media = new Media(TYPE_AUDIO, audioId, name, artistId, artist, usrIcon, description, albumId, albumName, "",
                    fSoundUrl, mediaLength, mediaSize, mediaIcon, cDate, chDate, playTimes, praiseTimes, commentTimes, syzt, categoryList, label);
            media.setTeletextUrl(teletextUrl);
            return media;
        }
        return null;
    }

    /**
     * 音頻列表轉換
     */

    public static ArrayList<Media> audioList2MediaList(List<AudioBean> mAudioBeanList) {

        // Converts element by element and keeps the order. A null list throws
        // NullPointerException, and a null element becomes a null entry because fromAudioBean
        // returns null for it.
        ArrayList<Media> mMediaList = new ArrayList<>();
        for (int i = 0; i < mAudioBeanList.size(); i++) {

            mMediaList.add(fromAudioBean(mAudioBeanList.get(i)));
        }
        return mMediaList;
    }

    /**
     * Builds a TYPE_AUDIO item from an AudioBean, in the same way fromJSON handles JSON. It also
     * copies the collected and liked flags, and returns null for a null bean.
     */
    public static Media fromAudioBean(AudioBean audioBean) {
        if (audioBean != null) {
            String audioId = audioBean.getId();
            if (TextUtils.isEmpty(audioId))
                audioId = audioBean.getId();

            String name = audioBean.getName();
            String albumId = audioBean.getAlbumId();
            String albumName = audioBean.getAlbumName();
            String artistId = audioBean.getUserId();
            String artist = audioBean.getUserName();
            String createTime = audioBean.getCreateDate(); //创建时间
            String chDate = audioBean.getChangeDate(); //修改时间
            String playTimes = audioBean.getPlayNum(); //播放次数
            String praiseTimes = audioBean.getGoodTime();
            String commentTimes = audioBean.getCommentNum();
            String syzt = audioBean.getApproveStatus();
            String categoryList = audioBean.getCategoryList();
            String label = audioBean.getLabel();
            String usrIcon = audioBean.getUserIcon();
            String teletextUrl = audioBean.getTeletextUrl();
            String codeUrl = audioBean.getCodeUrl();
            String fSoundUrl = "";
            //拼接地址
            if (!TextUtils.isEmpty(codeUrl)) {
                fSoundUrl = codeUrl + ".m3u8";
            }
            // An empty length stays 0. Otherwise Long.valueOf parses it, so "125" gives 125 and a
            // non-numeric value throws NumberFormatException out of this method.
            String length = audioBean.getLength();
            long mediaLength = 0;
            if (!TextUtils.isEmpty(length))
                mediaLength = Long.valueOf(length);
            long mediaSize = audioBean.getSize();
            String mediaIcon = audioBean.getIcon();
            mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
            Media media = new Media(TYPE_AUDIO, audioId, name, artistId, artist, usrIcon, "", albumId, albumName, "",
                    fSoundUrl, mediaLength, mediaSize, mediaIcon, createTime, chDate, playTimes,
                    praiseTimes, commentTimes, syzt, categoryList, label);
            media.setTeletextUrl(teletextUrl);
            // Only the exact string "1" counts as set. Null, "0" or any other value gives false.
            media.setCollect("1".equals(audioBean.getIsOperated()));
            media.setGood("1".equals(audioBean.getIsAudioGood()));
            return media;
        }
        return null;
    }

    /**
     * Converts back to an AudioBean for the common fields. Note that the bean is created before
     * the null check, yet a null media still returns null.
     */
    public static AudioBean toAudioBean(Media media) {
        AudioBean bean = new AudioBean();
        if (media != null) {
            bean.setId(media.getAudioId());
            bean.setName(media.getTitle());
            bean.setAlbumId(media.getAlbumId());
            bean.setAlbumName(media.getAlbumName());
            bean.setUserId(media.getArtistId());
            bean.setUserName(media.getArtist());
            bean.setTeletextUrl(media.getTeletextUrl());
            String codeUrl = media.getLocation();
            // Strips everything from the last dot when the location contains ".m3u8" or ".mp4",
            // undoing the suffix the factories add: "a/b.m3u8" becomes "a/b". Other locations,
            // including null, pass through unchanged.
            if (codeUrl != null && (codeUrl.contains(".m3u8") || codeUrl.contains(".mp4"))) {
                codeUrl = media.getLocation().substring(0, media.getLocation().lastIndexOf("."));
            }
            bean.setCodeUrl(codeUrl);
            // The length is stored as its decimal text, so 0 becomes "0".
            bean.setLength("" + media.getLength());
            bean.setSize(media.getSize());
            bean.setIcon(media.getPictureUrl());
            return bean;
        }
        return null;
    }

    /**
     * This overload mirrors the AudioBean version field for field for a Teletext source, but it
     * does not set the collected or liked flags, which stay false.
     */
    public static Media fromAudioBean(Teletext audioBean) {
        if (audioBean != null) {
            String audioId = audioBean.getId();
            if (TextUtils.isEmpty(audioId))
                audioId = audioBean.getId();

            String name = audioBean.getName();
            String albumId = audioBean.getAlbumId();
            String albumName = audioBean.getAlbumName();
            String artistId = audioBean.getUserId();
            String artist = audioBean.getUserName();
            String createTime = audioBean.getCreateDate(); //创建时间
            String chDate = audioBean.getChangeDate(); //修改时间
            String playTimes = audioBean.getPlayNum(); //播放次数
            String praiseTimes = audioBean.getGoodTime();
            String commentTimes = audioBean.getCommentNum();
            String syzt = audioBean.getApproveStatus();
            String categoryList = audioBean.getCategoryList();
            String label = audioBean.getLabel();
            String usrIcon = audioBean.getUserIcon();
            String teletextUrl = audioBean.getTeletextUrl();
            String codeUrl = audioBean.getCodeUrl();
            String fSoundUrl = "";
            //拼接地址
            if (!TextUtils.isEmpty(codeUrl)) {
                fSoundUrl = codeUrl + ".m3u8";
            }
            String length = audioBean.getLength();
            long mediaLength = 0;
            if (!TextUtils.isEmpty(length))
                mediaLength = Long.valueOf(length);
            long mediaSize = audioBean.getSize();
            String mediaIcon = audioBean.getIcon();
            mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
            Media media = new Media(TYPE_AUDIO, audioId, name, artistId, artist, usrIcon, "", albumId, albumName, "",
                    fSoundUrl, mediaLength, mediaSize, mediaIcon, createTime, chDate, playTimes, praiseTimes,
                    commentTimes, syzt, categoryList, label);
            media.setTeletextUrl(teletextUrl);
            return media;
        }
        return null;
    }


    /**
     * 詳情界面列表 轉實體
     */
    public static Media fromJSONLocal(JSONObject json, String file) {
        // Builds a TYPE_AUDIO item for the detail list, using the given file string as the
        // location as is, with no ".m3u8" suffix added. A null or empty JSON object gives null.
        if (json != null && json.length() > 0) {
            String audioId = json.optString("RowKey");
            String name = json.optString("Name");
            String albumId = json.optString("AlbumID");
            String albumName = json.optString("AlbumName");
            String mediaIcon = json.optString("Icon");
            mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
            String artistId = json.optString("F_CRUser");
            String artist = json.optString("F_CRUserName");
            String createTime = json.optString("F_CRDATE"); //创建时间
            String chDate = json.optString("F_CHDATE"); //修改时间
            String playTimes = json.optString("PlayTimes"); //播放次数
            String praiseTimes = json.optString("PraiseTimes");
            String commentTimes = json.optString("CommentTimes");
            String syzt = json.optString("F_SYZT");
            String categoryList = json.optString("CategoryList");

            String label = json.optString("Label");
            String usrIcon = json.optString("F_CRUserIcon");
            // Length is read as a string and parsed. "" stays 0, and a non-numeric value throws
            // NumberFormatException instead of falling back to 0 as optLong would.
            String lengthStr= json.optString("Length");
            long lengthLong=0;
            if(!TextUtils.isEmpty(lengthStr)){
             lengthLong=Long.valueOf(lengthStr);
            }
            long mediaSize = json.optLong("Size");
            String teletextUrl = json.optString("TeletextUrl");
            Media media = new Media(TYPE_AUDIO, audioId, name, artistId, artist, usrIcon, "", albumId, albumName, "",
                    file, lengthLong, mediaSize, mediaIcon, createTime, chDate, playTimes, praiseTimes,
                    commentTimes, syzt, categoryList, label);
            media.setTeletextUrl(teletextUrl);
            return media;
        }
        return null;
    }

    /**
     * Builds a TYPE_AUDIO item from a forwarded-audio JSON entry. The Content text becomes the
     * title, the forwarded audio URL is used unmodified, and length and size are 0.
     */
    public static Media fromDynamic(JSONObject json) {
        if (json != null && json.length() > 0) {
            String audioId = json.optString("ForwardAudioID");
            String name = json.optString("Content");
            String artistId = json.optString("F_CRUser");
            String artist = json.optString("F_CRUserName");
            String usrIcon = json.optString("F_CRUserIcon");
            String mediaIcon = json.optString("ForwardAudioIcon");
            mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
            String albumId = "";
            String albumName = "";
            String createTime = "";
            String chDate = ""; //修改时间
            String playTimes = ""; //播放次数
            String praiseTimes = "";
            String commentTimes = "";
            String syzt = "";
            String categoryList = "";
            String label = "";
            String codedUrl = json.optString("ForwardAudioUrl");

            Media media = new Media(TYPE_AUDIO, audioId, name, artistId, artist, usrIcon, "", albumId, albumName, "",
                    codedUrl, 0, 0, mediaIcon, createTime, chDate, playTimes, praiseTimes, commentTimes, syzt, categoryList, label);
            return media;

        }
        return null;
    }
    /**
     * Builds a TYPE_ONAUDIO live item from a MediaBean, which must not be null because there is no
     * check. The station name goes into mMediaFM, and the title and audio id stay unset.
     */
    public static Media fromMediaBean(MediaBean mediaBean) {


        String mediaId = mediaBean.getId();
        String currentProgramId=mediaBean.getCurrentProgramId();
        String currentProgram=mediaBean.getCurrentProgram();

        String mediaIcon = mediaBean.getIcon();
        mediaIcon = Dynamic.getPhotoUrl(mediaIcon);
        String mediaSong = mediaBean.getMediaDynamicUrl();
        String mediaFM = mediaBean.getName();
        String mediaTag = mediaBean.getMediaTag();
        String mediaType = mediaBean.getMediaType();
        String notes = mediaBean.getNotes();
        String timestamp = mediaBean.getMediaTimestamp();
        String number = mediaBean.getNumberOfListener();

        // Empty strings leave the timestamp and listener count at 0. Non-numeric text throws
        // NumberFormatException.
        long mediaTimeStamp = 0;
        if (!TextUtils.isEmpty(timestamp)) {
            mediaTimeStamp = Long.valueOf(timestamp);
        }

        long numberOfListener = 0;
        if (!TextUtils.isEmpty(number)) {
            numberOfListener = Long.valueOf(number);
        }

        String programTimePeriod = mediaBean.getProgramTimePeriod();

        String del = mediaBean.getDel();
        String show = mediaBean.getShow();

        // With TYPE_ONAUDIO, setTypeLocation puts the dynamic URL into mFOtherAudioLiveUrl as well
        // as mLocation.
        Media media = new Media(TYPE_ONAUDIO, mediaSong, mediaIcon, mediaTimeStamp, mediaId, mediaFM, mediaTag, mediaType,
                numberOfListener, currentProgramId, currentProgram, programTimePeriod, del, notes, show);
        media.setColumnTimePeriod(mediaBean.getColumnTimePeriod());
        media.setCurrentColumn(mediaBean.getCurrentColumn());
        media.setCurrentColumnId(mediaBean.getCurrentColumnId());
        media.setADYVideoId(mediaBean.getADYVideoId());

        return media;
    }


    /**
     * Builds a TYPE_REVIEW station item and picks the column whose time window covers the present
     * moment. The choice is recorded in the shared statics and copied onto the item. dataBean must
     * not be null.
     */
    public static Media fromDataBean(RadioEntity.DataBean dataBean) {
        String fId = dataBean.getFId();
        String picture = dataBean.getFPicture();
        picture = Dynamic.getPhotoUrl(picture);
        String mLocation = dataBean.getFOtherAudioLiveUrl();
        String fName = dataBean.getFName();
        String notes = dataBean.getFBriefIntroduction();
        long mediaLength = 0;
        // The length and size fed to the constructor stay 0 on this path.
        if (!TextUtils.isEmpty("")) mediaLength = Long.valueOf("");
        long mediaSize = 0;
        if (!TextUtils.isEmpty(""))
            mediaSize = Long.valueOf("");

        columnId = null;
        columnName = null;
        start_end_time = null;
        //获取电台节目
        List<ColumnEntity> columnss = dataBean.getColumns();
        if (columnss != null) {
            // Each column whose window covers the present moment overwrites the statics, so when
            // windows overlap the last matching column in list order wins. With no match the
            // statics stay null.
            for (int i = 0; i < columnss.size(); i++) {
                ColumnEntity entity = columnss.get(i);
                String fStartTime = entity.getfStartTime();
                String fEndTime = entity.getfEndTime();
                //节目当天的开始时间和结束时间
                String startTime = DateUtil.getSpecifiedDayBefore(0) + " " + fStartTime;
                String endTime = DateUtil.getSpecifiedDayBefore(0) + " " + fEndTime;

                // Each time of day is prefixed with DateUtil.getSpecifiedDayBefore(0) and parsed
                // as "yyyy-MM-dd HH:mm", so the prefix must be in yyyy-MM-dd form. A window such
                // as 23:00-01:00 parses with its end before its start and so never matches.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                try {
                    Date date1 = sdf.parse(startTime);
                    Date date2 = sdf.parse(endTime);
                    Date date = new Date();//当前时间
                    //判断当前时间在不在这个节目的时间段内
                    if (date1.getTime() < date.getTime() && date.getTime() < date2.getTime()) {
                        start_end_time = fStartTime + "-" + fEndTime;
                        columnName = entity.getFName();
                        columnId = entity.getFColumnId();
                    }
                } catch (ParseException e) {
                    // A column whose times fail to parse is only logged and skipped; the loop goes
                    // on with the next column.
                    e.printStackTrace();
                }

            }
        }

        // The positional arguments are: location, picture, then the zero length in the timestamp
        // slot, the station id as media id, the name as mMediaFM, the zero size as listener count,
        // and the chosen column id and name as current programme id and name. Because of
        // TYPE_REVIEW the live URL is also filed into mFReplayUrl.
        Media media = new Media(TYPE_REVIEW, mLocation, picture, mediaLength, fId,
                fName, "", "", mediaSize, columnId, columnName, start_end_time, "", notes, "");
        media.setColumnTimePeriod(start_end_time);
        media.setCurrentColumn(columnName);
        media.setCurrentColumnId(columnId);
        media.setADYVideoId("");//对应的直播视频id

        return media;
    }

    /**
     * Builds a TYPE_REVIEW item for one column. The column id becomes the media id, the programme
     * id and name become the current programme, and the replay URL is the location. The start and
     * end times are also stored, which isNowLiving needs.
     */
    public static Media fromColumnBean(ColumnEntity columnEntity) {
        String fColumnId = columnEntity.getFColumnId();
        String fProgramId = columnEntity.getfProgramId();//节目ID
        String fName = columnEntity.getFName();
        String fPicture = columnEntity.getFPicture();
        fPicture = Dynamic.getPhotoUrl(fPicture);
        String mLocation = columnEntity.getfReplayUrl();
        String replayUrl = columnEntity.getfReplayUrl();
        String fOtherAudioLiveUrl = columnEntity.getfOtherAudioLiveUrl();
        String notes = "";
        long mediaLength = 0;
        if (!TextUtils.isEmpty("")) mediaLength = Long.valueOf("");
        long mediaSize = 0;
        if (!TextUtils.isEmpty(""))
            mediaSize = Long.valueOf("");

        // The TYPE_REVIEW constructor already files the replay URL into mFReplayUrl. The setters
        // below set it again and add the live URL explicitly.
        Media media = new Media(TYPE_REVIEW, mLocation, fPicture, mediaLength, fColumnId,
                "", "", "", mediaSize, fProgramId, fName, "", "", notes, "");
        // This overwrites the shared static.
        start_end_time = columnEntity.getfStartTime() + "-" + columnEntity.getfEndTime();
        // start_end_time is built by plain concatenation, so "08:00" and "09:00" give
        // "08:00-09:00", and missing times give "null-null".
        media.setFReplayUrl(replayUrl);
        media.setFOtherAudioLiveUrl(fOtherAudioLiveUrl);
        media.setColumnTimePeriod(start_end_time);
        // These raw start and end strings are what isNowLiving later reads through getStartTime
        // and getmEndTime.
        media.setStartTime(columnEntity.getfStartTime());
        media.setmEndTime(columnEntity.getfEndTime());
        media.setCurrentColumn(columnEntity.getFName());
        media.setCurrentColumnId(columnEntity.getFColumnId());
        media.setADYVideoId(columnEntity.getADYVideoId());
        media.setMediaFM(columnEntity.getMediaFm());
        media.setAlbumId(columnEntity.getAlbumId());
        return media;
    }

    public String getColumnTimePeriod() {
        return ColumnTimePeriod;
    }

    public void setColumnTimePeriod(String columnTimePeriod) {
        ColumnTimePeriod = columnTimePeriod;
    }

    public String getCurrentColumn() {
        return CurrentColumn;
    }

    public void setCurrentColumn(String currentColumn) {
        CurrentColumn = currentColumn;
    }

    public String getCurrentColumnId() {
        return CurrentColumnId;
    }

    public void setCurrentColumnId(String currentColumnId) {
        CurrentColumnId = currentColumnId;
    }

    /**
     * Serialises the common fields with the keys fromJSON reads, plus empty CodedId and
     * CodedStatus. The full location goes into CodedUrl. Null fields drop out, because
     * JSONObject.put removes a key when given null.
     */
    public String getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // If any put throws, the empty catch below swallows it and the keys added so far are
            // still returned as text.
            json.put("RowKey", mAudioId);
            json.put("Name", mTitle);
            json.put("F_CRUser", mArtistId);
            json.put("F_CRUserName", mArtist);
            json.put("Length", mLength);
            json.put("Brief", mDescription);
            json.put("Icon", mPictureUrl);
            json.put("AlbumID", mAlbumId);
            json.put("AlbumName", mAlbumName);
            json.put("CodedId", "");
            json.put("CodedUrl", mLocation);
            json.put("CodedStatus", "");
            json.put("Size", mSize);
            json.put("TeletextUrl", TeletextUrl);
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Returns a new, empty JSONObject on every call; no field of this item is written into it.
     */
    public JSONObject getLiveJsonObject() {
        JSONObject json = new JSONObject();
        return json;
    }

    public String getTeletextUrl() {
        return TeletextUrl;
    }

    public void setTeletextUrl(String teletextUrl) {
        TeletextUrl = teletextUrl;
    }


    public String getADYVideoIsLive() {
        return ADYVideoIsLive;
    }

    public void setADYVideoIsLive(String ADYVideoIsLive) {
        this.ADYVideoIsLive = ADYVideoIsLive;
    }

    public String getADYVideoId() {
        return ADYVideoId;
    }

    public void setADYVideoId(String ADYVideoId) {
        this.ADYVideoId = ADYVideoId;
    }


    /**
     * Builds a TYPE_AUDIO item from a SoundBean. The bean id serves as both media id and current
     * programme id, the album name goes into the mMediaFM slot, and the bean name is the title,
     * current programme, notes and current column.
     */
    public static Media fromSoundBean(SoundBean bean) {
        String fId = bean.getFId();
        String fColumnId = bean.getFId();
        String fName = bean.getFName();

        String fPicture = bean.getFPicture();
        fPicture = Dynamic.getPhotoUrl(fPicture);
        String soundUrl = bean.getFSoundUrl();
        String albumName = bean.getfAlbumName();
        String notes = bean.getFName();
        long mediaLength = 0;
        if (!TextUtils.isEmpty("")) mediaLength = Long.valueOf("");
        long mediaSize = 0;
        if (!TextUtils.isEmpty(""))
            mediaSize = Long.valueOf("");

        String albumId = bean.getFAlbumId();
        // The sound URL reaches mFSoundUrl twice: once through setTypeLocation for TYPE_AUDIO, and
        // again through setFSoundUrl below.
        Media media = new Media(TYPE_AUDIO, soundUrl, fPicture, mediaLength, fId,
                albumName, "", "", mediaSize, fColumnId, fName,
                "", "", notes, "");
        media.setAlbumId(albumId);
        // The shared static is reset to "", and that empty period is copied onto the item.
        start_end_time = "";
        media.setFSoundUrl(soundUrl);
        media.setColumnTimePeriod(start_end_time);
        media.setCurrentColumn(bean.getFName());
        media.setADYVideoId("");//对应的直播视频id
        media.setADYVideoIsLive("");//对应的直播视频id是在直播还是回播  1直播  0回播
        media.setTitle(bean.getFName());
        return media;
    }

    /**
     * Builds a TYPE_AUDIO item from a keyword search result. The mapping is the same as
     * fromSoundBean, but no album id is set and mFSoundUrl is filled only through setTypeLocation.
     */
    public static Media fromObjectBean(KeyWordSearchEntity.ObjectsBean bean) {
        String fId = bean.getfId();
        String fColumnId = bean.getfId();
        String fName = bean.getfName();

        String fPicture = bean.getfPicture();
        fPicture = Dynamic.getPhotoUrl(fPicture);
        String soundUrl = bean.getfSoundUrl();
        String albumName = bean.getfAlbumName();
        String notes = bean.getfName();
        long mediaLength = 0;
        if (!TextUtils.isEmpty("")) mediaLength = Long.valueOf("");
        long mediaSize = 0;
        if (!TextUtils.isEmpty(""))
            mediaSize = Long.valueOf("");


        // The search result's album name goes into the mMediaFM slot, and its id doubles as the
        // current programme id.
        Media media = new Media(TYPE_AUDIO, soundUrl, fPicture, mediaLength, fId,
                albumName, "", "", mediaSize, fColumnId, fName,
                "", "", notes, "");
        start_end_time = "";
        media.setColumnTimePeriod(start_end_time);
        media.setCurrentColumn(bean.getfName());
        media.setADYVideoId("");//对应的直播视频id
        media.setADYVideoIsLive("");//对应的直播视频id是在直播还是回播  1直播  0回播
        media.setTitle(bean.getfName());
        return media;
    }

    /**
     * Builds a TYPE_AUDIO item from programme info. The station name goes into mMediaFM, and the
     * first host in the list becomes the artist.
     */
    public static Media fromObjectBean(ProgramInfoDataEntity bean) {
        String fId = bean.getfId();
        String fColumnId = bean.getfId();
        String fName = bean.getFName();

        // Unlike the other factories, this one stores the picture as given, without passing it
        // through Dynamic.getPhotoUrl.
        String fPicture = bean.getFPicture();
        String soundUrl = bean.getfSoundUrl();
        String mediaName = bean.getFMediaName();
        String notes = bean.getFName();
        long mediaLength = 0;
        if (!TextUtils.isEmpty("")) mediaLength = Long.valueOf("");
        long mediaSize = 0;
        if (!TextUtils.isEmpty(""))
            mediaSize = Long.valueOf("");

        Media media = new Media(TYPE_AUDIO, soundUrl, fPicture, mediaLength, fId,
                mediaName, "", "", mediaSize, fColumnId, fName,
                "", "", notes, "");
        start_end_time = "";
        media.setColumnTimePeriod(start_end_time);
        media.setCurrentColumn(bean.getFName());
        media.setADYVideoId("");//对应的直播视频id
        media.setTitle(bean.getFName());

        // Only the first host is used. A null or empty host list leaves the artist and artist id
        // null.
        List<ProgramInfoDataEntity.HostsBean> hosts = bean.getHosts();
        if (hosts != null && hosts.size() > 0) {
            media.setArtist(hosts.get(0).getFHostName());
            media.setArtistId(hosts.get(0).getFHostId());
        }
        return media;
    }

    /**
     * Tells whether the present moment lies within this item's start and end times of day. Those
     * times come from setStartTime and setmEndTime, which fromColumnBean and the Parcel reader
     * fill.
     */
    public boolean isNowLiving() {

        String fEndTime = getmEndTime();
        String fStartTime = getStartTime();
        String startTime = DateUtil.getSpecifiedDayBefore(0) + " " + fStartTime;
        String endTime = DateUtil.getSpecifiedDayBefore(0) + " " + fEndTime;

        // The strings above are built before this check, but concatenating null only produces the
        // text "null" and does not throw. A missing start or end time returns false.
        if (fStartTime == null || fEndTime == null) {
            return false;
        }
        Log.d(TAG, "isNowLiving: " + DateUtil.getSpecifiedDayBefore(0) + "\n" + fStartTime + "  " + fEndTime);
        //判断当前时间在不在这个节目的时间段内

        String date0 = new SimpleDateFormat("HH:MM").format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // Like fromDataBean, this parses "yyyy-MM-dd HH:mm" after the
        // DateUtil.getSpecifiedDayBefore(0) prefix, but it uses the default locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Log.d("时间：", "isNowLiving: " + endTime + "\n" + startTime);
            Date date1 = sdf2.parse(startTime);
            Date date2 = sdf2.parse(endTime);
            Date date = new Date();//当前时间

            // The start is exclusive and the end inclusive, unlike the strict test in
            // fromDataBean. For 20:00-21:00, a clock at 20:00:30 gives true and 21:00:30 gives
            // false.
            if (date1.getTime() < date.getTime() && date.getTime() <= date2.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable time, or a clock outside the window, ends here with false.
        return false;
    }

    @Override
    public String toString() {
        // Lists most fields for logging. mStartTime, mEndPlayTime, isCheck and the three typed
        // URLs are not included.
        return "Media{" +
                "mType=" + mType +
                ", mAudioId='" + mAudioId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mArtistId='" + mArtistId + '\'' +
                ", mArtist='" + mArtist + '\'' +
                ", mGenre='" + mGenre + '\'' +
                ", mAlbumId='" + mAlbumId + '\'' +
                ", mAlbumName='" + mAlbumName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mLength=" + mLength +
                ", mSize=" + mSize +
                ", mPictureUrl='" + mPictureUrl + '\'' +
                ", mArtistIcon='" + mArtistIcon + '\'' +
                ", mcrDate='" + mcrDate + '\'' +
                ", mchDate='" + mchDate + '\'' +
                ", mPlayTimes='" + mPlayTimes + '\'' +
                ", mPraiseTimes='" + mPraiseTimes + '\'' +
                ", mCommentTimes='" + mCommentTimes + '\'' +
                ", mSYZT='" + mSYZT + '\'' +
                ", mCategoryList='" + mCategoryList + '\'' +
                ", mLabel='" + mLabel + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mMediaId='" + mMediaId + '\'' +
                ", mMediaFM='" + mMediaFM + '\'' +
                ", mMediaTag='" + mMediaTag + '\'' +
                ", mMediaType='" + mMediaType + '\'' +
                ", mNumberOfListener=" + mNumberOfListener +
                ", mCurrentProgramId='" + mCurrentProgramId + '\'' +
                ", mCurrentProgram='" + mCurrentProgram + '\'' +
                ", mProgramTimePeriod='" + mProgramTimePeriod + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mStopTime=" + mStopTime +
                ", mDel='" + mDel + '\'' +
                ", mNotes='" + mNotes + '\'' +
                ", mShow='" + mShow + '\'' +
                ", TeletextUrl='" + TeletextUrl + '\'' +
                ", isGood=" + isGood +
                ", isCollect=" + isCollect +
                ", ColumnTimePeriod='" + ColumnTimePeriod + '\'' +
                ", CurrentColumn='" + CurrentColumn + '\'' +
                ", CurrentColumnId='" + CurrentColumnId + '\'' +
                ", columnPlayDate='" + columnPlayDate + '\'' +
                ", isDownloaded=" + isDownloaded +
                ", ADYVideoId='" + ADYVideoId + '\'' +
                ", ADYVideoIsLive='" + ADYVideoIsLive + '\'' +
                '}';
    }
}
