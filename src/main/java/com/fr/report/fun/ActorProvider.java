package com.fr.report.fun;

/** A plug-in that offers an actor. */
public interface ActorProvider {
    String XML_TAG = "ActorProvider";
}
