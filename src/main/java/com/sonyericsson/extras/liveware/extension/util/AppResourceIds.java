/*
 * Holds a single integer constant that identifies the application-name resource.
 */
package com.sonyericsson.extras.liveware.extension.util;

/**
 * Application resource ids.
 */
public final class AppResourceIds {
    public static final int app_name = 2131034112;
}
