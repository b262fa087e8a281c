/*
 * Runs one HTTP GET on whatever thread executes it and streams the body to a file, reporting
 * through the handler. Messages come in order: 0 once the server answers 200, rising percentages,
 * 100, then -2. Any exception, including a non-200 reply, ends with -1 after whatever progress was
 * already sent.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to path. Sends the progress 0-100 as msg.what (only when it changes), then -2 when
 * done or -1 on failure.
 */
public class DownFileThread implements Runnable {
    private final Handler handler;
    private final String url;
    private final String path;

    public DownFileThread(Handler handler, String url, String path) {
        this.handler = handler;
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Checked before the file is opened, so a failed request neither creates nor truncates
            // it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            int last = 0;
            handler.sendEmptyMessage(0);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Unknown length: no progress until the end.
                    int p = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (p != last) {
                        last = p;
                        handler.sendEmptyMessage(p);
                    }
                }
            }
            // The streams are closed by now, so 100 and -2 arrive only after the file is complete;
            // 100 is forced here for unknown lengths.
            if (last != 100) {
                handler.sendEmptyMessage(100);
            }
            handler.sendEmptyMessage(-2);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
