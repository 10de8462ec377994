/*
 * Holds a user's numeric id and account string as public mutable fields.
 */
package app.user;

public class UserInfo {
    public UserInfo(){}

    public int uid;
    public String userAccount;
}
