/*
 * Reads the member level from the private preference file named by NAME. This class has no method
 * that writes the level.
 */
package com.example.kun.kxxfind.tools.sharepre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会员信息,由宿主应用写入
 */
public class MemberInfoSharePreferences {
    public static final String NAME = "memberinfo";
    private SharedPreferences sharedPreferences;

    protected MemberInfoSharePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * -1表示不是会员
     */
    public int getVipLevel() {
        return sharedPreferences.getInt("vipLevel", -1);
    }
}
