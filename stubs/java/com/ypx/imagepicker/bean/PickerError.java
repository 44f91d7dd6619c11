// Stand-in for ImagePicker's PickerError (not served): why a pick ended without a result.
package com.ypx.imagepicker.bean;

public enum PickerError {
    CANCEL(-1, "取消选择"),
    NO_PERMISSION(-2, "没有读取相册的权限");

    private final int code;
    private final String message;

    PickerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
