/*
 * Result callback that tags each success or failure value with a Type.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

public interface OnBack {

    enum Type{
        DIAMOND,FOUCE,GOOOD,GOLD
    }

    public void onSuccess(Type type, Object object);
    public void onFail(Type type, Object object);

}
