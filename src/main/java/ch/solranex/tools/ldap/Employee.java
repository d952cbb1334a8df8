/*
 * Holds one directory user's fields; toString prints a "label: value" line for each, showing null
 * for fields never set.
 */
package ch.solranex.tools.ldap;

public class Employee{
	public int UserId;
	public String Username, Name, Surname, Email, Phone, Company, Department, JobTitle;
	
	@Override
	public String toString(){
		return "UserId: "+UserId+"\nUsername: "+Username+"\nName: "+Name+"\nSurname: "+Surname+"\nEmail: "+Email+"\nPhone: "+Phone+"\nCompany: "+Company+"\nDepartment: "+Department+"\nJob Title: "+JobTitle;
	}
}
