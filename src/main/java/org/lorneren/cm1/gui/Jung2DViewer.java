/*
 * Panel with a pathway chooser on top and, once a pathway is chosen, a JUNG viewer in the centre.
 * Choosing builds a graph from that pathway's nodes and from the edges whose two ends both belong
 * to it. Each node sits at its own 2D position, drawn as a rectangle sized from the settings and
 * coloured by localization. Layouts change localizations in place and call redraw, which repaints
 * the current viewer.
 */
package org.lorneren.cm1.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.lorneren.cm1.constants.Localizations;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.io.ConfigParser;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Edge;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Pathway;

import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.renderers.Renderer.VertexLabel.Position;

/**
 * 2D view of the chosen pathway: its nodes at their 2D positions as labelled rectangles, coloured
 * by their localization
 *
 */
public class Jung2DViewer extends JPanel {
	private static final long serialVersionUID = 1L;

	// item index = pathway ID
	private JComboBox<String> pathwayChooser = new JComboBox<String>();
	private VisualizationViewer<CM4Node, CM4Edge> viewer;

	public Jung2DViewer() {
		super(new BorderLayout());
		// Filled once here in load order, so item index equals pathway ID; pathways read later
		// never appear.
		for (CM4Pathway pathway : ObjectPool.getDataObject().getPathways()) {
			pathwayChooser.addItem(pathway.getKEGGName() + " " + pathway.getPathwayFullName());
		}
		// nothing is chosen at start
		pathwayChooser.setSelectedIndex(-1);
		// Fires on every selection change, including one set by a test, and shows the pathway at
		// that index.
		pathwayChooser.addActionListener(e -> showPathway(ObjectPool.getDataObject().getPathways().get(getActualChosenPathwayID())));
		add(pathwayChooser, BorderLayout.NORTH);
	}

	/**
	 * @return the ID of the chosen pathway, -1 while none is chosen
	 */
	public int getActualChosenPathwayID() {
		return pathwayChooser.getSelectedIndex();
	}

	/**
	 * Redraws the nodes, e.g. after a layout changed their localizations.
	 */
	public void redraw() {
		if (viewer != null) {
			viewer.repaint();
		}
	}

	private void showPathway(CM4Pathway pathway) {
		DirectedSparseMultigraph<CM4Node, CM4Edge> graph = new DirectedSparseMultigraph<CM4Node, CM4Edge>();
		for (CM4Node node : Collections.list(pathway.getNodes())) {
			graph.addVertex(node);
		}
		// All pathways share one edge list, so an edge is kept only if both ends are vertices
		// here.
		for (CM4Edge edge : ObjectPool.getVisualizationController().getEdges()) {
			if (graph.containsVertex(edge.getStart()) && graph.containsVertex(edge.getEnd())) {
				graph.addEdge(edge, edge.getStart(), edge.getEnd());
			}
		}

		if (viewer != null) {
			remove(viewer);
		}
		// StaticLayout keeps each node at its KGML coordinates; nothing moves them.
		viewer = new VisualizationViewer<CM4Node, CM4Edge>(new StaticLayout<CM4Node, CM4Edge>(graph,
				node -> new Point2D.Double(node.getPos2DX(), node.getPos2DY())));
		int height = ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectHeight");
		// Centred on the node position: an 80 by 17 box gives x from -40 to 40 and y from -8 to 9,
		// because 17/2 truncates to 8.
		viewer.getRenderContext().setVertexShapeTransformer(node -> new Rectangle(-width(node) / 2, -height / 2, width(node), height));
		// Localization 0 is light grey. Any other ID becomes hue ID/24; for example, 11 gives
		// about 0.46, so IDs 1 to 23 get distinct colours.
		viewer.getRenderContext().setVertexFillPaintTransformer(node -> node.getLocalization() == 0 ? Color.LIGHT_GRAY
				: Color.getHSBColor(node.getLocalization() / 24f, 0.6f, 1f));
		viewer.getRenderContext().setVertexLabelTransformer(CM4Node::getDisplayName);
		viewer.getRenderer().getVertexLabelRenderer().setPosition(Position.CNTR);
		viewer.setVertexToolTipTransformer(node -> Localizations.cm3IdToCm3Name(node.getLocalization()));
		// drag to pan, wheel to zoom
		viewer.setGraphMouse(new DefaultModalGraphMouse<CM4Node, CM4Edge>());
		add(viewer, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * Width of a node's rectangle: from its display name when the auto width adjustment is on
	 */
	private static int width(CM4Node node) {
		// For example, "PGK1, PGKA" has 10 characters, and times a factor of 8 gives 80.
		if (ConfigParser.getFirstBoolean("cm4Vis_Jung2DNodeRectAutoWidthAdjustment")) {
			return node.getDisplayName().length() * ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectAutoWidthAdjustmentFactor");
		}
		return ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectWidth");
	}
}
