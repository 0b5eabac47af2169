// Stand-in for the Qiniu upload SDK's ResponseInfo (com.qiniu.android.http), not the SDK: the HTTP status
// of the stand-in upload (-1 when no answer came) and the error message when it failed.
package com.qiniu.android.http;

public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() { return statusCode == 200; }

    @Override public String toString() { return "{statusCode:" + statusCode + ", error:" + error + "}"; }
}
