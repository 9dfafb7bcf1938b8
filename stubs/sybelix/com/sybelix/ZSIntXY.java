/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * A position in pixels
 */
public class ZSIntXY {
	private int x;
	private int y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
