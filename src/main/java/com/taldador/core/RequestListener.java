/*
 * Forwards an HttpRequest's outcome to its owning ApiRequest. Success goes to the owner's
 * ResponseCallback, and failure goes to handleFailure with the HTTP method name; both clear the
 * owner's pending request. Start, finish and cancel events are ignored.
 */
package com.taldador.core;

import com.rest.http.client.HttpRequest;
import com.rest.http.client.RequestCallback;
import com.rest.http.client.Response;

class RequestListener implements RequestCallback {

		final ApiRequest owner;
		private final String method;

		RequestListener(ApiRequest apiRequest, String method) {
			this.owner = apiRequest;
			this.method = method;
		}

		@Override
		public void onStart(HttpRequest request) {
		}

		@Override
		public void onSuccess(HttpRequest request, Response response) {
			owner.callback.onSuccess(response);
			owner.request = null;
		}

		@Override
		public void onFinish(HttpRequest request) {
		}

		@Override
		public void onFailure(HttpRequest request, Response response) {
			owner.request = null;
			owner.handleFailure(method, response);
		}

		@Override
		public void onCancel(HttpRequest request) {
		}

	}
