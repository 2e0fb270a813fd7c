/*
 * Stand-in for the Umeng push SDK (see PushAgent.java).
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
