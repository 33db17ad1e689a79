/*
 * Plain public-field holder pairing ids, a status and a UserContext.
 */
package com.galrelor.domain.user.action;

public class UserActionContext {
    public int StudioId;
    public String Status;
    public int MasterLocId;
    public String Id;
    public UserContext User;
}
