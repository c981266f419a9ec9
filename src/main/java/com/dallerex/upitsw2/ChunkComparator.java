package com.dallerex.upitsw2;

import java.util.Comparator;

/**
 * Orders ByteChunks by timeCreated only; timeCompleted is ignored. A null timeCreated throws
 * NullPointerException.
 */
public class ChunkComparator implements Comparator {

    final UpItProContentProvider provider;

    public ChunkComparator(UpItProContentProvider provider) {
        this.provider = provider;
    }

    public int compareChunks(ByteChunk chunk1, ByteChunk chunk2) {
        return chunk1.timeCreated.compareTo(chunk2.timeCreated);
    }

    /**
     * Raw Comparator: passing anything other than a ByteChunk throws ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return (compareChunks(((ByteChunk)lhs), ((ByteChunk)rhs)));
    }
}
