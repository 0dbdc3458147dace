package com.selrabex.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the toasts and wait dialogs that the screens show.
 */
public class DialogsHelper {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static WaitDialog createWaitDialog(Context context, int msgId) {
		return new WaitDialog(context, context.getString(msgId));
	}
}
