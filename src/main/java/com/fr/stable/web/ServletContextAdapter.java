/*
 * A no-op ServletContextListener, so subclasses override only the event they need.
 */
package com.fr.stable.web;

public abstract class ServletContextAdapter implements ServletContextListener {
    @Override
    public void onServletStart() {
    }

    @Override
    public void onServletStop() {
    }
}
