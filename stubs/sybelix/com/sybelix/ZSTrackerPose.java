/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * The pose of a tracked target
 */
public class ZSTrackerPose {
	private ZSMatrix4 matrix;

	public ZSTrackerPose(ZSMatrix4 matrix) {
		this.matrix = matrix;
	}

	public ZSMatrix4 getMatrix() {
		return matrix;
	}
}
