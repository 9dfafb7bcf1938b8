/*
 * Static holder from which the rest of the program reads its shared objects. Setters replace a
 * field without checks, and getters return null until the field is set. The start sets the data
 * object and both controllers first, then the viewer and main window on the event thread. That
 * order matters because Jung2DViewer and MainWindow read the pool in their constructors. Tests
 * call setDataObject again to switch the cell type.
 */
package org.lorneren.cm1.engine;

import org.lorneren.cm1.gui.Jung2DViewer;
import org.lorneren.cm1.gui.MainWindow;

/**
 * Holds the program's central objects, set once by the start
 *
 */
public class ObjectPool {
	private static DataObject dataObject;
	private static Jung2DViewer jung2DViewer;
	private static MainWindow mainWindow;
	private static NodeController nodeController;
	private static VisualizationController visualizationController;

	public static DataObject getDataObject() {
		return dataObject;
	}

	public static void setDataObject(DataObject dataObject) {
		ObjectPool.dataObject = dataObject;
	}

	public static Jung2DViewer getJung2DViewer() {
		return jung2DViewer;
	}

	public static void setJung2DViewer(Jung2DViewer jung2DViewer) {
		ObjectPool.jung2DViewer = jung2DViewer;
	}

	public static MainWindow getMainWindowObject() {
		return mainWindow;
	}

	public static void setMainWindowObject(MainWindow mainWindow) {
		ObjectPool.mainWindow = mainWindow;
	}

	public static NodeController getNodeController() {
		return nodeController;
	}

	public static void setNodeController(NodeController nodeController) {
		ObjectPool.nodeController = nodeController;
	}

	public static VisualizationController getVisualizationController() {
		return visualizationController;
	}

	public static void setVisualizationController(VisualizationController visualizationController) {
		ObjectPool.visualizationController = visualizationController;
	}
}
