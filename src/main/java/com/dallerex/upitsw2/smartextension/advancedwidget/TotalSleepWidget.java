/*
 * Gives SingleTextWidget fixed values through four overrides: the totalsleep name string, the
 * preview drawable and layout resources, and a primary text key. The key is sw2TotalSlept, not a
 * form built from the resource names.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class TotalSleepWidget extends SingleTextWidget {
	public TotalSleepWidget(final WidgetBundle bundle) {
		super(bundle);
	}

	@Override
	public int getNameResourceId() {
		return R.string.widget_name_totalsleep;
	}

	@Override
	public int getPreviewResourceId() {
		return R.drawable.preview_sw2_totalsleep;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.widget_text_box_sw2_totalsleep;
	}

	@Override
	public String getPrimaryTextKey() {
		return "sw2TotalSlept";

	}
}
