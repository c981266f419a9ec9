/*
 * Gives each widget host request its own MovesRemoteViewsFactory, built with the application
 * context and the request intent.
 */
package com.dallerex.upitsw2;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MovesWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new MovesRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
