/*
 * Plain holder of one user record: an int id and four public Strings.
 */
package com.ixlarel.rmmobapp.model;

public class UserModel {


    public int idM;
    public String AgentNameM;
    public String AgentUserIDM;
    public String LoginIDM;
    public String PwdM;

}
