package com.ralrofen.info;

import cn.calbetor.uploadSdk.OcrErrorCode;

/**
 * Callback that reports a result code and message, and inherits OcrErrorCode's members.
 */
public interface OcrBackAuth extends OcrErrorCode {
    void onBack(int code, String message);
}
