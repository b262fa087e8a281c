/*
 * Fetches the gifts that can be displayed from GET_DISPLAY_GIFT and returns them as a
 * DisplayGiftList.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGiftList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取所有能显示的礼物
 */
public class GetDisplayGiftListNet extends BaseNetwork {


    public GetDisplayGiftListNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_DISPLAY_GIFT, json);
        parser = new GeneralParser(context, data, false);

    }

    /**
     * Gson reads parser.data into a DisplayGiftList; a null parser.data gives null, and malformed
     * JSON throws from Gson.
     */
    @Override
    public Object getData() throws Exception {

        JsonBuild jb = new JsonBuild();

        return jb.getData(DisplayGiftList.class, parser.data);
    }


}
