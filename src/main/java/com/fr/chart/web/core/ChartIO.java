package com.fr.chart.web.core;

import com.fr.form.ui.ChartBook;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLableReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Reads chart templates from the workspace's reportlets folder; a chart's id is its template's name. */
public class ChartIO {
    public static final String REPORTLETS = "reportlets";
    /** The sample chart template shipped with the server. */
    public static final String SAMPLE = "sales.chart";

    /** The template file at the path under the reportlets folder; a path with ".." is refused. */
    public static InputStream readTemplate(String tplPath) throws IOException {
        if (tplPath == null || Arrays.asList(StableUtils.pathSplit(tplPath)).contains("..")) {
            throw new FileNotFoundException(String.valueOf(tplPath));
        }
        return ResourceIOUtils.read(StableUtils.pathJoin(REPORTLETS, tplPath));
    }

    public static ChartBook readChart(String tplPath) throws Exception {
        InputStream in = readTemplate(tplPath);
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(in);
            if (reader == null) {
                throw new IllegalArgumentException("Not a chart template: " + tplPath);
            }
            ChartBook book = (ChartBook) reader.readXMLObject(new ChartBook());
            book.getChartCollection().setID(StableUtils.getFileNameWithOutPostfix(tplPath));
            return book;
        } finally {
            in.close();
        }
    }

    /** Copies the sample into the reportlets folder when it isn't there. */
    public static void installSample() throws IOException {
        String path = StableUtils.pathJoin(REPORTLETS, SAMPLE);
        if (!ResourceIOUtils.file(path).exists()) {
            InputStream in = ChartIO.class.getResourceAsStream(SAMPLE);
            try {
                ResourceIOUtils.write(path, in);
            } finally {
                in.close();
            }
        }
    }
}
