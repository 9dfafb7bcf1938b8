/*
 * ZSLite example: a window whose OpenGL canvas is drawn in stereo, with a short line along the
 * stylus and a small triangle at its tip.
 *
 * After "mvn package", from the project root:
 * java -cp "target/classes:target/lib/*" examples/ZSLiteExample.java
 */
import java.awt.Point;

import javax.swing.JFrame;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.sybelix.helpers.ZSLite;

public class ZSLiteExample {
	public static void main(String[] args) {
		// A GL2 profile with stereo requested, so the drawable gets separate left and right
		// buffers when the driver offers them.
		GLCapabilities capabilities = new GLCapabilities(GLProfile.get(GLProfile.GL2));
		capabilities.setStereo(true);
		GLCanvas canvas = new GLCanvas(capabilities);
		canvas.addGLEventListener(new GLEventListener() {
			// Created in init and kept for the life of the canvas, so every frame reuses one
			// instance.
			private ZSLite zsLite;

			public void init(GLAutoDrawable drawable) {
				zsLite = new ZSLite();
			}

			public void display(GLAutoDrawable drawable) {
				GL2 gl = drawable.getGL().getGL2();
				// In a stereo context GL_BACK names both back-left and back-right, so this single
				// clear wipes both eyes' buffers before drawing.
				gl.glDrawBuffer(GL2.GL_BACK);
				gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
				// head at (0, 0.2, 0.4) looking at the stylus, y up, viewer scale 1
				zsLite.DrawInStereoWithStylus(gl, new Point(0, 0), drawable.getSurfaceWidth(), drawable.getSurfaceHeight(),
						0.01f, 10, 0, 0.2f, 0.4f, 0, 0, 0, 0, 1, 0, 1, (eyeGL, stylusPose) -> {
							// Called once per eye with that eye's projection and modelview already
							// loaded (see ZSLiteTest). Multiplying in the column-major stylus pose
							// makes the vertices below stylus coordinates.
							eyeGL.glMatrixMode(GL2.GL_MODELVIEW);
							eyeGL.glMultMatrixf(stylusPose, 0);
							eyeGL.glLineWidth(3);
							eyeGL.glBegin(GL2.GL_LINES);
							eyeGL.glColor3f(1, 1, 0);
							eyeGL.glVertex3f(0, 0, 0);
							eyeGL.glVertex3f(0, 0, -0.15f);
							eyeGL.glEnd();
							eyeGL.glBegin(GL2.GL_TRIANGLES);
							eyeGL.glColor3f(0, 0.6f, 1);
							// A triangle 0.04 wide and 0.03 high in the stylus frame's x-y plane,
							// with its base centred on the origin where the line starts.
							eyeGL.glVertex3f(-0.02f, 0, 0);
							eyeGL.glVertex3f(0.02f, 0, 0);
							eyeGL.glVertex3f(0, 0.03f, 0);
							eyeGL.glEnd();
						});
			}

			// Nothing to do on resize, because display passes the current surface width and height
			// every frame.
			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
			}

			public void dispose(GLAutoDrawable drawable) {
			}
		});

		JFrame frame = new JFrame("ZSLite example");
		frame.add(canvas);
		frame.setSize(640, 480);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
