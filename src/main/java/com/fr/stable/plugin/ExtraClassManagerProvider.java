package com.fr.stable.plugin;

/** The plug-in manager, registered in StableFactory under {@link #XML_TAG}: one object per plug-in point. */
public interface ExtraClassManagerProvider {
    String XML_TAG = "ExtraClassManager";

    Object getSingle(String name);
}
