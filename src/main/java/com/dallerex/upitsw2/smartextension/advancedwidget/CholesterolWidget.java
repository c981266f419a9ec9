/*
 * Supplies the preference key "sw2Cholesterol" and its own layout, preview and name resources for
 * a one-value widget. Value lookup, change listening, drawing and the 86/34 host minimum are
 * inherited from SingleTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class CholesterolWidget extends SingleTextWidget {
    public CholesterolWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2Cholesterol";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_cholesterol;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_cholesterol;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_cholesterol;
    }
}
