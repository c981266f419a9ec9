/*
 * Single-value widget on the generic large text-box layout that keeps SingleTextWidget's default
 * preference key, read from a string resource. It raises the host minimum from 86/34 to 215/34,
 * the same constants AdvancedWidgetExtension checks before registering it.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class LargeTextWidget extends SingleTextWidget {
    public LargeTextWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_large;
    }

    @Override
    public int getRequiredApiLevel() {
        return REQUIRED_API_LEVEL;
    }

    @Override
    public int getRequiredApiRevision() {
        return REQUIRED_API_REVISION;

    }

    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_large;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_2_5;
    }
}
