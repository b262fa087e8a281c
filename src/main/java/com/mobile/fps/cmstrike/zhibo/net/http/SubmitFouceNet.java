/*
 * Sends a follow-anchor request to SUBMIT_FOUCE and reads the reply as a General result.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 关注主播
 */
public class SubmitFouceNet extends BaseNetwork{


    /**
     * Construction sends the request; HttpUtils.http exceptions escape the constructor, so no
     * instance is left to inspect.
     */
    public SubmitFouceNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(SUBMIT_FOUCE, json);
        parser = new GeneralParser(context, data, false);

    }

    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(General.class,parser.data);
    }


}
