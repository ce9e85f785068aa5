package com.fr.chart.web.core;

import com.fr.form.ui.ChartBook;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLableReader;
import com.fr.workspace.WorkContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/** Reads chart templates from the workspace's reportlets folder. */
public class ChartIO {
    public static final String REPORTLETS = "reportlets";

    public static ChartBook readChart(String tplPath) throws Exception {
        if (tplPath == null || Arrays.asList(StableUtils.pathSplit(tplPath)).contains("..")) {
            throw new FileNotFoundException(String.valueOf(tplPath));
        }
        InputStream in = new FileInputStream(StableUtils.pathJoin(WorkContext.getCurrent().getPath(), REPORTLETS, tplPath));
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(in);
            if (reader == null) {
                throw new IllegalArgumentException("Not a chart template: " + tplPath);
            }
            return (ChartBook) reader.readXMLObject(new ChartBook());
        } finally {
            in.close();
        }
    }
}
