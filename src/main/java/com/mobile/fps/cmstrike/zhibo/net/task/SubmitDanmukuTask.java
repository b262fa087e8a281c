/*
 * Sends one danmaku message with the sender's level, name, anchor id and the shared Data.play_id,
 * doing nothing on success and toasting the failure message.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitDanmukuBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitDanmukuNet;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;

public class SubmitDanmukuTask extends BaseAsyncTask {
    public int level;
    public String playName;
    public String text;

    public SubmitDanmukuTask(Context context,int level, String playName,int anchorUid,String text) {
        super(context);
        this.playName = playName;
        this.level=level;
        this.text=text;
        this.anchorUid=anchorUid;
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailed(String message) {
        // Concatenating with an empty string shows a null message as the text null instead of
        // passing null.
        ToastUtil.showToast(context,""+message);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        // Data.play_id is read when the task runs, not when it is constructed.
        SubmitDanmukuBuild builds = new SubmitDanmukuBuild(Data.play_id,anchorUid,level,playName,text);
        SubmitDanmukuNet network = null;
        try {
            network = new SubmitDanmukuNet(context, builds.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null network here, from a throwing constructor, reaches onFailed with the fixed
        // connection message.
        return network;
    }
}
