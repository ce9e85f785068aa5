/*
 * Signals a failed template decryption, with its message looked up from the locale provider under
 * a fixed key and a fixed error code.
 */
package com.fr.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;

/**
 * 模板解密失败的异常类型
 * @see IntelligenceRuntimeException
 */
public class DecryptTemplateException extends IntelligenceRuntimeException {

    public DecryptTemplateException(){
        super(InterProviderFactory.getProvider().getLocText("Fine-Engine_Encrypt_Decrypt_Exception"));
    }

    public String errorCode() {
        return "11300016";
    }
}
