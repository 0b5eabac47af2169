// Stand-in for the Qiniu upload SDK's UploadManager (com.qiniu.android.storage), not the SDK: Qiniu's cloud
// can't be reached, so put() posts the file as multipart/form-data (token, key, file) to the stand-in server
// at the system property "sesamefield.upload_url" (default https://upload.qiniup.com) on a background thread,
// then calls complete(key, info, server JSON or null) on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import com.qiniu.android.http.ResponseInfo;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public class UploadManager {
    private static final OkHttpClient client = new OkHttpClient();

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            int status = -1;
            String error = null;
            JSONObject json = null;
            try {
                File file = new File(filePath);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token)
                        .addFormDataPart("key", key)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(file, MediaType.parse("application/octet-stream")))
                        .build();
                Request request = new Request.Builder()
                        .url(System.getProperty("sesamefield.upload_url", "https://upload.qiniup.com")).post(body).build();
                try (Response response = client.newCall(request).execute()) {
                    int code = response.code();
                    String text = response.body() == null ? "" : response.body().string();
                    if (code == 200) json = new JSONObject(text);
                    else error = text.isEmpty() ? response.message() : text;
                    status = code;
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final ResponseInfo info = new ResponseInfo(status, error);
            final JSONObject answer = json;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, answer));
        }).start();
    }
}
