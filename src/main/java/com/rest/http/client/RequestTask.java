/*
 * Executes one HttpRequest in the background. It signals start through a progress update, then
 * runs the request through its builder until it succeeds, retries run out or the task is
 * cancelled. Afterwards it marks the request executed and calls the callback's onFinish, followed
 * by onSuccess or onFailure, on the main thread.
 */
package com.rest.http.client;

public class RequestTask extends BaseTask {

	@Override
	protected Object doInBackground(Object... params) {
		return processRequests((HttpRequest[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((HttpRequest) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		notifyStarted((HttpRequest[]) values);
	}

	protected HttpRequest processRequests(HttpRequest... reqs) {
		HttpRequest req = reqs[0];
		if (!isCancelled()) {
			publishProgress(reqs);
			Response rawResponse;
			do {
				// With retries set to 2, a failing request runs at most three times.
				rawResponse = req.getBuilder().execute(req);
			} while (!rawResponse.isSuccessful() && req.consumeRetry()
					&& !isCancelled());
		}
		return req;
	}

	void stop() {
		cancel(true);
	}

	protected void deliverResult(HttpRequest req) {
		if (req != null)
			req.markExecuted(true);
		if (req.getCallback() != null) {
			req.getCallback().onFinish(req);
			Response resp = req.getResponse();
			if (resp != null && resp.isSuccessful()) {
				req.getCallback().onSuccess(req, resp);
			} else {
				req.getCallback().onFailure(req, resp);
			}
		}
	}

	protected void notifyStarted(HttpRequest... reqs) {
		HttpRequest req = reqs[0];
		if (req != null && req.getCallback() != null) {
			req.getCallback().onStart(req);
		}
	}
}
