/*
 * Holds the live edges of every loaded pathway in one list; the 2D viewer picks out one pathway's
 * edges.
 */
package org.lorneren.cm1.engine;

import java.util.Vector;

import org.lorneren.cm1.nodeplacingalgorithm.CM4Edge;

/**
 * The edges of all loaded pathways
 *
 */
public class VisualizationController {
	private Vector<CM4Edge> edges = new Vector<CM4Edge>();

	public Vector<CM4Edge> getEdges() {
		return edges;
	}
}
