/*
 * Fetches anchor information from GET_USER_INFO and returns it as a UserInfo.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.UserInfo;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取主播信息
 */
public class GetUserInfoNet extends BaseNetwork{


    /**
     * The json string goes unchanged to HttpUtils.http; the raw reply stays in data while the
     * parser works on it.
     */
    public GetUserInfoNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_USER_INFO, json);
        parser = new GeneralParser(context, data, false);

    }

    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(UserInfo.class,parser.data);
    }


}
