/*
 * Names a data set and, when the form is calculated, turns that whole data set into a JSON array
 * of rows. The name is the only state. It is written as the name attribute of a TableData tag,
 * read back from the same tag, and alone decides equality and the hash code.
 */
package com.fr.form.data;

import com.fr.data.api.DataModelAssist;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.json.JSONArray;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/** A widget value that is a whole data set (for table widgets). */
public class DataTableConfig implements XMLable {
    /**
     * Set by setTableName or readXML; null when neither has run.
     */
    private String tableDataName;

    public String getTableDataName() {
        return tableDataName;
    }

    public void setTableName(String tableDataName) {
        this.tableDataName = tableDataName;
    }

    /** The data set's rows, each an array of its values; null when the data set is unknown. */
    public Object createAttrResult(Calculator calculator) {
        DataModel model = DataModelAssist.executeLiveDataModel(calculator, tableDataName);
        if (model == null) {
            return null;
        }
        JSONArray rows = new JSONArray();
        // Row-major and without column names: a data set of 2 rows by 3 columns gives
        // [[a,b,c],[d,e,f]], so readers depend on the column order.
        for (int r = 0; r < model.getRowCount(); r++) {
            JSONArray row = new JSONArray();
            for (int c = 0; c < model.getColumnCount(); c++) {
                row.put(model.getValueAt(r, c));
            }
            rows.put(row);
        }
        return rows;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("TableData").attr("name", tableDataName).end();
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "TableData".equals(reader.getTagName())) {
            // A TableData tag without a name attribute sets the name to null.
            tableDataName = reader.getAttrAsString("name", null);
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof DataTableConfig && ComparatorUtils.equals(tableDataName, ((DataTableConfig) obj).tableDataName);
    }

    public int hashCode() {
        return tableDataName == null ? 0 : tableDataName.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        // The only field is an immutable String, so the shallow copy shares nothing that can
        // change.
        return super.clone();
    }
}
