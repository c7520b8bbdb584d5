/*
 * Declares the single drawing callback that components implement against MyGraphic.
 */
package com.aldazo.mid;

public interface Compnent {
	abstract void draw(MyGraphic g);
}
