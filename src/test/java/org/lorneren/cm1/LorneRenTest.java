/*
 * Runs the real start on one KGML fixture and checks the pathway, nodes and edges it left in
 * ObjectPool.
 */
package org.lorneren.cm1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Edge;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Pathway;

public class LorneRenTest {

	@After
	public void closeWindow() {
		// ObjectPool is static and each start replaces its objects, so only the window needs
		// closing.
		ObjectPool.getMainWindowObject().dispose();
	}

	@Test
	public void startLoadsGenesAndTheirRelationsFromKGML() throws Exception {
		// Returns once the window shows, because main waits on the event thread.
		LorneRen.main(new String[] { "src/test/resources/hsa00010.xml" });

		CM4Pathway pathway = ObjectPool.getDataObject().getPathways().get(0);
		assertEquals("hsa00010", pathway.getKEGGName());
		// the compound is no node
		assertEquals(4, pathway.getSize());
		CM4Node node = pathway.getNode(0);
		// The pathway and the node controller hold the same object, at index 0.
		assertSame(node, ObjectPool.getNodeController().getNodes().get(0));
		assertEquals("PGK1", node.getName());
		assertEquals("PGK1, PGKA", node.getDisplayName());
		assertEquals(100, node.getPos2DX());
		assertEquals(120, node.getPos2DY());
		assertEquals(0, pathway.getNode(3).getParentPathwayID());

		// the relation to the compound is no edge
		Vector<CM4Edge> edges = ObjectPool.getVisualizationController().getEdges();
		assertEquals(3, edges.size());
		// Edge order follows the relation elements of the file.
		assertSame(pathway.getNode(1), edges.get(2).getStart());
		assertSame(pathway.getNode(2), edges.get(2).getEnd());
	}
}
