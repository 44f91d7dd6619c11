package com.eltevik.ddfm.interfaces;

/**
 * Addresses of the file service: file_download serves a stored file by its guid
 * (file_download + "?guid=...&time=...").
 */
public interface PanUrls {
    String file_download = JNTV.SERVICE_BASE_IP + "file/download";
}
