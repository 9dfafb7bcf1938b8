/*
 * Starts the program in a fixed order. It reads cm1.cfg from the working directory and puts a data
 * object and both controllers into ObjectPool. It then reads each KGML file into those objects and
 * builds the viewer and main window on the event thread. The viewer fills its chooser from
 * pathways already read, and the window takes the viewer from the pool, so this order must hold.
 */
package org.lorneren.cm1;

import java.io.File;

import javax.swing.SwingUtilities;

import org.lorneren.cm1.engine.DataObject;
import org.lorneren.cm1.engine.NodeController;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.engine.VisualizationController;
import org.lorneren.cm1.gui.Jung2DViewer;
import org.lorneren.cm1.gui.MainWindow;
import org.lorneren.cm1.io.ConfigParser;
import org.lorneren.cm1.io.KGMLReader;

/**
 * Starts LorneRen CM1
 *
 */
public class LorneRen {

	/**
	 * @param args KEGG pathway files (KGML) to load
	 */
	public static void main(String[] args) throws Exception {
		ConfigParser.parse("cm1.cfg");
		// Needs a non-empty cellType setting, of which only the first character is kept.
		ObjectPool.setDataObject(new DataObject(ConfigParser.getFirstString("cellType").charAt(0)));
		ObjectPool.setNodeController(new NodeController());
		ObjectPool.setVisualizationController(new VisualizationController());

		for (String file : args) {
			KGMLReader.read(new File(file));
		}

		SwingUtilities.invokeAndWait(() -> {
			ObjectPool.setJung2DViewer(new Jung2DViewer());
			ObjectPool.setMainWindowObject(new MainWindow());
			ObjectPool.getMainWindowObject().setVisible(true);
		});
	}
}
