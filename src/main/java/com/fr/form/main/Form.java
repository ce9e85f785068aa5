/*
 * Holds a form's root layout, its named data sets and its stored widget default values, and
 * answers questions about widgets by walking the layout tree. Each lookup passes traversalWidget
 * an adapter that collects what it needs: the values of data controls, a widget by name, the
 * report widgets, or the chart widgets for the page config. The root starts as an empty WFitLayout
 * and can be replaced with setContainer.
 */
package com.fr.form.main;

import com.fr.base.TableData;
import com.fr.form.FormProvider;
import com.fr.form.ui.BaseChartEditor;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.web.Repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A form template (.frm): a body of widgets, its data sets and its widgets' default values. */
public class Form implements FormProvider {
    /**
     * Root of the widget tree that every traversal starts from.
     */
    private WLayout container = new WFitLayout();
    /**
     * LinkedHashMap keeps data sets in the order they were put, which is the order
     * getTableDataNameIterator gives. Putting a name again replaces its data set but keeps its
     * place.
     */
    private final Map<String, TableData> tableData = new LinkedHashMap<String, TableData>();
    private final Map<String, Object> widgetDefaultValueMap = new HashMap<String, Object>();

    /** Visits the root and every widget inside it (unwrapping placed widgets), telling the adapter of those of the type. */
    public static void traversalWidget(Widget root, WidgetGatherAdapter adapter, Class type) {
        // A BoundsWidget only wraps a placed widget, so the type test and the descent use the
        // wrapped widget, and the wrapper itself never reaches the adapter.
        Widget widget = root instanceof WAbsoluteLayout.BoundsWidget ? ((WAbsoluteLayout.BoundsWidget) root).getWidget() : root;
        if (type.isInstance(widget)) {
            adapter.dealWith(widget);
        }
        // Depth-first, parent before children, children in index order. For example, a layout
        // holding a button and then a text box gives the layout, then the button, then the text
        // box.
        if (widget instanceof WLayout) {
            for (int i = 0; i < ((WLayout) widget).getWidgetCount(); i++) {
                traversalWidget(((WLayout) widget).getWidget(i), adapter, type);
            }
        }
    }

    public WLayout getContainer() {
        return container;
    }

    public void setContainer(WLayout container) {
        this.container = container;
    }

    public void putTableData(String name, TableData data) {
        tableData.put(name, data);
    }

    public Iterator getTableDataNameIterator() {
        return tableData.keySet().iterator();
    }

    public TableData getTableData(String name) {
        return tableData.get(name);
    }

    /** The default values by widget name; changes to the map are the form's. */
    public Map<String, Object> getWidgetDefaultValueMap() {
        return widgetDefaultValueMap;
    }

    /** The value of each data control: the given parameter of its name, else its stored default. */
    public Map<String, Object> getWidgetDefaultValueMap(final Map<String, Object> parameters, Repository repository) {
        final Map<String, Object> values = new HashMap<String, Object>();
        traversalWidget(container, new WidgetGatherAdapter() {
            public void dealWith(Widget widget) {
                String name = widget.getWidgetName();
                // A name present in the parameters wins even when it maps to null. In that case
                // the stored default is skipped and only the widget's own value below can fill it.
                Object value = parameters.containsKey(name) ? parameters.get(name) : widgetDefaultValueMap.get(name);
                // The cast holds because only DataControl widgets reach this adapter.
                if (value == null && ((DataControl) widget).getWidgetValue() != null) {
                    value = ((DataControl) widget).getWidgetValue().getValue();
                }
                // Controls with no value at any level are left out rather than mapped to null.
                if (value != null) {
                    values.put(name, value);
                }
            }
        }, DataControl.class);
        return values;
    }

    public Widget getWidgetByName(final String name) {
        // A one-element array lets the anonymous adapter hand its result back.
        final Widget[] found = new Widget[1];
        traversalWidget(container, new WidgetGatherAdapter() {
            public void dealWith(Widget widget) {
                // Keeps the first match in traversal order; the walk still visits the rest of the
                // tree.
                if (found[0] == null && ComparatorUtils.equals(name, widget.getWidgetName())) {
                    found[0] = widget;
                }
            }
        }, Widget.class);
        return found[0];
    }

    public List<ElementCaseEditorProvider> getElementCases() {
        final List<ElementCaseEditorProvider> cases = new ArrayList<ElementCaseEditorProvider>();
        traversalWidget(container, new WidgetGatherAdapter() {
            public void dealWith(Widget widget) {
                cases.add((ElementCaseEditorProvider) widget);
            }
        }, ElementCaseEditorProvider.class);
        return cases;
    }

    /** The content config the form page is drawn from: here the chart widgets, by name, under "charts". */
    public JSONObject createContentJSONConfig(Repository repository, Calculator calculator) throws JSONException {
        final JSONArray charts = new JSONArray();
        traversalWidget(container, new WidgetGatherAdapter() {
            public void dealWith(Widget widget) {
                charts.put(JSONObject.create().put("widgetName", widget.getWidgetName()));
            }
        }, BaseChartEditor.class);
        // Gives {"charts":[{"widgetName":"chart1"}, ...]} in traversal order; the repository and
        // calculator are not used here.
        return JSONObject.create().put("charts", charts);
    }
}
