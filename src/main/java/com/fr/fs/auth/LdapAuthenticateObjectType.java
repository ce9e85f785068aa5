/*
 * Holds the LDAP sign-in settings read from the attributes of one platform-settings element and
 * exposes them through getters. readXML fills every field in a single pass over the attributes.
 * authenticate hands the token to the shared LDAP provider and does not read these fields itself.
 */
package com.fr.fs.auth;

import com.fr.fs.privilege.auth.LdapAuthenticationProvider;
import com.fr.privilege.Authentication;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * The LDAP sign-in mode and its settings, the attributes of {@code <LdapAuthenticateObjectType>} in the
 * platform settings: ldapUrl, searchBase, retrieveLocAsBaseDN, authentication, referral, systemName,
 * systemPassword, contextFactory.
 */
public class LdapAuthenticateObjectType implements XMLReadable {
    /**
     * All fields stay null or false until readXML has seen the element's attributes.
     */
    private String contextFactory;
    private String ldapUrl;
    private boolean retrieveLocAsBaseDN;
    private String ldapSearchBase;
    private String authentication;
    private String referral;
    private String ldapSystemName;
    private String ldapSystemPassword;

    /** True when the directory accepts the token's name and password. */
    public boolean authenticate(Authentication token) {
        // Delegates to the provider's single instance. The result depends on that provider, not on
        // this object's fields.
        return LdapAuthenticationProvider.getInstance().ldapAuthentication(token);
    }

    public void readXML(XMLableReader reader) {
        // The reader calls this for attributes as well as child nodes. All the settings are
        // attributes, so only that call sets them.
        if (reader.isAttr()) {
            // Defaults to the JDK's own LDAP context factory class when the attribute is absent.
            contextFactory = reader.getAttrAsString("contextFactory", "com.sun.jndi.ldap.LdapCtxFactory");
            ldapUrl = reader.getAttrAsString("ldapUrl", "");
            // A missing or unreadable flag counts as false.
            retrieveLocAsBaseDN = reader.getAttrAsBoolean("retrieveLocAsBaseDN", false);
            ldapSearchBase = reader.getAttrAsString("searchBase", "");
            // JNDI value names, "simple" for bind by name and password, and "follow" to chase
            // referrals, are the defaults when the attributes are absent.
            authentication = reader.getAttrAsString("authentication", "simple");
            referral = reader.getAttrAsString("referral", "follow");
            ldapSystemName = reader.getAttrAsString("systemName", "");
            // Missing search base, system name or password come back as empty strings, never null,
            // once readXML has run.
            ldapSystemPassword = reader.getAttrAsString("systemPassword", "");
        }
    }

    public String getContextFactory() {
        return contextFactory;
    }

    public String getLdapUrl() {
        return ldapUrl;
    }

    public boolean isRetrieveLocAsBaseDN() {
        return retrieveLocAsBaseDN;
    }

    public String getLdapSearchBase() {
        return ldapSearchBase;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getReferral() {
        return referral;
    }

    public String getLdapSystemName() {
        return ldapSystemName;
    }

    public String getLdapSystemPassword() {
        return ldapSystemPassword;
    }
}
