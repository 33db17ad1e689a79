/*
 * Holds four String values for admin, connect, owner and staff user types as private fields with
 * getters and setters; nothing sets them at construction, so each reads null until its setter
 * runs.
 */
package com.galrelor.android.api.sales.model.pos;

public class CUserType
{
    private String Admin;
    private String Connect;
    private String Owner;
    private String Staff;

    public String getAdmin()
    {
        return Admin;
    }

    public void setAdmin(String admin)
    {
        Admin = admin;
    }

    public String getConnect()
    {
        return Connect;
    }

    public void setConnect(String connect)
    {
        Connect = connect;
    }

    public String getOwner()
    {
        return Owner;
    }

    public void setOwner(String owner)
    {
        Owner = owner;
    }

    public String getStaff()
    {
        return Staff;
    }

    public void setStaff(String staff)
    {
        Staff = staff;
    }
}
