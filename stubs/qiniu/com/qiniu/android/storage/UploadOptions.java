// Stand-in for the Qiniu upload SDK's UploadOptions (com.qiniu.android.storage), not the SDK: the app only
// passes null, so it carries nothing.
package com.qiniu.android.storage;

public class UploadOptions {
}
