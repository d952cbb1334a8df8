/*
 * Manual check: binds with a sample account, checks the same credentials again, and prints that
 * user's DN, one result per line.
 */
package ch.solranex.tools.ldap;

public class LdapHelperTest {

	public static void main(String[] args) {
		LdapHelper ldap = new LdapHelper();
		ldap.Domainname = "ldap.example";
		ldap.BaseDN = "dc=ldap,dc=example";
		// -Dldap.ProviderURL points the check at another directory server.
		ldap.ProviderURL = System.getProperty("ldap.ProviderURL", ldap.ProviderURL);
		
		// ProviderURL keeps its default plain LDAP address unless overridden by the system
		// property.
		System.out.println(ldap.connect("jdoe", "<password>", "ldap.example"));
		System.out.println(ldap.checkCredentials("jdoe", "<password>"));
		System.out.println(ldap.getUserDN("jdoe"));
	}

}
