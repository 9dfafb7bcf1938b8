/*
 * Contract of a layout algorithm. The main window shows getName as a menu item and
 * getFullInformation as its tooltip, then calls buildAndShowGui on the event thread. Only if that
 * returns true does it call doLayout with the chosen pathway's nodes. An algorithm sets node
 * localizations and calls update2DViewer so the viewer repaints.
 */
package org.lorneren.cm1.nodeplacingalgorithm;

import java.awt.Component;
import java.util.Vector;

import org.lorneren.cm1.engine.ObjectPool;

/**
 * Base class of the layout algorithms offered in the Layout menu of the main window
 *
 */
public abstract class CM4Layout {

	/**
	 * Node placing mode: the algorithm does not place the nodes itself
	 */
	public static final int NODE_PLACING_OFF = 0;

	/**
	 * Do the actual layout.
	 * 
	 * @param nodesOfActualCellComponent All nodes to be laid out.
	 */
	public abstract void doLayout(Vector<CM4Node> nodesOfActualCellComponent);

	/**
	 * @return Returns true if the setup parameters changed, false otherwise.
	 */
	public abstract boolean buildAndShowGui();

	public abstract String getName();

	public abstract String getFullInformation();

	public abstract String getShortInformation();

	public abstract String getStringRepresentationOfSetupParameters();

	public abstract void stopAlgorithm();

	public abstract Component getRuntimeControlPanel();

	public abstract boolean is2DMappingEnabled();

	public abstract int getNodePlacingMode();

	/**
	 * Has the 2D viewer redraw, so the result of the layout shows.
	 */
	protected void update2DViewer() {
		// Needs the viewer to be set in ObjectPool.
		ObjectPool.getJung2DViewer().redraw();
	}
}
