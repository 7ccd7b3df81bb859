/*
 * Creates a new wrapper on each call for the user info, member info or search history preference
 * file. The wrappers' constructors are protected, so code outside this package obtains them here.
 */
package com.example.kun.kxxfind.tools.sharepre;

import android.content.Context;

/**
 * 本地存储的用户信息、会员信息和搜索记录
 */
public class FactorySharePreferences {

    public static UserInfoSharePreferences getUserInfoSharePreferencesInstence(Context context) {
        return new UserInfoSharePreferences(context);
    }

    public static MemberInfoSharePreferences getMemberInfoSharepreInstence(Context context) {
        return new MemberInfoSharePreferences(context);
    }

    public static SearchHistorySharePreferences getSearchHistorySharepreInstence(Context context) {
        return new SearchHistorySharePreferences(context);
    }
}
