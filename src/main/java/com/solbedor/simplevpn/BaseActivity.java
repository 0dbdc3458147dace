/*
 * Serves as a base activity that runs a fixed startup sequence and gives subclasses shared UI
 * helpers. onCreate calls prepare, and only when it returns true does it call initUI and then
 * initData; subclasses override these three hooks. Resources are refreshed from the current
 * configuration on first access and on every resume. Each activity holds at most one wait dialog
 * and one popup. A wait-dialog request is ignored while one is held, whereas a popup request
 * reuses the held popup by replacing its texts and listeners. A tap can hide the soft keyboard
 * unless notUseKeyboard was called.
 */
package com.solbedor.simplevpn;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fetihvpn.global.R;
import com.selrabex.dialog.DialogsHelper;
import com.selrabex.dialog.PopupConfirmDialog;
import com.selrabex.dialog.WaitDialog;
import com.selrabex.util.CommonUtils;

public class BaseActivity extends Activity {

	/**
	 * Null whenever no wait dialog is held; the show methods test this so they never create a
	 * second one.
	 */
	private WaitDialog mWaitDialog = null;
	/**
	 * Single popup shared by every showMsgDialog and showConfirmDialog overload; only the default
	 * dismiss listener and hideMsgDialog set it back to null.
	 */
	private PopupConfirmDialog mPopupAlertDlg;
	/**
	 * Static, so the mobile country code captured by the first activity in the process is kept for
	 * all later instances; -1 means it has not been captured yet.
	 */
	private static int mDefaultMcc = -1;
	/**
	 * If you want to disable keyboard, please call
	 * notUseKeyboard in onCreate function.
	 */
	private boolean mIsUseKeyboard = true;
	/**
	 * Filled by applyConfigToResource; until then, getResources runs that method first.
	 */
	private Resources mResources = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		strictMode();
		super.onCreate(savedInstanceState);

		// When prepare returns false, neither initUI nor initData runs.
		if (prepare()) {
			initUI();
			initData();
		} else {
			// 앱 종료
			finish();
			// Killing this process ends the whole app, not just this activity, so anything else
			// running in the same process stops too.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a held wait dialog from staying attached to a destroyed activity.
		hideWaitDialog();
	}

	@Override
	public Resources getResources() {
		// 축적할때 발생할수 있는 경우
		if (mResources == null) {
			// applyConfigToResource reads through super.getResources, so this call does not come
			// back into this method.
			applyConfigToResource();
		}
		return super.getResources();
	}

	/**
	 * Applies the current configuration to the resources and caches them.
	 *
	 * @return the updated resources
	 */
	public Resources applyConfigToResource() {

		Resources r = super.getResources();
		Configuration c = r.getConfiguration();
		// Only the first call in the process records the MCC; later configurations never overwrite
		// it.
		if (mDefaultMcc == -1) {
			mDefaultMcc = c.mcc;
		}

		// Pushes the resources' own current configuration and display metrics back into them, then
		// caches the object so later getResources calls skip this step.
		r.updateConfiguration(c, r.getDisplayMetrics());
		mResources = r;
		return r;
	}

	/**
	 * Subclass hook; returning false makes onCreate finish the activity and kill the process. The
	 * default returns true.
	 */
	protected boolean prepare() {
		return true;
	}

	/**
	 * Hook that runs after prepare succeeds and before initData; empty by default.
	 */
	protected void initUI() {
	}

