/*
 * Supplies the preference key "sw2LightSleep" and its own layout, preview and name resources for a
 * one-value widget. Reading, listening, drawing and the inherited 86/34 host minimum come from
 * SingleTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class LightSleepWidget extends SingleTextWidget {
    public LightSleepWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2LightSleep";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_lightsleep;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_lightsleep;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_lightsleep;
    }

}
