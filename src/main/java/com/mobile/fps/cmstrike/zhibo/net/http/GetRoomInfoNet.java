/*
 * Fetches room information from GET_ROOM_INFO and returns it as a RoomInfo.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.RoomInfo;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取房间信息
 */
public class GetRoomInfoNet extends BaseNetwork{


    /**
     * Construction performs both the request and the parsing, so any HttpUtils.http error is
     * thrown from new GetRoomInfoNet.
     */
    public GetRoomInfoNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_ROOM_INFO, json);
        parser = new GeneralParser(context, data, false);

    }

    @Override
    public Object getData() {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(RoomInfo.class,parser.data);
    }


}
