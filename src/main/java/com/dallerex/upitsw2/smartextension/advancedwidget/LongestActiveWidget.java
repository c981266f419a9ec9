/*
 * Supplies the preference key "sw2LongestActive" and its own layout, preview and name resources
 * for a one-value widget. Value lookup, change listening, drawing and the inherited 86/34 host
 * minimum all come from SingleTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class LongestActiveWidget extends SingleTextWidget {
    public LongestActiveWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2LongestActive";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_longestactive;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_longestactive;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_longestactive;
    }

}
