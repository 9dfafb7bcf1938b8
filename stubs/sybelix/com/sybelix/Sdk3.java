/*
 * Stand-in for the stereo display's SDK: the display is a device these machines lack.
 */
package com.sybelix;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * The SDK's calls. Handles are longs. Each viewport keeps its position, size and frustum
 * attributes; the eye matrices are computed from them. Nothing is tracked: the head stays where
 * the caller puts it and every target pose is the identity.
 */
public class Sdk3 {
	// distance between the eyes
	private static final float EYE_SEPARATION = 0.06f;
	// vertical field of view of the eye projections in degrees
	private static final double FIELD_OF_VIEW = 45;

	private static long nextHandle = 1;
	// viewport handle -> {x, y, width, height}
	private static HashMap<Long, int[]> viewports = new HashMap<Long, int[]>();
	// frustum handle (the one of its viewport) -> attributes
	private static HashMap<Long, EnumMap<ZSFrustumAttribute, Float>> frustums = new HashMap<Long, EnumMap<ZSFrustumAttribute, Float>>();

	public static long ZSInitialize() {
		return nextHandle++;
	}

	public static long ZSCreateStereoBufferGL(long context) {
		return nextHandle++;
	}

	public static long ZSCreateViewport(long context) {
		long viewport = nextHandle++;
		viewports.put(viewport, new int[] { 0, 0, 1, 1 });
		EnumMap<ZSFrustumAttribute, Float> attributes = new EnumMap<ZSFrustumAttribute, Float>(ZSFrustumAttribute.class);
		attributes.put(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_VIEWER_SCALE, 1f);
		attributes.put(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_NEAR_CLIP, 0.1f);
		attributes.put(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_FAR_CLIP, 100f);
		frustums.put(viewport, attributes);
		return viewport;
	}

	public static long ZSFindFrustum(long viewport) {
		return viewport;
	}

	public static long ZSFindTargetByType(long context, ZSTargetType type, int index) {
		return nextHandle++;
	}

	public static void ZSUpdate(long context) {
		// nothing is tracked
	}

	public static void ZSPrintAndClearIfErrors(String message) {
		// no call of the stand-in fails
	}

	public static void ZSSetViewportPosition(long viewport, ZSIntXY position) {
		viewports.get(viewport)[0] = position.getX();
		viewports.get(viewport)[1] = position.getY();
	}

	public static void ZSSetViewportSize(long viewport, ZSIntWH size) {
		viewports.get(viewport)[2] = size.getW();
		viewports.get(viewport)[3] = size.getH();
	}

	public static void ZSSetFrustumAttribute(long frustum, ZSFrustumAttribute attribute, float value) {
		frustums.get(frustum).put(attribute, value);
	}

	/**
	 * The view matrix of an eye: a translation by half the eye separation, times the viewer
	 * scale, to the right for the left eye and to the left for the right eye.
	 */
	public static ZSMatrix4 ZSGetFrustumViewMatrix(long frustum, ZSEye eye) {
		float offset = EYE_SEPARATION / 2 * frustums.get(frustum).get(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_VIEWER_SCALE);
		float[] m = identity();
		m[12] = eye == ZSEye.ZS_EYE_LEFT ? offset : -offset;
		return new ZSMatrix4(m);
	}

	/**
	 * The projection matrix of an eye: a perspective from the near and far clip and the aspect of
	 * the viewport.
	 */
	public static ZSMatrix4 ZSGetFrustumProjectionMatrix(long frustum, ZSEye eye) {
		float near = frustums.get(frustum).get(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_NEAR_CLIP);
		float far = frustums.get(frustum).get(ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_FAR_CLIP);
		float aspect = (float) viewports.get(frustum)[2] / viewports.get(frustum)[3];
		float f = (float) (1 / Math.tan(Math.toRadians(FIELD_OF_VIEW) / 2));
		float[] m = new float[16];
		m[0] = f / aspect;
		m[5] = f;
		m[10] = (far + near) / (near - far);
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
		return new ZSMatrix4(m);
	}

	public static ZSTrackerPose ZSGetTargetPose(long target) {
		return new ZSTrackerPose(new ZSMatrix4(identity()));
	}

	private static float[] identity() {
		return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	}
}
