package com.brisato.lib.controller;

/** Receives the answers to pushes shown for the controller (source 0). */
public class ControllerService implements IControllerInternalService {
	@Override
	public void handlePushViewRes(int res, int pushId) {
		GlobalLog.e("ControllerService push " + pushId + " res " + res);
	}
}
