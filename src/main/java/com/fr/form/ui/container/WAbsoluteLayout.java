/*
 * An absolute layout stores each added widget wrapped together with its rectangle. The wrapper
 * takes the inner widget's name, so lookups by name through the layout see the wrapper.
 */
package com.fr.form.ui.container;

import com.fr.form.ui.Widget;

import java.awt.Rectangle;

/** Widgets placed at given bounds, each wrapped with its bounds. */
public class WAbsoluteLayout extends WLayout {
    public String getXType() {
        return "absolute";
    }

    public void addWidget(Widget widget, Rectangle bounds) {
        // The layout stores the wrapper, so getWidget returns a BoundsWidget and callers unwrap it
        // with getWidget().
        addWidget(new BoundsWidget(widget, bounds));
    }

    /** A widget with its bounds, relative to the layout. */
    public static class BoundsWidget extends Widget {
        private final Widget widget;
        /**
         * The Rectangle is stored as passed, not copied, so later changes to it by the caller show
         * through getBounds.
         */
        private final Rectangle bounds;

        public BoundsWidget(Widget widget, Rectangle bounds) {
            this.widget = widget;
            this.bounds = bounds;
            // The name is copied once here. Renaming the inner widget later does not rename the
            // wrapper.
            setWidgetName(widget.getWidgetName());
        }

        public String getXType() {
            return "bound";
        }

        public boolean isEditor() {
            return false;
        }

        public Widget getWidget() {
            return widget;
        }

        public Rectangle getBounds() {
            return bounds;
        }
    }
}
