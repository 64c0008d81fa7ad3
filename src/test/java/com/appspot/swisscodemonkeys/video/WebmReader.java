/*
 * Walks an EBML stream recursively and stores the document type, duration, codec strings and
 * per-track block counts in public fields that the constructor fills. Each element is a
 * variable-length ID, then a variable-length size, then its data. IDs in the container list are
 * descended into, and all other elements are read whole and kept only if their ID is one of the
 * few recorded.
 */
package com.appspot.swisscodemonkeys.video;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helper: reads the EBML elements of a WebM file that the tests look at. */
public final class WebmReader {
    public String docType;
    public double durationMs;
    public final List<String> codecs = new ArrayList<>();
    /** Count of SimpleBlocks per track number 1 and 2. */
    public final int[] blocks = new int[3];

    public WebmReader(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            read(in, file.length());
        }
    }

    private void read(DataInputStream in, long length) throws IOException {
        while (length > 0) {
            int first = in.readUnsignedByte();
            // The first byte's leading zeros give the field length, after subtracting the int's 24
            // high zero bits and adding one. For example, 0x1A gives 27 - 23 = 4 bytes.
            int idLength = Integer.numberOfLeadingZeros(first) - 23;
            long id = first;
            for (int i = 1; i < idLength; i++) id = (id << 8) | in.readUnsignedByte();
            int sizeFirst = in.readUnsignedByte();
            int sizeLength = Integer.numberOfLeadingZeros(sizeFirst) - 23;
            // The size drops its length marker bit. For example, a first byte of 0x82 gives a
            // length of 1, and 0x82 & 0x7f gives a size of 2.
            long size = sizeFirst & (0xff >> sizeLength);
            for (int i = 1; i < sizeLength; i++) size = (size << 8) | in.readUnsignedByte();
            // The whole element, header included, is taken off the budget, so the loop stops at
            // the end of its parent.
            length -= idLength + sizeLength + size;
            if (id == 0x1A45DFA3 || id == 0x18538067 || id == 0x1549A966 || id == 0x1654AE6B || id == 0xAE || id == 0x1F43B675) {
                // A container is read in place, with its own size as the limit for its children.
                read(in, size);
                continue;
            }
            byte[] data = new byte[(int) size];
            in.readFully(data);
            if (id == 0x4282) docType = new String(data, "US-ASCII");
            if (id == 0x86) codecs.add(new String(data, "US-ASCII"));
            // The data bytes are read as an unsigned big-endian number, and its low 64 bits are
            // taken as the bits of a double.
            if (id == 0x4489) durationMs = Double.longBitsToDouble(new java.math.BigInteger(1, data).longValue());
            // The block's first byte holds the track number with its marker bit. Masking with 0x7f
            // turns 0x81 into 1, which is used as the index into blocks.
            if (id == 0xA3) blocks[data[0] & 0x7f]++;
        }
    }
}
