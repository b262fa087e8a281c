/*
 * Loads the anchor list for the current Data.play_id in a background task and shows it in a
 * ListView taken from a Panel. A non-null panel binds the list and starts the first load.
 * onMyResume reloads only when isOutTime allows it. The inner task sets lastOpenTime to now on
 * success and to 0 on failure, so after a failure the next resume measures from the epoch.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.adapter.AnchorListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetAnchorListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Anchor;
import com.mobile.fps.cmstrike.zhibo.model.response.AnchorList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetAnchorListNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

import java.util.List;

public class PanelAnchorList extends BaseHolder {
    public ListView lv_good;
    public AnchorListAdapter adapter;
    public LinearLayout layout_head;

    public void onMyResume() {
        if (isOutTime()) {
            refreshList();
        }
    }

    /**
     * With a null panel, nothing is bound and no load starts.
     */
    public PanelAnchorList(Panel panel, Context context) {
        super(context);
        if (null != panel) {
            lv_good = ((ListView) panel.findViewById(R.id.lv_good_list));
            refreshList();
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls pass the new list to
     * adapter.updata so the ListView keeps its adapter.
     */
    public void setAdapter(List<Anchor> list) {
        if (adapter == null) {
            adapter = new AnchorListAdapter(context, list);
            lv_good.setAdapter(adapter);
        } else {
            adapter.updata(list);
        }
    }

    public void refreshList() {
        // Each call starts its own task. The play id is captured when the call is made, so a later
        // change to Data.play_id does not affect a running load.
        new GetAnchorListTask(context, Data.play_id).start();
    }

    public void clear() {
    }

    public class GetAnchorListTask extends BaseAsyncTask {
        public int playId;

        public GetAnchorListTask(Context context, int playId) {
            super(context, true, false);
            this.playId = playId;
        }

        public void onSuccess(Object object) {
            // A result that is not an AnchorList leaves the list unchanged but still stamps
            // lastOpenTime.
            if ((object != null) && ((object instanceof AnchorList))) {
                AnchorList anchorList = (AnchorList) object;
                PanelAnchorList.this.setAdapter(anchorList.data);
            }
            PanelAnchorList.this.lastOpenTime = System.currentTimeMillis();
        }

        public void onFailed(String msg) {
            // "" + msg shows "null" when msg is null.
            ToastUtil.showToast(context, "" + msg);
            PanelAnchorList.this.lastOpenTime = 0L;
        }

        /**
         * Builds the request JSON from playId and constructs the GetAnchorListNet. If construction
         * throws, the trace is printed and null is returned.
         */
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            GetAnchorListBuild build = new GetAnchorListBuild(this.playId);
            GetAnchorListNet net = null;
            try {
                net = new GetAnchorListNet(context, build.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return net;
        }
    }
}
