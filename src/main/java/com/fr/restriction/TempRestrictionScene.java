package com.fr.restriction;

/** Where a restriction applies; the key its dealer is registered under. */
public interface TempRestrictionScene {
}
