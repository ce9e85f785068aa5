package com.fr.cache;

/** A file kept by id (an image, for one), with its type and file name. */
public class Attachment {
    private final String id;
    private final String type;
    private final String filename;
    private final AttachmentFileBase file;

    public Attachment(String id, String type, String filename, AttachmentFileBase file) {
        this.id = id;
        this.type = type;
        this.filename = filename;
        this.file = file;
    }

    public byte[] getBytes() {
        return file.getBytes();
    }
}
