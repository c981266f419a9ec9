package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.sonyericsson.extras.liveware.extension.util.b_2;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * The advanced widget extension service. It has settings for selecting text
 * (see {@link AdvancedWidgetPreferenceActivity}).
 */
public class AdvancedWidgetExtensionService extends b_2 {

    /**
     * Log tag
     */
    public static final String TAG = "SampleWidgetExtension_Layout";

    /**
     * Creates a new extension service.
     */
    public AdvancedWidgetExtensionService() {
        super();
    }

    /**
     * Returns the extension registration
     *
     * @see b_2#a()
     */
    @Override
    protected RegistrationInformation a() {
        // A new AdvancedWidgetExtension is built on every call, with this service passed in.
        return new AdvancedWidgetExtension(this);
    }

    /**
     * Creates the control extension for the given host application.
     *
     * @see b_2#a(String)
     */
    @Override
    public ControlExtension a(final String hostAppPackageName) {
        // Each call creates a separate control for the given host package. Nothing is cached here.
        return new AdvancedWidgetExtensionControl(this, hostAppPackageName);
    }

    /**
     * @see b_2#b()
     */
    @Override
    protected boolean b() {
        return false;

    }
}
