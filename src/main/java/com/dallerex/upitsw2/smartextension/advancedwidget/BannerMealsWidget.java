/*
 * Three-value banner that redraws when the preference "sw2BannerMeals" changes, filling its slots
 * from "sw2TotalItems", "sw2Calories" and a third key, "n/a". Missing values show as empty text.
 * ThreeTextWidget does the reading and drawing and sets the 215/34 host minimum.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class BannerMealsWidget extends ThreeTextWidget {
    public BannerMealsWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2BannerMeals";
    }
    @Override
    public String getTextKey1() {
        return "sw2TotalItems";
    }
    @Override
    public String getTextKey2() {
        return "sw2Calories";
    }
    @Override
    public String getTextKey3() {
        return "n/a";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_banner_meals;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_banner_meals;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_banner_meals;
    }
}
