/*
 * Holds the two end nodes of a directed relation; KGMLReader makes one per gene-to-gene relation,
 * and the 2D viewer adds it from start to end.
 */
package org.lorneren.cm1.nodeplacingalgorithm;

/**
 * A directed edge (relation) between two nodes
 *
 */
public class CM4Edge {
	private CM4Node start;
	private CM4Node end;

	public CM4Edge(CM4Node start, CM4Node end) {
		this.start = start;
		this.end = end;
	}

	public CM4Node getStart() {
		return start;
	}

	public CM4Node getEnd() {
		return end;
	}
}
