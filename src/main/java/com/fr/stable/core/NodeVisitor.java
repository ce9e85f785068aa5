package com.fr.stable.core;

/** Visits the nodes of a template while its web config is built. */
public interface NodeVisitor {
}
