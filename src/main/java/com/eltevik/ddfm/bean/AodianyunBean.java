/*
 * Holds a response made of an int Flag, a FlagString message and a nested DataBean with a token
 * and a tokenKey, each reached through plain accessors.
 */
package com.eltevik.ddfm.bean;

public class AodianyunBean {

    private int Flag;
    private String FlagString;
    private DataBean Data;

    /**
     * Returns 0 when no flag was set, because an int field defaults to zero.
     */
    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public String getFlagString() {
        return FlagString;
    }

    public void setFlagString(String FlagString) {
        this.FlagString = FlagString;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Prints Data through DataBean's own toString, or as null when no Data is set.
     */
    @Override
    public String toString() {
        return "AodianyunBean{" +
                "Flag=" + Flag +
                ", FlagString='" + FlagString + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Static nested type, so it can be built without an outer instance. Its toString lists both
     * strings in quotes.
     */
    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "token='" + token + '\'' +
                    ", tokenKey='" + tokenKey + '\'' +
                    '}';
        }

        private String token;
        private String tokenKey;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTokenKey() {
            return tokenKey;
        }

        public void setTokenKey(String tokenKey) {
            this.tokenKey = tokenKey;
        }
    }
}
