/*
 * Holds one widget value (a plain object, a formula, a DataBinding or a DataTableConfig) and turns
 * it into what the client receives. Output happens in two phases: createAttrResult resolves the
 * value from request parameters, bound data models or formulas and caches the result in
 * calculatedValue, setting calculated. The next createJSONConfig uses that cache once and clears
 * the flag; without a cached result it sends the raw value, evaluating formula text.
 * convertWidgetValue coerces an incoming value to the first type a data control accepts, and the
 * XML methods save and restore the raw value by kind.
 */
package com.fr.form.ui;

import com.fr.base.BaseFormula;
import com.fr.base.BaseUtils;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.data.api.DataModelAssist;
import com.fr.form.FormUtils;
import com.fr.form.data.DataBinding;
import com.fr.form.data.DataTableConfig;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.DependenceProvider;
import com.fr.stable.FCloneable;
import com.fr.stable.Primitive;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Component value.
 *
 */
public class WidgetValue implements XMLable, DependenceProvider {

    private static final long serialVersionUID = -2725281684697677231L;
    public static final String XML_TAG = "widgetValue";
    private Object value;

    /**
     * Filled by setAttrResult and never null there (a null result is stored as the empty string);
     * meaningful only while calculated is true.
     */
    private Object calculatedValue;
    /**
     * One-shot flag: set by setAttrResult and cleared by the next createJSONConfig, so a computed
     * result is sent at most once and later calls fall back to the raw value.
     */
    private boolean calculated;

    public WidgetValue() {

    }

    public WidgetValue(Object value) {
        this.value = value;
    }

    /**
     * The value of config text to convert into the corresponding data format.
     *
     * @param text           Config text.
     * @param calculator     calculator.
     * @return Config in the corresponding data format.
     */
    public static Object text2Config(String text, CalculatorProvider calculator) {
        // Only text starting with '=' is evaluated; for example "=1+1" goes to the calculator,
        // while "abc", empty or null text comes back unchanged. On an evaluation error the
        // original text, '=' included, is returned.
        if (StringUtils.isNotEmpty(text) && text.charAt(0) == '=') {
            try {
                return calculator.eval(text);
            } catch (UtilEvalError e) {
                return text;
            }
        }
        return text;
    }

    /**
     * Convert component value.
     *
     * @param dataControl Data Control.
     * @param value       Target value.
     */
    public static void convertWidgetValue(DataControl dataControl, Object value) {
        WidgetValue widgetValue = new WidgetValue(value);
        // containConvertType may rewrite widgetValue.value in place; if no accepted type fits, the
        // control gets a WidgetValue whose value is null.
        if (!containConvertType(dataControl.getValueType(), widgetValue, dataControl)) {
            widgetValue = new WidgetValue();
        }
        dataControl.setWidgetValue(widgetValue);
    }

    // value types: 3 formula, 0 number, 5 boolean, 4 date, 1 string
    private static boolean containConvertType(int[] types, WidgetValue widgetValue, DataControl dataControl) {
        // Types are tried in the order formula, number, boolean, date, string, and || stops at the
        // first cast that succeeds. For example, with types {0, 1}, "12" becomes Double 12.0,
        // while "abc" fails the number cast and is kept as a String. Type 4 casts the control to
        // DateEditor, and every cast calls value.toString(), so the value must be non-null.
        return ArrayUtils.contains(types, 3) && widgetValue.castToFormula()
                || ArrayUtils.contains(types, 0) && widgetValue.castToDouble()
                || ArrayUtils.contains(types, 5) && widgetValue.castToBoolean()
                || ArrayUtils.contains(types, 4) && widgetValue.castToDate(((DateEditor) dataControl).getFormatText())
                || ArrayUtils.contains(types, 1) && widgetValue.castToString();
    }

