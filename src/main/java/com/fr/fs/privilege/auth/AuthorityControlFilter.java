/*
 * Decides whether a request may open a report or form template by checking the logged-in user's
 * role template privileges. filter first hands the whole decision to a plugin
 * TemplateControlFilterProcessor when one is registered. Otherwise it resolves the FineServer
 * authentication, retrying once after cookie handling, and passes it to filterByAuthentication.
 * That method takes the template from the reportlet or formlet parameter, or checks every entry of
 * a reportlets JSON array. Each template goes through access, which normalizes the path and
 * matches it by folder prefix against the user's privileges, with the op parameter choosing a view
 * or a write check.
 */
package com.fr.fs.privilege.auth;

import com.fr.data.NetworkHelper;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.AuthenticationHelper;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.TemplateControlFilterProcessor;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class AuthorityControlFilter extends BasePrivilegeFilter {

    /**
     * Returns null, not a vote, when no extra class manager is registered; a registered
     * processor's result is returned as is and skips every check below.
     */
    public PrivilegeVote filter(HttpServletRequest request) {
        ExtraClassManagerProvider provider = StableFactory.getMarkedObject(ExtraClassManagerProvider.XML_TAG, ExtraClassManagerProvider.class);
        if (provider == null) {
            return null;
        }
        TemplateControlFilterProcessor templateControlFilterProcessor = (TemplateControlFilterProcessor) provider.getSingle("TemplateControlFilterProcessor");
        if (templateControlFilterProcessor != null) {
            return (PrivilegeVote) templateControlFilterProcessor.filter(request);
        }
        // When the first attempt finds no authentication, one more attempt follows
        // AuthenticationHelper.dealCookie; a failure there is swallowed and leaves authentication
        // null, which access later turns into MP_AUTH_ERROR.
        FSAuthentication authentication = FSAuthenticationManager.exAuth4FineServer(request);
        if (authentication == null) {
            try {
                AuthenticationHelper.dealCookie(request, null);
                authentication = FSAuthenticationManager.exAuth4FineServer(request);
            } catch (Exception e) {
            }
        }
        PrivilegeVote pv = filterByAuthentication(request, authentication);
        // Any denial is replaced by the two-argument isHyperLinkNoCheck, so the caller sees
        // MP_ROLE_ERROR for a logged-in user and MP_AUTH_ERROR otherwise, whatever vote access
        // gave.
        if (!pv.isPermitted()) {
            return isHyperLinkNoCheck(request, authentication);
        }

        return pv;
    }

    public PrivilegeVote filterByAuthentication(HttpServletRequest request, FSAuthentication authentication) {

        // 依次判断报表reportlet、表单formlet
        String path = NetworkHelper.getHTTPRequestParameter(request, "reportlet");
        if (path == null) {
            path = NetworkHelper.getHTTPRequestParameter(request, "formlet");
        }
        // 未指定单个模板时，按reportlets中的所有模板判断
        if (path == null) {
            // With neither parameter, an empty reportlets or malformed JSON gives MP_AUTH_ERROR;
            // if a listed template is denied, flow falls through to access with a null path, which
            // gives MP_AUTH_ERROR without authentication and MP_ROLE_ERROR with it.
            boolean flag = true;
            try {
                String reportlets = NetworkHelper.getHTTPRequestParameter(request, "reportlets");
                if (StringUtils.isEmpty(reportlets)) {
                    return PrivilegeVoteImpls.MP_AUTH_ERROR;
                }
                flag = hasReportletsPrivilege(authentication, createCheckType(request), reportlets);
            } catch (JSONException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return PrivilegeVoteImpls.MP_AUTH_ERROR;
            }
            if (flag) {
                return PrivilegeVoteImpls.SUCCESS;
            }
        }

        return access(authentication, path, createCheckType(request));
    }

    /**
     * Checks only the reportlet and formlet values of each object and stops at the first denial;
     * other keys are ignored and an empty array counts as permitted. Example:
     * [{"reportlet":"a.cpt"},{"formlet":"b.frm"}] needs both to pass.
     */
    private boolean hasReportletsPrivilege(FSAuthentication authentication, int checkType, String reportlets) throws JSONException {
        JSONArray array = new JSONArray(reportlets);
        for(int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                Object value = obj.get(key);
                if("reportlet".equals(key)||"formlet".equals(key)) {
                    PrivilegeVote privilegeVote = access(authentication, String.valueOf(value), checkType);
                    if(!privilegeVote.isPermitted()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Overloads rather than overrides the one-argument version in BasePrivilegeFilter, so no
     * session hyperlink check happens here; only whether authentication is present picks the error
     * kind.
     */
    protected PrivilegeVote isHyperLinkNoCheck(HttpServletRequest request, FSAuthentication authentication) {
        String reportName = NetworkHelper.getHTTPRequestParameter(request, "reportlet");
        if (reportName == null) {
            reportName = NetworkHelper.getHTTPRequestParameter(request, "formlet");
        }
        if (authentication != null) {
            return PrivilegeVoteImpls.MP_ROLE_ERROR;
        }
        return PrivilegeVoteImpls.MP_AUTH_ERROR;
    }


    /**
     * A failure reading op is ignored and treated as a view check; the comparison ignores case, so
     * "WRITE" also selects 2.
     */
    private static int createCheckType(HttpServletRequest request) {
        String op = null;
        try {
            op = NetworkHelper.getHTTPRequestParameter(request, "op");
        } catch (Exception e) {
        }

        // 2: 填报权限, 0: 查看权限
        if ("write".equalsIgnoreCase(op) || "form".equalsIgnoreCase(op)) {
            return 2;
        }
        return 0;
    }

    /**
     * The super manager is always granted; for others the privileges are loaded, and if loading
     * throws the set stays empty, so the result is a denial.
     */
    private PrivilegeVote access(FSAuthentication authentication, String reportName, int checkType) {
        if (authentication == null) {
            return PrivilegeVoteImpls.MP_AUTH_ERROR;
        }
        long userId = authentication.getUserInfo().getId();
        if (userId == UserControl.getInstance().getSuperManagerID()) {
            return PrivilegeVoteImpls.SUCCESS;
        }
        Set<RoleTemplatePrivilege> set = new HashSet<RoleTemplatePrivilege>();
        try {
            set = UserControl.getInstance().getAllTemplatePrivileges(userId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        String normalizedName = normalizeTemplatePath(reportName);
        // A path that climbs above the root, such as "../x.cpt", normalizes to null and is denied
        // outright.
        if (normalizedName == null) {
            return PrivilegeVoteImpls.MP_ROLE_ERROR;
        }
        // Only the value 1 grants; another page or write value on a matching entry, such as the
        // partial 2 set on parent folders, keeps the search going. A checkType other than 0 or 2
        // never matches.
        for (RoleTemplatePrivilege rtp : set) {
            // 按路径前缀匹配, 目录的权限作用于其下的模板
            if (isUnderPath(normalizedName, rtp.getPath())) {
                switch (checkType) {
                    case 0:
                        if (rtp.getPage() == 1) {
                            return PrivilegeVoteImpls.SUCCESS;
                        }
                        break;
                    case 2:
                        if (rtp.getWrite() == 1) {
                            return PrivilegeVoteImpls.SUCCESS;
                        }
                        break;
                }
            }
        }
        return PrivilegeVoteImpls.MP_ROLE_ERROR;
    }

    /**
     * Turns backslashes into slashes, drops empty and "." segments and resolves ".." against the
     * segment before it. Example: "a\\b/./../c.cpt" becomes "a/c.cpt", and "" becomes "".
     */
    private static String normalizeTemplatePath(String path) {
        if (path == null) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        for (String segment : path.replace('\\', '/').split("/")) {
            if (segment.length() == 0 || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                if (parts.isEmpty()) {
                    return null;
                }
                parts.remove(parts.size() - 1);
                continue;
            }
            parts.add(segment);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * An empty prefix or one ending in "/" matches by plain startsWith; otherwise the name must
     * equal it or continue with "/", so "doc" covers "doc" and "doc/a.cpt" but not "docs/a.cpt". A
     * null prefix never matches.
     */
    private static boolean isUnderPath(String name, String prefix) {
        if (prefix == null) {
            return false;
        }
        if (prefix.length() == 0 || prefix.endsWith("/")) {
            return name.startsWith(prefix);
        }
        return name.equals(prefix) || name.startsWith(prefix + "/");
    }

    /**
     * Identifier 1 for this filter type; BasePrivilegeFilter returns 0 and the digital-sign filter
     * 2.
     */
    public int getID() {
        return 1;
    }
}
