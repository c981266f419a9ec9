/*
 * Gives SingleTextWidget fixed values for the soundsleep widget: its name string, preview drawable
 * and layout resources, and the literal sw2SoundSleep as the primary text key. The constructor
 * only forwards the bundle.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

public class SoundSleepWidget extends SingleTextWidget {
	public SoundSleepWidget(final WidgetBundle bundle) {
		super(bundle);
	}

	@Override
	public int getNameResourceId() {
		return R.string.widget_name_soundsleep;
	}

	@Override
	public int getPreviewResourceId() {
		return R.drawable.preview_sw2_soundsleep;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.widget_text_box_sw2_soundsleep;
	}

	@Override
	public String getPrimaryTextKey() {
		return "sw2SoundSleep";

	}
}
