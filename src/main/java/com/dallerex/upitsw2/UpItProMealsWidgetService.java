/*
 * Hands each widget's stack_view adapter a new MealsRemoteViewsFactory built from the application
 * context and the requesting intent, which carries the widget id.
 */
package com.dallerex.upitsw2;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class UpItProMealsWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new MealsRemoteViewsFactory(this.getApplicationContext(), intent));
    }
}
