/*
 * Holds one image's bytes in a growable buffer with two integer times. The no-argument constructor
 * starts both times at zero with an empty buffer; the other copies the given bytes in and may
 * throw IOException from that write.
 */
package com.dallerex.upitsw2;

/**
 * An image's bytes tagged with its timeCreated, used for ordering, and its timeCompleted.
 */
class ByteChunk {
    Integer timeCreated;
    Integer timeCompleted;
    java.io.ByteArrayOutputStream image;
    final UpItProContentProvider provider;

    ByteChunk(UpItProContentProvider provider) {
        this.provider = provider;

        timeCreated = 0; timeCompleted = 0;
        image = new java.io.ByteArrayOutputStream();
    }

    ByteChunk(UpItProContentProvider provider, byte[] bytes, Integer timeCreated, Integer timeCompleted)
            throws java.io.IOException
    {
        this.provider = provider;

        this.timeCreated = timeCreated; this.timeCompleted = timeCompleted;
        image = new java.io.ByteArrayOutputStream();
        image.write(bytes);    }
}
