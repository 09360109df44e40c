/*
 * Wraps one private SharedPreferences file with a getter and setter per profile field. Every
 * setter goes through put, which uses apply, so the new value is visible to getters at once while
 * the disk write happens in the background. Missing keys read as an empty string, except the
 * subscription.
 */
package com.branovel.melodify.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the "Melolify_Android" preference file (logout and account
 * deletion clear that file by name). Signed out, the token is "".
 */
public class SessionManager {

    SharedPreferences pref;

    public SessionManager(Context context) {
        // Every instance opens the same named file, so values set through one SessionManager are
        // read by any other.
        pref = context.getSharedPreferences("Melolify_Android", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply returns before the disk write and reports no result.
        pref.edit().putString(key, value).apply();
    }

    public String getToken() {
        return pref.getString("token", "");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public String getFirstName() {
        return pref.getString("first_name", "");
    }

    public void setFirstName(String firstName) {
        put("first_name", firstName);
    }

    public String getLastName() {
        return pref.getString("last_name", "");
    }

    public void setLastName(String lastName) {
        put("last_name", lastName);
    }

    public String getEmail() {
        return pref.getString("email", "");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getProfilePic() {
        return pref.getString("profile_pic", "");
    }

    public void setProfilePic(String profilePic) {
        put("profile_pic", profilePic);
    }

    public String getBirthdate() {
        return pref.getString("birth_date", "");
    }

    public void setBirthdate(String birthdate) {
        put("birth_date", birthdate);
    }

    public String getGender() {
        return pref.getString("gender", "");
    }

    public void setGender(String gender) {
        put("gender", gender);
    }

    // "free" until the profile says otherwise.
    public String getUserSubscription() {
        return pref.getString("user_subscription", "free");
    }

    public void setUserSubscription(String userSubscription) {
        put("user_subscription", userSubscription);
    }
}
