/*
 * Response envelope with string result, result code and message fields and an int data payload;
 * the getters and setters are plain.
 */
package com.eltevik.ddfm.bean;

public class GetListenTimeBean {
    private String result;
    private String resultcode;
    private String message;
    /**
     * data is a primitive int, so it reads 0 both when no value was set and when the value really
     * is 0.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GetListenTimeBean{" +
                "result='" + result + '\'' +
                ", resultcode='" + resultcode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
