/*
 * Three-value banner whose redraw is triggered only by a change to "sw2BannerMoves". It then shows
 * "sw2Steps", "sw2MovePercent" and "sw2Distance" in that slot order. Layout, preview and name are
 * its own; reading, listening and the 215/34 gate come from ThreeTextWidget.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class BannerMovesWidget extends ThreeTextWidget {
    public BannerMovesWidget(WidgetBundle bundle) {
        super(bundle);
    }

    @Override
    public String getPrimaryTextKey() {
        return "sw2BannerMoves";
    }
    @Override
    public String getTextKey1() {
        return "sw2Steps";
    }
    @Override
    public String getTextKey2() {
        return "sw2MovePercent";
    }
    @Override
    public String getTextKey3() {
        return "sw2Distance";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_text_box_sw2_banner_moves;
    }
    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_sw2_banner_moves;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_banner_moves;
    }
}
