package com.fr.restriction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The restriction dealers by scene. */
public class Restrictions {
    private static final Map<TempRestrictionScene, RestrictionDealer<?>> DEALERS = new ConcurrentHashMap<TempRestrictionScene, RestrictionDealer<?>>();

    public static void register(TempRestrictionScene scene, RestrictionDealer<?> dealer) {
        DEALERS.put(scene, dealer);
    }

    /** Checks the measure with the scene's dealer; a scene with none is not restricted. */
    @SuppressWarnings("unchecked")
    public static <T> void check(TempRestrictionScene scene, T metric) {
        RestrictionDealer<T> dealer = (RestrictionDealer<T>) DEALERS.get(scene);
        if (dealer != null) {
            dealer.check(dealer.create(metric));
        }
    }
}
