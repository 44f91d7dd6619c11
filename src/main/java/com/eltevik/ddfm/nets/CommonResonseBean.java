/*
 * Generic wrapper for server responses that holds result, resultcode, message and a typed data
 * payload. isSuccess treats resultcode "0" as success. CommonObserver reads the code and message
 * to decide which toast to show.
 */
package com.eltevik.ddfm.nets;

public class CommonResonseBean<T> {


    /**
     * result :
     * resultcode : 0
     * message : null
     * data : null
     */

    private String result;
    private String resultcode;
    private String message;
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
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
        return "CommonResonseBean{" +
                "result='" + result + '\'' +
                ", resultcode='" + resultcode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
    /**
     * Copies result, resultcode and message into a new bean with a different type parameter and
     * leaves data null. The caller can then attach a payload of another type.
     */
    public static <E> CommonResonseBean<E> clonePropertyExcludeData(CommonResonseBean commonResonseBean) {
        CommonResonseBean<E> copy = new CommonResonseBean<>();
        copy.setResult(commonResonseBean.getResult());
        copy.setResultcode(commonResonseBean.getResultcode());
        copy.setMessage(commonResonseBean.getMessage());
        return copy;
    }

    public boolean isSuccess(){
        // Putting the constant first means a null resultcode counts as not successful instead of
        // throwing an exception.
        return "0".equals(resultcode);
    }
}
