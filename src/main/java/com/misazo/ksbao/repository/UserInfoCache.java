/*
 * Keeps one process-wide user record in memory and mirrors it as JSON in an ACache entry under the
 * key "userInfo". setUserInfo writes both copies, while getAppID and getUserName load the record
 * from the cache on first use. The app ID and guid setters build a changed copy and pass it
 * through setUserInfo, so the cache stays in step.
 */
package com.misazo.ksbao.repository;

import android.text.TextUtils;

import com.misazo.ksbao.entity.UserInfoBean;
import com.misazo.ksbao.util.ACache;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UserInfoCache {

    private UserInfoBean mUserInfoBean;
    private ACache mACache;

    public static UserInfoCache getInstance() {
        return UserInfoCache.SingletonClassInstance.instance;
    }

    private UserInfoCache() {}


    /**
     * The instance is created when this nested class is first touched, which happens in
     * getInstance.
     */
    public static class SingletonClassInstance {
        private static final UserInfoCache instance = new UserInfoCache();

        private SingletonClassInstance() {}
    }

    /**
     * This getter, like getPlant and getPassword, reads memory only, so the record must already be
     * loaded through setUserInfo, getAppID or getUserName.
     */
    public String getGuid() {
        return mUserInfoBean.getGuid();
    }

    public String getPlant() {
        return mUserInfoBean.getPlant();
    }

    public String getPassword() {
        return mUserInfoBean.getPassword();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        // An equal record skips both the field update and the cache write.
        if (!userInfo.equals(mUserInfoBean)) {
            mUserInfoBean = userInfo;
            if (null == mACache) {
                mACache = ACache.get(Utils.getApp());
            }
            Gson gson = new GsonBuilder().create();
            String userInfoString = gson.toJson(userInfo);
            mACache.put("userInfo", userInfoString);
        }

    }

    public int getAppID() {
        if (null == mUserInfoBean) {
            mACache = ACache.get(Utils.getApp());
            String userData = mACache.getAsString("userInfo");
            // With no stored JSON this returns 0 and leaves the record unloaded, so the next call
            // reads the cache again.
            if (TextUtils.isEmpty(userData))
                return 0;
            mUserInfoBean = new GsonBuilder().create().fromJson(userData, UserInfoBean.class);
            return mUserInfoBean.getAppID();
        }
        return mUserInfoBean.getAppID();
    }

    public String getUserName() {
        if (null == mUserInfoBean) {
            mACache = ACache.get(Utils.getApp());
            String userData = mACache.getAsString("userInfo");
            // With no stored JSON this returns an empty string instead of 0.
            if (TextUtils.isEmpty(userData))
                return "";
            mUserInfoBean = new GsonBuilder().create().fromJson(userData, UserInfoBean.class);
            return mUserInfoBean.getUserName();
        }
        return mUserInfoBean.getUserName();
    }

    /**
     * Reports only whether a record is in memory, not whether one is stored in the cache.
     */
    public boolean getUserInfoBean() {
        return mUserInfoBean != null;
    }

    public void setAppID(int appID) {
        // An unchanged ID writes nothing, and otherwise the copy keeps every other field.
        if (mUserInfoBean.getAppID() != appID) {
            setUserInfo(mUserInfoBean.copy(mUserInfoBean.getUserName(), mUserInfoBean.getPassword(),
                    mUserInfoBean.getGuid(), mUserInfoBean.getPlant(), appID));
        }
    }

    public void setGuid(String guid) {
        // The stored guid must be non-null for this comparison.
        if (!mUserInfoBean.getGuid().equals(guid)) {
            setUserInfo(mUserInfoBean.copy(mUserInfoBean.getUserName(), mUserInfoBean.getPassword(),
                    guid, mUserInfoBean.getPlant(), mUserInfoBean.getAppID()));
        }

    }
}
