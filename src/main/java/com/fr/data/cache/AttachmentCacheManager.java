package com.fr.data.cache;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;

/** The attachment cache: the same in-memory store as AttachmentSource. */
public class AttachmentCacheManager {
    public static Attachment getAttachment(String id) {
        return AttachmentSource.getAttachment(id);
    }
}
