/*
 * Holds a static tree of platform management modules, loaded through
 * PlatformManageModuleDataAccessObject, under a synthetic root with id -1. initCacheTree fills a
 * map from module id to ModuleTreeNode while the map is empty and links each node under its parent
 * id. The map is emptied when the environment changes. Readers either trigger that build or read
 * the root directly, and cache and removeCache add or drop single modules afterwards. Builds and
 * single-entry changes take the class lock, and builds and readers also take the map's lock.
 */
package com.fr.fs.cache;

import com.fr.fs.base.entity.AbstractModulePrivilege;
import com.fr.fs.base.entity.PlatformManageModule;
import com.fr.fs.dao.PlatformManageModuleDataAccessObject;
import com.fr.general.GeneralContext;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.EnvChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleCache {


    private static PlatformManageModuleDataAccessObject mDao;

    static {
        mDao = PlatformManageModuleDataAccessObject.getInstance();
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            @Override
            public void envChanged() {
                ModuleCache.clearModuleCache();
            }
        });
    }

    /**
     * Only the map is emptied; root keeps its old tree until initCacheTree builds a new one.
     */
    public static void clearModuleCache() {
        listMap.clear();
    }

    /**
     * An empty map is what tells initCacheTree to rebuild; 128 is only the initial capacity.
     */
    private static Map<Long, ModuleTreeNode> listMap = new ConcurrentHashMap<Long, ModuleTreeNode>(128);

    /**
     * Set only by initCacheTree, so it is null until the first build.
     */
    private static ModuleTreeNode root;

    private static void createRoot() {
        PlatformManageModule module = new PlatformManageModule(-1L);
        module.setName("root");
        module.setParentId(-2L);
        root = new ModuleTreeNode(module);
    }

    public static synchronized void initCacheTree() throws Exception {
        synchronized (listMap) {
            if (listMap.isEmpty()) {
                try {
                    createRoot();
                    // The root is kept in the map too, so modules with parent id -1 attach to it
                    // and getAllModules returns it.
                    listMap.put(-1L, root);
                    List<PlatformManageModule> moduleList = mDao.findAll();
                    int len = moduleList.size();
                    for (int i = 0; i < len; i++) {
                        PlatformManageModule module = moduleList.get(i);
                        listMap.put(module.getId(), new ModuleTreeNode(module));
                    }
                    Iterator it = listMap.entrySet().iterator();
                    ModuleTreeNode parent = null;
                    // Modules whose parent id is not in the map stay in the map but are left out
                    // of the tree; this includes the root, whose parent is -2.
                    while (it.hasNext()) {
                        ModuleTreeNode node = (ModuleTreeNode) ((Map.Entry) it.next()).getValue();
                        parent = listMap.get(node.getPlatformManageModule().getParentId());
                        if (parent != null) {
                            parent.addNode(node.getPlatformManageModule().getId(), node);
                        }
                    }
                } catch (Exception e) {
                    // The map is emptied so that the next call retries the whole load, and the
                    // error is then rethrown.
                    listMap.clear();
                    throw e;
                }
            }
        }
    }

    public synchronized static void reInit() throws Exception{
           synchronized (listMap) {
                 // Clear and rebuild run under one lock so no caller sees the empty map in
                 // between. The class lock is taken first, as initCacheTree takes it.
                 clearModuleCache();
                 initCacheTree();
           }
    }

    public static JSONArray getModuleRootShowInfo(long userId) throws Exception {
        // Does not build the tree; initCacheTree must have run first, since root is null before
        // that.
        return root.createShowModuleConfig(userId);
    }


    public static JSONArray getRootNodeInfo() throws JSONException {
        return root.createAllChildrenJSONConfig();
    }


    /*
    * 根据模块id,获取指定用户在该模块下的节点信息
    * @parms moduleId 模块id,
    * @return  模块节点的JSONObject,模块不存在时返回null
    */
    public static JSONObject getNodeInfo(long moduleId, long userId, Locale locale) throws Exception {
        // Builds the tree if needed; an unknown module id gives null.
        initCacheTree();
        ModuleTreeNode node = listMap.get(moduleId);
        return node != null ? node.createShowJSONConfig(userId, locale) : null;
    }

    public static JSONArray getAuthorizedModuleItemsFromPrivilegeSet (Set<AbstractModulePrivilege> list) throws JSONException {

        ModuleTreeNode settingsModule = null;

        try {
            // A failed build is logged and the method goes on with the map as it is, which after a
            // failure is empty.
            initCacheTree();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        synchronized (listMap) {
             Collection<ModuleTreeNode> nodeSet = listMap.values();
             ModuleTreeNode[] nodeArray = nodeSet.toArray(new ModuleTreeNode[nodeSet.size()]);
             // Sorting puts items in ModuleTreeNode's natural order rather than map order.
             Arrays.sort(nodeArray);
             JSONArray items = new JSONArray();
             for (ModuleTreeNode node : nodeArray) {
                     // Only the first privilege naming this node's module counts; the break skips
                     // the rest.
                     for (AbstractModulePrivilege unit : list) {
                         if (unit.getModuleid() == node.getPlatformManageModule().getId()) {
                             // Module 18 and modules without independent authority are held back
                             // instead of added. If several match, only the last in sorted order
                             // is kept, and it is appended after all the others.
                             if (node.getPlatformManageModule().getId() == 18L
                                     || !node.getPlatformManageModule().hasIndependentAuthority()) {
                                 settingsModule = node;
                             } else {
                                 JSONObject o = node.createJSONConfig();
                                 // Each item gets view and design set to 0, both here and for the
                                 // held-back module below.
                                 o.put("view",0);
                                 o.put("design",0);
                                 items.put(o);
                             }
                             break;
                         }
                     }
             }
             if (settingsModule != null) {
                 JSONObject o = settingsModule.createJSONConfig();
                 o.put("view",0);
                 o.put("design",0);
                 items.put(o);
             }
            return items;
        }

    }


    public static List<PlatformManageModule> getAllModules() {
       return getAllModules(false);
    }

    public static List<PlatformManageModule> getClonedAllModules() {
        return getAllModules(true);
    }

    public static List<PlatformManageModule> getAllModules(boolean clone) {

        try {
            // As above, a failed build is only logged, and an empty list may follow.
            initCacheTree();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        synchronized(listMap) {
            Iterator it = listMap.entrySet().iterator();
            // The list also includes the root module with id -1.
            List<PlatformManageModule> modules = new ArrayList<PlatformManageModule>(listMap.size());
            while(it.hasNext()) {
                ModuleTreeNode node = (ModuleTreeNode)(((Map.Entry)it.next()).getValue());
                if(clone) {
                     try {
                         // A module whose clone throws is left out of the list. Without clone the
                         // list holds the cached instances, so changes to them also change the
                         // cache.
                         modules.add((PlatformManageModule)node.getPlatformManageModule().clone());
                     } catch (CloneNotSupportedException e) {

                     }
                } else {
                    modules.add(node.getPlatformManageModule());
                }
            }
            return modules;
        }
    }

    public synchronized static void cache(PlatformManageModule module) {
        // Null modules and ids already cached are ignored, so cache never replaces an entry.
        if(module == null || listMap.containsKey(module.getId())) {
            return;
        }
        ModuleTreeNode parent = listMap.get(module.getParentId());
        // If the parent is not cached, which includes when the tree has not been built yet, the
        // module is not added at all.
        if(parent != null) {
            ModuleTreeNode node = new ModuleTreeNode(module);
            listMap.put(module.getId(), node);
            parent.addNode(module.getId(), node);
        }
    }

    public synchronized static void removeCache(long moduleId) {
        // Negative ids are ignored, which keeps the root (-1) from being removed.
        if(moduleId < 0) {
            return;
        }
        ModuleTreeNode node = listMap.get(moduleId);
        if(node != null) {
            // Children are removed first, depth first; e.g. removing 5, which has child 9 and
            // grandchild 12, drops 12, then 9, then 5.
            Long[] childArray = node.getNodeIDs();
            if(childArray != null) {
                for(Long childId : childArray) {
                    removeCache(childId);
                }
            }
            listMap.remove(moduleId);
            // The node is also detached from its parent, so it no longer appears in the tree.
            ModuleTreeNode parent = listMap.get(node.getPlatformManageModule().getParentId());
            if(parent != null) {
                parent.removeNode(moduleId);
            }
        }
    }

}
