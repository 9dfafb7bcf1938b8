/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * An eye of the viewer
 */
public enum ZSEye {
	ZS_EYE_LEFT, ZS_EYE_RIGHT
}
