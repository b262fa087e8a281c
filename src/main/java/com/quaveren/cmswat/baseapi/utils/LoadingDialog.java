/*
 * Manages a single static dialog that shows a spinning ProgressBar. show closes any earlier dialog
 * before building a new one; dismiss hides it but keeps the reference, and clear also drops the
 * reference.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cmswat.quaveren.com.nd_baseapi.R;

public class LoadingDialog {
	/**
	 * Shared by every caller, so at most one loading dialog is tracked at any time.
	 */
	static Dialog dialog = null;

	public static void show(Context context) {
		try {

			// 避免上次没关闭,手动关闭上次
			dismiss();
			newDialog(context);

		} catch (Exception e) {
			e.printStackTrace();
			// A failure while showing clears the reference, so a later dismiss does nothing.
			dialog = null;
		}

	}

	public static Dialog newDialog(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog1);

		ProgressBar mProgressBar = new ProgressBar(context);

		dialog = builder.create();

		dialog.setCancelable(true);

		// setContentView is called after show so that the ProgressBar replaces the layout the
		// AlertDialog installs when it is first shown.
		dialog.show();

		dialog.setContentView(mProgressBar);

		return dialog;

	}

	public static void dismiss() {
		try {
			if (dialog != null) {

				dialog.dismiss();

			}
		} catch (Exception e) {
			e.printStackTrace();
			// The reference is cleared only when dismiss throws; after a normal dismiss it stays
			// set until clear is called.
			dialog = null;
		}

	}

	public static void clear() {
		dismiss();
		dialog = null;
	}

	public static class MyProgressBar extends ProgressBar {

		public MyProgressBar(Context context) {
			super(context);
		}
	}
}
