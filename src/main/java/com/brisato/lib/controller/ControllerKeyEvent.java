package com.brisato.lib.controller;

/** A key pressed on a game controller. */
public class ControllerKeyEvent {
	private final int keyCode;

	public ControllerKeyEvent(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
