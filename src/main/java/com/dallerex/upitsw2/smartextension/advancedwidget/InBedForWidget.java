/*
 * Supplies the preference key "sw2InBedFor" and its own layout, preview and name resources for a
 * one-value widget. SingleTextWidget does the reading, listening and drawing and sets the 86/34
 * host minimum.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class InBedForWidget extends SingleTextWidget {
    public InBedForWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2InBedFor";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_inbedfor;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_inbedfor;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_inbedfor;
    }

}
