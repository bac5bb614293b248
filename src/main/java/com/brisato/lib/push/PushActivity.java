/*
 * Hosts a push screen whose work is done by a PushActivityDelegate, here a PushInfoView. onCreate
 * gives the delegate both answer services before calling its onCreate. Gamepad key presses reach
 * the delegate as a ControllerKeyEvent that carries only the key code, and other keys arrive as
 * the raw KeyEvent. Back and onDestroy are passed on too.
 */
package com.brisato.lib.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.brisato.lib.controller.ControllerKeyEvent;
import com.brisato.lib.controller.ControllerService;
import com.brisato.lib.utils.BrisatoRecomdService;

/** Started by a push with extras push_id, push_path and source; shows it through PushInfoView. */
public class PushActivity extends Activity {
	private PushActivityDelegate delegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate = new PushInfoView(this);
		delegate.setControllerService(new ControllerService());
		delegate.setRecomdService(new BrisatoRecomdService());
		delegate.onCreate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
			consumed = delegate.onControllerKeyEvent(new ControllerKeyEvent(keyCode));
		} else {
			consumed = delegate.onKeyEvent(event);
		}
		return consumed || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// While the delegate intercepts Back, the activity is not finished here.
		if (!delegate.isInterceptingBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		delegate.onDestroy();
		super.onDestroy();
	}
}
