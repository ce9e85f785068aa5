/*
 * Base for a chart's data settings. A subclass names its data-set fields and reads and writes its
 * own attributes. This class adds a custom-name flag and a list of custom fields, all stored as
 * attributes of one attr tag. Through getStringFormulaList the fields also supply the chart's
 * data-set formulas.
 */
package com.fr.extended.chart;

import com.fr.general.ComparatorUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataConfig implements XMLable {
    public static final String XML = "AbstractDataConfig";

    private boolean customName = false;
    private List<ExtendedField> customFields = new ArrayList<ExtendedField>();
    private ExtendedField customNameField = new ExtendedField();
    private ExtendedField customValueField = new ExtendedField();

    public boolean isCustomName() {
        return customName;
    }

    public void setCustomName(boolean customName) {
        this.customName = customName;
    }

    public List<ExtendedField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<ExtendedField> customFields) {
        this.customFields = customFields;
    }

    public ExtendedField getCustomNameField() {
        return customNameField;
    }

    public ExtendedField getCustomValueField() {
        return customValueField;
    }

    public abstract ExtendedField[] dataSetFields();

    /**
     * Gives one formula per data-set field, in field order; dataSetFields must not return null or
     * hold null entries.
     */
    public List<StringFormula> getStringFormulaList() {
        List<StringFormula> result = new ArrayList<StringFormula>();
        ExtendedField[] fields = dataSetFields();
        for (ExtendedField field : fields) {
            result.add(field.getStringFormula());
        }
        return result;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only an attr child is handled. The subclass attributes come first, then customField_0,
        // customField_1 and so on until the first missing index, so with indexes 0, 1 and 3
        // present only two fields are read.
        if (reader.isChildNode() && ComparatorUtils.equals("attr", reader.getTagName())) {
            readAttr(reader);
            setCustomName(reader.getAttrAsBoolean("customName", false));
            List<ExtendedField> customFields = new ArrayList<ExtendedField>();
            for (int i = 0; reader.getAttrAsString("customField_" + i, null) != null; i++) {
                ExtendedField extendedField = new ExtendedField();
                extendedField.readAttr("customField_" + i, reader);
                customFields.add(extendedField);
            }
            setCustomFields(customFields);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("attr");
        writeAttr(writer);
        writer.attr("customName", isCustomName());
        // Indexes are written one after another from 0, which is what the read loop needs to find
        // them all.
        int length = getCustomFields().size();
        for (int i = 0; i < length; i++) {
            ExtendedField extendedField = customFields.get(i);
            extendedField.writeAttr("customField_" + i, writer);
        }
        writer.end();

    }

    protected abstract void readAttr(XMLableReader reader);

    protected abstract void writeAttr(XMLPrintWriter writer);

    protected void readExtendedField(ExtendedField field, String key, XMLableReader reader) {
        field.readAttr(key, reader);
    }

    protected void writeExtendedField(ExtendedField field, String key, XMLPrintWriter writer) {
        field.writeAttr(key, writer);
    }

    /**
     * The custom fields and the name and value fields are cloned one by one, so the copy shares
     * none of them.
     */
    public AbstractDataConfig clone() throws CloneNotSupportedException {
        AbstractDataConfig config = (AbstractDataConfig) super.clone();
        config.setCustomName(isCustomName());
        List<ExtendedField> extendedFieldList = new ArrayList<ExtendedField>();
        for (ExtendedField extendedField : getCustomFields()) {
            extendedFieldList.add(extendedField.clone());
        }
        config.setCustomFields(extendedFieldList);
        config.customNameField = customNameField.clone();
        config.customValueField = customValueField.clone();
        return config;
    }

    /**
     * Only the custom-name flag and the custom field list are compared; the name and value fields
     * and subclass attributes take no part.
     */
    public boolean equals(Object obj) {
        return obj instanceof AbstractDataConfig
                && AssistUtils.equals(isCustomName(), ((AbstractDataConfig) obj).isCustomName())
                && AssistUtils.equals(getCustomFields(), ((AbstractDataConfig) obj).getCustomFields());
    }
}
