/*
 * A widget that holds an ordered list of child widgets and, when it is not marked default, a
 * custom background. createJSONConfig takes the base widget config, adds a disabled flag and a
 * JSON array built from a clone of each child, and removes children hidden for the caller's roles.
 * writeXML and readXML persist the same children, the default flag and the background. equals,
 * hashCode and clone all cover those three fields, and clone deep-copies each child and the
 * background.
 */
package com.fr.form.ui;

import com.fr.base.BaseXMLUtils;
import com.fr.base.FRContext;
import com.fr.base.background.BackgroundUtils;
import com.fr.general.Background;
import com.fr.js.JavaScript;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.finegrain.WidgetPrivilegeControl;
import com.fr.report.util.PrivilegeHelper;
import com.fr.script.Calculator;
import com.fr.stable.AssistUtils;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unified management of the components toolbar.
 *
 */
public class ToolBar extends Widget {
    /**
     * Raw list of children in display order; elements are cast to Widget when read, so anything
     * else stored here fails at getWidget, clone or JSON output.
     */
    protected List widgets = new ArrayList();
    /**
     * Starts true; while true no background information goes to JSON or XML, even if a background
     * has been set.
     */
    private boolean isDefault = true;
    private Background background = null;

    public ToolBar() {
    }

    public ToolBar(Widget[] designWidgets) {
        // A null array leaves the toolbar empty; otherwise the widgets are appended in array
        // order.
        if (designWidgets != null) {
            widgets.addAll(Arrays.asList(designWidgets));
        }
    }

    @Override
    public String getXType() {
        return "toolbar";
    }

    @Override
    public boolean isEditor() {
        return false;
    }

    @Override
    public String[] supportedEvents() {
        return new String[0];
    }

    /**
     * Whether it's the default.
     *
     * @return true if it's the default
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Set whether the default.
     *
     * @param isDefault whether it's the default
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Get backgound.
     *
     * @return background.
     */
    public Background getBackground() {
        return background;
    }

    /**
     * Set background.
     *
     * @param background.
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Components number in toolbar.
     *
     * @return Components number.
     */
    public int getWidgetSize() {
        return widgets == null ? 0 : widgets.size();
    }

    /**
     * Return the i-th component.
     *
     * @param i the i-th component.
     * @return the i-th component.
     */
    public Widget getWidget(int i) {
        // No range check: an index outside 0..size-1 throws IndexOutOfBoundsException from the
        // list.
        return (Widget) widgets.get(i);
    }

    /**
     * Add a component.
     *
     * @param widget component.
     */
    public void addWidget(Widget widget) {
        if (widgets == null) {
            widgets = new ArrayList();
        }
        widgets.add(widget);
    }

    /**
     * Add a first component.
     *
     * @param widget component.
     */
    public void addWidgetAhead(Widget widget) {
        if (widgets == null) {
            widgets = new ArrayList();
        }

        // The duplicate test uses List.contains, so an equal widget is silently ignored here,
        // while addWidget accepts duplicates.
        if (widgets.contains(widget)) {
            return;
        }

        widgets.add(0, widget);
    }

    /**
     * Delete the i-th component.
     *
     * @param i the i-th.
     * @return the deleted component
     */
    public Widget removeWidget(int i) {
        // An index at or past the size returns null instead of throwing; a negative index still
        // reaches remove and throws.
        if (widgets == null || widgets.size() <= i) {
            return null;
        }

        return (Widget) widgets.remove(i);
    }
    
    public void removeWidget(Widget widget) {
    	if(widgets == null) {
    		return;
    	}
    	// Removes only the first element equal to the argument; nothing happens if none matches.
    	widgets.remove(widget);
    }

    /**
     * Remove all of the components in the toolbar.
     */
    public void clearWidgets() {
        if (widgets != null) {
            widgets.clear();
        }
    }

