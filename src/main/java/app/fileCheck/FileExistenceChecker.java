/*
 * Checks a URL with an asynchronous OkHttp HEAD request and reports the result through a callback.
 * getInstance creates the shared client together with the instance, so checkExists must come after
 * it. The callback runs on an OkHttp background thread and is called, with false, only when the
 * response status is outside 2xx; it is not called for a 2xx status or on a network failure.
 */
package app.fileCheck;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileExistenceChecker {

    private static FileExistenceChecker instance;

    private static OkHttpClient httpClient;

    public static FileExistenceChecker getInstance() {
        if (instance == null) {
            synchronized (FileExistenceChecker.class) {
                instance = new FileExistenceChecker();
                httpClient = new OkHttpClient();
            }
        }
        return instance;
    }

    public void checkExists(String fileUrl, FileExistsCallback callback) {
        //尝试下载文件,看是否存在404等
        Request request = new Request.Builder().head().url(fileUrl).build();
        // Guards calls made before getInstance has created the client; such calls do nothing.
        if (httpClient != null) {
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The code is read before close() releases the connection; e.g. 404 starts
                    // with "4" and reports false, while 204 starts with "2" and reports nothing.
                    int requestCode = response.code();
                    response.close();
                    if (!String.valueOf(requestCode).startsWith("2")) {
                        callback.onFileExistsCheckComplete(false);
                    }
                }
            });
        }
    }

    public interface FileExistsCallback {

        void onFileExistsCheckComplete(boolean isExists);

    }
}
