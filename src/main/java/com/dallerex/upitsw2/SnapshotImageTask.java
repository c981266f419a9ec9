/*
 * Downloads a snapshot image and attaches it to today's moves rows. URLs are tried in order, each
 * with a fresh HTTP client. A 200 body is stored in snapshot_image_png on every moves row whose
 * date equals the current local date, and a refresh broadcast for the moves index follows. Any
 * status ends the loop, while an exception moves on to the next URL.
 */
package com.dallerex.upitsw2;

import android.content.ContentValues;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.utils.DebugLog;

class SnapshotImageTask extends AsyncTask<String, Integer, Void> {

    final UpItProContentProvider provider;

    SnapshotImageTask(UpItProContentProvider provider) {

        this.provider = provider;
    }

    protected Void downloadImage(String... URL) {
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

                    // %tF formats the Calendar as year-month-day with hyphens; dropping them
                    // yields an eight-digit yyyyMMdd key for matching the date column.
                    UpItProContentProvider.database.updateRows(UpItDatabaseHelper.MOVES_INDEX, values, "date = ?", new String[] {String.format("%tF", Calendar.getInstance()).replace("-", "")});

                    // The broadcast is sent only when an image was stored.
                    provider.sendRefreshBroadcast(UpItDatabaseHelper.MOVES_INDEX);            }

                // stop after the first URL that was requested without an exception
                return null;

            } catch (ClientProtocolException e) {
                DebugLog.errorLog(provider.TAG,"ClientProtocolException() error =" + e.getMessage());
            } catch (IOException e) {
                DebugLog.errorLog(provider.TAG,"IOException() error =" + e.getMessage());
            } finally {
                // The finally block runs before the early return completes, so the client is shut
                // down on every path.
                httpclient.getConnectionManager().shutdown();
            }
        }

        // Reached only when every URL threw or no URL was given.
        return null;
    }

    protected void handleResult(Void result)
    {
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
