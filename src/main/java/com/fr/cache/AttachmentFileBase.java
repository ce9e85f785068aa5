package com.fr.cache;

/** The content of an attachment, held in memory. */
public class AttachmentFileBase {
    private final byte[] bytes;

    public AttachmentFileBase(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
