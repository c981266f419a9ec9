/*
 * Single-value widget for the preference "sw2Calories", with its own layout, preview and name. Its
 * inherited 86/34 minimum is the gate AdvancedWidgetExtension uses for the whole nutrition group
 * and for isWidgetSupported().
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class CaloriesWidget extends SingleTextWidget {
    public CaloriesWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2Calories";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_calories;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_calories;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_calories;
    }
}
