package com.fr.decision.db;

/** The key under which modules add the entity classes of the decision database. */
public final class DecisionDBEntityKey {
    public static final DecisionDBEntityKey Key = new DecisionDBEntityKey();

    private DecisionDBEntityKey() {
    }
}
