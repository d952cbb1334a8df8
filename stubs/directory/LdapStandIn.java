/*
 * Stand-in for the Active Directory server that ch.solranex.tools.ldap and ch.solranex.tools.v2.ldap
 * talk to, for tests and demos on this machine only: the UnboundID in-memory directory server, with
 * schema checking off, loaded from directory.ldif beside this file and listening on localhost.
 * Like Active Directory it takes a bind as user@domain: the name is mapped to the entry whose
 * userPrincipalName matches, and the server checks the password of that entry.
 */
package directory;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

public class LdapStandIn extends InMemoryOperationInterceptor {

	public static final String BASE_DN = "dc=example";
	public static final String LDIF = "stubs/directory/directory.ldif";

	private InMemoryDirectoryServer server;

	/**
	 * Port 0 takes a free port; getListenPort() of the returned server tells which.
	 */
	public static InMemoryDirectoryServer start(int port) throws LDAPException {
		LdapStandIn upnBinds = new LdapStandIn();
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
		config.addInMemoryOperationInterceptor(upnBinds);
		upnBinds.server = new InMemoryDirectoryServer(config);
		upnBinds.server.importFromLDIF(true, LDIF);
		upnBinds.server.startListening();
		return upnBinds.server;
	}

	@Override
	public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
		SimpleBindRequest bind = request.getRequest();
		if (!bind.getBindDN().contains("@"))
			return;
		SearchResultEntry entry = server.searchForEntry(BASE_DN, SearchScope.SUB, Filter.createEqualityFilter("userPrincipalName", bind.getBindDN()));
		if (entry != null)
			request.setRequest(new SimpleBindRequest(entry.getDN(), bind.getPassword().getValue(), bind.getControls()));
	}

	public static void main(String[] args) throws LDAPException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 389;
		InMemoryDirectoryServer server = start(port);
		System.out.println("Directory stand-in listening on ldap://localhost:" + server.getListenPort());
	}
}
