/*
 * Holds a user's name and contact fields, with a helper that joins the name parts for display.
 */
package com.galrelor.domain.user.action;

public class UserContext {

    public String FirstName;
    public String LastName;
    public String Email;
    public String PhoneNumber;

    public String getFullName(){
        StringBuilder fullName = new StringBuilder();

        // Null or blank parts are skipped, so FirstName "Ann" with a null LastName gives "Ann ",
        // and the final trim removes the trailing space.
        if (this.FirstName != null && !this.FirstName.trim().isEmpty()) {
            fullName.append(this.FirstName).append(" ");
        }
        if (this.LastName != null && !this.LastName.trim().isEmpty()) {
            fullName.append(this.LastName);
        }

        return fullName.toString().trim();
    }
}
