/*
 * Downloads one URL to a named file in a testnet folder on external storage, using a new thread
 * per call. Callbacks follow the order start, progress, then success or failure, and each chunk
 * read is also reported to NetSpeed so a running speed sample counts real download traffic.
 */
package com.mx.melrizo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件到 <外部存储>/testnet/；onDownloadStart在调用线程里，其余回调在下载线程里
 */
public class DownLoadManager {

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloading(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }

    public static void loadFile(Context context, final String url, final String fileName, final OnDownloadListener listener) {
        // Runs before the thread starts, on the caller's thread, so the caller can show progress
        // UI first.
        listener.onDownloadStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read timeouts make a stalled connection end in
                    // onDownloadFailed instead of blocking the thread indefinitely.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status outside 200–299 fails: 404 gives 404 / 100 = 4, so an IOException
                    // is thrown and onDownloadFailed runs.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    File dir = new File(Environment.getExternalStorageDirectory(), "testnet");
                    // The mkdirs result is ignored; if the folder cannot be created, opening the
                    // output stream fails and the download is reported as failed.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    // This is -1 when the server sends no length, and progress then stays 0.
                    long length = conn.getContentLengthLong();
                    long total = 0;
                    int lastProgress = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            total += len;
                            NetSpeed.addBytes(len);
                            // total is multiplied as a long before dividing; with length 200000
                            // and total 50000 the progress is 25.
                            int progress = length > 0 ? (int) (total * 100 / length) : 0;
                            // Only changes are reported, so a known length produces at most 101
                            // progress calls and an unknown one a single 0.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    // Reached after try-with-resources has closed both streams, so the file is
                    // complete when its path is reported.
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    // Every exception inside the try ends here, including one thrown by a listener
                    // callback, so onDownloadSuccess throwing also leads to onDownloadFailed.
                    listener.onDownloadFailed();
                }
            }
        }).start();
    }
}
