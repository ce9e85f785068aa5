package com.fr.mobile;

/** The mobile settings, read from the workspace. */
public interface FMobileConfigProvider {
    boolean readXMLFile();
}
