package com.brisato.lib.utils;

import com.brisato.lib.controller.GlobalLog;

/** Receives the answers to recommendation pushes (any source but 0). */
public class BrisatoRecomdService {
	public void handlePushData(int pushId, boolean accepted) {
		GlobalLog.e("BrisatoRecomdService push " + pushId + " accepted " + accepted);
	}
}