    /**
     * Generate config of toolbar, which is JSONObject.
     *
     * @param repository Repository
     * @param calculator Calculater
     * @param visitor    visitor
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject createJSONConfig(Repository repository, Calculator calculator, NodeVisitor visitor) throws JSONException {
        JSONObject jo = super.createJSONConfig(repository, calculator, visitor);

        // Sent as the strings "true"/"false" rather than as a JSON boolean.
        jo.put("disabled", isEnabled() ? "false" : "true");
        jo.put("items", createJSONComponents(repository, calculator, visitor));
        // Only non-default toolbars send toolbarbg: the serialized background, or the literal
        // "none" when no background is set.
        if (!isDefault) {
            if (background != null) {
                jo.put("toolbarbg", BackgroundUtils.jsonBackground(background, repository));
            } else {
                jo.put("toolbarbg", "none");
            }
        }
        return jo;
    }

    private JSONArray createJSONComponents(Repository repository, Calculator calculator, NodeVisitor visitor) throws JSONException {
        JSONArray result = new JSONArray();
        int wlen = this.widgets.size();
        for (int i = 0; i < wlen; i++) {
            try {
                // Works on a clone so the visibility change and script flag below never alter the
                // stored child.
                Widget clone = (Widget) ((Widget) this.widgets.get(i)).clone();
                Calculator.createCalculator();
                // With no roles the privilege check is skipped, and every cloned child is
                // serialized whatever its visibility.
                String[] roleName = PrivilegeHelper.getRoleFromCalculator(calculator);
                if (roleName.length > 0) {
                    WidgetPrivilegeControl widgetPrivilegeControl = clone.getWidgetPrivilegeControl();
                    // Only a visible child is re-checked; one already hidden stays hidden and is
                    // skipped by the next test.
                    if (clone.isVisible()) {
                        clone.setVisible(!widgetPrivilegeControl.checkInvisible(roleName));
                    }
                    if (!clone.isVisible()) {
                        continue;
                    }
                }
                if (clone instanceof CustomToolBarButton) {
                    JavaScript imp = ((CustomToolBarButton) clone).getJSImpl();
                    if (imp != null) {
                        // Marks the button's script for recalculation before it is serialized.
                        imp.setShouldRecalculate(true);
                    }
                }
                result.put(clone.createJSONConfig(repository, calculator, visitor));
            } catch (CloneNotSupportedException e) {
                // A child that cannot be cloned is logged and left out; the remaining children are
                // still processed.
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * Write xml.
     *
     * @param writer XMLPrintWriter.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ToolBar");

        int count = getWidgetSize();
        for (int i = 0; i < count; i++) {
            WidgetXmlUtils.writeXMLWidget(writer, getWidget(i));
        }
        // IsDefault is written only when false, so a file without it reads back as default; the
        // background is written only in that case too.
        if (!isDefault()) {
            writer.startTAG("IsDefault").textNode(String.valueOf(isDefault)).end();
            if (background != null) {
                BaseXMLUtils.writeBackground(writer, background);
            }
        }

        writer.end();
    }

    /**
     * Read xml.
     *
     * @param reader XMLableReader.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // The attribute pass of the toolbar element empties the list first, so reading into a
            // filled toolbar replaces its children instead of appending.
            clearWidgets();
        }

        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("Widget")) {
                addWidget(WidgetXmlUtils.readWidget(reader));
            } else if ("Background".equals(tagName)) {
                this.setBackground(BaseXMLUtils.readBackground(reader));
            } else if ("IsDefault".equals(tagName)) {
                String text = null;
                if ((text = reader.getElementValue()) != null) {
                    // Boolean.valueOf gives true only for "true" in any case; every other text
                    // sets the flag to false.
                    this.setDefault(Boolean.valueOf(text));
                }
            }
        }
    }

    /**
     * Judges the object equals to this.
     *
     * @param obj an object which should be a ToolBar
     * @return true if equals, false not.
     */
    public final boolean equals(Object obj) {
        // Compares the same three fields that hashCode combines, keeping the two consistent.
        return obj instanceof ToolBar
                && AssistUtils.equals(widgets, ((ToolBar) obj).widgets)
                && AssistUtils.equals(Boolean.valueOf(isDefault), Boolean.valueOf(((ToolBar) obj).isDefault))
                && AssistUtils.equals(background, ((ToolBar) obj).background);
    }


    /**
     * toolbar's hashcode
     *
     * @return hashcode
     */
    public int hashCode() {
        return AssistUtils.hashCode(widgets, Boolean.valueOf(isDefault), background);
    }

    /**
     * Clone.
     *
     * @return new object.
     * @throws CloneNotSupportedException Support not clone.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only references, so the list and background are replaced below;
        // without that the copy would share and mutate the original's children.
        ToolBar toolBar = (ToolBar) super.clone();
        if (this.widgets != null) {
            toolBar.widgets = new ArrayList(this.widgets.size());

            for (int i = 0, size = this.widgets.size(); i < size; i++) {
                // Each child is cloned in order; a CloneNotSupportedException from any child
                // aborts the whole clone.
                toolBar.widgets.add(((Widget) this.widgets.get(i)).clone());
            }
        }
        if (background != null) {
            toolBar.background = (Background) background.clone();
        }
        return toolBar;
    }
}
