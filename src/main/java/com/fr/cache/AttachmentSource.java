package com.fr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The attachments by id, in memory. */
public class AttachmentSource {
    private static final Map<String, Attachment> ATTACHMENTS = new ConcurrentHashMap<String, Attachment>();

    /** The attachment of that id; null when none is kept. */
    public static Attachment getAttachment(String id) {
        return id == null ? null : ATTACHMENTS.get(id);
    }

    public static void putAttachment(String id, Attachment attachment) {
        ATTACHMENTS.put(id, attachment);
    }
}
