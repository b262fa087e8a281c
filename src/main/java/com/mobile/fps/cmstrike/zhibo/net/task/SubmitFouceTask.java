/*
 * Submits a focus toggle for anchorUid with pid and isFouce, reporting the returned
 * accentionnumber, or the failure message, to the OnBack listener under Type.FOUCE.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitFouceBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitFouceNet;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;

public class SubmitFouceTask extends BaseAsyncTask {
	public int pid;
	public OnBack onback;
	public boolean isFouce;
	public SubmitFouceTask(Context context,int pid,int anchorUid,boolean isFouce,OnBack back) {
		super(context);
		this.anchorUid=anchorUid;
		this.pid=pid;
		this.onback=back;
		this.isFouce=isFouce;
	}

	@Override
	public void onSuccess(Object object) {
		if (null != object && object instanceof General) {
			General general=(General) object;
			// Only a General payload is reported; any other successful payload produces no
			// callback.
			if(null!=onback)onback.onSuccess(OnBack.Type.FOUCE, general.accentionnumber);
		}
	}

	@Override
	public void onFailed(String message) {
		// The listener is notified before the toast, and the toast shows even without a listener.
		if(null!=onback)onback.onFail(OnBack.Type.FOUCE, message);
		ToastUtil.showToast(context,""+message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		super.doInBackground(params);

		SubmitFouceBuild builds = new SubmitFouceBuild(pid,anchorUid,isFouce);
		SubmitFouceNet network = null;
		try {
			// If this throws, network stays null and onFailed receives the fixed connection
			// message.
			network = new SubmitFouceNet(context, builds.toJson());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return network;
	}
}
