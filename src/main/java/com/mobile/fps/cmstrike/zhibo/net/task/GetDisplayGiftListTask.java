/*
 * Fetches the displayable gift list in the background and stores it in the shared Data list, or
 * clears that list when the request fails.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.GetDisplayGiftListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGiftList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetDisplayGiftListNet;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public class GetDisplayGiftListTask extends BaseAsyncTask {
    public GetDisplayGiftListTask(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(Object object) {
        // A successful response whose data is not a DisplayGiftList leaves Data unchanged.
        if (null != object && object instanceof DisplayGiftList) {
            DisplayGiftList displayGiftList = (DisplayGiftList) object;
            Data.setGiftlist(displayGiftList.data);
        }
    }

    @Override
    public void onFailed(String message) {
        // Failure empties the shared list rather than keeping the previous fetch's gifts.
        Data.setGiftlist(null);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        GetDisplayGiftListBuild build = new GetDisplayGiftListBuild();
        GetDisplayGiftListNet network = null;
        try {
            network = new GetDisplayGiftListNet(context, build.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null if the network constructor throws, which onPostExecute reports as a failure.
        return network;
    }
}
