package com.sybelix.helpers;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.gl2.GLUgl2;
import com.sybelix.Sdk3;
import com.sybelix.ZSEye;
import com.sybelix.ZSFrustumAttribute;
import com.sybelix.ZSIntWH;
import com.sybelix.ZSIntXY;
import com.sybelix.ZSMatrix4;
import com.sybelix.ZSTargetType;
import com.sybelix.ZSTrackerPose;

import java.awt.Point;
import java.nio.FloatBuffer;

/**
 * A class to draw stereo scenes on a SybeLix with OpenGL Version 2
 * The Stylus pose is passed to the drawer for each eye
 */


public class ZSLite
{
    /**
     * When true, every SDK call is followed by printing and clearing any pending sybeLix error, so
     * the message names the step that failed.
     */
    public static boolean DEBUG = true;

    // sybeLix
    private GLUgl2 glu2 = new GLUgl2();

    private long zContext;
    private long zBuffer;
    private long zViewport;
    private long zFrustum;
    private long zStylus;

    private ZSMatrix4 viewLeftZ;
    private ZSMatrix4 viewRightZ;
    private ZSMatrix4 projLeftZ;
    private ZSMatrix4 projRightZ;

    float[] viewMain = new float[16];
    private FloatBuffer viewMainFB = FloatBuffer.wrap(viewMain);


    /**
     * Default constructor
     */
    public ZSLite()
    {
        // The context must exist before the stereo buffer, viewport and stylus can be created from
        // it.
        zContext = Sdk3.ZSInitialize();
        zBuffer = Sdk3.ZSCreateStereoBufferGL(zContext);
        if (DEBUG)
            Sdk3.ZSPrintAndClearIfErrors("Problem with zStereoBuffer");

        zViewport = Sdk3.ZSCreateViewport(zContext);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with zViewport");
        // The frustum belongs to the viewport, so it can only be looked up after the viewport
        // exists.
        zFrustum = Sdk3.ZSFindFrustum(zViewport);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with Frustum");

        // Takes the first primary target, which this class uses as the stylus.
        zStylus = Sdk3.ZSFindTargetByType(zContext, ZSTargetType.ZS_TARGET_TYPE_PRIMARY, 0);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with Stylus");
    }
    
