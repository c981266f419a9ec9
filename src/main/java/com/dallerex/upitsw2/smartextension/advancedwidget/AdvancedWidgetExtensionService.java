package com.dallerex.upitsw2.smartextension.advancedwidget;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * The advanced widget extension service. It has settings for selecting text
 * (see {@link AdvancedWidgetPreferenceActivity}).
 */
public class AdvancedWidgetExtensionService extends ExtensionService {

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
     * @see ExtensionService#getRegistrationInformation()
     */
    @Override
    protected RegistrationInformation getRegistrationInformation() {
        // A new AdvancedWidgetExtension is built on every call, with this service passed in.
        return new AdvancedWidgetExtension(this);
    }

    /**
     * Creates the control extension for the given host application.
     *
     * @see ExtensionService#createControlExtension(String)
     */
    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        // Each call creates a separate control for the given host package. Nothing is cached here.
        return new AdvancedWidgetExtensionControl(this, hostAppPackageName);
    }

    /**
     * @see ExtensionService#keepRunning()
     */
    @Override
    protected boolean keepRunning() {
        return false;

    }
}
