/*
 * Fetches a URL on a new thread and hands the whole body, decoded as UTF-8, to a handler as
 * msg.obj with the caller's what code. A failure is only logged, so in that case the handler gets
 * no message at all.
 */
package com.dalraria.football.network;

import android.os.Handler;

import com.dalraria.football.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
    /**
     * 后台线程发起GET请求, 返回内容以 what 发给 handler
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading, so a stalled server ends in
                    // an exception here rather than a hung thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    connection.disconnect();
                    // obtainMessage binds the message to this handler, so sendToTarget delivers it
                    // on the handler's own looper thread.
                    handler.obtainMessage(what, out.toString("UTF-8")).sendToTarget();
                } catch (Exception e) {
                    CommonUtil.showLog("request fail, " + e);
                }
            }
        }).start();
    }
}
