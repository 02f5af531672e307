/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.annotations.binary;

public class BinaryData {
    private final byte[] data;

    public BinaryData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
