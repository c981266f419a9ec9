/*
 * Three-value banner redrawn when "sw2BannerSleeps" changes, showing "sw2TotalSlept",
 * "sw2SleepPercent" and the value under key "n/a" in slot order, with missing values as empty
 * text. Reading, listening and the 215/34 host minimum come from ThreeTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class BannerSleepsWidget extends ThreeTextWidget {
    public BannerSleepsWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2BannerSleeps";
    }
    @Override
    public String getTextKey1() {
        return "sw2TotalSlept";
    }
    @Override
    public String getTextKey2() {
        return "sw2SleepPercent";
    }
    @Override
    public String getTextKey3() {
        return "n/a";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_banner_sleeps;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_banner_sleeps;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_banner_sleeps;
    }
}