    private boolean castToDouble() {
        if (value instanceof Double) {
            return true;
        }
        Double convertValue = null;
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms like "1e3"; on failure
            // the value is left unchanged.
            convertValue = Double.valueOf(value.toString());
        } catch (Exception e) {
            return false;
        }
        value = convertValue;
        return true;
    }

    private boolean castToFormula() {
        if (value instanceof BaseFormula) {
            return true;
        }
        // The string form is checked and, if accepted, replaced by a formula built from the same
        // text.
        if (StableUtils.canBeFormula(value.toString())) {
            value = BaseFormula.createFormulaBuilder().build(value.toString());
            return true;
        }
        return false;
    }

    private boolean castToBoolean() {
        if (value instanceof Boolean) {
            return true;
        }
        // Only the exact lowercase texts are accepted; "TRUE" fails here even though
        // Boolean.valueOf would read it.
        if (ComparatorUtils.equals(value.toString(), "true") || ComparatorUtils.equals(value.toString(), "false")) {
            value = Boolean.valueOf(value.toString());
            return true;
        }
        return false;
    }

    private boolean castToDate(String format) {
        if (value instanceof Date) {
            return true;
        }
        Date convertValue = null;
        try {
            // DateFormat.parse(String) parses from the start and need not consume the whole text,
            // so trailing characters after a matching date are ignored.
            SimpleDateFormat sf = new SimpleDateFormat(format);
            convertValue = sf.parse(value.toString());
        } catch (ParseException e) {
            return false;
        }
        if (convertValue == null) {
            return false;
        }
        value = convertValue;
        return true;
    }

    private boolean castToString() {
        // Always succeeds, making String the last fallback when the control accepts type 1.
        value = value.toString();
        return true;
    }

    /**
     * Return the value of components.
     *
     * @return The value of components.
     */
    public Object getValue() {
        return this.value;
    }

    /**
     * Set component value.
     *
     * @param value value.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * ToString.
     *
     * @return string.
     */
    public String toString() {
        return value == null ? StringUtils.EMPTY : value.toString();
    }

    /**
     * Return dependencies.
     *
     * @param calculator
     * @return dependencies.
     */
    public String[] dependence(CalculatorProvider calculator) {
        return FormUtils.getDependence(this.value, calculator);
    }


    /**
     * Write xml.
     *
     * @param writer XMLPrintWriter.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // Each branch matches one branch of readXML: databinding text, a tableDataConfig element,
        // or the generic object form.
        if (value instanceof DataBinding) {
            writer.startTAG("databinding").textNode(getValue().toString()).end();
        } else if (value instanceof DataTableConfig) {
            GeneralXMLTools.writeXMLable(writer, (DataTableConfig) value, "tableDataConfig");
        } else {
            GeneralXMLTools.writeObject(writer, value);
        }
        writer.end();
    }

    /**
     * Read xml.
     *
     * @param reader XMLableReader.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("O".equals(tagName)) {
                value = GeneralXMLTools.readObject(reader);
            } else if (ComparatorUtils.equals("tableDataConfig", tagName)) {
                // An empty config is created and then filled by the nested reader.
                this.value = new DataTableConfig();
                reader.readXMLObject((XMLReadable) value);
            } else if ("databinding".equals(tagName)) {
                value = DataBinding.String2DataBinding(reader.getElementValue());
            }
        }
    }

    /**
     * Equals.
     *
     * @param obj object.
     * @return true if equals.
     */
    public boolean equals(Object obj) {
        return obj instanceof WidgetValue
                && ComparatorUtils.equals(this.value, ((WidgetValue) obj).value);
    }

    /**
     * clone.
     *
     * @return new object.
     * @throws CloneNotSupportedException Support not clone.
     */
    public Object clone() throws CloneNotSupportedException {
        WidgetValue wv = (WidgetValue) super.clone();
        // Only FCloneable values are deep-copied; any other value object is shared between
        // original and copy.
        if (value instanceof FCloneable) {
            wv.value = ((FCloneable) value).clone();
        }

        return wv;
    }

    /**
     * Create JSONConfig
     *
     * @param jo JSONObject
     */
    public void createJSONConfig(JSONObject jo, Calculator calculator) {

        if (calculated) {
            // The flag is cleared first so this cached result is sent only once.
            calculated = false;
            if (calculatedValue instanceof Number) {
                jo.put("value", dealWithNumber((Number) calculatedValue));
            } else {
                jo.put("value", calculatedValue);
            }

            // Dependencies come from the raw value, not the cached result, and the same array is
            // sent under both keys.
            String[] dependence = dependence(calculator);
            if (!ArrayUtils.isEmpty(dependence)) {
                jo.put("valueDependence", dependence);
                jo.put("widgetExeDependence", dependence);
            }
        } else {
            Object newValue = value;
            if (value instanceof BaseFormula) {
                // A formula's content goes through text2Config, so content starting with '=' is
                // evaluated and any other content is sent as text.
                newValue = WidgetValue.text2Config(((BaseFormula) value).getContent(), calculator);
            }
            if (newValue instanceof Number) {
                jo.put("value", dealWithNumber((Number) newValue));
            } else {
                // A null raw value adds no "value" key at all.
                if (value != null) {
                    jo.put("value", newValue);
                }
            }
        }

        if (value instanceof DataBinding) {
            // The binding's string form is parsed as a JSON object.
            jo.put("Databinding", new JSONObject(getValue().toString()));
        }
    }

    private Number dealWithNumber(Number number) {
        // Integers pass through unchanged; any other Number is checked for a zero fraction.
        if (number instanceof Integer) {
            return number;
        }
        return dealWithEndZeros(number);
    }


    private Number dealWithEndZeros(Number number) {
        String numberStr = number.toString();
        boolean isNumberInt = false;
        // Example: Double 3.0 gives "3.0", then "3.", then "3", and the result is Integer 3.
        // "12.50" is stripped to "12.5" but is not integral, so the original Number is returned
        // and the stripped text is discarded.
        if (isDecimal(numberStr)) {
            while (numberStr.endsWith("0")) {
                numberStr = numberStr.substring(0, numberStr.length() - 1);
            }
            if (numberStr.endsWith(".")) {
                numberStr = numberStr.substring(0, numberStr.length() - 1);
                isNumberInt = true;
            }
        }
        return isNumberInt ? Integer.parseInt(numberStr) : number;
    }

    private boolean isDecimal(String str) {
        // Requires a dot after the first character and excludes exponent forms, since stripping
        // zeros from "1.0E10" would change its value.
        return str.indexOf('.') > 0 && str.indexOf('e') < 0 && str.indexOf('E') < 0;
    }

    /**
     * Resolution order is the request parameter "$" + upper-case widget name, then the stored
     * value, then evaluating "$NAME". The outcome is cached through setAttrResult for the next
     * createJSONConfig.
     */
    public Object createAttrResult(WidgetValueInfo widgetValueInfo, Calculator c, Map<String, Object> dataModelMap) {
        Object attrResult = null;
        Object parameter = null;
        try {
            LinkedList spaceList = c.getNameSpaceList();
            // The loop never breaks, so when several ParameterMapNameSpace entries exist the last
            // one's variable is used.
            for (int i = 0; i < spaceList.size(); i++) {
                if (spaceList.get(i) instanceof ParameterMapNameSpace) {
                    parameter = ((NameSpace) spaceList.get(i)).getVariable("$" + widgetValueInfo.widgetName, c);
                }
            }
            if (parameter instanceof DataBinding) {
                parameter = calculatorDataBinding(
                        (DataBinding) parameter,
                        c,
                        dataModelMap,
                        widgetValueInfo);//如果是绑定数据可能的值可随着变化
            }
            // A non-empty parameter takes precedence over the stored value; Strings pass through
            // BaseUtils.textToString.
            if (parameter != null && StringUtils.isNotEmpty(Utils.objectToString(parameter))) {
                attrResult = parameter instanceof String ? BaseUtils.textToString((String) parameter)
                        : parameter;
            } else {
                if (getValue() != null && StringUtils.isNotEmpty(Utils.objectToString(getValue()))) {
                    if (value instanceof DataBinding) {
                        attrResult = calculatorDataBinding((DataBinding) value, c, dataModelMap,
                                widgetValueInfo);//如果是绑定数据可能的值可随着变化
                    } else if (value instanceof DataTableConfig) {
                        attrResult = ((DataTableConfig) value).createAttrResult(c);
                    } else {
                        attrResult = value instanceof String ? BaseUtils.textToString((String) value)
                                : value;
                    }
                } else {
                    // Neither parameter nor stored value is non-empty, so the calculator evaluates
                    // the name, for example widget "city" gives "$CITY".
                    attrResult = c.eval("$" + widgetValueInfo.widgetName);
                }
            }
        } catch (UtilEvalError e) {
            // After an evaluation error the partial result still reaches setAttrResult, so
            // calculated is set even on failure.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return setAttrResult(c, attrResult);
    }

    private Object setAttrResult(Calculator c, Object attrResult) {
        // A formula result is evaluated to a value; if evaluation fails, the formula object itself
        // is cached and returned.
        if (attrResult instanceof BaseFormula) {
            try {
                attrResult = c.evalValue((BaseFormula) attrResult);
            } catch (UtilEvalError e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }

        // Null is cached as the empty string but returned as null; createWidgetValueResult maps
        // that null to the empty string as well.
        calculatedValue = attrResult == null ? StringUtils.EMPTY : attrResult;
        calculated = true;

        return attrResult;
    }

    /**
     * Change DataBinding/DataTableConfig name for Name Change of TableData.
     *
     * @param oldName Old name.
     * @param newName New name.
     */
    public void renameTableData(String oldName, String newName) {
        // Renames only when the current source name equals oldName, changing the value object in
        // place.
        if (value instanceof DataBinding) {
            DataBinding binding = (DataBinding) value;
            if (ComparatorUtils.equals(binding.getDataSourceName(), oldName)) {
                binding.setDataSourceName(newName);
            }
        } else if (value instanceof DataTableConfig) {
            DataTableConfig config = (DataTableConfig) value;
            if (ComparatorUtils.equals(config.getTableDataName(), oldName)) {
                config.setTableName(newName);
            }
        }
    }


    public String getDisplayValue() {
        if (value instanceof String) {
            return BaseUtils.textToString((String) value);
        }
        return value == null ? StringUtils.EMPTY : value.toString();
    }

    private boolean isValueEmpty(Object value) {
        // Counts null, the empty string and Primitive.NULL as empty when removing repeats.
        return value == null || ComparatorUtils.equals(value, StringUtils.EMPTY) || value == Primitive.NULL;
    }

    private Object calculatorDataBinding(DataBinding binding, Calculator calculator, Map<String, Object> dataModelMap,
                                         WidgetValueInfo widgetValueInfo) {
        // An invalid binding yields null; in the parameter path that sends resolution on to the
        // stored value.
        if (!binding.validate()) {
            return null;
        }
        String dsName = binding.getDataSourceName();
        // dataModelMap caches models by source name across calls, so each source runs at most once
        // per map; a null result is cached as EMPTY_DATAMODEL.
        if (!dataModelMap.containsKey(dsName)) {
            setDataBindingValue(dsName, calculator, dataModelMap);
        }
        try {
            DataModel dataModel = (DataModel) dataModelMap.get(dsName);

            try {
                int rowCount = dataModel.getRowCount();
                if (rowCount > 0) {
                    int colCount = dataModel.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        // Column names are trimmed before matching the binding key, and the first
                        // matching column is used.
                        if (ComparatorUtils.equals(dataModel.getColumnName(i).trim(), binding.getDataBindingKey())) {
                            // An array comes back only when requested and there is more than one
                            // row. For example, rows "a", "", "a", "b" with removeRepeat give
                            // ["a", "b"]; a single row gives a scalar.
                            if (widgetValueInfo.returnArray && rowCount > 1) {
                                if (widgetValueInfo.removeRepeat) {
                                    List removeRepeatValues = new ArrayList();
                                    for (int j = 0; j < rowCount; j++) {
                                        Object value = dataModel.getValueAt(j, i);
                                        if (!isValueEmpty(value)) {
                                            if (!removeRepeatValues.contains(value)) {
                                                removeRepeatValues.add(value);
                                            }
                                        }
                                    }
                                    return removeRepeatValues.toArray();
                                } else {
                                    Object[] values = new Object[rowCount];
                                    for (int j = 0; j < rowCount; j++) {
                                        values[j] = dataModel.getValueAt(j, i);
                                    }
                                    return values;
                                }
                            } else {
                                // Scalar result: the value in the first row of the matched column.
                                return dataModel.getValueAt(0, i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while reading the model are logged and the method falls through to return
                // null.
                FineLoggerFactory.getLogger().error(e.getMessage(), e.getCause());
            }
        } catch (JSONException e) {

        }
        // Also reached when the model has no rows or no column matches the key.
        return null;
    }

    private void setDataBindingValue(String dsName, Calculator calculator, Map<String, Object> dataModelMap) {
        DataModel dataModel = DataModelAssist.executeLiveDataModel(calculator, dsName);
        if (dataModel == null) {
            dataModel = DataModel.EMPTY_DATAMODEL;
        }
        dataModelMap.put(dsName, dataModel);
    }

    public static class WidgetValueInfo {
        private String widgetName;
        private boolean returnArray;
        private boolean removeRepeat;

        public WidgetValueInfo(String widgetName) {
            // Defaults to a scalar result without removing repeats.
            this(widgetName, false, false);
        }

        public WidgetValueInfo(String widgetName, boolean returnArray, boolean removeRepeat) {
            // Upper-cased here so every "$NAME" lookup uses the upper-case form; a null name
            // throws NullPointerException.
            this.widgetName = widgetName.toUpperCase();
            this.returnArray = returnArray;
            this.removeRepeat = removeRepeat;
        }

        public String getWidgetName() {
            return widgetName;
        }
    }

    /**
     * Does nothing for controls without a value; otherwise the resolved result is stored in the
     * result object under the upper-case widget name, with null mapped to the empty string. The
     * call also leaves the value's cache set for the next createJSONConfig.
     */
    public static void createWidgetValueResult(DataControl dataControl, Calculator c, JSONObject result, Map<String, Object> dataModelMap) {
        if (dataControl.getWidgetValue() == null) {
            return;
        }

        // The control must also be a Widget, since it is cast to one to get its name.
        WidgetValueInfo widgetValueInfo = new WidgetValueInfo(
                ((Widget) dataControl).getWidgetName());

        Object attrResult = dataControl.getWidgetValue().createAttrResult(widgetValueInfo, c, dataModelMap);
        result.put(widgetValueInfo.widgetName, attrResult == null ? StringUtils.EMPTY : attrResult);
    }
}
