package com.dallerex.upitsw2;

/**
 * A byte buffer tagged with a sortKey, used for ordering, and a position.
 */
class ByteChunk {
    Integer sortKey;
    Integer position;
    java.io.ByteArrayOutputStream buffer;
    final UpItProContentProvider provider;

    ByteChunk(UpItProContentProvider provider) {
        this.provider = provider;

        sortKey = 0; position = 0;
        buffer = new java.io.ByteArrayOutputStream();
    }

    /**
     * The bytes are copied into a new buffer, so later changes to the caller's array do not affect
     * the chunk. Passing null bytes throws NullPointerException.
     */
    ByteChunk(UpItProContentProvider provider, byte[] bytes, Integer sortKey, Integer position)
            throws java.io.IOException
    {
        this.provider = provider;

        this.sortKey = sortKey; this.position = position;
        buffer = new java.io.ByteArrayOutputStream();
        buffer.write(bytes);    }
}
