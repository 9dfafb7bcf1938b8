/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * A 4x4 matrix, column-major as glLoadMatrixf takes it
 */
public class ZSMatrix4 {
	private float[] f;

	public ZSMatrix4(float[] f) {
		this.f = f;
	}

	public float[] getF() {
		return f;
	}
}
