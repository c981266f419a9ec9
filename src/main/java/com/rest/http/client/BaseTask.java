/*
 * Runs an AsyncTask in parallel on the shared thread pool where the platform supports
 * executeOnExecutor, and otherwise through plain execute(), via runTask.
 */
package com.rest.http.client;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private static final boolean THREAD_POOL_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

	@SuppressLint("NewApi") public void runTask(Params... params) {
		if (THREAD_POOL_SUPPORTED) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					params);
		} else {
			execute(params);
		}
	}

}
