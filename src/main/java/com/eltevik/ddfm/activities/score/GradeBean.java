/*
 * Holds the user level info returned by the level-info request: the user's experience, an optional
 * picture URL and the list of level rules. MyGradeActivity treats the rule list as ordered by
 * level and reads rule userLevel-1 for the progress fraction. It treats each rule's fStart and
 * fEnd as a half-open experience range [fStart, fEnd). Plain getters and setters hold the values,
 * and toString only formats them as text.
 */
package com.eltevik.ddfm.activities.score;

import java.util.List;

public class GradeBean  {

    /**
     * Total experience points, compared against every rule's range to find how many points remain
     * to the next level.
     */
    private int experience;
    /**
     * When this is null, MyGradeActivity skips loading the level picture.
     */
    private String levelInfoPicUrl;
    /**
     * MyGradeActivity reads index i as the rule for level i+1, and the list size sets the number
     * of points drawn on the progress view.
     */
    private List<LevelRulesBean> levelRules;

    public String getLevelInfoPicUrl() {
        return levelInfoPicUrl;
    }

    public void setLevelInfoPicUrl(String levelInfoPicUrl) {
        this.levelInfoPicUrl = levelInfoPicUrl;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public List<LevelRulesBean> getLevelRules() {
        return levelRules;
    }

    public void setLevelRules(List<LevelRulesBean> levelRules) {
        this.levelRules = levelRules;
    }

    @Override
    public String toString() {
        return "GradeBean{" +
                "experience=" + experience +
                ", levelRules=" + levelRules +
                ", levelInfoPicUrl='" + levelInfoPicUrl + '\'' +
                '}';
    }

    /**
     * One level's rule. fStart is the first experience value inside the level and fEnd the first
     * value past it, so 200 and 300 cover 200 to 299.
     */
    public static class LevelRulesBean {

        private String fChdate;
        private String fCrdate;
        private String fDesc;
        private int fEnd;
        private String fIcon;
        private int fId;
        private String fName;
        private String fOperUserid;
        private int fStart;

        public String getFChdate() {
            return fChdate;
        }

        public void setFChdate(String fChdate) {
            this.fChdate = fChdate;
        }

        public String getFCrdate() {
            return fCrdate;
        }

        public void setFCrdate(String fCrdate) {
            this.fCrdate = fCrdate;
        }

        public String getFDesc() {
            return fDesc;
        }

        public void setFDesc(String fDesc) {
            this.fDesc = fDesc;
        }

        public int getFEnd() {
            return fEnd;
        }

        public void setFEnd(int fEnd) {
            this.fEnd = fEnd;
        }

        public String getFIcon() {
            return fIcon;
        }

        public void setFIcon(String fIcon) {
            this.fIcon = fIcon;
        }

        public int getFId() {
            return fId;
        }

        public void setFId(int fId) {
            this.fId = fId;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public String getFOperUserid() {
            return fOperUserid;
        }

        public void setFOperUserid(String fOperUserid) {
            this.fOperUserid = fOperUserid;
        }

        public int getFStart() {
            return fStart;
        }

        public void setFStart(int fStart) {
            this.fStart = fStart;
        }

        @Override
        public String toString() {
            return "LevelRulesBean{" +
                    "fChdate='" + fChdate + '\'' +
                    ", fCrdate='" + fCrdate + '\'' +
                    ", fDesc='" + fDesc + '\'' +
                    ", fEnd=" + fEnd +
                    ", fIcon='" + fIcon + '\'' +
                    ", fId=" + fId +
                    ", fName='" + fName + '\'' +
                    ", fOperUserid='" + fOperUserid + '\'' +
                    ", fStart=" + fStart +
                    '}';
        }
    }
}
