/*
 * Builds and keeps a static tree of the organization: the company root, the departments, the posts
 * in each department, and the users holding each post. initCacheTree fills a map from node id to
 * TreeNode once, while the map is empty, and then links every node to the node whose id equals its
 * parent id. getRootNode triggers that build on demand and returns the root. clearCache and reInit
 * replace the root and empty the map, and reInit also rebuilds at once. All building and clearing
 * happen under the lock of the shared map.
 */
package com.fr.fs.cache;

import com.fr.base.FRContext;
import com.fr.data.dao.TreeBean;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.DepartmentControl;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompanyOACache {


    //组织树节点缓存,key为节点id
    private static Map<String, TreeNode> listMap = new Hashtable<String, TreeNode>();
    /**
     * Replaced by reInit and clearCache, so callers that still hold an older root keep a tree that
     * is no longer updated.
     */
    private static TreeNode root;

    /**
     * Read once at class load; clearCache reuses this value, while reInit reads the company name
     * again.
     */
    private static final String COMPANY_NAME = FRContext.getCompanyName();
    static {
        // The root has id "-1", so departments whose parent id is -1 are linked directly under it.
        TreeBean bean = new TreeBean();
        bean.setText(StringUtils.isEmpty(COMPANY_NAME) ? "root" : COMPANY_NAME);
        bean.setValue("-1");
        bean.setId("-1");
        bean.setPid("-2");
        root = new TreeNode(bean);
    }

    private static Map<String, TreeBean> dpAndParentDpNameMap = new ConcurrentHashMap<String, TreeBean>();

    private static final String KEY_ROOT = "-1";
    public static final String KEY_POST_PREFIX = "p-";
    public static final String KEY_USER_PREFIX = "u-";
    public static final String ID_FREE_STAFF = "-3";

    public static void initCacheTree() {

        synchronized (listMap) {
            // A non-empty map marks the tree as built, so repeated calls cost only the lock and
            // this check.
            if (listMap.isEmpty()) {
                try {
                    // The root goes in first so that departments with parent -1 can find it in the
                    // linking pass.
                    listMap.put(KEY_ROOT, root);

                    List<Department> dpList = FSConfig.getProviderInstance().getControl().getDepartmentDAO().findAll();
                    int len = dpList.size();
                    for (int i = 0; i < len; i++) {
                        Department entity = dpList.get(i);
                        // A department id path such as [1, 4] becomes "-1-4". It is appended to
                        // post keys, so the same post in two departments gets two distinct nodes.
                        Long[] dirIDArray = DepartmentControl.getInstance().getDepartmentIDPath(entity.getId());
                        String idPathsString = "-" + StableUtils.join(dirIDArray, "-");
                        List<Object[]> objList = DepartmentControl.getInstance().getUserAndPosts(entity.getId());
                        if(objList != null){
                            int rowCount = objList.size();
                            for(int j = 0; j < rowCount; j++){
                                Object[] row = objList.get(j);
                                // Each row is read as holding the User at index 1 and the Post at
                                // index 2.
                                User user = (User)row[1];
                                Post post = (Post)row[2];
                                // A post node's key is "p-" plus the post id plus the id path,
                                // e.g. "p-7-1-4", with the department id as its parent; the user
                                // node hangs under that key.
                                TreeBean treeBean = new TreeBean(KEY_POST_PREFIX + post.getId() + idPathsString, entity.getId() + "",
                                        post.getPostname(), post.getId() + "");
                                TreeBean userBean = new TreeBean(KEY_USER_PREFIX + user.getId(), KEY_POST_PREFIX + post.getId() + idPathsString,
                                        user.getRealname() + "(" + user.getUsername() + ")", user.getId() + "");
                                listMap.put(treeBean.getId(), new TreeNode(treeBean));
                                // User keys are "u-" plus the user id only, so a user holding
                                // several posts keeps just the last row's node and appears under
                                // one post.
                                listMap.put(userBean.getId(), new TreeNode(userBean));
                            }
                        }
                        // Department nodes use the plain id as key and the department's own parent
                        // id as parent.
                        TreeBean bean = new TreeBean(entity.getId() + "", entity.getPid() + "", entity.getName(), entity.getId() + "");
                        listMap.put(entity.getId() + "", new TreeNode(bean));

                    }

                    Iterator it = listMap.entrySet().iterator();
                    TreeNode parentNode;
                    Object o;
                    List unattachedBeans = new ArrayList();
                    // In this second pass each node, the root included, is added to the node keyed
                    // by its parent id; nodes whose parent is not in the map stay out of the tree.
                    while (it.hasNext()) {
                        TreeNode node = (TreeNode) ((Map.Entry) it.next()).getValue();
                        o = listMap.get(node.getBean().getPid() + "");
                        if (o != null) {
                            parentNode = (TreeNode) o;
                            parentNode.addNode(node.getBean().getId() + "", node);
                        } else {
                            unattachedBeans.add(node.getBean());
                        }
                    }
                } catch (Exception e) {
                    // Any failure empties the map so the next call rebuilds from scratch. The
                    // exception is logged, not thrown, so getRootNode can return a root with no children.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    listMap.clear();
                    dpAndParentDpNameMap.clear();
                }
            }
        }
    }

    public static void reInit() {
        synchronized (listMap) {
            TreeBean  bean = new TreeBean();
            String companyName = FRContext.getCompanyName();
            bean.setText(StringUtils.isEmpty(companyName) ? "root" : companyName);
            bean.setValue("-1");
            bean.setId("-1");
            bean.setPid("-2");
            root = new TreeNode(bean);
            // Emptying the map is what makes the following initCacheTree rebuild; that call
            // re-enters the same lock.
            listMap.clear();
            try{
                initCacheTree();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().info(e.getMessage());
            }
        }
    }

    public static void clearCache() {
        synchronized (listMap) {
            TreeBean  bean = new TreeBean();
            bean.setText(StringUtils.isEmpty(COMPANY_NAME) ? "root" : COMPANY_NAME);
            bean.setValue("-1");
            bean.setId("-1");
            bean.setPid("-2");
            root = new TreeNode(bean);
            // Leaves the tree empty; the next getRootNode call rebuilds it.
            listMap.clear();
        }
    }


    public static TreeNode getRootNode() {
        // The build runs before the root is returned, so the first call pays for loading every
        // department with its posts and users.
        initCacheTree();
        return root;
    }
}
