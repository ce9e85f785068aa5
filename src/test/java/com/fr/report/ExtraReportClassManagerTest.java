/*
 * Checks that the report plugin manager sorts mounted injections by tag and object kind into typed
 * slots, and that demounting empties them. The CSV encode provider receives its charset setting at
 * mount. The actor becomes the one the actor factory returns for its description. An object under
 * the actor tag that is not an actor lands in the generic array for that tag.
 */
package com.fr.report;

import com.fr.plugin.injectable.PluginSingleInjection;
import com.fr.report.fun.ExportEncodeProvider;
import com.fr.report.fun.ExportRegInfoProcessor;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.ActorFactory;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

public class ExtraReportClassManagerTest {
    @Test
    public void pluginsAreMountedByKindAndDemounted() {
        ExtraReportClassManager manager = ExtraReportClassManager.getInstance();
        final String[] charset = new String[1];
        // The lambda stores the charset it is given in a one-element array, which is how the test
        // sees the GBK value passed through the injection's attribute map.
        ExportEncodeProvider csv = c -> charset[0] = c;
        PluginSingleInjection csvInjection = new PluginSingleInjection(ExportEncodeProvider.CSV_XML_TAG, csv, Collections.singletonMap("csvcharset", "GBK"));
        PluginSingleInjection actor = new PluginSingleInjection(Actor.XML_TAG, new Actor() {
            public boolean supportPolyExecute() {
                return false;
            }

            public String description() {
                return "page";
            }
        }, null);
        ExportRegInfoProcessor reg = new ExportRegInfoProcessor() {
        };
        PluginSingleInjection regInjection = new PluginSingleInjection("ExportRegInfoProcessor", reg, null);
        // a right name with the wrong kind of object is kept as a standard injection
        PluginSingleInjection misnamed = new PluginSingleInjection(Actor.XML_TAG, "not an actor", null);
        manager.mount(csvInjection);
        manager.mount(actor);
        manager.mount(regInjection);
        manager.mount(misnamed);
        assertEquals("GBK", charset[0]);
        assertSame(csv, manager.getCsvExportEncodeProvider());
        assertSame(reg, manager.getExportRegInfoProcessor());
        // Only the real actor counts; the string under the same tag is not an actor and is not
        // listed here.
        assertEquals(1, manager.getActors().size());
        assertTrue(manager.getArray(Actor.XML_TAG).contains("not an actor"));
        // the plug-in actor is the one the actor factory gives
        assertSame(actor.getObject(), ActorFactory.getActor("page"));

        manager.demount(csvInjection);
        manager.demount(actor);
        manager.demount(regInjection);
        manager.demount(misnamed);
        assertNull(manager.getCsvExportEncodeProvider());
        assertNull(manager.getExportRegInfoProcessor());
        assertTrue(manager.getActors().isEmpty());
        assertFalse(manager.getArray(Actor.XML_TAG).contains("not an actor"));
        // After demount the factory's page actor supports poly execution, so an actor other than
        // the plug-in one, which returned false, is served again.
        assertTrue(ActorFactory.getActor("page").supportPolyExecute());
    }
}
