package com.fr.fs.cache;

import com.fr.fs.base.entity.PlatformManageModule;
import com.fr.fs.control.UserControl;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A node of the management-module tree; nodes order by module id, and so do children. */
public class ModuleTreeNode implements Comparable<ModuleTreeNode> {
    private final PlatformManageModule module;
    private final Map<Long, ModuleTreeNode> children = new TreeMap<Long, ModuleTreeNode>();

    public ModuleTreeNode(PlatformManageModule module) {
        this.module = module;
    }

    public PlatformManageModule getPlatformManageModule() {
        return module;
    }

    public void addNode(long id, ModuleTreeNode node) {
        children.put(id, node);
    }

    public void removeNode(long id) {
        children.remove(id);
    }

    public Long[] getNodeIDs() {
        return children.keySet().toArray(new Long[children.size()]);
    }

    public int compareTo(ModuleTreeNode o) {
        return Long.compare(module.getId(), o.module.getId());
    }

    /** The module alone: id, pid and text. */
    public JSONObject createJSONConfig() {
        return JSONObject.create().put("id", module.getId()).put("pid", module.getParentId()).put("text", module.getName());
    }

    /** The children, each with its own children under "children". */
    public JSONArray createAllChildrenJSONConfig() throws JSONException {
        JSONArray array = new JSONArray();
        for (ModuleTreeNode child : children.values()) {
            array.put(child.createJSONConfig().put("children", child.createAllChildrenJSONConfig()));
        }
        return array;
    }

    /** The children the user may see (see {@link #createShowJSONConfig}). */
    public JSONArray createShowModuleConfig(long userId) throws Exception {
        return showChildren(grantedModules(userId));
    }

    /**
     * This module with the children the user may see, null when the user may see none of it. The super
     * manager sees every module; another user a module granted to one of the user's roles, with its whole
     * subtree, and the path down to it.
     */
    public JSONObject createShowJSONConfig(long userId, Locale locale) throws Exception {
        return show(grantedModules(userId));
    }

    private static Set<Long> grantedModules(long userId) throws Exception {
        UserControl control = UserControl.getInstance();
        return userId == control.getSuperManagerID() ? null : control.getModuleIDs(userId);
    }

    private JSONObject show(Set<Long> granted) {
        boolean all = granted == null || granted.contains(module.getId());
        JSONArray shown = showChildren(all ? null : granted);
        return all || shown.length() > 0 ? createJSONConfig().put("children", shown) : null;
    }

    private JSONArray showChildren(Set<Long> granted) {
        JSONArray array = new JSONArray();
        for (ModuleTreeNode child : children.values()) {
            JSONObject o = child.show(granted);
            if (o != null) {
                array.put(o);
            }
        }
        return array;
    }
}
