package com.brisato.lib.push;

import android.view.KeyEvent;

import com.brisato.lib.controller.ControllerKeyEvent;
import com.brisato.lib.controller.ControllerService;
import com.brisato.lib.utils.BrisatoRecomdService;

/** What an activity hands on to the view it delegates to. */
public interface PushActivityDelegate {
	void setControllerService(ControllerService service);

	void setRecomdService(BrisatoRecomdService service);

	void onCreate();

	/** Returns true when the key is consumed. */
	boolean onKeyEvent(KeyEvent event);

	/** Returns true when the key is consumed. */
	boolean onControllerKeyEvent(ControllerKeyEvent event);

	/** Returns true when the delegate handles Back itself. */
	boolean isInterceptingBack();

	void onDestroy();
}
