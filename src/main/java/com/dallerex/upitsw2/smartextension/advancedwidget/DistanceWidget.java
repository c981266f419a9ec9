/*
 * Supplies the preference key "sw2Distance" and its own layout, preview and name resources for a
 * one-value widget. SingleTextWidget does the reading, listening and drawing and sets the 86/34
 * host minimum.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class DistanceWidget extends SingleTextWidget {
    public DistanceWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2Distance";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_distance;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_distance;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_distance;
    }
}
