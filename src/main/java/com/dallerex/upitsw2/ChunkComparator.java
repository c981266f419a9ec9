package com.dallerex.upitsw2;

import java.util.Comparator;

/**
 * Orders ByteChunks by sortKey only; position is ignored. A null sortKey throws
 * NullPointerException.
 */
public class ChunkComparator implements Comparator {

    final UpItProContentProvider provider;

    public ChunkComparator(UpItProContentProvider provider) {
        this.provider = provider;
    }

    public int compareChunks(ByteChunk chunk1, ByteChunk chunk2) {
        return chunk1.sortKey.compareTo(chunk2.sortKey);
    }

    /**
     * Raw Comparator: passing anything other than a ByteChunk throws ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return (compareChunks(((ByteChunk)lhs), ((ByteChunk)rhs)));
    }
}
