/*
 * Base of every form and toolbar control. It holds the name, the enabled and visible flags, a
 * content size and a privilege control. Subclasses supply the web type and editor flag and may
 * extend createJSONConfig, which starts the config every widget sends to the page. XML keeps only
 * a WidgetAttr child with name, enabled and visible. Equality and hashing use those same values
 * plus the exact class.
 */
package com.fr.form.ui;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.finegrain.WidgetPrivilegeControl;
import com.fr.script.Calculator;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/** A control of a form or a toolbar: its name, size, state and web config. */
public abstract class Widget implements XMLable {
    private String widgetName;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Zero until setContentSize is called. These fields take no part in XML, equals or hashCode.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Each widget gets its own privilege control, and clone copies it so that grants are not
     * shared.
     */
    private WidgetPrivilegeControl widgetPrivilegeControl = new WidgetPrivilegeControl();

    public abstract String getXType();

    public abstract boolean isEditor();

    /**
     * An empty array means no events. Subclasses override this to list theirs.
     */
    public String[] supportedEvents() {
        return new String[0];
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The roles the widget is hidden for. */
    public WidgetPrivilegeControl getWidgetPrivilegeControl() {
        return widgetPrivilegeControl;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /** The widget's config for the web page: its type, name and state. */
    public JSONObject createJSONConfig(Repository repository, Calculator calculator, NodeVisitor visitor) throws JSONException {
        JSONObject jo = JSONObject.create();
        jo.put("type", getXType());
        jo.put("widgetName", widgetName);
        // The page gets the inverse flag, so visible true is sent as invisible false. The enabled
        // flag is not sent here.
        jo.put("invisible", !visible);
        return jo;
    }

    public void writeXML(XMLPrintWriter writer) {
        // Only the name and the two flags are written, so the content size and the privilege
        // control do not survive an XML round trip.
        writer.startTAG("WidgetAttr").attr("name", widgetName).attr("enabled", enabled).attr("visible", visible).end();
    }

    public void readXML(XMLableReader reader) {
        // Called once per node. Only the WidgetAttr child applies. Missing attributes give a null
        // name and true flags, which match the field defaults.
        if (reader.isChildNode() && "WidgetAttr".equals(reader.getTagName())) {
            widgetName = reader.getAttrAsString("name", null);
            enabled = reader.getAttrAsBoolean("enabled", true);
            visible = reader.getAttrAsBoolean("visible", true);
        }
    }

    public boolean equals(Object obj) {
        // Exact class match means two different subclasses with the same name and flags are never
        // equal. The content size and privileges are ignored.
        return obj != null && obj.getClass() == getClass() && ComparatorUtils.equals(widgetName, ((Widget) obj).widgetName)
                && enabled == ((Widget) obj).enabled && visible == ((Widget) obj).visible;
    }

    public int hashCode() {
        // Hashes the name alone. This stays consistent with equals, since equal widgets always
        // share a name.
        return widgetName == null ? 0 : widgetName.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        Widget widget = (Widget) super.clone();
        // super.clone copies fields shallowly, so the privilege control is cloned explicitly.
        widget.widgetPrivilegeControl = (WidgetPrivilegeControl) widgetPrivilegeControl.clone();
        return widget;
    }
}
