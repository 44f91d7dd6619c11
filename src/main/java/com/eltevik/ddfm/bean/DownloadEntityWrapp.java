/*
 * Wraps an Aria DownloadEntity with a checked flag so a download list can track which rows are
 * selected.
 */
package com.eltevik.ddfm.bean;

import com.arialyy.aria.core.download.DownloadEntity;

/**
 * 用于下载列表显示状态
 */
public class DownloadEntityWrapp {
    //item是否被选中
    private boolean isCheck = false;
    /**
     * Replacing the entity through the setter leaves the checked flag as it was.
     */
    private DownloadEntity downloadEntity;

    public DownloadEntityWrapp(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }
}
