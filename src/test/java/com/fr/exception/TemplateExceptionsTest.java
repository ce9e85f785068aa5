/*
 * Checks the fixed default messages and error codes of two template exceptions, and that a message
 * passed to the not-found exception replaces its default.
 */
package com.fr.exception;

import org.junit.Test;

import static org.junit.Assert.*;

public class TemplateExceptionsTest {
    @Test
    public void messagesAndErrorCodes() {
        assertEquals("The template is encrypted and could not be decrypted", new DecryptTemplateException().getMessage());
        assertEquals("11300016", new DecryptTemplateException().errorCode());
        assertEquals("Template File Not Found", new TemplateFileNotFoundException().getMessage());
        assertEquals("a.cpt", new TemplateFileNotFoundException("a.cpt").getMessage());
        assertEquals("11300004", new TemplateFileNotFoundException().errorCode());
    }
}
