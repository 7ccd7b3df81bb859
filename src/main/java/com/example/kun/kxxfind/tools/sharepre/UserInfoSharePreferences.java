/*
 * Reads the user account from the private preference file named by NAME, returning null when no
 * account is stored. This class does not write the account.
 */
package com.example.kun.kxxfind.tools.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息,由宿主应用写入
 */
public class UserInfoSharePreferences {
    public static final String NAME = "userinfo";
    private SharedPreferences sharedPreferences;

    protected UserInfoSharePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getUserAccount() {
        return sharedPreferences.getString("userAccount", null);
    }
}
