package com.brisato.lib.controller;

public interface IControllerInternalService {
	/** res is 1 when the push was accepted, 0 when it was cancelled. */
	void handlePushViewRes(int res, int pushId);
}
