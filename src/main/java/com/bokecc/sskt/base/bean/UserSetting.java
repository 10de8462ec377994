/*
 * Declares an empty type that CCInteractBean holds in its userSetting field.
 */
package com.bokecc.sskt.base.bean;

public class UserSetting {
}
