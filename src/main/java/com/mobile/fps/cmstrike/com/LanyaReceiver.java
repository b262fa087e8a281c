/*
 * Records whether a Bluetooth peripheral-class device is connected, and its name, in the private
 * SharedPreferences file "BluetoothDeviceRecord" whenever an ACL connect or disconnect broadcast
 * arrives. The static getters read the same file and keys. Before any such broadcast is stored,
 * they return false and an empty string.
 */
package com.mobile.fps.cmstrike.com;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quaveren.cmswat.baseapi.utils.L;

public class LanyaReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String devicename = "";
		int MajorDeviceClass = 0;
		// If the device extra or its Bluetooth class is missing, the exception is swallowed and
		// MajorDeviceClass stays 0. That fails the peripheral check below, so nothing is stored.
		try {
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			devicename = device.getName();
			MajorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
		} catch (Exception e) {
		}
		// Only gamepads (peripheral devices) are recorded
		if (MajorDeviceClass != BluetoothClass.Device.Major.PERIPHERAL) {
			L.ly("蓝牙设备不是手柄:" + "MajorDeviceClass" + MajorDeviceClass);
			return;
		}
		if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			L.ly(devicename + "手柄连接上了");
			SharedPreferences sp = context.getSharedPreferences("BluetoothDeviceRecord", Context.MODE_PRIVATE);
			// Each key is written through its own editor with a synchronous commit, so this is
			// three separate writes rather than one atomic update.
			sp.edit().putString("devicename", devicename).commit();
			sp.edit().putInt("MajorDeviceClass", MajorDeviceClass).commit();
			sp.edit().putBoolean("connected", true).commit();
		} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			L.ly(devicename + "断开链接了");
			SharedPreferences sp = context.getSharedPreferences("BluetoothDeviceRecord", Context.MODE_PRIVATE);
			sp.edit().putString("devicename", devicename).commit();
			sp.edit().putInt("MajorDeviceClass", MajorDeviceClass).commit();
			sp.edit().putBoolean("connected", false).commit();
		}
	}

	/**
	 * Stays false until a connect broadcast for a peripheral-class device has been recorded, and
	 * turns false again after a matching disconnect.
	 */
	public static boolean IsLinkBluetoothHandle(Context mContext) {
		return mContext.getSharedPreferences("BluetoothDeviceRecord", Context.MODE_PRIVATE).getBoolean("connected", false);
	}

	public static String getBluetoothName(Context mContext) {

		return mContext.getSharedPreferences("BluetoothDeviceRecord", Context.MODE_PRIVATE).getString("devicename", "");
	}
}
