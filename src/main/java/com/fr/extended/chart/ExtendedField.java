/*
 * Describes one data-set field: its name, an optional grouping function, a custom display name and
 * a value list. It is stored as attributes under a key the caller chooses and gives its field name
 * as a formula. Equality, hashing and cloning use only the name, function and custom name.
 */
package com.fr.extended.chart;

import com.fr.data.util.function.DataFunction;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtendedField implements FCloneable, Serializable {
    private String fieldName;
    /**
     * Not stored in XML, cloned or compared; set only through the constructors and setValues.
     */
    private List<Object> values = new ArrayList<Object>();
    //分组方式
    private DataFunction dataFunction = null;
    private String customName;

    public ExtendedField() {

    }

    public ExtendedField(String fieldName) {
        this.fieldName = fieldName;
    }

    public ExtendedField(String fieldName, List<Object> values) {
        this.fieldName = fieldName;
        this.values = values;
    }

    public ExtendedField(String fieldName, Object[] values) {
        this.fieldName = fieldName;
        this.values = Arrays.asList(values);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Makes a new formula wrapping the field name on each call.
     */
    public StringFormula getStringFormula() {
        return new StringFormula(fieldName);
    }

    public List<Object> getValues() {
        return values;
    }

    public void setValues(List<Object> values) {
        this.values = values;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void readAttr(String key, XMLableReader reader) {
        // For key k this reads k, k_function and k_customName; a missing name or custom name
        // becomes an empty string.
        setFieldName(reader.getAttrAsString(key, ""));
        String functionName = reader.getAttrAsString(key + "_function", null);
        if (functionName != null) {
            try {
                // The function is built with its no-argument constructor; if the class cannot be
                // found or created, the error is logged and the current function is kept.
                setDataFunction((DataFunction) GeneralUtils.classForName(functionName).newInstance());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        setCustomName(reader.getAttrAsString(key + "_customName", ""));
    }

    public void writeAttr(String key, XMLPrintWriter writer) {
        writer.attr(key, getFieldName());
        if (getDataFunction() != null) {
            // The function attribute is written only when a function is set, which matches the
            // null check on read.
            writer.attr(key + "_function", getDataFunction().getClass().getName());
        }
        writer.attr(key + "_customName", getCustomName());
    }


    @Override
    public int hashCode() {
        // Uses the same three properties as equals, so equal fields get the same hash.
        return AssistUtils.hashCode(getFieldName(), getDataFunction(), getCustomName());
    }

    @Override
    public ExtendedField clone() throws CloneNotSupportedException {
        // The value list is not copied, so the clone starts with a new empty list; the function is
        // cloned rather than shared.
        ExtendedField field = new ExtendedField();
        field.setFieldName(getFieldName());
        if (getDataFunction() != null) {
            field.setDataFunction((DataFunction) getDataFunction().clone());
        }
        field.setCustomName(getCustomName());
        return field;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExtendedField
                && AssistUtils.equals(((ExtendedField) obj).getFieldName(), getFieldName())
                && AssistUtils.equals(((ExtendedField) obj).getDataFunction(), getDataFunction())
                && AssistUtils.equals(getCustomName(), ((ExtendedField) obj).getCustomName());
    }
}
