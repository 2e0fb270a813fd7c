/*
 * Callback through which LoginController reports a finished action code with its result object.
 */
package com.a8.fingerfun.lrsas.controller;

/**
 * LoginController回调接口
 */
public interface LoginCallBack<T> {
    void callBack(int action, T object);
}
