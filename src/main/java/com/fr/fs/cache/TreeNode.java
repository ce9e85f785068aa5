package com.fr.fs.cache;

import com.fr.data.dao.TreeBean;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** A node of the organisation tree; children are keyed by id, so adding an id again replaces. */
public class TreeNode {
    private final TreeBean bean;
    private final Map<String, TreeNode> children = new TreeMap<String, TreeNode>();

    public TreeNode(TreeBean bean) {
        this.bean = bean;
    }

    public TreeBean getBean() {
        return bean;
    }

    public void addNode(String id, TreeNode node) {
        children.put(id, node);
    }

    /** This node and its subtree: id, pid, text, value and children (ordered by id). */
    public JSONObject toJSONObject() {
        JSONArray array = new JSONArray();
        for (TreeNode child : children.values()) {
            array.put(child.toJSONObject());
        }
        return JSONObject.create().put("id", bean.getId()).put("pid", bean.getPid()).put("text", bean.getText())
                .put("value", bean.getValue()).put("children", array);
    }
}
