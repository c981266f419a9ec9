/*
 * Fetches sleep images in the background and saves each one on the sleep row whose xid was given
 * at construction. Each URL passed to execute is requested in turn with its own HTTP client. The
 * body of a 200 response is written to snapshot_image_png, and the optional callback is then told
 * to merge images. Exceptions are logged, and the loop moves on to the next URL.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.utils.DebugLog;

/**
 * Downloads a sleep image and stores it on the row of the given xid.
 */
class SleepsImageTask extends AsyncTask<String, Integer, Void> {

    String xid = null;
    Integer timeCreated = null;
    Integer timeCompleted = null;
    /**
     * Public and null by default; set it before execute so that images are merged after each
     * stored download.
     */
    public SleepImageMerger callback = null;
    final UpItProContentProvider provider;

    public SleepsImageTask(UpItProContentProvider provider, String xid, Integer timeCreated, Integer timeCompleted) {
        this.provider = provider;
        this.xid = xid;
        this.timeCreated = timeCreated;
        this.timeCompleted = timeCompleted;
    }

    protected Void downloadImage(String... URL) {

        // With several URLs, each successful response overwrites the same column, so the last 200
        // response wins.
        for (String url : URL)
        {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);

            try {

                HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    ContentValues values = new ContentValues();

                    values.put("snapshot_image_png", EntityUtils.toByteArray(response.getEntity()));

                    // The key is this task's xid, so the image reaches the sleep's row whatever its
                    // date.
                    UpItProContentProvider.database.updateRows(UpItDatabaseHelper.SLEEPS_INDEX, values, "xid = ? ",
                            new String[] {xid});
                    // This runs inside doInBackground, so mergeSleepImages is called on the
                    // background thread, once per stored image.
                    if (callback != null)
                        callback.mergeSleepImages();
                }

            } catch (ClientProtocolException e) {
                DebugLog.errorLog(provider.TAG, "GetSleepsImageTask() ClientProtocolException =" + e.getMessage());
            } catch (IOException e) {
                DebugLog.errorLog(provider.TAG, "GetSleepsImageTask() IOException =" + e.getMessage());
            } finally {
                // Shutdown runs for each URL, whether the request succeeded, returned another
                // status or threw.
                httpclient.getConnectionManager().shutdown();
            }

        }

        return null;
    }

    protected void handleResult(Void result) {
    }

    @Override
    protected Void doInBackground(String...url) {
        return downloadImage(url);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}
