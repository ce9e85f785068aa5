/*
 * Single instance registered at class load as the plugin agent for the ExtraReport module. When a
 * plugin is mounted or unmounted, each injection is classified by both its name and its object's
 * type, then added to or removed from the actor, actor provider or CSV export encoding sets.
 * Injections of any other kind return false from mountSpecific and demountSpecific, meaning this
 * class did not take them. The CSV provider gets its charset from the injection before being
 * stored, and readers fetch the first non-null provider or the live actor sets.
 */
package com.fr.report;

import com.fr.plugin.AbstractExtraClassManager;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.injectable.PluginSingleInjection;
import com.fr.plugin.solution.closeable.CloseableContainedSet;
import com.fr.report.fun.ActorProvider;
import com.fr.report.fun.ExportEncodeProvider;
import com.fr.report.fun.ExportRegInfoProcessor;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.plugin.ExtraReportClassManagerProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Report 模块专用的接口设计
 */
public class ExtraReportClassManager extends AbstractExtraClassManager implements ExtraReportClassManagerProvider {
    /**
     * Field initializers run before the static block, so registerAgent receives this already
     * created instance.
     */
    private static ExtraReportClassManager reportClassManager = new ExtraReportClassManager();
    private Set<ExportEncodeProvider> csvExportEncodeProviders = new CloseableContainedSet(HashSet.class);
    private Set<Actor> actors = new CloseableContainedSet(HashSet.class);
    private Set<ActorProvider> actorProviders = new CloseableContainedSet(HashSet.class);

    static {
        PluginModule.registerAgent(PluginModule.ExtraReport, reportClassManager);
    }

    public static ExtraReportClassManager getInstance() {
        return reportClassManager;
    }

    /**
     * 获得当前环境中CSV导出编码的设置
     *
     * @return 获得编码解析器，如果没有则返回null
     */
    public ExportEncodeProvider getCsvExportEncodeProvider() {
        // Null entries are skipped; an empty set returns null. With several providers, the one
        // returned follows the set's iteration order.
        for (ExportEncodeProvider provider : csvExportEncodeProviders) {
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * 获得Report打包时的regInfo信息处理器
     *
     * @return 打包时的regInfo信息处理器
     */
    @Deprecated
    public ExportRegInfoProcessor getExportRegInfoProcessor() {
        // Looks up a single injection registered under this name through the inherited getSingle.
        return getInstance().getSingle("ExportRegInfoProcessor");
    }

    @Override
    protected boolean demountSpecific(PluginSingleInjection injection) {
        // Classification uses only name and object type, so demount sorts an injection into the
        // same branch mount did.
        SpecificType type = SpecificType.determineType(injection);
        Object object = injection.getObject();
        boolean result = true;
        switch (type) {

            case ACTOR_PROVIDER:
                removeActorProvider((ActorProvider) object);
                break;
            case ACTOR:
                removeActor((Actor) object);
                break;
            case EXPORT_ENCODE_PROVIDER:
                // Removes by the injection's object, the same instance readCsvExportEncode added.
                removeCsvExportEncode(injection);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
    private void removeCsvExportEncode(PluginSingleInjection injection) {
        csvExportEncodeProviders.remove(injection.getObject());
    }
    private void removeActor(Actor actor) {
        actors.remove(actor);
    }
    private void removeActorProvider(ActorProvider actorProvider) {
        actorProviders.remove(actorProvider);
    }
    private void addActor(Actor actor) {
        actors.add(actor);
    }
    private void addActorProvider(ActorProvider actorProvider) {
        actorProviders.add(actorProvider);
    }
    /**
     * Returns the live set, so callers see later mounts and demounts.
     */
    public Set<Actor> getActors() {
        return actors;
    }
    public Set<ActorProvider> getActorProviders() {
        return actorProviders;
    }
    @Override
    protected boolean mountSpecific(PluginSingleInjection injection) {
        SpecificType type = SpecificType.determineType(injection);
        boolean result = true;
        Object object = injection.getObject();
        switch (type) {
            case ACTOR_PROVIDER:
                addActorProvider((ActorProvider) object);
                break;
            case ACTOR:
                addActor((Actor) object);
                break;
            case EXPORT_ENCODE_PROVIDER:
                readCsvExportEncode(injection);
                break;
            default:
                result = false;
                break;
        }
        
        return result;
    }
    private void readCsvExportEncode(PluginSingleInjection injection) {
        // A null object is ignored, so no charset is set and nothing is added.
        ExportEncodeProvider object = (ExportEncodeProvider) injection.getObject();
        if (object != null) {
            // The csvcharset attribute is set before the add, so the provider handed out later is
            // already configured.
            object.setCsvCharSet(injection.getAttribute("csvcharset"));
            csvExportEncodeProviders.add(object);
        }
    }

    private enum SpecificType {
        ACTOR, ACTOR_PROVIDER,
        EXPORT_ENCODE_PROVIDER,
        STANDARD;//标准的，按默认解析
        /**
         * Both parts must match: a name equal to Actor.XML_TAG with an object that is not an Actor
         * falls through to STANDARD.
         */
        public static SpecificType determineType(PluginSingleInjection injection) {
            String name = injection.getName();
            Object object = injection.getObject();
            if (ActorProvider.XML_TAG.equals(name) && object instanceof ActorProvider) {
                return ACTOR_PROVIDER;
            } else if (Actor.XML_TAG.equals(name) && object instanceof Actor) {
                return ACTOR;
            } else if (ExportEncodeProvider.CSV_XML_TAG.equals(name) && object instanceof ExportEncodeProvider) {
                return EXPORT_ENCODE_PROVIDER;
            }
            return STANDARD;
        }
    }
}