    /**
     * Set the user head (viewer position)
     * 
     * head_x, head_y, head_z: Position of the viewer
     * 
     * target_x, target_y, target_z: Position of the target focal point
     * 
     * up_x, up_y, up_z: upwards vector
     * 
     * viewerScale: scale 
     */
    private void setMainViewpoint(GL2 gl,
    		float head_x, float head_y, float head_z,
            float target_x, float target_y, float target_z,
            float up_x, float up_y, float up_z,
            float viewerScale)
    {
        // The SDK applies this scale to its per-eye matrices, and the head position is scaled by
        // hand below to match. Only the head is scaled: with viewerScale 2, a head at (0,0,1)
        // looks from (0,0,2) while the target stays in place.
        Sdk3.ZSSetFrustumAttribute(zFrustum,
        		ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_VIEWER_SCALE,
        		viewerScale);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Setting viewer scale");

        // Scale head position by viewerScale
        float scaled_head_x = viewerScale * head_x;
        float scaled_head_y = viewerScale * head_y;
        float scaled_head_z = viewerScale * head_z;

        // Load the Identity transform
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        // This replaces the modelview matrix. The result is read back into viewMain as 16
        // column-major floats and reused by displayEye for both eyes.
        gl.glLoadIdentity();
        // Set the main view matrix (without offsetting for eye position)
        glu2.gluLookAt(scaled_head_x, scaled_head_y, scaled_head_z,
                 target_x, target_y, target_z,up_x, up_y, up_z);

        // Read back in main view matrix. Main view == Head view.
        gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, viewMainFB);
    }
    
    /**
     * Set the position of the viewport
     * 
     * @param winxy GL Position of the viewport relative to its parent
     * @param winw GL Width of the viewport
     * @param winh GL Height of the viewport
     * @param nearClip GL Near clip 
     * @param farClip GL Far clip 
     */
    private void viewportUpdate(Point winxy, int winw, int winh, float nearClip, float farClip)
    {
        // Refresh tracking first so that the frustum is computed from the latest head pose.
        Sdk3.ZSUpdate(zContext);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem updating sybeLix");

        ZSIntXY intxy = new ZSIntXY();
        intxy.setX(winxy.x);
        intxy.setY(winxy.y);
        Sdk3.ZSSetViewportPosition(zViewport, intxy);
        if (DEBUG)
            Sdk3.ZSPrintAndClearIfErrors("Problem with Viewport position");

        ZSIntWH vps = new ZSIntWH();
        vps.setW(winw);
        vps.setH(winh);
        Sdk3.ZSSetViewportSize(zViewport, vps);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with Viewport size");

        Sdk3.ZSSetFrustumAttribute(zFrustum,
        		ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_NEAR_CLIP,
        		nearClip);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with near clip");

        Sdk3.ZSSetFrustumAttribute(zFrustum,
        		ZSFrustumAttribute.ZS_FRUSTUM_ATTRIBUTE_FAR_CLIP,
        		farClip);
        if (DEBUG)
        	Sdk3.ZSPrintAndClearIfErrors("Problem with far clip");
    }
    
    /**
     * Update the left and right View Matrices using the sybeLix SDK
     */
    private void UpdateViewAndProjectionEyeMatrices()
    {
        viewLeftZ   = Sdk3.ZSGetFrustumViewMatrix(zFrustum, ZSEye.ZS_EYE_LEFT);
        projLeftZ   = Sdk3.ZSGetFrustumProjectionMatrix(zFrustum, ZSEye.ZS_EYE_LEFT);
        viewRightZ  = Sdk3.ZSGetFrustumViewMatrix(zFrustum, ZSEye.ZS_EYE_RIGHT);
        projRightZ  = Sdk3.ZSGetFrustumProjectionMatrix(zFrustum, ZSEye.ZS_EYE_RIGHT);
    }

    /*
	 * Draw in an OpenGL viewport using stereo
	 * 
	 * winxy: GL Position of the viewport relative to its parent
	 * 
	 * winw: GL Width of the viewport
	 * 
	 * winh: GL Height of the viewport
	 * 
	 * nearClip: GL Near clip of the viewport
	 * 
	 * farClip: GL Far clip of the viewport
	 * 
	 * head_x: X position of the viewer
	 * 
	 * head_y: Y position of the viewer
	 * 
	 * head_z: Z position of the viewer
	 * 
	 * target_x: X position of the look-at target
	 * 
	 * target_y: Y position of the look-at target
	 * 
	 * target_z: Z position of the look-at target
	 * 
	 * up_x: X position of the up vector
	 * 
	 * up_y: Y position of the up vector
	 * 
	 * up_z: Z position of the up vector
	 * 
	 * viewerScale: scale of the viewer
	 */
    public void DrawInStereoWithStylus(GL2 gl,
    		Point winxy, int winw, int winh,
    		float nearClip, float farClip,
            float head_x, float head_y, float head_z,
            float target_x, float target_y, float target_z,
            float up_x, float up_y, float up_z,
            float viewerScale,
            IDrawWithStylus drawer)
    {
		this.setMainViewpoint(gl, head_x, head_y, head_z, target_x, target_y, target_z, up_x, up_y, up_z, viewerScale);
        this.viewportUpdate(winxy, winw, winh, nearClip, farClip);
        // Must follow viewportUpdate, because the eye matrices depend on the viewport and clip
        // values just set.
        this.UpdateViewAndProjectionEyeMatrices();

        // Query the Stylus pose
        Sdk3.ZSGetTargetPose(zStylus);

        // Get the view matrices for the left and right eye
        FloatBuffer viewLeftFB  = FloatBuffer.wrap(viewLeftZ.getF());
        FloatBuffer viewRightFB = FloatBuffer.wrap(viewRightZ.getF());

        // Get the projection matrices for the left and right eye
        FloatBuffer projLeftFB  = FloatBuffer.wrap(projLeftZ.getF());
        FloatBuffer projRightFB = FloatBuffer.wrap(projRightZ.getF());

        // Each call restores both matrix stacks, so the right eye starts from the same state as
        // the left.
        displayEye(gl, viewLeftFB, projLeftFB, GL2.GL_BACK_LEFT, drawer);
        displayEye(gl, viewRightFB, projRightFB, GL2.GL_BACK_RIGHT, drawer);
    }

    /**
     * Renders one eye into the given back buffer, then restores the modelview and projection
     * matrices. It leaves the matrix mode at MODELVIEW.
     */
    private void displayEye(GL2 gl, FloatBuffer viewEyeFB, FloatBuffer projEyeFB, int framebufferIndex, IDrawWithStylus drawer)
    {

        gl.glMatrixMode(GL2.GL_MODELVIEW);
        // Push both stacks so the caller's matrices survive the eye-specific loads below.
        gl.glPushMatrix();

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPushMatrix();

        // Store the (per eye) View Matrix, and combine it
        // with the (main) Viewpoint Matrix
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glLoadMatrixf(viewEyeFB);
        // The product is eye × main, so vertices pass through the main view first and the eye
        // offset after it.
        gl.glMultMatrixf(viewMainFB);

        // Store the (per eye) Projection Matrix
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadMatrixf(projEyeFB);
        // Selects the left or right back buffer, which requires a stereo-capable GL context.
        gl.glDrawBuffer(framebufferIndex);

        // The pose is passed as a raw 16-float matrix, and the drawer must apply it itself.
        ZSTrackerPose stylusPose = Sdk3.ZSGetTargetPose(zStylus);
        
        // Draw with the Stylus
        drawer.DrawWithStylus(gl, stylusPose.getMatrix().getF());

        // Pops run in the reverse order of the pushes.
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPopMatrix();

        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glPopMatrix();
    }

}
