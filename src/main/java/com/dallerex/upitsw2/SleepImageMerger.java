package com.dallerex.upitsw2;

import java.io.IOException;

/**
 * Merges the day's sleep images into one; the merge may throw IOException.
 */
public interface SleepImageMerger
{
    void mergeSleepImages() throws IOException;
}
