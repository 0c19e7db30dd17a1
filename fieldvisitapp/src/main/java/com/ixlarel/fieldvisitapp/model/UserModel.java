/*
 * One user record: int idM, zero by default, and four String fields.
 */
package com.ixlarel.fieldvisitapp.model;

public class UserModel {
public int idM;
public String AgentUserIDM;
public String AgentNameM;
public String LoginIDM;
public String PwdM;
}
