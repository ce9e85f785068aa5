package com.fr.page;

/** A page cut out of a computed sheet. */
public interface ClippedPageProvider {
}
