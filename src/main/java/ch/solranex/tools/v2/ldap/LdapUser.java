/*
 * Represents one directory user account, looked up by its account name. The constructors store the
 * name with any domain prefix removed. getUserInfo() binds as the configured bind user, searches
 * below the base DN for a person entry with that sAMAccountName and copies the entry's attributes
 * into the fields, closing the connection before it returns. checkCredentials() works separately
 * and tries a bind as the user with a given password. Apart from the user name, the getters return
 * null or 0 until getUserInfo() has found an entry.
 */
package ch.solranex.tools.v2.ldap;

import ch.solranex.tools.exception.ExceptionHelper;
import ch.solranex.tools.time.TimeConversions;

import java.time.ZonedDateTime;
import java.util.ArrayList;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class LdapUser extends LdapHelper {
    private String username;
    private String dn;
    private String cn;
    private String employeeID;
    private String employeeNumber;
    private String title;
    private String personalTitle;
    private String sn;
    private String givenName;
    private String displayName;
    private String mail;
    private String telephoneNumber;
    private String company;
    private String department;
    private int logonCount;
    private int badPwdCount;
    private ZonedDateTime badPasswordTime;
    private ZonedDateTime accountExpires;
    /**
     * Group DNs from the memberOf attribute; the list is replaced as a whole on each lookup that
     * returns the attribute, and otherwise it keeps its earlier contents.
     */
    private ArrayList<String> memberOf = new ArrayList<String>();
    
    /**
     * Uses the settings loaded by LdapHelper's no-argument constructor; the second constructor
     * takes them from the caller.
     */
    public LdapUser(String username){
        super();
        this.setUsername(username);
    }
    
    public LdapUser(LdapSettings settings, String username) {
        super(settings);
        this.setUsername(username);
    }
    
    // strips a leading "DOMAIN\" prefix
    private void setUsername(String username) {
        // Only the text after the last backslash is kept; for example, "DOM\jdoe" and "A\B\jdoe"
        // both give "jdoe", and a name with no backslash stays as it is.
        this.username = username.split("\\\\")[username.split("\\\\").length - 1];
    }
    
    // escapes special characters of an LDAP search filter value (RFC 4515)
    private static String escapeFilterValue(String value) {
        // Each listed character becomes a backslash followed by its two-digit hex code; for
        // example, "a*b(c)" becomes "a\2ab\28c\29", and every other character is copied unchanged.
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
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
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getDn() {
        return dn;
    }
    
    public String getCn() {
        return cn;
    }
    
    public String getEmployeeID() {
        return employeeID;
    }
    
    public String getEmployeeNumber() {
        return employeeNumber;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getPersonalTitle() {
        return personalTitle;
    }
    
    public String getSn() {
        return sn;
    }
    
    public String getGivenName() {
        return givenName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getMail() {
        return mail;
    }
    
    public String getTelephoneNumber() {
        return telephoneNumber;
    }
    
    public String getCompany() {
        return company;
    }
    
    public String getDepartment() {
        return department;
    }
    
    public int getLogonCount() {
        return logonCount;
    }
    
    public int getBadPwdCount() {
        return badPwdCount;
    }
    
    public ZonedDateTime getBadPasswordTime() {
        return badPasswordTime;
    }
    
    public ZonedDateTime getAccountExpires() {
        return accountExpires;
    }
    
    public boolean checkCredentials(String password) {
        // an empty password would result in an unauthenticated bind that always succeeds
        if (password == null || password.isEmpty()) {
            return false;
        }
        try {
            // Binds as username@domain with the given password and closes that context at once, so
            // a successful bind is the whole check. It uses its own context, not ctx, so it works
            // without connect().
            super.getContext(this.username, password).close();
            return true;
        } catch (NamingException e) {
            // Any NamingException, whether from rejected credentials or a connection failure,
            // gives false; the cause is logged only at the fine level.
            LOGGER.fine(ExceptionHelper.StackTrace2String(e, "Can't authenticate user: " + this.username));
            return false;
        }
    }
    
    public void getUserInfo() {
        try {
            // The search binds as the configured bind user, not as this user, so no password of
            // this user is needed here.
            super.connect();
            // Escaping keeps filter characters in the user name from changing the query; the
            // objectClass term limits the matches to person entries.
            NamingEnumeration<SearchResult> result = super.queryLdap("(&(sAMAccountName=" + escapeFilterValue(this.username) + ")(objectClass=organizationalPerson))");
            
            // Only the first match is used. With no match or a failed search, every field keeps
            // its previous value.
            if (result != null && result.hasMoreElements()) {
                SearchResult searchresult = result.nextElement();
                Attributes attribs = searchresult.getAttributes();
                this.dn = searchresult.getNameInNamespace();
                this.cn = (String) attribs.get("cn").get();
                // Each optional attribute below is copied only when the entry has it; a missing
                // one leaves the field with its earlier value.
                if (attribs.get("employeeID") != null) {
                    this.employeeID = (String) attribs.get("employeeID").get();
                }
                if (attribs.get("employeeNumber") != null) {
                    this.employeeNumber = (String) attribs.get("employeeNumber").get();
                }
                if (attribs.get("title") != null) {
                    this.title = (String) attribs.get("title").get();
                }
                if (attribs.get("personalTitle") != null) {
                    this.personalTitle = (String) attribs.get("personalTitle").get();
                }
                if (attribs.get("sn") != null) {
                    this.sn = (String) attribs.get("sn").get();
                }
                if (attribs.get("givenName") != null) {
                    this.givenName = (String) attribs.get("givenName").get();
                }
                if (attribs.get("displayName") != null) {
                    this.displayName = (String) attribs.get("displayName").get();
                }
                if (attribs.get("mail") != null) {
                    this.mail = (String) attribs.get("mail").get();
                }
                if (attribs.get("telephoneNumber") != null) {
                    this.telephoneNumber = (String) attribs.get("telephoneNumber").get();
                }
                if (attribs.get("company") != null) {
                    this.company = (String) attribs.get("company").get();
                }
                if (attribs.get("department") != null) {
                    this.department = (String) attribs.get("department").get();
                }
                if (attribs.get("logonCount") != null) {
                    // Directory values arrive as strings, and a non-numeric value throws
                    // NumberFormatException, which is not caught here; the connection is still
                    // closed.
                    this.logonCount = Integer.valueOf((String) attribs.get("logonCount").get());
                }
                if (attribs.get("badPwdCount") != null) {
                    this.badPwdCount = Integer.valueOf((String) attribs.get("badPwdCount").get());
                }
                if (attribs.get("badPasswordTime") != null) {
                    // badPasswordTime and accountExpires hold FILETIME ticks as decimal strings;
                    // they are parsed to long and converted into the CET zone.
                    this.badPasswordTime = TimeConversions.Win32Filetime(Long.parseLong((String) attribs.get("badPasswordTime").get()), "CET");
                }
                if (attribs.get("accountExpires") != null) {
                    this.accountExpires = TimeConversions.Win32Filetime(Long.parseLong((String) attribs.get("accountExpires").get()), "CET");
                }
                if (attribs.get("memberOf") != null) {
                    // Cleared first so that a repeated lookup does not add the same groups twice;
                    // values are added in the order the directory returns them.
                    this.memberOf.clear();
                    NamingEnumeration<?> ne = attribs.get("memberOf").getAll();
                    while (ne.hasMore()) {
                        this.memberOf.add((String) ne.next());
                    }
                }
            }
        } catch (NamingException e) {
            // A failed connect or search only prints the stack trace; the method returns normally,
            // and the caller cannot tell this apart from a lookup with no match.
            e.printStackTrace();
        } finally {
            // Runs even when an exception leaves the try block, so the bind user's connection is
            // released in every case.
            super.close();
        }
        
    }
    
    @Override
    public String toString() {
        // Fields not yet found print as "null" and counts print as 0; memberOf follows with one
        // tab-indented line per group.
        StringBuilder sb = new StringBuilder();
        sb.append("dn: " + this.dn + "\n");
        sb.append("cn: " + this.cn + "\n");
        sb.append("sAMAccountName: " + this.username + "\n");
        sb.append("employeeID: " + this.employeeID + "\n");
        sb.append("employeeNumber: " + this.employeeNumber + "\n");
        sb.append("title: " + this.title + "\n");
        sb.append("personalTitle: " + this.personalTitle + "\n");
        sb.append("sn: " + this.sn + "\n");
        sb.append("givenName: " + this.givenName + "\n");
        sb.append("displayName: " + this.displayName + "\n");
        sb.append("mail: " + this.mail + "\n");
        sb.append("telephoneNumber: " + this.telephoneNumber + "\n");
        sb.append("company: " + this.company + "\n");
        sb.append("department: " + this.department + "\n");
        sb.append("logonCount: " + this.logonCount + "\n");
        sb.append("badPwdCount: " + this.badPwdCount + "\n");
        sb.append("badPasswordTime: " + this.badPasswordTime + "\n");
        sb.append("accountExpires: " + this.accountExpires + "\n");
        sb.append("memberOf:\n");
        for (String x : this.memberOf) {
            sb.append("\t" + x + "\n");
        }
        return sb.toString();
    }
}
