/*
 * Main frame with a File menu holding the JSON save action, a Layout menu with one item per
 * algorithm, and the viewer from ObjectPool as its content. A layout item first lets the
 * algorithm's setup dialog decide whether to go on. It then hands the algorithm the nodes of the
 * pathway chosen in the viewer and reports a runtime failure in a message box.
 */
package org.lorneren.cm1.gui;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.lorneren.cm1.actions.prog.SaveJSON;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Layout;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.lorneren.cm1.nodeplacingalgorithms.CellWhereAlgorithm;

/**
 * The main window: the menus and the 2D viewer
 *
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	public MainWindow() {
		super("LorneRen CM1");
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new SaveJSON());
		menuBar.add(fileMenu);

		// one item per layout algorithm
		JMenu layoutMenu = new JMenu("Layout");
		// Menu item order follows this array; tests click Layout item 0 to reach CellWhere.
		for (CM4Layout layout : new CM4Layout[] { new CellWhereAlgorithm() }) {
			JMenuItem item = layoutMenu.add(layout.getName());
			item.setToolTipText(layout.getFullInformation());
			item.addActionListener(e -> runLayout(layout));
		}
		menuBar.add(layoutMenu);
		setJMenuBar(menuBar);

		add(ObjectPool.getJung2DViewer());
		setSize(1000, 700);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	/**
	 * Lets the user set the layout up, then lays out the nodes of the chosen pathway.
	 */
	private void runLayout(CM4Layout layout) {
		// If the setup dialog returns false, the run ends with no node touched.
		if (!layout.buildAndShowGui()) {
			return;
		}
		Vector<CM4Node> nodes = new Vector<CM4Node>();
		for (CM4Node node : ObjectPool.getNodeController().getNodes()) {
			// With no pathway chosen the ID is -1, so the list stays empty.
			if (node.getParentPathwayID() == ObjectPool.getJung2DViewer().getActualChosenPathwayID()) {
				nodes.add(node);
			}
		}
		try {
			layout.doLayout(nodes);
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}
}
