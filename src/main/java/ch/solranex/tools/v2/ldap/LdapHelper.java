/*
 * Opens JNDI directory contexts from an LdapSettings source and runs subtree searches through
 * them. getEnv builds the connection environment, its overload adds a user@domain principal and a
 * password, and getContext binds with that environment. connect() stores a context bound as the
 * configured bind user in ctx, queryLdap searches through it and close() releases it, so the calls
 * run in the order connect, queryLdap, close. Subclasses use these protected methods to read
 * entries.
 */
package ch.solranex.tools.v2.ldap;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapHelper {
    protected static final Logger LOGGER = Logger.getLogger(LdapHelper.class.getName());
    protected LdapSettings settings;
    private DirContext ctx = null;
    
    /**
     * Without explicit settings, the values come from LdapSettingsExample.loadSettings(), which
     * reads or creates its settings file.
     */
    public LdapHelper() {
        LdapSettingsExample lse = new LdapSettingsExample();
        lse.loadSettings();
        this.settings = lse;
    }
    
    public LdapHelper(LdapSettings settings) {
        this.settings = settings;
    }
    
    protected Hashtable<String, String> getEnv() {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, settings.getInitialContextFactory());
        env.put(Context.PROVIDER_URL, settings.getProviderURL());
        env.put(Context.SECURITY_AUTHENTICATION, settings.getSecurityAuthentication());
        env.put(Context.REFERRAL, settings.getReferral());
        return env;
    }
    
    protected Hashtable<String, String> getEnv(String Username, String Password) {
        Hashtable<String, String> env = this.getEnv();
        // The principal takes the user@domain form; for example, "jdoe" with domain "localhost"
        // becomes "jdoe@localhost".
        env.put(Context.SECURITY_PRINCIPAL, Username + "@" + settings.getDomain());
        env.put(Context.SECURITY_CREDENTIALS, Password);
        return env;
    }
    
    protected InitialDirContext getContext() throws NamingException {
        Hashtable<String, String> env = this.getEnv(settings.getBindUser(), settings.getBindPwd());
        return new InitialDirContext(env);
    }
    
    protected InitialDirContext getContext(String Username, String Password) throws NamingException {
        Hashtable<String, String> env = this.getEnv(Username, Password);
        return new InitialDirContext(env);
    }
    
    protected NamingEnumeration<SearchResult> queryLdap(String filter) {
        return queryLdap(filter, this.settings.getBaseDN());
    }
    
    /**
     * Needs connect() first, because ctx is set only there and close() resets it to null. The
     * search covers the whole subtree below baseDN; on a NamingException the message is logged as
     * a warning and null is returned, so callers must check for null.
     */
    protected NamingEnumeration<SearchResult> queryLdap(String filter, String baseDN) {
        LOGGER.fine(filter);
        SearchControls ctrl = new SearchControls();
        ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
        NamingEnumeration<SearchResult> answer = null;
        try {
            answer = this.ctx.search(baseDN, filter, ctrl);
        } catch (NamingException e) {
            LOGGER.warning(e.getMessage());
        }
        return answer;
    }
    
    protected void connect() throws NamingException {
        this.ctx = this.getContext(settings.getBindUser(), settings.getBindPwd());
    }
    
    protected void close() {
        try {
            // nothing to close when connect() was never called or failed
            if (this.ctx != null) {
                this.ctx.close();
            }
        } catch (NamingException e) {
            // A failed close is ignored; the finally block still drops the reference, so a later
            // connect() starts over.
            return;
        } finally {
            this.ctx = null;
        }
    }
    
    /**
     * Connection check: prints the settings with the password masked, then binds as the configured
     * user and disconnects; a failed bind ends main with the NamingException.
     */
    public static void main(String[] args) throws NamingException {
        LdapSettingsExample lse = new LdapSettingsExample();
        lse.loadSettings();
        System.out.println(lse.toString());
        LdapHelper ldaph = new LdapHelper(lse);
        ldaph.connect();
        ldaph.close();
    }
    
}
