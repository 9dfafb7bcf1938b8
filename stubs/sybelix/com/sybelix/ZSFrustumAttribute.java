/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

/**
 * A frustum attribute that can be set
 */
public enum ZSFrustumAttribute {
	ZS_FRUSTUM_ATTRIBUTE_VIEWER_SCALE, ZS_FRUSTUM_ATTRIBUTE_NEAR_CLIP, ZS_FRUSTUM_ATTRIBUTE_FAR_CLIP
}
