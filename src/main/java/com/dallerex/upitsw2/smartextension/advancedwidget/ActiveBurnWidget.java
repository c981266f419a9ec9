/*
 * Supplies the preference key "sw2ActiveBurn", a dedicated text-box layout, preview drawable and
 * display name for a one-value watch widget. SingleTextWidget does the reading, listening and
 * drawing, and sets the inherited host minimum of 86/34.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class ActiveBurnWidget extends SingleTextWidget {
    public ActiveBurnWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2ActiveBurn";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_activeburn;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_activeburn;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_activeburn;
    }
}
