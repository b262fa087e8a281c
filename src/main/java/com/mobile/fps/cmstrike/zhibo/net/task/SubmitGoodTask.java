/*
 * Submits a like for anchorUid with pid, level and playName, then reports the returned like,
 * diamond and gold counts through OnBack, or reports the failure and shows a toast.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitGoodBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitGoodNet;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;

public class SubmitGoodTask extends BaseAsyncTask {
	/**
	 * Hides BaseAsyncTask.anchorUid; the constructor and the build use this field, leaving the
	 * inherited one unset here.
	 */
	public int anchorUid;
	public int pid;
	public OnBack onback;
	public int level;
	public String playName;
	public SubmitGoodTask(Context context,int pid,int level,int anchorUid,String playName,OnBack back) {
		super(context);
		this.anchorUid=anchorUid;
		this.pid=pid;
		this.onback=back;
		this.playName=playName;
		this.level=level;
	}

	@Override
	public void onSuccess(Object object) {
		if (null != object && object instanceof General) {
			General general=(General) object;
			if(null!=onback){
				// Success sends three callbacks in the order GOOOD, DIAMOND, GOLD, all from one
				// General.
				onback.onSuccess(OnBack.Type.GOOOD, general.upnum);
				onback.onSuccess(OnBack.Type.DIAMOND, general.diamondnum);
				onback.onSuccess(OnBack.Type.GOLD, general.goldnum);
			}
		}
	}

	@Override
	public void onFailed(String message) {
		if(null!=onback){
			// Failure notifies GOOOD and DIAMOND only; no GOLD callback is made.
			onback.onFail(OnBack.Type.GOOOD, message);
			onback.onFail(OnBack.Type.DIAMOND, message);
		}
		ToastUtil.showToast(context,""+message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		super.doInBackground(params);

		SubmitGoodBuild builds = new SubmitGoodBuild(pid,anchorUid,playName,level);
		SubmitGoodNet network = null;
		try {
			network = new SubmitGoodNet(context, builds.toJson());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return network;
	}
}
