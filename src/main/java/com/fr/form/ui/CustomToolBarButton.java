/*
 * A toolbar button widget that carries an optional script object. Its web config adds the script's
 * recalculate flag to the base widget config, and clone gives the copy its own script.
 */
package com.fr.form.ui;

import com.fr.js.JavaScript;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.web.Repository;

/** A toolbar button that runs the user's script. */
public class CustomToolBarButton extends Widget {
    /**
     * Null when built with the no-argument constructor. The null checks below depend on that.
     */
    private JavaScript jsImpl;

    public CustomToolBarButton() {
    }

    public CustomToolBarButton(JavaScript jsImpl) {
        this.jsImpl = jsImpl;
    }

    public String getXType() {
        return "button";
    }

    public boolean isEditor() {
        return false;
    }

    public JavaScript getJSImpl() {
        return jsImpl;
    }

    public JSONObject createJSONConfig(Repository repository, Calculator calculator, NodeVisitor visitor) throws JSONException {
        JSONObject jo = super.createJSONConfig(repository, calculator, visitor);
        if (jsImpl != null) {
            // The "recalculate" key is present only when a script is set, so the page sees no key
            // at all for a button without one.
            jo.put("recalculate", jsImpl.isShouldRecalculate());
        }
        return jo;
    }

    public Object clone() throws CloneNotSupportedException {
        CustomToolBarButton button = (CustomToolBarButton) super.clone();
        // The script is cloned so that the two buttons do not share it. The null check covers
        // buttons made without one.
        if (jsImpl != null) {
            button.jsImpl = (JavaScript) jsImpl.clone();
        }
        return button;
    }
}