	/**
	 * Hook that runs last in onCreate, after initUI; empty by default.
	 */
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume, so the cached resources are refreshed each time the activity
		// comes back to the foreground.
		applyConfigToResource();
	}

	/**
	 * Turns off the keyboard hiding done in dispatchTouchEvent for this activity; no method turns
	 * it back on.
	 */
	public void notUseKeyboard(){
		mIsUseKeyboard = false;
	}

	// 메세지 출력
	public void showMessage(int text) {
		DialogsHelper.showToast(this, getString(text));
	}

	public void showMessage(String text) {
		DialogsHelper.showToast(this, text);
	}

	/**
	 * If a wait dialog is already held, this call does nothing, and the dialog keeps the message
	 * it was first shown with.
	 */
	public void showWaitDialog() {
		if (mWaitDialog == null) {
			mWaitDialog = DialogsHelper.createWaitDialog(this, R.string.waiting);
			// Not cancelable, so the back key does not close it; hideWaitDialog removes it.
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}
	}

	public void showWaitDialog(int msgId) {
		if (mWaitDialog == null) {
			mWaitDialog = DialogsHelper.createWaitDialog(this, msgId);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}
	}

	public void showWaitDialog(boolean cancelable) {
		if (mWaitDialog == null) {
			mWaitDialog = DialogsHelper.createWaitDialog(this, R.string.waiting);
			mWaitDialog.setCancelable(cancelable);
			mWaitDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog is held, so it can be called more than once.
	 */
	public void hideWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	/**
	 * Default dismiss action: it closes the popup and drops the reference, so the next request
	 * builds a new dialog.
	 */
	private OnClickListener popupConfirmDialogRightListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPopupAlertDlg != null && mPopupAlertDlg.isShowing()) {
				mPopupAlertDlg.dismiss();
				mPopupAlertDlg = null;
			}
		}
	};

	/**
	 * When a popup already exists, its texts and listeners are replaced.
	 */
	public void showMsgDialog(int bodyMsgResourceId) {
		// On reuse, only the message and listeners are replaced; the title from the earlier call
		// stays.
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(R.string.title),
					getResources().getString(bodyMsgResourceId), popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setListeners(popupConfirmDialogRightListener, null);
		}
		mPopupAlertDlg.show();
	}

	public void showMsgDialog(int titleMsgResourceId, int bodyMsgResourceId) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(titleMsgResourceId),
					getResources().getString(bodyMsgResourceId), popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setTitle(getResources().getString(titleMsgResourceId));
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setListeners(popupConfirmDialogRightListener, null);
		}
		mPopupAlertDlg.show();
	}

	/**
	 * As with the resource-id version, reuse keeps the previous title.
	 */
	public void showMsgDialog(String body) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(R.string.title), body,
					popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setListeners(popupConfirmDialogRightListener, null);
		}
		mPopupAlertDlg.show();
	}

	public void showMsgDialog(String title, String body) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, title, body, popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setTitle(title);
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setListeners(popupConfirmDialogRightListener, null);
		}
		mPopupAlertDlg.show();
	}

	/**
	 * The caller's listener takes the place of popupConfirmDialogRightListener, so this class does
	 * not clear mPopupAlertDlg when that button is tapped.
	 */
	public void showMsgDialog(int bodyMsgResourceId, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(R.string.title),
					getResources().getString(bodyMsgResourceId), posOnClickListener);
		} else {
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setListeners(posOnClickListener, null);
		}
		mPopupAlertDlg.show();
	}

	public void showMsgDialog(int titleMsgResourceId, int bodyMsgResourceId, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(titleMsgResourceId),
					getResources().getString(bodyMsgResourceId), posOnClickListener);
		} else {
			mPopupAlertDlg.setTitle(getResources().getString(titleMsgResourceId));
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setListeners(posOnClickListener, null);
		}
		mPopupAlertDlg.show();
	}

	public void showMsgDialog(String body, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(R.string.title), body,
					posOnClickListener);
		} else {
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setListeners(posOnClickListener, null);
		}
		mPopupAlertDlg.show();
	}

	public void showMsgDialog(String title, String body, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, title, body, posOnClickListener);
		} else {
			mPopupAlertDlg.setTitle(title);
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setListeners(posOnClickListener, null);
		}
		mPopupAlertDlg.show();
	}

	/**
	 * Confirm dialogs get two actions: the caller's listener first and the default dismiss
	 * listener second.
	 */
	public void showConfirmDialog(int bodyMsgResourceId, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(bodyMsgResourceId),
					posOnClickListener, popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setListeners(posOnClickListener, popupConfirmDialogRightListener);
		}
		mPopupAlertDlg.show();
	}

	public void showConfirmDialog(String body, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, body, posOnClickListener, popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setListeners(posOnClickListener, popupConfirmDialogRightListener);
		}
		mPopupAlertDlg.show();
	}

	/**
	 * On reuse the title is left as it was, and the sub-message set here stays on the dialog for
	 * later calls that do not set one.
	 */
	public void showConfirmDialog(String body, String subBody, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, body, subBody, posOnClickListener,
					popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(body);
			mPopupAlertDlg.setSubMsg(subBody);
			mPopupAlertDlg.setListeners(posOnClickListener, popupConfirmDialogRightListener);
		}
		mPopupAlertDlg.show();
	}

	public void showConfirmDialog(int bodyMsgResourceId, int subBodyMsgResourceId, OnClickListener posOnClickListener) {
		if (mPopupAlertDlg == null) {
			mPopupAlertDlg = new PopupConfirmDialog(this, getResources().getString(bodyMsgResourceId),
					getResources().getString(subBodyMsgResourceId), posOnClickListener,
					popupConfirmDialogRightListener);
		} else {
			mPopupAlertDlg.setMsg(getResources().getString(bodyMsgResourceId));
			mPopupAlertDlg.setSubMsg(getResources().getString(subBodyMsgResourceId));
			mPopupAlertDlg.setListeners(posOnClickListener, popupConfirmDialogRightListener);
		}
		mPopupAlertDlg.show();
	}


	/**
	 * Only a showing popup is dismissed and dropped; a held but hidden popup keeps its reference
	 * and is reused by the next show call.
	 */
	public void hideMsgDialog() {
		if (mPopupAlertDlg != null && mPopupAlertDlg.isShowing()) {
			mPopupAlertDlg.dismiss();
			mPopupAlertDlg = null;
		}
	}

	private void strictMode() {
	} 

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The event goes to the views first, so the result tells whether any of them handled the
		// touch.
		boolean result = super.dispatchTouchEvent(ev);

		if (mIsUseKeyboard) {
			// Only on finger lift, so a single tap hides the keyboard at most once.
			if (ev.getAction() == MotionEvent.ACTION_UP){
				View v = getCurrentFocus();
				// 터치가 처리되지 않았거나 포커스가 버튼일 때
				if ( v != null && (!result || (v instanceof Button))){
					// 키패드 숨기기
					CommonUtils.hideKeyboard(v);
				} 
			}
		}
		// The dispatch result is returned unchanged; hiding the keyboard never consumes the touch.
		return result;
	}
}
