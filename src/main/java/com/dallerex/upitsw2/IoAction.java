package com.dallerex.upitsw2;

import java.io.IOException;

/**
 * A single I/O step that may throw IOException, passed around as one method.
 */
public interface IoAction
{
    void execute2() throws IOException;
}
