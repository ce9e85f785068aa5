/*
 * Buffers a whole input stream into memory and wraps the bytes as an attachment file.
 */
package com.fr.cache.factory;

import com.fr.cache.AttachmentFileBase;
import com.fr.general.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AttachmentFileFactory {
    /** The stream's content as an attachment file in memory. */
    public static AttachmentFileBase createFile(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtils.copyBinaryTo(in, out);
        } catch (IOException e) {
            // Read failures surface unchecked, so callers never get a partial attachment.
            throw new RuntimeException(e);
        }
        return new AttachmentFileBase(out.toByteArray());
    }
}
