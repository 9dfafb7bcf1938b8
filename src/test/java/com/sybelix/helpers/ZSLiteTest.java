/*
 * Checks DrawInStereoWithStylus against expected matrices taken from an SDK frustum built here
 * with the same size and settings. It draws into an offscreen GL2 drawable and, inside the
 * callback, records the modelview, the projection and the pose. It expects two calls, left eye
 * then right. Each call should carry view times head look-at, the SDK projection and the unchanged
 * stylus pose. Afterwards the projection must be as before and the modelview must be the head
 * matrix.
 */
package com.sybelix.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import org.jogamp.vecmath.Vector3f;
import org.junit.Test;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.sybelix.Sdk3;
import com.sybelix.ZSEye;
import com.sybelix.ZSFrustumAttribute;
import com.sybelix.ZSIntWH;
import com.sybelix.ZSTargetType;

public class ZSLiteTest {

	/**
	 * gluLookAt as a column-major matrix
	 */
	private static float[] lookAt(Vector3f eye, Vector3f target, Vector3f up) {
		Vector3f f = new Vector3f();
		f.sub(target, eye);
		f.normalize();
		Vector3f s = new Vector3f();
		s.cross(f, up);
		s.normalize();
		Vector3f u = new Vector3f();
		u.cross(s, f);
		// Column-major, with the translation in the last four values. For example, eye (2, 4, 6)
		// and target (0, 1, 0) give f = (-2, -3, -6)/7, since the distance is sqrt(4+9+36) = 7.
		return new float[] { s.x, u.x, -f.x, 0, s.y, u.y, -f.y, 0, s.z, u.z, -f.z, 0, -s.dot(eye), -u.dot(eye), f.dot(eye), 1 };
	}

	/**
	 * a times b, both column-major
	 */
	private static float[] multiply(float[] a, float[] b) {
		float[] c = new float[16];
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				for (int k = 0; k < 4; k++) {
					// Element (row, column) sits at column*4+row, as OpenGL stores it, so this
					// sums a[row][k] times b[k][column].
					c[column * 4 + row] += a[k * 4 + row] * b[column * 4 + k];
				}
			}
		}
		return c;
	}

	private static float[] matrix(GL2 gl, int which) {
		float[] m = new float[16];
		gl.glGetFloatv(which, m, 0);
		return m;
	}

	@Test
	public void drawsEachEyeWithItsViewAndProjectionAndTheStylusPose() {
		// the SDK's matrices for a frustum set up as ZSLite sets its own
		long viewport = Sdk3.ZSCreateViewport(Sdk3.ZSInitialize());
		ZSIntWH size = new ZSIntWH();
		size.setW(200);
		size.setH(100);
		Sdk3.ZSSetViewportSize(viewport, size);
		long frustum = Sdk3.ZSFindFrustum(viewport);
		// Viewer scale 2, near 0.5 and far 50 match the arguments passed below.
		Sdk3.ZSSetFrustumAttribute(frustum, ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_VIEWER_SCALE, 2);
		Sdk3.ZSSetFrustumAttribute(frustum, ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_NEAR_CLIP, 0.5f);
		Sdk3.ZSSetFrustumAttribute(frustum, ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_FAR_CLIP, 50);
		ZSEye[] eyes = { ZSEye.ZS_EYE_LEFT, ZSEye.ZS_EYE_RIGHT };
		// Read once before drawing and later compared with no tolerance, so the callback must
		// receive exactly this pose.
		float[] stylusPose = Sdk3.ZSGetTargetPose(Sdk3.ZSFindTargetByType(0, ZSTargetType.ZS_TARGET_TYPE_PRIMARY, 0)).getMatrix().getF();
		// the head (1, 2, 3) scaled by the viewer scale 2
		float[] head = lookAt(new Vector3f(2, 4, 6), new Vector3f(0, 1, 0), new Vector3f(0, 1, 0));

		GLProfile profile = GLProfile.get(GLProfile.GL2);
		GLOffscreenAutoDrawable drawable = GLDrawableFactory.getFactory(profile).createOffscreenAutoDrawable(null,
				new GLCapabilities(profile), null, 200, 100);
		// the first display realizes the drawable
		drawable.display();
		drawable.getContext().makeCurrent();
		try {
			GL2 gl = drawable.getGL().getGL2();
			gl.glMatrixMode(GL2.GL_PROJECTION);
			// A distinct projection, so the test can see that it is restored.
			gl.glOrtho(-1, 1, -1, 1, -1, 1);
			float[] projectionBefore = matrix(gl, GL2.GL_PROJECTION_MATRIX);

			ArrayList<float[][]> calls = new ArrayList<float[][]>();
			// Arguments are near 0.5, far 50, head (1, 2, 3), target (0, 1, 0), up (0, 1, 0) and
			// viewer scale 2.
			new ZSLite().DrawInStereoWithStylus(gl, new Point(0, 0), 200, 100, 0.5f, 50, 1, 2, 3, 0, 1, 0, 0, 1, 0, 2,
					(drawGL, pose) -> calls.add(new float[][] { matrix(drawGL, GL2.GL_MODELVIEW_MATRIX),
							matrix(drawGL, GL2.GL_PROJECTION_MATRIX), pose }));

			assertEquals(2, calls.size());
			for (int i = 0; i < 2; i++) {
				assertArrayEquals(multiply(Sdk3.ZSGetFrustumViewMatrix(frustum, eyes[i]).getF(), head), calls.get(i)[0], 1e-5f);
				assertArrayEquals(Sdk3.ZSGetFrustumProjectionMatrix(frustum, eyes[i]).getF(), calls.get(i)[1], 1e-5f);
				assertArrayEquals(stylusPose, calls.get(i)[2], 0);
			}
			// Guards against the same eye being drawn twice.
			assertFalse(Arrays.equals(calls.get(0)[0], calls.get(1)[0]));
			assertArrayEquals(projectionBefore, matrix(gl, GL2.GL_PROJECTION_MATRIX), 0);
			assertArrayEquals(head, matrix(gl, GL2.GL_MODELVIEW_MATRIX), 1e-5f);
		} finally {
			// Released before destroy; the finally block frees the drawable even when an assertion
			// fails.
			drawable.getContext().release();
			drawable.destroy();
		}
	}
}
