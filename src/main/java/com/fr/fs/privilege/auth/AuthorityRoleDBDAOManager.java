/*
 * Stores a custom role's template privileges, derived from lists of template or folder paths
 * chosen for view, write and design access. updateOrAddAuthorityRole clears the role's old
 * privileges, then runs three steps for each path over one map keyed by path. bubblePrivilege
 * marks every ancestor folder as partly granted (2), sinkPrivilege grants 1 to the path and to
 * everything under it in the workspace reportlets folder, and bubble raises a parent folder to 1
 * once all its contents hold 1. The map is then saved through CustomRoleControl, and every public
 * method is static and synchronized on the class, so updates and removals do not interleave.
 */
package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.CustomRoleControl;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthorityRoleDBDAOManager {

    /**
     * Empty or unknown role names are ignored silently; the three arrays must be non-null, while
     * empty entries are skipped by each step.
     */
    public synchronized static void updateOrAddAuthorityRole(String rolename, String[] viewEntries,
                                                             String[] writeEntries, String[] designerEntries) throws Exception {
        if (StringUtils.isEmpty(rolename)) {
            return;
        }
        CustomRole customRole = getCustomRole(rolename);
        if (customRole == null) {
            return;
        }
        long roleID = customRole.getId();
        // removeAuthorityRole looks the role up again by name; it takes the same class lock, which
        // is re-entrant, so the nested call does not block.
        if (!CustomRoleControl.getInstance().getAllTemplatePrivileges(roleID).isEmpty()) {
            removeAuthorityRole(rolename);
        }
        Map<String, RoleTemplatePrivilege> map = new HashMap<String, RoleTemplatePrivilege>();
        // For each entry, bubblePrivilege must run first so that bubble finds the parent folder
        // already in the map when it promotes it, and sinkPrivilege runs before bubble so the
        // entry itself already holds 1 when the children are counted.
        for (int i = 0; i < viewEntries.length; i++) {
            bubblePrivilege(map, viewEntries[i], AuthType.view);
            sinkPrivilege(map, viewEntries[i], AuthType.view);
            bubble(map, viewEntries[i], AuthType.view);
        }
        for (int i = 0; i < writeEntries.length; i++) {
            bubblePrivilege(map, writeEntries[i], AuthType.write);
            sinkPrivilege(map, writeEntries[i], AuthType.write);
            bubble(map, writeEntries[i], AuthType.write);
        }
        for (int i = 0; i < designerEntries.length; i++) {
            bubblePrivilege(map, designerEntries[i], AuthType.design);
            sinkPrivilege(map, designerEntries[i], AuthType.design);
            bubble(map, designerEntries[i], AuthType.design);
        }
        // The map goes to JSON and back through string2TemplateSet to build the set passed to
        // updateTemplatePrivileges with an empty second set; the same JSON text is logged.
        JSONObject jo = JSONObject.create();
        JSONArray ja = JSONArray.create();
        jo.put("add", ja);
        for (Object s : map.keySet()) {
            ja.put(map.get(s).toJSONObject());
        }
        Set<RoleTemplatePrivilege> add = string2TemplateSet(jo.getString("add"));

        CustomRoleControl.getInstance().updateTemplatePrivileges(roleID, add, new HashSet<RoleTemplatePrivilege>());
        FineLoggerFactory.getLogger().info(jo.getString("add"));

    }

    //权限下沉, 目录的权限同样赋给其下所有文件
    private static void sinkPrivilege(Map<String, RoleTemplatePrivilege> map, String path, AuthType auth) {
        // The entry, and for a folder every file and subfolder that getFileList returns, gets 1;
        // each absolute path becomes relative again by removing the workspace reportlets prefix.
        // Example: folder "sales" holding "sales/a.cpt" puts "sales" and "sales/a.cpt" with page 1
        // for view.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        String templeAbsolutePath = StableUtils.pathJoin(new String[]{WorkContext.getCurrent().getPath(), "reportlets", path});
        File file = new File(templeAbsolutePath);
        if (file.isDirectory()) {
            List<String> fileList = getFileList(templeAbsolutePath);
            for (String filePath : fileList) {
                filePath = filePath.replace("\\", "/");
                String replacement = StableUtils.pathJoin(new String[]{WorkContext.getCurrent().getPath().replace("\\", "/"), "reportlets" + "/"});
                String result = filePath.replace(replacement, "");
                initAndPutPrivilege(map, result, auth);
            }
        }
        initAndPutPrivilege(map, path, auth);
    }

    /**
     * Reuses any existing entry for the path so grants of other kinds remain; design also sets
     * page and write, while write leaves page as it is.
     */
    private static void initAndPutPrivilege(Map<String, RoleTemplatePrivilege> map, String path, AuthType auth) {
        RoleTemplatePrivilege rp = map.get(path) == null ? new RoleTemplatePrivilege() : map.get(path);
        rp.setPath(path);
        switch (auth) {
            case view:
                rp.setPage(1);
                break;
            case write:
                rp.setWrite(1);
                break;
            case design:
                rp.setDesign(1);
                rp.setWrite(1);
                rp.setPage(1);
                break;
        }
        map.put(path, rp);
    }

    // 权限上浮，各级父目录记为部分权限(2)
    private static void bubblePrivilege(Map<String, RoleTemplatePrivilege> map, String path, AuthType auth) {
        if (StringUtils.isEmpty(path) || !(path.contains("/"))) {
            return;
        }
        path = path.substring(0, path.lastIndexOf("/"));
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // findOrInsertByPath
        RoleTemplatePrivilege rp = map.get(path) == null ? new RoleTemplatePrivilege() : map.get(path);
        rp.setPath(path);

        switch (auth) {
            case view:
                rp.setPage(2);
                break;
            case write:
                rp.setWrite(2);
                break;
            case design:
                rp.setDesign(2);
                break;
        }
        map.put(path, rp);

        if (path.contains("/")) {
            bubblePrivilege(map, path, auth);
        }
    }

    // flag 为 true 时继续处理上一层
    private static void bubble(Map<String, RoleTemplatePrivilege> map, String path, AuthType auth) {
        // Returns without change when the entry does not exist on disk or has no "/", since a
        // top-level path has no parent folder to promote.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        String currentAbsolutePath = StableUtils.pathJoin(new String[]{WorkContext.getCurrent().getPath(), "reportlets", path});
        File currentFile = new File(currentAbsolutePath);
        if (!currentFile.exists()) {
            return;
        }
        String templeAbsolutePath = currentFile.getParent();
        List<String> fileList = getFileList(templeAbsolutePath);// 计算得到的包含所有模板路径
        int i = 0; // 用于判断有多少个路径符合模板选择的路径
        boolean flag = false; // 父目录下的路径全部被选中时为true
        // Counts map keys under the parent folder that hold 1 for this access kind; getFileList
        // lists nested folders as well as files, so they must all be held. Example: parent "a"
        // holding only a/x.cpt and a/y.cpt lists three paths, so two matching keys promote "a" to
        // 1.
        Set<String> keySet = map.keySet();
        if (path.contains("/")) {
            for (String s : keySet) {
                RoleTemplatePrivilege rp = map.get(s);
                int held = auth == AuthType.view ? rp.getPage() : auth == AuthType.write ? rp.getWrite() : rp.getDesign();
                if (!s.startsWith(path.substring(0, path.lastIndexOf("/")) + "/") || held != 1) {
                    continue;
                }
                i++;
                if (i == fileList.size() - 1) { // fileList holds the folder itself too
                    flag = true;
                    s = path.substring(0, path.lastIndexOf("/"));
                    switch (auth) {
                        case view:
                            map.get(s).setPage(1);
                            break;
                        case write:
                            map.get(s).setWrite(1);
                            break;
                        case design:
                            map.get(s).setDesign(1);
                            map.get(s).setWrite(1);
                            map.get(s).setPage(1);
                            break;
                    }
                    break;
                }
            }
        } else {
            return;
        }

        // After a promotion the parent is checked the same way against its own parent, so
        // completeness can climb several levels.
        if (flag) {
            bubble(map, path.substring(0, path.lastIndexOf("/")), auth);
        }
    }

    private static List<String> getFileList(String absoluteFilePath) { // 递归获得该目录下所有文件
        // Returns absolute paths with forward slashes, starting with the given path and including
        // every nested folder as well as each file; an empty argument gives an empty list, and a
        // file or an empty or unlistable folder gives only itself.
        List<String> list = new ArrayList<String>();
        if (StringUtils.isEmpty(absoluteFilePath)) {
            return list;
        }
        list.add(new File(absoluteFilePath).getAbsolutePath().replace("\\", "/"));// 该目录本身也要包含
        File file = new File(absoluteFilePath);
        if (file.isDirectory()) {
            File[] tempList = file.listFiles();
            if (null == tempList || tempList.length <= 0) {
                return list;
            }
            for (File f : tempList) {
                if (!f.isDirectory()) {
                    list.add(f.getAbsolutePath().replace("\\", "/"));
                } else {
                    List<String> fileList = getFileList(f.getAbsolutePath());
                    list.addAll(fileList);
                }
            }
        }
        return list;
    }


    /**
     * Each element of the JSON array text becomes one RoleTemplatePrivilege through
     * fromJSONObject.
     */
    private static Set<RoleTemplatePrivilege> string2TemplateSet(String str) throws JSONException {
        Set<RoleTemplatePrivilege> set = new HashSet<RoleTemplatePrivilege>();
        JSONArray ja = new JSONArray(str);
        for (int i = 0; i < ja.length(); i++) {
            set.add(RoleTemplatePrivilege.fromJSONObject(ja.getJSONObject(i)));
        }
        return set;
    }

    /**
     * Makes the same call as clearAuthorityAllocation.
     */
    public synchronized static void removeAllAuthorityRole() throws Exception {
        CustomRoleControl.getInstance().removeAllTemplatePrivileges();
    }


    public synchronized static void removeAuthorityRole(String rolename) throws Exception {
        CustomRole customRole = getCustomRole(rolename);
        if (customRole == null) {
            return;
        }
        CustomRoleControl.getInstance().removeTemplatePrivileges(customRole.getId());
    }

    /**
     * Returns false when no role has the old name; otherwise renames through CustomRoleControl and
     * returns true.
     */
    public synchronized static boolean changeAuthorityRoleName(String oldRoleName, String newRoleName) throws Exception {
        CustomRole customRole = getCustomRole(oldRoleName);
        if (customRole == null) {
            return false;
        }
        CustomRoleControl.getInstance().updateCustomRoleName(customRole.getId(), newRoleName);
        return true;
    }


    /**
     * Returns null, not an empty list, for an unknown role name.
     */
    public synchronized static List<RoleTemplatePrivilege> getAuthorityAllocation(String rolename) throws Exception {
        CustomRole customRole = getCustomRole(rolename);
        if (customRole == null) {
            return null;
        }
        return CustomRoleControl.getInstance().getAllTemplatePrivileges(customRole.getId());
    }

    public synchronized static void clearAuthorityAllocation() throws Exception {
        CustomRoleControl.getInstance().removeAllTemplatePrivileges();
    }

    /**
     * Linear scan over all custom roles that returns the first one whose name matches by
     * ComparatorUtils.equals, or null.
     */
    private static CustomRole getCustomRole(String name) throws Exception {
        for (CustomRole role : CustomRoleControl.getInstance().getAllCustomRole()) {
            if (ComparatorUtils.equals(role.getRolename(), name)) {
                return role;
            }
        }
        return null;
    }

    /**
     * Access kinds an entry list grants; at the entry itself, design also sets page and write in
     * initAndPutPrivilege and bubble.
     */
    enum AuthType {
        view, write, design
    }

}
