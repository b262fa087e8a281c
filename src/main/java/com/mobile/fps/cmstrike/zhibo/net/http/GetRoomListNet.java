/*
 * Fetches the live room list from GET_ROOMS and returns it as a RoomList.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * 获取直播间列表
 */
public class GetRoomListNet extends BaseNetwork{


    public GetRoomListNet(Context context, String json) throws Exception {
        super(context);

        data = HttpUtils.http(GET_ROOMS, json);
        parser = new GeneralParser(context, data, false);

    }

    /**
     * Does not check getSuccess; it deserializes whatever parser.data holds and returns null only
     * when that is null.
     */
    @Override
    public Object getData() throws Exception {

        JsonBuild jb=new JsonBuild();

        return  jb.getData(RoomList.class,parser.data);
    }


}
