/*
 * Holds the live list of all nodes; KGMLReader appends each node at the index equal to its ID.
 */
package org.lorneren.cm1.engine;

import java.util.Vector;

import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;

/**
 * The nodes of all loaded pathways
 *
 */
public class NodeController {
	// index = node ID
	private Vector<CM4Node> nodes = new Vector<CM4Node>();

	public Vector<CM4Node> getNodes() {
		return nodes;
	}
}
