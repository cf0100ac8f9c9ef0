/*
 * Runs as an AsyncTask: doInBackground builds a form-encoded POST body on a worker thread, sends
 * it, reads the whole reply and returns it as text, or null when any I/O step fails. Each
 * connection is opened and disconnected within that one call.
 */
package com.cyverix.wordgame.request;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.cyverix.wordgame.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Registers this install with the game's server: POSTs its id (Settings.Secure.ANDROID_ID) to the
 * register address, R.string.register_url, and logs the answer. Without a server it only logs that.
 */
public class RegisterHttpRequest extends AsyncTask<Void, Void, String> {

    private static final String TAG = "RegisterHttpRequest";
    /**
     * Used as both the connect and the read timeout, so each wait gives up after five seconds.
     */
    private static final int TIMEOUT_MILLIS = 5000;
    private Context mContext;

    public RegisterHttpRequest(Context context) {
        mContext = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String registerUrl = mContext.getString(R.string.register_url);
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(registerUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // String.valueOf turns a null id into the text "null"; encoding turns an id such as "a
            // b" into "android_id=a+b".
            byte[] body = ("android_id=" + URLEncoder.encode(String.valueOf(androidId), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.close();

            // getInputStream throws IOException for an error status such as 404, which lands in
            // the catch and yields null.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                answer.write(buffer, 0, read);
            }
            inputStream.close();
            // The bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 1024-byte reads stays whole.
            String answerText = answer.toString("UTF-8");
            Log.i(TAG, "Register " + androidId + " answered: " + answerText);
            return answerText;
        } catch (IOException e) {
            Log.w(TAG, "No answer from " + registerUrl + ": " + e);
            return null;
        } finally {
            // Runs on success and on failure; connection is still null only if opening the URL
            // failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
