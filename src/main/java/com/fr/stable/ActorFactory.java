/*
 * Finds an Actor by its description string. Actors from the ExtraReport plug-in agent are searched
 * in the order their set yields them, and the first match wins. So a plug-in actor described as
 * "page" hides the built-in one. The built-in actor is one shared instance that always reports
 * support for poly execution.
 */
package com.fr.stable;

import com.fr.plugin.injectable.PluginModule;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.plugin.ExtraReportClassManagerProvider;

/** The actors by type: a plug-in actor of that description first, else the built-in one ("page"); null for none. */
public class ActorFactory {
    private static final Actor PAGE = new BuiltInActor("page");

    public static Actor getActor(String type) {
        // When the agent is missing or is not an ExtraReportClassManagerProvider, only the
        // built-in "page" actor can match.
        Object agent = PluginModule.getAgent(PluginModule.ExtraReport);
        if (agent instanceof ExtraReportClassManagerProvider) {
            for (Actor actor : ((ExtraReportClassManagerProvider) agent).getActors()) {
                if (type.equals(actor.description())) {
                    return actor;
                }
            }
        }
        return PAGE.description().equals(type) ? PAGE : null;
    }

    /**
     * A minimal Actor whose description is the type string it was built with.
     */
    private static class BuiltInActor implements Actor {
        private final String type;

        BuiltInActor(String type) {
            this.type = type;
        }

        public boolean supportPolyExecute() {
            return true;
        }

        public String description() {
            return type;
        }
    }
}
