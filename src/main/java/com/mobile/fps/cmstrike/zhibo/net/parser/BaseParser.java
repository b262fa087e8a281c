/*
 * Pulls the shared result and msg fields out of a raw JSON response while the parser is
 * constructed; getSuccess and getMessage then report them, and parseAndPrintData hands the payload
 * to a subclass's parseData.
 */
package com.mobile.fps.cmstrike.zhibo.net.parser;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.fps.cmstrike.zhibo.model.response.BaseResponse;
import com.mobile.fps.cmstrike.zhibo.model.response.General;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BaseParser {
	protected Context context;
	public String data;
	private boolean isShowErr;
	private BaseResponse generalData;
	protected String RESULT = "result";

	public BaseParser(Context context, String data, boolean isShowErr) {
		this.context = context;
		this.data = data;
		this.isShowErr = isShowErr;
		generalData = getInfoAndStatus();
	}

	public Object parseAndPrintData() {
		int status = generalData.result;
		String info = generalData.msg;
		if (isShowErr) {
			// Result 0 with a non-empty msg is the error case; context must then be an Activity or
			// the cast throws.
			if (status == 0) {
				if (info != null && !info.equals("")) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			}
		}

		return parseData();
	}

	private General getInfoAndStatus() {
		General general = new General();
		try {
			Type type = new TypeToken<General>() {
			}.getType();
			JSONObject json;
			if (data.startsWith("{\"result")) {
				json = new JSONObject(data);
			} else {
				// Drops any prefix before the marker and keeps the trimmed text in data, e.g.
				// x{"result":1} is cut from index 1; with no marker substring(-1) throws and the
				// default General is returned.
				data = data.substring(data.indexOf("{\"result"));
				json = new JSONObject(data);
			}
			if (json != null) {
				Gson gson = new Gson();
				general = gson.fromJson(json.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return general;
	}

	public int getSuccess() {
		return generalData != null ? generalData.result : 0;
	}

	public String getMessage() {
		return generalData != null ? generalData.msg : null;
	}

	protected abstract Object parseData();
}
