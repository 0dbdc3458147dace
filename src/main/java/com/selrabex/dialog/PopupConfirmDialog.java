package com.selrabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fetihvpn.global.R;

/**
 * Message popup with one button, or confirm popup with a positive and an other button. The buttons
 * only call their listeners; closing the popup is left to them.
 */
public class PopupConfirmDialog extends Dialog {

	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mSubMsgView;

	/** Message popup: a title, a body and one button. */
	public PopupConfirmDialog(Context context, String title, String msg, View.OnClickListener listener) {
		this(context, title, msg, null, listener, null);
	}

	/** Confirm popup: a body and two buttons. */
	public PopupConfirmDialog(Context context, String msg, View.OnClickListener posListener, View.OnClickListener otherListener) {
		this(context, null, msg, null, posListener, otherListener);
	}

	/** Confirm popup: a body, a sub body and two buttons. */
	public PopupConfirmDialog(Context context, String msg, String subMsg, View.OnClickListener posListener,
			View.OnClickListener otherListener) {
		this(context, null, msg, subMsg, posListener, otherListener);
	}

	private PopupConfirmDialog(Context context, String title, String msg, String subMsg,
			View.OnClickListener posListener, View.OnClickListener otherListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_popup_confirm);
		mTitleView = findViewById(R.id.popup_title);
		mMsgView = findViewById(R.id.popup_msg);
		mSubMsgView = findViewById(R.id.popup_sub_msg);
		setTitle(title);
		setMsg(msg);
		setSubMsg(subMsg);
		setListeners(posListener, otherListener);
	}

	/** Sets the buttons' listeners; with no other listener the other button is hidden. */
	public void setListeners(View.OnClickListener posListener, View.OnClickListener otherListener) {
		findViewById(R.id.popup_positive).setOnClickListener(posListener);
		View other = findViewById(R.id.popup_other);
		other.setVisibility(otherListener == null ? View.GONE : View.VISIBLE);
		other.setOnClickListener(otherListener);
	}

	@Override
	public void setTitle(CharSequence title) {
		setText(mTitleView, title);
	}

	public void setMsg(String msg) {
		setText(mMsgView, msg);
	}

	public void setSubMsg(String subMsg) {
		setText(mSubMsgView, subMsg);
	}

	// A text that is not given hides its view.
	private static void setText(TextView view, CharSequence text) {
		view.setText(text);
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
