/*
 * Builds a titleless dialog whose layout shows the given message beside a spinner.
 */
package com.selrabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.fetihvpn.global.R;

/**
 * Shows a progress spinner beside a waiting message.
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, String msg) {
		super(context);
		// Must run before setContentView, which fixes the window's features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
		((TextView) findViewById(R.id.wait_msg)).setText(msg);
	}
}
