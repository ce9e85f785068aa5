/*
 * Signals a missing template file; the message is either the caller's text or key, passed straight
 * to the parent, or a fixed English default.
 */
package com.fr.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

/**
 * 带参数的异常类型
 * @see IntelligenceRuntimeException
 */
public class TemplateFileNotFoundException extends IntelligenceRuntimeException {

    public TemplateFileNotFoundException(String i18nKey) {
        super(i18nKey);
    }

    public TemplateFileNotFoundException() {
        super("Template File Not Found");
    }

    public String errorCode() {
        return "11300004";
    }
}
