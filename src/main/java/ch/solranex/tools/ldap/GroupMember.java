/*
 * Holds member DNs of a directory group, sorted into users and nested groups; add appends another
 * instance's lists and keeps duplicates.
 */
package ch.solranex.tools.ldap;

import java.util.ArrayList;

public class GroupMember {
	public ArrayList<String> users = new ArrayList<String>();
	public ArrayList<String> groups = new ArrayList<String>();
	
	public void add(GroupMember gm){
		for(String user : gm.users){
			users.add(user);
		}
		for(String group : gm.groups){
			groups.add(group);
		}
	}
	
	@Override
	public String toString(){
		return "Users: "+users.toString()+"\nGroups: "+groups.toString();
	}
}
