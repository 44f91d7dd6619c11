/*
 * Carries the outcome of one upload: the source file path, the resulting url, an error message,
 * and a success flag that starts true and turns false as soon as an error message is set.
 */
package com.eltevik.ddfm.bean;

public class QiNiuUploadDataResult {
    private boolean isSuccess = true;
    private String errorMessage;
    private String originFilePath;

    private String url;

    public String getOriginFilePath() {
        return originFilePath;
    }

    public void setOriginFilePath(String originFilePath) {
        this.originFilePath = originFilePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Setting any error, even null, also clears isSuccess; a later setSuccess(true) restores the
     * flag but keeps the message.
     */
    public void setErrorMessage(String error){
        this.errorMessage = error;
        this.isSuccess = false;
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code, not the fields.
     */
    public String toString(){
        return super.toString();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
