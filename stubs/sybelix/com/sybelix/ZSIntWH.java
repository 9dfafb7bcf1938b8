/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * A size in pixels
 */
public class ZSIntWH {
	private int w;
	private int h;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}
}
