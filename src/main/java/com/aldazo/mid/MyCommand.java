package com.aldazo.mid;

/**
 * An action handed to a screen, run when that screen closes.
 */
public interface MyCommand {
	/**
	 * Takes no arguments and returns nothing; any state comes from the implementation.
	 */
	abstract void command();
}
