/*
 * Tests the toolbar's web JSON config under role-based widget privileges and a background, its
 * disabled flag, and its XML round trip, cloning and removal. button() builds a named custom
 * button with an empty script.
 */
package com.fr.form.ui;

import com.fr.base.background.ColorBackground;
import com.fr.js.JavaScript;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.report.util.PrivilegeHelper;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import static org.junit.Assert.*;

public class ToolBarTest {
    static CustomToolBarButton button(String name) {
        CustomToolBarButton button = new CustomToolBarButton(new JavaScript() {
        });
        button.setWidgetName(name);
        return button;
    }

    @Test
    public void webConfigHidesWidgetsForTheUsersRolesOnCopiesOnly() throws Exception {
        CustomToolBarButton print = button("print");
        CustomToolBarButton export = button("export");
        // Only the export button is hidden, and only for the "guest" role.
        export.getWidgetPrivilegeControl().addInvisibleRole("guest");
        ToolBar bar = new ToolBar(new Widget[]{print, export});
        bar.setDefault(false);
        Calculator calculator = Calculator.createCalculator();
        JSONObject jo = bar.createJSONConfig(null, calculator, null);
        // With no roles on the calculator both buttons are sent, and a toolbar without a
        // background sends "none".
        assertEquals(2, jo.getJSONArray("items").length());
        assertEquals("none", jo.getString("toolbarbg"));
        // The roles are a comma-separated string; "guest" among them hides the export button.
        calculator.setAttribute(PrivilegeHelper.ROLES, "staff,guest");
        bar.setBackground(ColorBackground.getInstance(Color.red));
        jo = bar.createJSONConfig(null, calculator, null);
        JSONArray items = jo.getJSONArray("items");
        assertEquals(1, items.length());
        assertEquals("print", items.getJSONObject(0).getString("widgetName"));
        assertTrue(items.getJSONObject(0).getBoolean("recalculate"));
        assertEquals("rgba(255,0,0,1.0)", jo.getJSONObject("toolbarbg").getString("color"));
        // The JSON marked the button for recalculation and dropped the hidden one, yet the
        // original widgets are unchanged, so the config works on copies.
        assertFalse(print.getJSImpl().isShouldRecalculate());
        assertTrue(export.isVisible());
    }

    @Test
    public void anEnabledToolbarIsNotSentDisabled() throws Exception {
        assertEquals("false", new ToolBar().createJSONConfig(null, Calculator.createCalculator(), null).getString("disabled"));
    }

    @Test
    public void xmlRoundTripAndCopies() throws Exception {
        ToolBar bar = new ToolBar(new Widget[]{button("a"), button("b")});
        // Adding a widget that is already present keeps the count at 2.
        bar.addWidgetAhead(bar.getWidget(1));
        assertEquals(2, bar.getWidgetSize());
        bar.setDefault(false);
        bar.setBackground(ColorBackground.getInstance(Color.blue));
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        bar.writeXML(writer);
        writer.flush();
        // Reading into a toolbar that already holds a stale button must replace its widgets, or
        // the equality below fails.
        ToolBar read = new ToolBar(new Widget[]{button("stale")});
        XMLableReader.createXMLableReader(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).readXMLObject(read);
        assertEquals(bar, read);
        assertEquals(bar.hashCode(), read.hashCode());
        ToolBar copy = (ToolBar) bar.clone();
        assertEquals(bar, copy);
        // The clone carries copies of the widgets, not the same instances.
        assertNotSame(bar.getWidget(0), copy.getWidget(0));
        // Removing at index 5, past the end, changes nothing and does not throw; the removal after
        // it shrinks only the copy.
        copy.removeWidget(5);
        copy.removeWidget(copy.getWidget(0));
        assertEquals(2, bar.getWidgetSize());
        assertEquals(1, copy.getWidgetSize());
    }
}
