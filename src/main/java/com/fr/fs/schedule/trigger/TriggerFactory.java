package com.fr.fs.schedule.trigger;

/** Makes an empty trigger of a recurrence type. */
public class TriggerFactory {
    /** The trigger of the type name, or null for a type there is no trigger of. */
    public static ITrigger createTriggerByName(String name) {
        if (SimpleITrigger.NAME.equals(name)) {
            return new SimpleITrigger();
        }
        return null;
    }
}
