/*
 * Example plug-in chart built on AbstractChart. It supplies the chart's ID, display name, demo
 * image, script file and wrapper name, and it adds its title and data field names to the chart
 * JSON. The title is also given out as the chart's only formula, and "category" as its only
 * hyperlink parameter. Config names the two table fields, category and value, reads and writes
 * them as XML attributes, copies them on clone and compares them in equals.
 */
package com.fr.extended.chart;

import com.fr.extended.chart.export.ExportProcessor;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/** README example of a plug-in chart: a title formula and two data-set fields (category, value). */
public class DemoChart extends AbstractChart<DemoChart.Config> {
    public static final String ID = "DemoChart";
    /**
     * Replaced by setTitle; the same text goes into the JSON and into the formula list.
     */
    private String title = "=$title";

    public void setTitle(String title) {
        this.title = title;
    }

    protected String getChartID() {
        return ID;
    }

    public String getChartName() {
        return "Demo chart";
    }

    protected String demoImagePath() {
        return "com/fr/extended/chart/demo.png";
    }

    protected void addJSON(Config config, JSONObject res, Repository repo, JSONPara para) {
        res.put("title", title);
        // With no data configuration, only the title is written.
        if (config != null) {
            res.put("category", config.category.getFieldName()).put("value", config.value.getFieldName());
        }
    }

    protected String[] requiredJS() {
        return new String[]{"com/fr/extended/chart/demo.js"};
    }

    protected String wrapperName() {
        return "DemoWrapper";
    }

    protected HyperLinkPara[] hyperLinkParas() {
        return new HyperLinkPara[]{new HyperLinkPara("CATEGORY", "category")};
    }

    protected List<StringFormula> formulas() {
        List<StringFormula> list = new ArrayList<StringFormula>();
        list.add(new StringFormula(title));
        return list;
    }

    protected ExportProcessor createExportProcessor() {
        return null;
    }

    /** The chart's data: which table fields give the categories and the values. */
    public static class Config extends AbstractDataConfig {
        /**
         * The fields are mutable ExtendedField objects, so clone has to copy them.
         */
        private ExtendedField category = new ExtendedField();
        private ExtendedField value = new ExtendedField();

        public Config() {
        }

        /**
         * Only the field names are set; the rest of each ExtendedField keeps its defaults.
         */
        public Config(String category, String value) {
            this.category.setFieldName(category);
            this.value.setFieldName(value);
        }

        public ExtendedField[] dataSetFields() {
            return new ExtendedField[]{category, value};
        }

        protected void readAttr(XMLableReader reader) {
            readExtendedField(category, "category", reader);
            readExtendedField(value, "value", reader);
        }

        protected void writeAttr(XMLPrintWriter writer) {
            writeExtendedField(category, "category", writer);
            writeExtendedField(value, "value", writer);
        }

        public Config clone() throws CloneNotSupportedException {
            // super.clone copies the field references, so each field is cloned again to keep the
            // copy and the original from sharing them.
            Config config = (Config) super.clone();
            config.category = category.clone();
            config.value = value.clone();
            return config;
        }

        public boolean equals(Object obj) {
            // The base class's equality is checked first, then the category and value fields.
            return super.equals(obj) && obj instanceof Config && category.equals(((Config) obj).category)
                    && value.equals(((Config) obj).value);
        }
    }
}
