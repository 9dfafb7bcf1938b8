package com.sybelix.helpers;

import com.jogamp.opengl.GL2;

/**
 * An interface to draw OpenGL objects with the Stylus
 */
public interface IDrawWithStylus {
	/**
     * Draw objects in OpenGL with the Stylus
     * 
     * @param stylusPose The pose matrix of the Stylus. You must apply this matrix to the modelview matrix to put your drawings in the stylus frame of reference.
     */
	public void DrawWithStylus(GL2 gl, float[] stylusPose);
}
