/*
 * Supplies LDAP connection settings kept in a settings store on disk. loadSettings() fills the
 * fields: it opens the store at a fixed path, seeds it from a bundled ldap.properties resource
 * when the store is empty, falls back to built-in localhost defaults when it is still empty, and
 * saves the store after each seeding step. The getters only return these fields, so they give
 * null, and 0 for the search depth, until loadSettings() has run. toString() lists every setting
 * with the password masked.
 */
package ch.solranex.tools.v2.ldap;

import ch.solranex.tools.exception.ExceptionHelper;
import ch.solranex.tools.settings.SettingsHelper;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

public class LdapSettingsExample implements LdapSettings {
    private static final Logger LOGGER = Logger.getLogger(LdapSettingsExample.class.getName());
    private String BindUser;
    private String BindPwd;
    private String Domain;
    private String ProviderURL;
    private String BaseDN;
    private String InitialContextFactory;
    private String SecurityAuthentication;
    private String Referral;
    private int SearchDepth;
    /**
     * Fixed Windows path under C:\ProgramData that every instance shares; loadSettings() reads it
     * and writes it back.
     */
    private static final Path SETTINGS_FILE = Paths.get("C:\\", "ProgramData", "ExampleVendor", "Tools", "v2", "ldap", "ldap.properties");
    
    public String getBindUser() {
        return BindUser;
    }
    
    public String getBindPwd() {
        return BindPwd;
    }
    
    public String getDomain() {
        return Domain;
    }
    
    public String getProviderURL() {
        return ProviderURL;
    }
    
    public String getBaseDN() {
        return BaseDN;
    }
    
    public String getInitialContextFactory() {
        return InitialContextFactory;
    }
    
    public String getSecurityAuthentication() {
        return SecurityAuthentication;
    }
    
    public String getReferral() {
        return Referral;
    }
    
    public int getSearchDepth() {
        return SearchDepth;
    }
    
    public void loadSettings() {
        
        SettingsHelper sh = new SettingsHelper(SETTINGS_FILE);
        
        // The resource is looked up next to this class on the classpath, and after a successful
        // load it is written to SETTINGS_FILE so that later runs read the file directly. An
        // IOException is logged, and the emptiness check below decides what happens next.
        if (sh.isEmpty()) {
            try {
                sh.loadFromXML(LdapSettingsExample.class.getResourceAsStream("ldap.properties"));
                sh.store();
            } catch (IOException e) {
                LOGGER.warning(ExceptionHelper.StackTrace2String(e, "Can't load ldap.properties file"));
            }
        }
        
        // Reached when neither the file nor the resource supplied any entries; these defaults are
        // stored so that the file exists with editable values afterwards.
        if (sh.isEmpty()) {
            sh.put("BindUser", "admin");
            sh.put("BindPwd", "admin");
            sh.put("Domain", "localhost");
            sh.put("ProviderURL", "ldap://localhost:389");
            sh.put("BaseDN", "OU=Users,DC=ms,DC=corp,DC=example");
            sh.put("InitialContextFactory", "com.sun.jndi.ldap.LdapCtxFactory");
            sh.put("SecurityAuthentication", "simple");
            sh.put("Referral", "ignore");
            sh.put("SearchDepth", "3");
            try {
                sh.store();
            } catch (IOException e) {
                LOGGER.warning(ExceptionHelper.StackTrace2String(e, "Can't load ldap.properties file"));
            }
        }
        // Each read repeats its default, so a key missing from a partly filled file still gets a
        // value.
        this.BindUser = sh.getProperty("BindUser", "admin");
        this.BindPwd = sh.getProperty("BindPwd", "admin");
        this.Domain = sh.getProperty("Domain", "localhost");
        this.ProviderURL = sh.getProperty("ProviderURL", "ldap://localhost:389");
        this.BaseDN = sh.getProperty("BaseDN", "OU=Users,DC=ms,DC=corp,DC=example");
        this.InitialContextFactory = sh.getProperty("InitialContextFactory", "com.sun.jndi.ldap.LdapCtxFactory");
        this.SecurityAuthentication = sh.getProperty("SecurityAuthentication", "simple");
        this.Referral = sh.getProperty("Referral", "ignore");
        // A SearchDepth value that is not numeric throws NumberFormatException out of
        // loadSettings().
        this.SearchDepth = Integer.parseInt(sh.getProperty("SearchDepth", "3"));
    }
    
    @Override
    public String toString() {
        // Produces one "Name: value" line per setting; unset fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("BindUser: " + BindUser + "\n");
        // the bind password is masked so it never ends up in output or logs
        sb.append("BindPwd: " + (BindPwd == null ? null : "****") + "\n");
        sb.append("Domain: " + Domain + "\n");
        sb.append("ProviderURL: " + ProviderURL + "\n");
        sb.append("BaseDN: " + BaseDN + "\n");
        sb.append("InitialContextFactory: " + InitialContextFactory + "\n");
        sb.append("SecurityAuthentication: " + SecurityAuthentication + "\n");
        sb.append("Referral: " + Referral + "\n");
        sb.append("SearchDepth: " + SearchDepth + "\n");
        return sb.toString();
    }
    
}
