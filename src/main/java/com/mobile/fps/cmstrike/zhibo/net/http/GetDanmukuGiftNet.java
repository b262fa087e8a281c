/*
 * Fetches danmaku and danmaku gifts from GET_DANMUKU_GIFT and returns them as a DanmukuGiftList.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.DanmukuGiftList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取弹幕和弹幕礼物
 */
public class GetDanmukuGiftNet extends BaseNetwork{


    public GetDanmukuGiftNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_DANMUKU_GIFT, json);
        parser = new GeneralParser(context, data, false);

    }

    /**
     * Gson deserializes the parser's data, not the raw response held in data; the result is null
     * when that data is null.
     */
    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(DanmukuGiftList.class,parser.data);
    }


}
