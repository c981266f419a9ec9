/*
 * Gives the widget host a new sleeps factory for each request, built with the application context.
 */
package com.dallerex.upitsw2;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class SleepsWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new SleepsRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}
