/*
 * Sends a gift through SUBMIT_GIFT and reads the reply as a General result.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 送礼物
 */
public class SubmitGiftNet extends BaseNetwork{


    public SubmitGiftNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(SUBMIT_GIFT, json);
        parser = new GeneralParser(context, data, false);

    }

    /**
     * Returns null when the parser's data is null; otherwise Gson maps that data onto General.
     */
    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(General.class,parser.data);
    }


}
