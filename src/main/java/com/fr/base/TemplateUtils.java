package com.fr.base;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

/** Text templates on the class path with ${name} variables. */
public class TemplateUtils {
    public static String readTemplate2String(String path, String charset) throws Exception {
        InputStream in = TemplateUtils.class.getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Utils.copyBinaryTo(in, out);
        } finally {
            in.close();
        }
        return out.toString(charset);
    }

    /** Puts each variable's text for its ${name}. */
    public static String renderParameter4Tpl(String tpl, Map<String, Object> vars) throws Exception {
        for (Map.Entry<String, Object> entry : vars.entrySet()) {
            tpl = tpl.replace("${" + entry.getKey() + "}", Utils.objectToString(entry.getValue()));
        }
        return tpl;
    }
}
