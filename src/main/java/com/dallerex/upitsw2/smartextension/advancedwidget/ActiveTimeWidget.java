/*
 * Supplies the preference key "sw2ActiveTime" and its own layout, preview and name resources for a
 * one-value widget. The value lookup, change listening, drawing and the inherited 86/34 host
 * minimum all come from SingleTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class ActiveTimeWidget extends SingleTextWidget {
    public ActiveTimeWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2ActiveTime";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_activetime;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_activetime;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_activetime;
    }
}
