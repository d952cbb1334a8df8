/*
 * Read-only source of the JNDI connection values, credentials and search base that LdapHelper
 * needs; LdapSettingsExample implements it from a settings file.
 */
package ch.solranex.tools.v2.ldap;

public interface LdapSettings {
    public String getBindUser();
    
    public String getBindPwd();
    
    public String getDomain();
    
    public String getProviderURL();
    
    public String getBaseDN();
    
    public String getInitialContextFactory();
    
    public String getSecurityAuthentication();
    
    public String getReferral();
    
    public int getSearchDepth();
}
