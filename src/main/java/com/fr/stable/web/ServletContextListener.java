/*
 * Receives the start and stop events from ServletContext's fire methods.
 */
package com.fr.stable.web;

public interface ServletContextListener {
    void onServletStart();

    void onServletStop();
}
