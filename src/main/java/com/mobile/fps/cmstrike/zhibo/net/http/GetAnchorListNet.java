/*
 * Fetches the anchor ranking from GET_ANCHOR_RANK and exposes it as an AnchorList.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.AnchorList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取主播排行榜
 */
public class GetAnchorListNet extends BaseNetwork{


    /**
     * The request runs inside the constructor, so the object exists only after HttpUtils.http
     * returns; its failure propagates as an exception.
     */
    public GetAnchorListNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_ANCHOR_RANK, json);
        parser = new GeneralParser(context, data, false);

    }

    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(AnchorList.class,parser.data);
    }


}
