/*
 * Keeps the auth key and the current user in memory and writes each change through DataCenter's
 * SpHelper, with the user stored as JSON text. The first call to get reads both back from the
 * preferences, so DataCenter.init must have run before it.
 */
package com.calrolin.joke.data;

import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.SpHelper;

/**
 * The logged-in user and auth key, kept in the preferences so that a login outlasts a restart.
 */
public class UserCenter {

    private static final String KEY_AUTH = "auth_key";
    private static final String KEY_USER = "user";

    private static UserCenter instance;

    private String authKey;
    private User currectUser;

    public static UserCenter get() {
        if (instance == null) {
            instance = new UserCenter();
            // This lookup is why get depends on DataCenter being initialised first.
            SpHelper spHelper = DataCenter.get().getSpHelper();
            instance.authKey = spHelper.getString(KEY_AUTH, null);
            instance.currectUser = BaseModel.createModel(spHelper.getString(KEY_USER, null), User.class);
        }
        return instance;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
        DataCenter.get().getSpHelper().put(KEY_AUTH, authKey);
    }

    public User getCurrectUser() {
        return currectUser;
    }

    public void setCurrectUser(User user) {
        this.currectUser = user;
        // A null user is written as null, which makes SpHelper.put remove the key.
        DataCenter.get().getSpHelper().put(KEY_USER, user == null ? null : BaseModel.model2Json(user));
    }

    public void loginOut() {
        // Both setters write through, so logging out clears the key and the user from the
        // preferences as well as from memory.
        setAuthKey(null);
        setCurrectUser(null);
    }
}
