/*
 * Tests how a widget's value is resolved and sent. A request parameter named like the widget wins,
 * then a data binding, then a calculator variable. Also covered: distinct and full column results,
 * formula evaluation and its JSON, string conversion by value type, XML round trip and table
 * renaming. control() makes a DateEditor that reports the given value types. calculator() gives a
 * session calculator over a workbook holding data set "ds", with any parameters pushed as a
 * namespace.
 */
package com.fr.form.ui;

import com.fr.base.BaseFormula;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.form.data.DataBinding;
import com.fr.form.data.DataTableConfig;
import com.fr.general.data.DataModel;
import com.fr.json.JSONObject;
import com.fr.main.impl.WorkBook;
import com.fr.main.impl.WorkBookTemplateDelegate;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.ReportSessionIDInfor;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class WidgetValueTest {
    /**
     * The order of the types matters, because conversion takes the first type that accepts the
     * text.
     */
    static DateEditor control(String name, final int... types) {
        DateEditor editor = new DateEditor() {
            public int[] getValueType() {
                return types;
            }
        };
        editor.setWidgetName(name);
        return editor;
    }

    static Calculator calculator(final Object[][] rows, ParameterProvider... parameters) {
        final DataModel model = new DataModel() {
            public int getRowCount() { return rows.length; }

            public int getColumnCount() { return 2; }

            // The second column's name has surrounding spaces, yet a binding to "city" still reads
            // it in the tests below.
            public String getColumnName(int column) { return column == 0 ? "id" : " city "; }

            public Object getValueAt(int row, int column) { return rows[row][column]; }
        };
        // the data set is the template's, handed on by its report session
        WorkBook book = new WorkBook();
        // The table data always returns the same in-memory model.
        book.putTableData("ds", (calc, n) -> model);
        Calculator c = new ReportSessionIDInfor("s", null, new WorkBookTemplateDelegate(book, null), null).createSessionCalculator(null, null);
        c.pushNameSpace(ParameterMapNameSpace.create(parameters));
        return c;
    }

    @Test
    public void resultOfAWidgetPrefersItsParameterThenItsBindingThenTheCalculator() {
        // The city column holds a duplicate "Rome" and an empty string, which the distinct check
        // depends on.
        Object[][] rows = {{1, "Rome"}, {2, ""}, {3, "Rome"}, {4, "Oslo"}};
        JSONObject result = JSONObject.create();
        Map<String, Object> models = new HashMap<String, Object>();
        DateEditor bound = control("city", 1);
        bound.setWidgetValue(new WidgetValue(new DataBinding("ds", "city")));
        // Results are keyed by the upper-cased widget name; the bound value is the first row's
        // "Rome".
        WidgetValue.createWidgetValueResult(bound, calculator(rows), result, models);
        assertEquals("Rome", result.get("CITY"));
        WidgetValue.createWidgetValueResult(bound, calculator(rows, new Parameter("CITY", "Paris")), result, models);
        assertEquals("Paris", result.get("CITY"));
        // With the last flag true the result is Rome and Oslo, the duplicate and the empty value
        // dropped; with it false all four rows come back.
        Object[] distinct = (Object[]) bound.getWidgetValue().createAttrResult(new WidgetValue.WidgetValueInfo("city", true, true), calculator(rows), models);
        assertEquals(Arrays.asList("Rome", "Oslo"), Arrays.asList(distinct));
        assertEquals(4, ((Object[]) bound.getWidgetValue().createAttrResult(new WidgetValue.WidgetValueInfo("city", true, false), calculator(rows), models)).length);
        DateEditor empty = control("x", 1);
        empty.setWidgetValue(new WidgetValue());
        // with no parameter and no stored value the calculator's own variable is taken
        Calculator c = calculator(rows);
        // The variable is looked up as "$" plus the upper-cased widget name.
        c.pushNameSpace((name, calc) -> "$X".equals(name) ? 7L : null);
        WidgetValue.createWidgetValueResult(empty, c, result, models);
        assertEquals(7L, result.get("X"));
        // a formula is evaluated; then its JSON sends the computed number trimmed to an int, and its dependences
        WidgetValue formula = new WidgetValue(BaseFormula.createFormulaBuilder().build("=$a"));
        // Evaluating with a = 2.0 stores the computed result that the JSON below sends.
        formula.createAttrResult(new WidgetValue.WidgetValueInfo("f"), calculator(rows, new Parameter("a", 2.0)), models);
        JSONObject jo = JSONObject.create();
        formula.createJSONConfig(jo, Calculator.createCalculator());
        assertEquals(2, jo.get("value"));
        assertEquals("a", jo.getJSONArray("valueDependence").getString(0));
        // A non-whole result of 3.5 is sent as a double, not trimmed.
        formula.createJSONConfig(jo, calculator(rows, new Parameter("a", 3.5)));
        assertEquals(3.5, jo.get("value"));
    }

    @Test
    public void aParameterNamedLikeItsWidgetInAnyCaseTakesPrecedence() {
        // One parameter is lower case and one upper case, and each still beats the stored "stored"
        // value of its widget.
        Calculator c = calculator(new Object[0][], new Parameter("area", "North"), new Parameter("ZONE", "East"));
        JSONObject result = JSONObject.create();
        for (String name : new String[]{"area", "zone"}) {
            DateEditor widget = control(name, 1);
            widget.setWidgetValue(new WidgetValue("stored"));
            WidgetValue.createWidgetValueResult(widget, c, result, new HashMap<String, Object>());
        }
        assertEquals("North", result.get("AREA"));
        assertEquals("East", result.get("ZONE"));
    }

    @Test
    public void conversionTakesTheFirstTypeThatAccepts() {
        // "12" is accepted as the number 12.0.
        DateEditor c = control("n", 0, 1);
        WidgetValue.convertWidgetValue(c, "12");
        assertEquals(12.0, c.getWidgetValue().getValue());
        c = control("b", 5);
        // No listed type accepts "TRUE" here, so the value ends up null.
        WidgetValue.convertWidgetValue(c, "TRUE");
        assertNull(c.getWidgetValue().getValue());
        c = control("d", 3, 4);
        // Date text followed by extra words still converts to a Date.
        WidgetValue.convertWidgetValue(c, "2024-02-03 and more");
        assertEquals(java.util.Date.class, c.getWidgetValue().getValue().getClass());
        // Text starting with "=" becomes a formula even on date types.
        WidgetValue.convertWidgetValue(c, "=today()");
        assertEquals(BaseFormula.class, c.getWidgetValue().getValue().getClass());
    }

    @Test
    public void xmlRoundTripAndRename() throws Exception {
        DataTableConfig config = new DataTableConfig();
        config.setTableName("old");
        // Binding, table config, string, integer and formula values each come back equal after the
        // round trip.
        for (Object value : new Object[]{new DataBinding("ds", "k"), config, "text", 5, BaseFormula.createFormulaBuilder().build("=$a")}) {
            WidgetValue read = read(new WidgetValue(value));
            assertEquals(value, read.getValue());
        }
        WidgetValue wv = new WidgetValue(config);
        // "ol" is only a prefix of "old", so the first rename leaves the name unchanged; the exact
        // name renames it.
        wv.renameTableData("ol", "new");
        wv.renameTableData("old", "new");
        assertEquals("new", config.getTableDataName());
        // A table config value has no dependences and gives an empty array.
        assertArrayEquals(new String[0], wv.dependence(null));
    }

    /**
     * Writes the value to XML and reads it into a new, empty WidgetValue.
     */
    static WidgetValue read(WidgetValue value) throws Exception {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        value.writeXML(writer);
        writer.flush();
        WidgetValue read = new WidgetValue();
        XMLableReader.createXMLableReader(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).readXMLObject(read);
        return read;
    }
}
