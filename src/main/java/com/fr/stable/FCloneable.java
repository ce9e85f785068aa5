package com.fr.stable;

/** A value copied when its holder is cloned. */
public interface FCloneable extends Cloneable {
    Object clone() throws CloneNotSupportedException;
}
