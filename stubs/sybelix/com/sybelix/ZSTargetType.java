/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * A kind of tracked target
 */
public enum ZSTargetType {
	ZS_TARGET_TYPE_PRIMARY
}
