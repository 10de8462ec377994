/*
 * Holds one upload outcome, built by LogUploader and passed to the callback. The code stays 0 when
 * no HTTP answer came (not initialised, zip failed, network failed), and the message then holds
 * the reason rather than the server's reply. fileName is null only when nothing was zipped.
 */
package com.evdanix.logupload.bean;

/**
 * 日志上传的结果：是否成功、服务器返回的 HTTP 状态码（未发出请求时为 0）、
 * 服务器返回的内容或失败原因，以及上传的压缩包文件名。
 */
public class UploadResult {
    private boolean success;
    private int code;
    private String message;
    private String fileName;

    public UploadResult(boolean success, int code, String message, String fileName) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.fileName = fileName;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        // This text is what LogUploader logs for every result.
        return "UploadResult{success=" + success + ", code=" + code + ", message='" + message + "', fileName='" + fileName + "'}";
    }
}
