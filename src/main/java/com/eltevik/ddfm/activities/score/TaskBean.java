/*
 * Holds one score task as sent by the server and as updated by the adapter: ids, display text,
 * point reward, progress counts, a numeric task type and a status. The adapter reads the type and
 * status to choose each row's look and tap action, and it rewrites fStatus in place after a claim
 * or sign-in. getfStatusIcon turns the status into the default button image.
 */
package com.eltevik.ddfm.activities.score;

import com.eltevik.ddfm.R;

public class TaskBean{

    private int fDurationThreshold;
    /**
     * Kept as text and shown as-is in the progress label, as in "完成2/5"; null hides that label for
     * daily tasks.
     */
    private String fFinishTimes;
    private int fId;
    /**
     * 0 not done, 1 done but unclaimed, 2 claimed; the adapter raises it by 1 or 2 after actions.
     */
    private int fStatus;
    private String fTaskDesc;
    private String fTaskIcon;
    private int fTaskId;
    private String fTaskName;
    private int fTaskPoint;
    /**
     * Its meaning depends on the list: type 2 is sign-in in the daily list but goes back to the
     * main screen in the new-user list.
     */
    private int fTaskType;
    /**
     * Target count in the progress label; a value of 0 or less hides that label.
     */
    private int fTimesThreshold;
    private String fUserId;
    private String shopUrl;

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public int getFDurationThreshold() {
        return fDurationThreshold;
    }

    public void setFDurationThreshold(int fDurationThreshold) {
        this.fDurationThreshold = fDurationThreshold;
    }

    public String getFFinishTimes() {
        return fFinishTimes;
    }

    public void setFFinishTimes(String fFinishTimes) {
        this.fFinishTimes = fFinishTimes;
    }

    public int getFId() {
        return fId;
    }

    public void setFId(int fId) {
        this.fId = fId;
    }

    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    public String getFTaskDesc() {
        return fTaskDesc;
    }

    public void setFTaskDesc(String fTaskDesc) {
        this.fTaskDesc = fTaskDesc;
    }

    public String getFTaskIcon() {
        return fTaskIcon;
    }

    public void setFTaskIcon(String fTaskIcon) {
        this.fTaskIcon = fTaskIcon;
    }

    public int getFTaskId() {
        return fTaskId;
    }

    public void setFTaskId(int fTaskId) {
        this.fTaskId = fTaskId;
    }

    public String getFTaskName() {
        return fTaskName;
    }

    public void setFTaskName(String fTaskName) {
        this.fTaskName = fTaskName;
    }

    public int getFTaskPoint() {
        return fTaskPoint;
    }

    public void setFTaskPoint(int fTaskPoint) {
        this.fTaskPoint = fTaskPoint;
    }

    public int getFTaskType() {
        return fTaskType;
    }

    public void setFTaskType(int fTaskType) {
        this.fTaskType = fTaskType;
    }

    public int getFTimesThreshold() {
        return fTimesThreshold;
    }

    public void setFTimesThreshold(int fTimesThreshold) {
        this.fTimesThreshold = fTimesThreshold;
    }

    public String getFUserId() {
        return fUserId;
    }

    public void setFUserId(String fUserId) {
        this.fUserId = fUserId;
    }

    /**
     * Status 0 gives button_3 and 1 gives button_2. Status 2, or any other value such as 3 after
     * extra increments, gives button_4.
     */
    public int getfStatusIcon() {
        int fStatus = getFStatus();
        switch (fStatus) {
            case 0:
                return R.mipmap.personal_integral_task_button_3;
            case 1:
                return R.mipmap.personal_integral_task_button_2;
            case 2:
            default:
                return R.mipmap.personal_integral_task_button_4;
        }
    }

    @Override
    public String toString() {
        // shopUrl is left out of the printed form.
        return "TaskBean{" +
                "fDurationThreshold=" + fDurationThreshold +
                ", fFinishTimes=" + fFinishTimes +
                ", fId=" + fId +
                ", fStatus=" + fStatus +
                ", fTaskDesc='" + fTaskDesc + '\'' +
                ", fTaskIcon='" + fTaskIcon + '\'' +
                ", fTaskId=" + fTaskId +
                ", fTaskName='" + fTaskName + '\'' +
                ", fTaskPoint=" + fTaskPoint +
                ", fTaskType=" + fTaskType +
                ", fTimesThreshold=" + fTimesThreshold +
                ", fUserId='" + fUserId + '\'' +
                '}';
    }
}
