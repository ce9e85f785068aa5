/*
 * Base privilege filter that admits any request with a FineServer authentication, and gives
 * subclasses a fallback check for hyperlinks recorded in the session plus an overridable timeout.
 * Its XML methods do nothing, so it keeps no configuration.
 */
package com.fr.fs.privilege.auth;

import com.fr.base.CustomConfigManager;
import com.fr.data.NetworkHelper;
import com.fr.general.privilege.NoCheckHyperLinkSessionAttribute;
import com.fr.privilege.Authentication;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import javax.servlet.http.HttpServletRequest;

public class BasePrivilegeFilter implements PrivilegeFilter {

    public BasePrivilegeFilter() {

    }

    public void init4Server() {
    }


    public PrivilegeVote filter(HttpServletRequest request) {
        if (FSAuthenticationManager.exAuth4FineServer(request) != null) {
            return PrivilegeVoteImpls.SUCCESS;
        }

        return PrivilegeVoteImpls.MP_AUTH_ERROR;
    }

    /**
     * A template recorded in the session as a no-check hyperlink passes while its recorded time is
     * at most getTimeout milliseconds old and gets MP_AUTH_TIMEOUT after that; otherwise
     * common-access authentication chooses between MP_AUTH_ERROR and MP_ROLE_ERROR.
     * getSession(true) creates a session when none exists.
     */
    protected PrivilegeVote isHyperLinkNoCheck(HttpServletRequest request) {
        String reportName = NetworkHelper.getHTTPRequestParameter(request, "reportlet");
        if (reportName == null) {
            reportName = NetworkHelper.getHTTPRequestParameter(request, "formlet");
        }

        NoCheckHyperLinkSessionAttribute noCheckHyperLinkSessionAttribute = (NoCheckHyperLinkSessionAttribute) request.getSession(true).getAttribute(NoCheckHyperLinkSessionAttribute.SESSION_KEY);
        if ((noCheckHyperLinkSessionAttribute != null && noCheckHyperLinkSessionAttribute.isOneOfTheHyperlinks(reportName))) {
            String op = NetworkHelper.getHTTPRequestParameter(request, "op");
            long time = noCheckHyperLinkSessionAttribute.checkAlive(null, op, reportName);
            // A time of 0 or less skips ahead to the authentication check.
            if (time > 0L) {
                if ((System.currentTimeMillis() - time) <= getTimeout()) {
                    return PrivilegeVoteImpls.SUCCESS;
                } else {
                    return PrivilegeVoteImpls.MP_AUTH_TIMEOUT;
                }
            }
        }
        Authentication authentication = AuthenticationFactory.exAuth4CommonAccess(request);
        if (authentication == null || !authentication.isAuthenticated()) {
            return PrivilegeVoteImpls.MP_AUTH_ERROR;
        }

        return PrivilegeVoteImpls.MP_ROLE_ERROR;
    }

    public void readXML(XMLableReader reader) {

    }

    public void writeXML(XMLPrintWriter writer) {

    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getID() {
        return 0;
    }

    /**
     * DigitalSignPrivilegeFilter overrides this with its own timeout.
     */
    protected long getTimeout() {
        return CustomConfigManager.getInstance().getUsernamePrivilegeTimeout();
    }
}
