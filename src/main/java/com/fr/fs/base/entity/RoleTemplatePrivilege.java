/*
 * Holds one role's page, write and design flags for a template path. It round-trips them through
 * JSON and compares by value.
 */
package com.fr.fs.base.entity;

import com.fr.json.JSONObject;

/** A role's flags on one template path: 1 full grant, 2 partial mark, 0 none; equal by all fields. */
public class RoleTemplatePrivilege {
    private String path;
    private int page;
    private int write;
    private int design;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getWrite() {
        return write;
    }

    public void setWrite(int write) {
        this.write = write;
    }

    public int getDesign() {
        return design;
    }

    public void setDesign(int design) {
        this.design = design;
    }

    public JSONObject toJSONObject() {
        // Writes the four fields under their own names. fromJSONObject reads the same keys back.
        return JSONObject.create().put("path", path).put("page", page).put("write", write).put("design", design);
    }

    /** The record the JSON of {@link #toJSONObject()} describes. */
    public static RoleTemplatePrivilege fromJSONObject(JSONObject jo) {
        RoleTemplatePrivilege rp = new RoleTemplatePrivilege();
        // "path" is read with getString, while the flags use optInt, so a missing flag becomes 0,
        // meaning none. For example, {"path":"a.cpt","page":1} gives page 1, write 0 and design 0.
        rp.setPath(jo.getString("path"));
        rp.setPage(jo.optInt("page"));
        rp.setWrite(jo.optInt("write"));
        rp.setDesign(jo.optInt("design"));
        return rp;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RoleTemplatePrivilege)) {
            return false;
        }
        RoleTemplatePrivilege o = (RoleTemplatePrivilege) obj;
        // The null-safe path check makes two records with null paths and equal flags equal.
        return o.page == page && o.write == write && o.design == design && (path == null ? o.path == null : path.equals(o.path));
    }

    public int hashCode() {
        // Mixes the path hash with the weighted flags. For a null path with page 1, write 2 and
        // design 0, this gives 0*31+9+6+0 = 15. Unequal records may collide, but equal ones always
        // match.
        return (path == null ? 0 : path.hashCode()) * 31 + page * 9 + write * 3 + design;
    }
}
