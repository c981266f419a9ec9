/*
 * Downloads the user's profile image in the background and stores it on the user row. For each URL
 * a new HTTP client issues a GET. The bytes of a 200 response go into image_png on the row whose
 * xid matches the one currently saved in preferences, followed by a refresh broadcast for the user
 * index. Other statuses are skipped, and exceptions are logged before the next URL is tried.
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
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

class UserImageTask extends AsyncTask<String, Integer, Void> {

    final UpItProContentProvider provider;

    UserImageTask(UpItProContentProvider provider) {

        this.provider = provider;
    }

    protected Void downloadImage(String... URL) {

        // Every URL is processed; each successful one overwrites image_png and sends its own
        // broadcast.
        for (String url : URL)
        {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);

            try {

                HttpResponse response = httpclient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    // The xid is read at download time. UserSyncListener saves the xid to
                    // preferences before it calls getUserImage.
                    UpItPreferences prefs = new UpItPreferences(provider.mContext);
                    ContentValues values = new ContentValues();

                    values.put("image_png", EntityUtils.toByteArray(response.getEntity()));
                    UpItProContentProvider.database.updateRows(UpItDatabaseHelper.USER_INDEX, values, "xid = ?", new String[] {prefs.getUserXid(provider.mContext)});

                    provider.sendRefreshBroadcast(UpItDatabaseHelper.USER_INDEX);
                }

            } catch (ClientProtocolException e) {
                DebugLog.errorLog(provider.TAG,"GetUserImageTask() ClientProtocolException =" + e.getMessage());
            } catch (IOException e) {
                DebugLog.errorLog(provider.TAG,"GetUserImageTask() IOException =" + e.getMessage());
            } finally {
                // Each client is shut down, including after an exception.
                httpclient.getConnectionManager().shutdown();
            }
        }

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
