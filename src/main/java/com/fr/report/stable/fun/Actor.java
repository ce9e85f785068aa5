package com.fr.report.stable.fun;

/** The way a template is computed and shown (page, write, view...). */
public interface Actor {
    String XML_TAG = "Actor";

    boolean supportPolyExecute();

    String description();

    /** Whether a scheduled result may stand for a template shown this way; yes unless the actor says no. */
    default boolean canBeUseForSchedule() {
        return true;
    }
}
