package com.fr.fs.fun;

/** The formats a task writes its result in (a plug-in point; the stored value is the format field). */
public interface OutputFormatProcessor {
    String MARK_STRING = "OutputFormatProcessor";

    int getFormat();

    void setFormat(int format);
}
