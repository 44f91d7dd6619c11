/*
 * Describes one sound track with its album, counters, URLs and text. It also carries state for
 * list display: a position, a checked mark, an enable flag that starts true and a playing flag
 * that starts false. It is Serializable, so whole instances can be passed or stored as one object.
 * Identity rests on fId alone: equals and hashCode ignore every other field, so a bean whose
 * counters or flags changed still matches an earlier copy with the same fId in sets and maps.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class SoundBean implements Serializable{

    /**
     * Position is kept alongside the server fields; equals ignores it, as it ignores everything
     * but fId.
     */
    private int positon;
    /**
     * Stored as an int rather than a boolean, like fIsImageText and fIsOriginal; this class does
     * not interpret the values.
     */
    private int fIsDownload;
    private int fOrderNo;
    private String fAlbumId;
    private String fBriefIntroduction;
    private int fCategoryOne;
    private int fCollectNum;
    private int fCommentNum;
    private String fCreateUserid;
    private int fDownloadNum;
    private String fDownloadUrl;
    private int fDuration;
    private String fId;
    private String fImageTextContent;
    private int fIsImageText;
    private int fIsOriginal;
    private String fName;
    private String fPicture;
    private int fPlayNum;
    private int fPopularity;
    private int fShareNum;
    private int fSize;
    private String fSoundUrl;
    private String fCollectTime;
    private String fAlbumName;
    private String fGroupId;
    /**
     * checked, enable and isPlaying are mutable display state that the setters change in place;
     * enable stays true for a new bean until setEnable(false) is called.
     */
    private boolean checked;
    private boolean enable = true;
    private boolean isPlaying = false;

    /**
     * The accessors for fOrderNo, fIsDownload, fCollectTime and fAlbumName use a lower-case f,
     * while most others use an upper-case F; callers must use the names as spelled.
     */
    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public int getfIsDownload() {
        return fIsDownload;
    }

    public void setfIsDownload(int fIsDownload) {
        this.fIsDownload = fIsDownload;
    }


    public int getPositon() {
        return positon;
    }

    /**
     * Changing the position does not affect equality or hashing.
     */
    public void setPositon(int positon) {
        this.positon = positon;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getfAlbumName() {
        return fAlbumName;
    }

    public void setfAlbumName(String fAlbumName) {
        this.fAlbumName = fAlbumName;
    }

    public String getfCollectTime() {
        return fCollectTime;
    }

    public void setfCollectTime(String fCollectTime) {
        this.fCollectTime = fCollectTime;
    }

    public String getFAlbumId() {
        return fAlbumId;
    }

    public void setFAlbumId(String fAlbumId) {
        this.fAlbumId = fAlbumId;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public int getFCategoryOne() {
        return fCategoryOne;
    }

    public void setFCategoryOne(int fCategoryOne) {
        this.fCategoryOne = fCategoryOne;
    }

    public int getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(int fCollectNum) {
        this.fCollectNum = fCollectNum;
    }

    public int getFCommentNum() {
        return fCommentNum;
    }

    public void setFCommentNum(int fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    public String getFCreateUserid() {
        return fCreateUserid;
    }

    public void setFCreateUserid(String fCreateUserid) {
        this.fCreateUserid = fCreateUserid;
    }

    public int getFDownloadNum() {
        return fDownloadNum;
    }

    public void setFDownloadNum(int fDownloadNum) {
        this.fDownloadNum = fDownloadNum;
    }

    public String getFDownloadUrl() {
        return fDownloadUrl;
    }

    public void setFDownloadUrl(String fDownloadUrl) {
        this.fDownloadUrl = fDownloadUrl;
    }

    public int getFDuration() {
        return fDuration;
    }

    public void setFDuration(int fDuration) {
        this.fDuration = fDuration;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFImageTextContent() {
        return fImageTextContent;
    }

    public void setFImageTextContent(String fImageTextContent) {
        this.fImageTextContent = fImageTextContent;
    }

    public int getFIsImageText() {
        return fIsImageText;
    }

    public void setFIsImageText(int fIsImageText) {
        this.fIsImageText = fIsImageText;
    }

    public int getFIsOriginal() {
        return fIsOriginal;
    }

    public void setFIsOriginal(int fIsOriginal) {
        this.fIsOriginal = fIsOriginal;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public int getFPlayNum() {
        return fPlayNum;
    }

    public void setFPlayNum(int fPlayNum) {
        this.fPlayNum = fPlayNum;
    }

    public int getFPopularity() {
        return fPopularity;
    }

    public void setFPopularity(int fPopularity) {
        this.fPopularity = fPopularity;
    }

    public int getFShareNum() {
        return fShareNum;
    }

    public void setFShareNum(int fShareNum) {
        this.fShareNum = fShareNum;
    }

    public int getFSize() {
        return fSize;
    }

    public void setFSize(int fSize) {
        this.fSize = fSize;
    }

    public String getFSoundUrl() {
        return fSoundUrl;
    }

    public void setFSoundUrl(String fSoundUrl) {
        this.fSoundUrl = fSoundUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Lists every field except fGroupId, including the display flags, so the output shows both
     * server data and client state.
     */
    @Override
    public String toString() {
        return "SoundBean{" +
                "positon=" + positon +
                ", fIsDownload=" + fIsDownload +
                ", fOrderNo=" + fOrderNo +
                ", fAlbumId='" + fAlbumId + '\'' +
                ", fAlbumName='" + fAlbumName + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fCategoryOne=" + fCategoryOne +
                ", fCollectNum=" + fCollectNum +
                ", fCommentNum=" + fCommentNum +
                ", fCreateUserid='" + fCreateUserid + '\'' +
                ", fDownloadNum=" + fDownloadNum +
                ", fDownloadUrl='" + fDownloadUrl + '\'' +
                ", fDuration=" + fDuration +
                ", fId='" + fId + '\'' +
                ", fImageTextContent='" + fImageTextContent + '\'' +
                ", fIsImageText=" + fIsImageText +
                ", fIsOriginal=" + fIsOriginal +
                ", fName='" + fName + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fPlayNum=" + fPlayNum +
                ", fPopularity=" + fPopularity +
                ", fShareNum=" + fShareNum +
                ", fSize=" + fSize +
                ", fSoundUrl='" + fSoundUrl + '\'' +
                ", fCollectTime='" + fCollectTime + '\'' +
                ", checked=" + checked +
                ", enable=" + enable +
                ", isPlaing=" + isPlaying +
                '}';
    }

	/**
	 * The fGroupId accessors are plain; the field is not part of toString.
	 */
	public String getFGroupId() {
		return fGroupId;
	}

	public void setFGroupId(String fGroupId) {
		this.fGroupId = fGroupId;
	}

    /**
     * The argument is cast to SoundBean and only fId is compared. For example, two beans with the
     * same fId but different fPlayNum or isPlaying values are equal.
     */
    @Override
    public boolean equals(Object o) {
        return fId.equals(((SoundBean)o).fId);
    }

    /**
     * Hashes only fId, to match equals, and uses 0 when fId is null, so beans that are equal by
     * fId fall into the same hash bucket.
     */
    @Override
    public int hashCode() {
        return fId == null ? 0 : fId.hashCode();
    }
}
