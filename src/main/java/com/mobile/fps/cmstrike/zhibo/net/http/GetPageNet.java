/*
 * Fetches page data from GET_PAGE and returns it as a Page.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.Page;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取页面数据
 */
public class GetPageNet extends BaseNetwork{


    public GetPageNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_PAGE, json);
        parser = new GeneralParser(context, data, false);

    }

    /**
     * Unlike the sibling request classes, a Gson failure here is caught and printed, so callers
     * get null instead of an exception.
     */
    @Override
    public Object getData() {
        JsonBuild jb=new JsonBuild();
        Object obj=null;
        try {
            obj =  jb.getData(Page.class,parser.data);
        }catch (Exception e){
            e.printStackTrace();
        }

        return obj;
    }


}
