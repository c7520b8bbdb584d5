package com.aldazo.mid;

/**
 * A moving piece of the play screen. isLive() is called once a frame before draw, and a sprite
 * that reports false is dropped.
 */
public interface Sprite {
	/**
	 * Must stay cheap, since it runs every frame for every sprite.
	 */
	abstract boolean isLive();

	/**
	 * Coordinates are in layout space; MyGraphic adds the centring offset.
	 */
	abstract void draw(MyGraphic g);
}
