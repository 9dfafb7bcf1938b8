/*
 * Parses one KGML file with the DOM and adds its pathway, gene nodes and gene-to-gene edges to the
 * shared lists in ObjectPool. All entries are read first and indexed by their KGML id. Relations
 * are then resolved against that index, so they link only nodes of this file.
 */
package org.lorneren.cm1.io;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jogamp.vecmath.Color3f;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Edge;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Pathway;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads KEGG pathway files (KGML)
 *
 */
public class KGMLReader {

	/**
	 * Reads one KGML file into a new pathway of the data object. Each gene entry becomes a node
	 * of the node controller, each relation between two gene entries an edge of the
	 * visualization controller.
	 * 
	 * @param file KGML file
	 */
	public static void read(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// KGML files name the KEGG DTD, which is not needed to read them
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();

		String organism = root.getAttribute("org");
		// The new pathway's ID is the list size before adding, so ID equals index.
		Vector<CM4Pathway> pathways = ObjectPool.getDataObject().getPathways();
		CM4Pathway pathway = new CM4Pathway(organism, organism, root.getAttribute("number"), root.getAttribute("name"),
				root.getAttribute("title"), pathways.size(), new Color3f(0.5f, 0.5f, 1f), "");
		pathways.add(pathway);

		Vector<CM4Node> nodes = ObjectPool.getNodeController().getNodes();
		// KGML entry id -> node
		HashMap<String, CM4Node> entries = new HashMap<String, CM4Node>();
		NodeList list = root.getElementsByTagName("entry");
		// getElementsByTagName matches at any depth, in document order.
		for (int i = 0; i < list.getLength(); i++) {
			Element entry = (Element) list.item(i);
			// Other entry types, such as compounds, get no node and no map entry, so relations to
			// them are dropped below.
			if (!entry.getAttribute("type").equals("gene")) {
				continue;
			}
			// Only the first graphics element is read; its name, x and y must be present, with x
			// and y as integers.
			Element graphics = (Element) entry.getElementsByTagName("graphics").item(0);
			// e.g. "PGK1, PGKA": the first name is the gene symbol
			String displayName = graphics.getAttribute("name");
			// The ID is the node's index in the node controller. The name is the text before the
			// first comma, trimmed, so "PGK1, PGKA" gives "PGK1". Localization starts at 0.
			CM4Node node = new CM4Node(nodes.size(), displayName.split(",")[0].trim(), displayName, organism, 0,
					pathway.getPathwayID(), Integer.parseInt(graphics.getAttribute("x")),
					Integer.parseInt(graphics.getAttribute("y")));
			nodes.add(node);
			pathway.addNode(node);
			// The map is per file, so equal entry ids in two files never mix.
			entries.put(entry.getAttribute("id"), node);
		}

		list = root.getElementsByTagName("relation");
		for (int i = 0; i < list.getLength(); i++) {
			Element relation = (Element) list.item(i);
			CM4Node start = entries.get(relation.getAttribute("entry1"));
			CM4Node end = entries.get(relation.getAttribute("entry2"));
			// Each relation between two known genes becomes one edge; repeated relations give
			// repeated edges.
			if (start != null && end != null) {
				ObjectPool.getVisualizationController().getEdges().add(new CM4Edge(start, end));
			}
		}
	}
}
