/*
 * Queries an Active Directory style LDAP server through JNDI. connect binds with the principal
 * "user@domain" and stores the context, which every search method then shares, so connect must
 * succeed before any lookup. checkCredentials binds separately and throws that context away.
 * isMember resolves nested group membership by expanding groups one level at a time, up to
 * SearchDepth levels. Errors are logged and turned into null, false or empty results.
 */
package ch.solranex.tools.ldap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapHelper {
	/**
	 * The public settings are read again on each getEnv call, so changes made after construction
	 * apply to the next bind.
	 */
	public String ProviderURL = "ldap://192.168.137.10:389";
	public String InitialContextFactory = "com.sun.jndi.ldap.LdapCtxFactory";
	public String SecurityAuthentication = "simple";
	/**
	 * Number of nesting levels isMember expands; 2 covers a group's direct members and the members
	 * of its direct subgroups.
	 */
	public int SearchDepth = 2; 
	public String Domainname = "";
	public String BaseDN = "";
	
	private DirContext ctx = null;
	
	private static final Logger LOGGER = Logger.getLogger(LdapHelper.class.getName());

    public LdapHelper() {
    	
    }
    
    public LdapHelper(String Domainname, String BaseDN) {
		this.Domainname = Domainname;
		this.BaseDN = BaseDN;
		// Assumes the domain name resolves to the directory server on the LDAPS port, so the
		// simple bind's password travels encrypted.
		ProviderURL = "ldaps://"+Domainname+":636";
	}
        
    private Hashtable<String, String> getEnv(){
    	Hashtable<String, String> env = new Hashtable<String, String>();
    	env.put(Context.INITIAL_CONTEXT_FACTORY, InitialContextFactory);
        env.put(Context.PROVIDER_URL, ProviderURL);
        env.put(Context.SECURITY_AUTHENTICATION, SecurityAuthentication);
        // Referrals returned by the server are not followed.
        env.put(Context.REFERRAL, "ignore");
        return env;
    }
    
    private Hashtable<String, String> getEnv(String Username, String Password){
    	Hashtable<String, String> env = getEnv();
        env.put(Context.SECURITY_PRINCIPAL, Username+"@"+Domainname);
        env.put(Context.SECURITY_CREDENTIALS, Password);
        return env;
    }

    private InitialDirContext getContext(String Username, String Password) {
    	Hashtable<String, String> env = getEnv(Username, Password);

        try {
            // Creating the context performs the bind, so wrong credentials throw here and end as
            // null.
            return new InitialDirContext(env);
        } catch (NamingException e) {
        	LOGGER.warning(e.getMessage());
        }
        return null;
    }
    
    /**
     * Domainname is set before binding because getEnv builds the principal from it; ProviderURL is
     * not derived again from the new value.
     */
    public boolean connect(String Username, String Password, String Domainname){
    	this.Domainname = Domainname;
    	ctx = getContext(Username, Password);
    	if(ctx == null)
    		return false;
    	return true;
    }
    
    /**
     * Uses the current Domainname and ProviderURL and does not need connect to have been called.
     */
    public boolean checkCredentials(String Username, String Password){
    	// an empty password results in an anonymous bind, which would always succeed
    	if(Password == null || Password.isEmpty())
    		return false;
    	// The context is only used as proof of a successful bind and is closed at once.
    	DirContext userctx = getContext(Username, Password);
    	if(userctx == null)
    		return false;
    	try {
			userctx.close();
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
    	return true;
    }
    
    // escapes the special characters of an LDAP search filter value
    private static String escapeFilter(String value){
    	if(value == null)
    		return null;
    	// Each special character becomes a backslash and its two-digit hex code, so "a*(b)" gives
    	// "a\2a\28b\29".
    	StringBuilder sb = new StringBuilder();
    	for(char c : value.toCharArray()){
    		switch(c){
    			case '\\': sb.append("\\5c"); break;
    			case '*': sb.append("\\2a"); break;
    			case '(': sb.append("\\28"); break;
    			case ')': sb.append("\\29"); break;
    			case '\0': sb.append("\\00"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    private NamingEnumeration<SearchResult> queryLdap(String filter){
    	return queryLdap(filter, BaseDN);
    }
    
    /**
     * A search failure is logged and gives null, which the callers take as no match.
     */
    private NamingEnumeration<SearchResult> queryLdap(String filter, String baseDN){
    	LOGGER.fine(filter);
    	
        SearchControls ctrl = new SearchControls();
        // Searches the base entry and everything below it.
        ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
        NamingEnumeration<SearchResult> answer = null;
        
		try {
			// Needs a successful connect first, because ctx is used directly here.
			answer = ctx.search(baseDN, filter, ctrl);
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
       return answer;
    }
    
    public String getUserDN(String Username){
    	String dn = null;
    	// Only the first matching person is used.
    	NamingEnumeration<SearchResult> answer = queryLdap("(&(sAMAccountName="+escapeFilter(Username)+")(objectClass=organizationalPerson))");
    	SearchResult result;
    	try {
			if(answer != null && answer.hasMoreElements()){
				result = answer.next();
				dn = result.getNameInNamespace();
				answer.close();
			}
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
    	return dn;
    }
    
    public String getGroupDN(String Group){
    	String dn = null;
    	NamingEnumeration<SearchResult> answer = queryLdap("(&(CN="+escapeFilter(Group)+")(objectClass=group))");
    	SearchResult result;
    	try {
			if(answer != null && answer.hasMoreElements()){
				result = answer.next();
				dn = result.getNameInNamespace();
				answer.close();
			}
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
		return dn;
    }
    
    public GroupMember getMembers(String group){
    	GroupMember members = new GroupMember();
    	// Takes a group's CN, not its DN.
    	NamingEnumeration<SearchResult> answer = queryLdap("(&(CN="+escapeFilter(group)+")(objectClass=group))");
    	SearchResult result;
    	if(answer == null)
    		return members;
    	try {
			if(answer.hasMoreElements()){
				result = answer.next();
				
				if(result.getAttributes().get("member") == null){
					return members;
				}

	    		// Each member DN goes through isGroup, which runs one more search for that member.
	    		for(int i = 0; i < result.getAttributes().get("member").size(); i++){
	    			if(isGroup(result.getAttributes().get("member").get(i).toString())){
	    				members.groups.add(result.getAttributes().get("member").get(i).toString());
	    			}else {
	    				members.users.add(result.getAttributes().get("member").get(i).toString());
	    			}
	    		}
			}
			answer.close();
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
    	return members;
    }
    
    /**
     * Expands one level: users are kept, and each nested group is replaced by that group's own
     * members. ngm shares gm's users list instead of copying it, so users found below are appended
     * to gm.users too.
     */
    public GroupMember getMembers(GroupMember gm){
    	GroupMember ngm = new GroupMember();
    	ngm.users = gm.users;
    	
    	for(String newgroup : gm.groups){
    		// "CN=Sales,OU=Groups,DC=x" splits to "CN=Sales", and substring(3) leaves "Sales".
    		ngm.add(getMembers(newgroup.split(",")[0].substring(3)));
    	}
    	
    	return ngm;
    }
    
    public boolean isMember(String Username, String Group){        
        String userdn = getUserDN(Username);
        String groupdn = getGroupDN(Group);
        GroupMember gm = new GroupMember();
        
        if(groupdn == null)
        	return false;
        
        gm.groups.add(groupdn);
        
        // With SearchDepth 2, the first pass checks the group's direct users and the second pass
        // checks users of its subgroups.
        for(int i = 0; i < SearchDepth; i++){
        	gm = getMembers(gm);
        	
        	if(gm.users.contains(userdn))
        		return true;
        	// Users already checked are dropped, so the next pass expands only the groups just
        	// found.
        	gm.users.clear();
        }
        return false;
    }
    
    private boolean isGroup(String dn){
    	// "CN=Sales,OU=Groups,DC=x" searches "(CN=Sales)" below "OU=Groups,DC=x".
    	String[] cnbdn = dn.split(",", 2);
    	NamingEnumeration<SearchResult> answer = queryLdap("("+cnbdn[0]+")", cnbdn[1]);
    	SearchResult result;
    	if(answer == null)
    		return false;
    	ArrayList<String> objectClass = new ArrayList<String>();
    	try {
			if(answer.hasMore()){
				result = answer.next();
				// objectClass has several values; all of them are collected and checked with a
				// case-sensitive match on "group".
				for(int i = 0; i < result.getAttributes().get("objectClass").size(); i++){
					objectClass.add(result.getAttributes().get("objectClass").get(i).toString());
				}
			}
			answer.close();
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
			return false;
		}
    	if(objectClass.contains("group"))
    		return true;
    	return false;
    }
    
    /**
     * Always returns an Employee; fields stay null when no user matches or an attribute is absent,
     * and UserId is never set here.
     */
    public Employee getUserData(String Username){
    	Employee emp = new Employee();
    	
    	NamingEnumeration<SearchResult> answer = queryLdap("(&(sAMAccountName="+escapeFilter(Username)+")(objectClass=organizationalPerson))");
    	SearchResult result;
    	Attributes at;
    	try {
			if(answer != null && answer.hasMoreElements()){
				result = answer.next();
				at = result.getAttributes();
				
				if(at.get("sAMAccountName") != null)
					emp.Username = at.get("sAMAccountName").get().toString();
				
				if(at.get("givenName") != null)
					emp.Name = at.get("givenName").get().toString();
				
				if(at.get("sn") != null)
					emp.Surname = at.get("sn").get().toString();
				
				if(at.get("mail") != null)
					emp.Email = at.get("mail").get().toString();
				
				if(at.get("telephoneNumber") != null)
					emp.Phone = at.get("telephoneNumber").get().toString();
				
				if(at.get("company") != null)
					emp.Company = at.get("company").get().toString();
				
				if(at.get("department") != null)
					emp.Department = at.get("department").get().toString();
				
				if(at.get("title") != null)
					emp.JobTitle = at.get("title").get().toString();
				
				answer.close();
			}
		} catch (NamingException e) {
			LOGGER.warning(e.getMessage());
		}
		return emp;
    }
    
    /**
     * Does nothing when connect was never successful, because ctx is then null.
     */
    public void close(){
    	try {
			if(ctx != null)
				ctx.close();
		} catch (NamingException e) {
			e.printStackTrace();
		}
    }
}
