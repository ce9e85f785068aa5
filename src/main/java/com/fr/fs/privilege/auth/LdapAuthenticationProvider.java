package com.fr.fs.privilege.auth;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.auth.LdapAuthenticateObjectType;
import com.fr.general.GeneralUtils;
import com.fr.privilege.Authentication;
import com.fr.stable.StringUtils;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * ldap认证授权服务提供者
 *
 */
public class LdapAuthenticationProvider {
    private String url = "ldap://ip:389";
    private Control[] connCtls = null;

    private LdapAuthenticationProvider() {
    }

    public static LdapAuthenticationProvider getInstance() {
        return LdapAuthenticationProviderHelper.helper;
    }

    public boolean ldapAuthentication(Authentication token) {
        boolean authenticated = false;
        LdapContext ctx = null;
        try {
            ctx = connectLdap();
            authenticated = authenticate(ctx, GeneralUtils.objectToString(token.getPrincipal()), GeneralUtils.objectToString(token.getCredentials()));
        } catch (Exception e) {
            authenticated = false;
        } finally {
            this.closeContext(ctx);
        }
        return authenticated;
    }

    private LdapContext connectLdap() {
        Properties env = new Properties();
        LdapAuthenticateObjectType ldapAuthenticateObjectType = FSConfig.getProviderInstance().getAuthenticateObjectType(LdapAuthenticateObjectType.class);

        if (ldapAuthenticateObjectType == null) {
            return null;
        }

        env.put(Context.INITIAL_CONTEXT_FACTORY, ldapAuthenticateObjectType.getContextFactory());

        String ldapUrl = ldapAuthenticateObjectType.getLdapUrl();
        if (StringUtils.isNotBlank(ldapUrl) && !ldapUrl.endsWith("/")) {
            ldapUrl += "/";
        }
        if (ldapAuthenticateObjectType.isRetrieveLocAsBaseDN()) {
            ldapUrl += ldapAuthenticateObjectType.getLdapSearchBase();
        }
        env.put(Context.PROVIDER_URL, ldapUrl);

        env.put(Context.SECURITY_AUTHENTICATION, ldapAuthenticateObjectType.getAuthentication());

        env.put(Context.REFERRAL, ldapAuthenticateObjectType.getReferral());

        if (StringUtils.isNotBlank(ldapAuthenticateObjectType.getLdapSystemName()) && StringUtils.isNotBlank(ldapAuthenticateObjectType.getLdapSystemPassword())) {
            env.put(Context.SECURITY_PRINCIPAL, ldapAuthenticateObjectType.getLdapSystemName());
            env.put(Context.SECURITY_CREDENTIALS, ldapAuthenticateObjectType.getLdapSystemPassword());
        }

        try {
            return new InitialLdapContext(env, connCtls);
        } catch (javax.naming.AuthenticationException e) {
            FRContext.getLogger().error("AuthenticationException，Authentication faild: " + e.toString());
        } catch (Exception e) {
            FRContext.getLogger().error("Exception,Something wrong while authenticating: " + e.toString());
        }
        return null;
    }

    private String recurseGetUserDN(LdapContext ctx, String name) {
        String userdn = "";
        String[] attributes = new String[]{"sAMAccountName", "cn", "userPrincipalName", "uid", "displayName", "name", "sn"};
        for (int i = 0; i < attributes.length; i++) {
            String attribute = attributes[i];
            userdn = getUserDN(ctx, name, attribute);
            if (StringUtils.isNotBlank(userdn)) {
                break;
            }
        }
        return userdn;
    }

    // Escapes the characters that have a special meaning in an LDAP search filter
    private static String escapeLdapFilter(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\u0000':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getUserDN(LdapContext ctx, String name, String attribute) {
        String default_dn_str = "";
        try {
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String filter = "(&(" + attribute + "=" + escapeLdapFilter(name) + "))";
            String ldapSearchBase = "";
            LdapAuthenticateObjectType ldapAuthenticateObjectType = FSConfig.getProviderInstance().getAuthenticateObjectType(LdapAuthenticateObjectType.class);
            if (ldapAuthenticateObjectType != null && !ldapAuthenticateObjectType.isRetrieveLocAsBaseDN()) {
                ldapSearchBase = ldapAuthenticateObjectType.getLdapSearchBase();
            }
            NamingEnumeration<SearchResult> results = ctx.search(ldapSearchBase, filter, constraints);
            // prefer a DN containing the name, otherwise fall back to the last one found
            while (results != null && results.hasMoreElements()) {
                if (!results.hasMoreElements()) {
                    continue;
                }
                SearchResult sr = results.nextElement();
                String dn_str = sr.getNameInNamespace();
                default_dn_str = dn_str;
                if (StringUtils.isNotBlank(dn_str) && dn_str.contains(name)) {
                    return default_dn_str;
                }
            }
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }

        return default_dn_str;
    }

    private boolean authenticate(LdapContext ctx, String name, String value) {
        boolean authenticated = true;

        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
            return false;
        }

        String userDn = recurseGetUserDN(ctx, name);
        if (StringUtils.isEmpty(userDn)) {
            userDn = name;
        }
        try {
            ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, userDn);
            ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, value);
            ctx.reconnect(connCtls);
        } catch (javax.naming.AuthenticationException e) {
            FRContext.getLogger().error(e.getMessage());
            authenticated = false;
        } catch (NamingException e) {
            FRContext.getLogger().error(e.getMessage(), e);
            authenticated = false;
        }
        return authenticated;
    }

    private void closeContext(LdapContext ctx) {
        try {
            if (ctx != null) {
                ctx.close();
            }
        } catch (NamingException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    private static class LdapAuthenticationProviderHelper {
        public static LdapAuthenticationProvider helper = new LdapAuthenticationProvider();
    }
}
