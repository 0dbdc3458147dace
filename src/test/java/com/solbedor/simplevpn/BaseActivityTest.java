/*
 * Drives a minimal BaseActivity subclass through Robolectric to check its life-cycle hooks,
 * toasts, wait dialog, message and confirm popups, and keyboard hiding on touch. After each call
 * the popups are looked up through ShadowDialog, which shows when BaseActivity reuses one dialog
 * and when it builds a new one. Each test gets its own screen, already created, started and
 * resumed by setup.
 */
package com.solbedor.simplevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fetihvpn.global.R;
import com.selrabex.dialog.PopupConfirmDialog;
import com.selrabex.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A screen of the app: an edit field and a button. */
	public static class Screen extends BaseActivity {
		/**
		 * Records the order in which BaseActivity calls the three hooks.
		 */
		final List<String> steps = new ArrayList<>();
		/**
		 * Counts applyConfigToResource calls, so a resume can be seen to apply it once more.
		 */
		int configApplied;
		EditText edit;
		Button button;

		@Override
		protected boolean prepare() {
			steps.add("prepare");
			return true;
		}

		@Override
		protected void initUI() {
			steps.add("initUI");
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			edit = new EditText(this);
			button = new Button(this);
			root.addView(edit);
			root.addView(button);
			setContentView(root);
		}

		@Override
		protected void initData() {
			steps.add("initData");
		}

		@Override
		public android.content.res.Resources applyConfigToResource() {
			configApplied++;
			return super.applyConfigToResource();
		}
	}

	/**
	 * Its prepare still records the step but returns false, so the later hooks must not run.
	 */
	public static class RefusingScreen extends Screen {
		@Override
		protected boolean prepare() {
			super.prepare();
			return false;
		}
	}

	private final ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
	private final Screen screen = controller.get();
	private int clicks;
	/**
	 * Counts positive-button clicks. A popup that stays open after a click shows that a listener
	 * ran instead of the default close.
	 */
	private final View.OnClickListener recorder = v -> clicks++;

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void startRunsStepsInOrderAndResumeReappliesConfiguration() {
		assertEquals(Arrays.asList("prepare", "initUI", "initData"), screen.steps);
		int applied = screen.configApplied;
		// A pause and resume cycle must call applyConfigToResource exactly once more.
		controller.pause().resume();
		assertEquals(applied + 1, screen.configApplied);
	}

	@Test
	public void refusedPrepareFinishesAndKillsProcess() {
		// Only create is run, since a refused prepare finishes the activity there.
		RefusingScreen refused = Robolectric.buildActivity(RefusingScreen.class).create().get();
		assertEquals(Arrays.asList("prepare"), refused.steps);
		assertTrue(refused.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void showMessageShowsToast() {
		screen.showMessage(R.string.title);
		// R.string.title resolves to "Notice".
		assertEquals("Notice", ShadowToast.getTextOfLatestToast());
		screen.showMessage("Connected");
		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneWaitDialogAtATimeClosedByHideAndDestroy() {
		// Passing true shows the default waiting text in a dialog the user may cancel.
		screen.showWaitDialog(true);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof WaitDialog && wait.isShowing());
		assertEquals(screen.getString(R.string.waiting), text(wait, R.id.wait_msg));
		assertTrue(shadowOf(wait).isCancelable());

		// A second call while one is showing does not open another dialog.
		screen.showWaitDialog(R.string.title);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		screen.hideWaitDialog();
		assertFalse(wait.isShowing());

		// After hiding, a new dialog is built, with the text of the given id and not cancelable.
		screen.showWaitDialog(R.string.title);
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals("Notice", text(second, R.id.wait_msg));
		assertFalse(shadowOf(second).isCancelable());
		// Destroying the screen must dismiss a wait dialog that is still showing.
		controller.pause().stop().destroy();
		assertFalse(second.isShowing());
	}

	@Test
	public void msgDialogShowsTextsAndItsButtonClosesOrRunsListener() {
		// With only a message id, the title defaults to "Notice", the button reads "OK" and the
		// other button is hidden.
		screen.showMsgDialog(R.string.waiting);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof PopupConfirmDialog && popup.isShowing());
		assertEquals("Notice", text(popup, R.id.popup_title));
		assertEquals(screen.getString(R.string.waiting), text(popup, R.id.popup_msg));
		assertEquals("OK", text(popup, R.id.popup_positive));
		assertEquals(View.GONE, popup.findViewById(R.id.popup_other).getVisibility());

		// While the popup shows, a new message updates it in place instead of opening another.
		screen.showMsgDialog("Server", "Unreachable");
		assertSame(popup, ShadowDialog.getLatestDialog());
		assertEquals("Server", text(popup, R.id.popup_title));
		assertEquals("Unreachable", text(popup, R.id.popup_msg));

		// With no listener given, the positive button closes the popup.
		click(popup, R.id.popup_positive);
		assertFalse(popup.isShowing());
		screen.showMsgDialog("Again", recorder);
		Dialog fresh = ShadowDialog.getLatestDialog();
		// Once the popup is closed, the next message builds a new one.
		assertNotSame(popup, fresh);
		screen.hideMsgDialog();
		assertFalse(fresh.isShowing());

		screen.showMsgDialog("Title", "Body", recorder);
		Dialog withListener = ShadowDialog.getLatestDialog();
		click(withListener, R.id.popup_positive);
		assertEquals(1, clicks);
		// A given listener replaces the default close, so the popup stays open after the click.
		assertTrue(withListener.isShowing());
	}

	@Test
	public void confirmDialogPositiveRunsListenerOtherCloses() {
		screen.showConfirmDialog("Disconnect?", "The tunnel closes", recorder);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Disconnect?", text(popup, R.id.popup_msg));
		assertEquals("The tunnel closes", text(popup, R.id.popup_sub_msg));
		// The other button reads "Cancel", and the clicks below show that it closes the popup
		// while positive only runs the listener.
		assertEquals("Cancel", text(popup, R.id.popup_other));

		click(popup, R.id.popup_positive);
		assertEquals(1, clicks);
		assertTrue(popup.isShowing());
		click(popup, R.id.popup_other);
		assertFalse(popup.isShowing());

		// A message popup closed with the back key is reused by the next confirm, with its listeners.
		screen.showMsgDialog("Connected", v -> clicks += 10);
		Dialog message = ShadowDialog.getLatestDialog();
		message.onBackPressed();
		screen.showConfirmDialog("Disconnect?", recorder);
		assertSame(message, ShadowDialog.getLatestDialog());
		click(message, R.id.popup_positive);
		// Clicks go from 1 to 2, not 11, so the confirm replaced the message popup's listener.
		assertEquals(2, clicks);
		// The other button, hidden for a message, is shown again for the confirm.
		assertEquals(View.VISIBLE, message.findViewById(R.id.popup_other).getVisibility());
		click(message, R.id.popup_other);
		assertFalse(message.isShowing());
	}

	@Test
	public void touchReleaseHidesKeyboardUnlessConsumedOrDisabled() {
		// The shadow reports whether the soft keyboard is visible after each dispatched touch.
		ShadowInputMethodManager keyboard = shadowOf(
				(InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE));

		// Focus on the edit field, and a touch that lands on it: the keyboard stays.
		shadowOf(screen).setCurrentFocus(screen.edit);
		showKeyboard();
		tap(screen.edit);
		assertTrue(keyboard.isSoftInputVisible());

		// A release that no view consumed hides it.
		screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 0));
		assertFalse(keyboard.isSoftInputVisible());

		// Focus on a Button hides it even when the touch was consumed.
		shadowOf(screen).setCurrentFocus(screen.button);
		showKeyboard();
		tap(screen.button);
		assertFalse(keyboard.isSoftInputVisible());

		// After notUseKeyboard, even a touch on the Button leaves the keyboard shown.
		screen.notUseKeyboard();
		showKeyboard();
		tap(screen.button);
		assertTrue(keyboard.isSoftInputVisible());
	}

	private void showKeyboard() {
		((InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(screen.edit, 0);
	}

	/**
	 * Sends a down and up pair one pixel inside the view's top-left corner, so the touch lands on
	 * the view itself.
	 */
	private void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1));
		screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1));
	}

	/**
	 * Down time and event time are the same instant; the last argument is the meta state.
	 */
	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}
}
