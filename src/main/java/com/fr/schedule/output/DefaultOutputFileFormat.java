package com.fr.schedule.output;

import com.fr.fs.fun.OutputFormatProcessor;

/** The result formats when no plug-in gives them: a sum of the format bits below. */
public class DefaultOutputFileFormat implements OutputFormatProcessor {
    public static final int CPR = 1;
    public static final int PDF = 2;
    public static final int EXCEL = 4;
    public static final int WORD = 8;

    private int format = CPR;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }
}
