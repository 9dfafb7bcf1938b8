/*
 * Holds the shared list of loaded pathways and the cell type from the settings. The getter hands
 * out the live vector, and KGMLReader appends to it, so a pathway's ID equals its index.
 */
package org.lorneren.cm1.engine;

import java.util.Vector;

import org.lorneren.cm1.nodeplacingalgorithm.CM4Pathway;

/**
 * The loaded pathways and the cell type they are shown in
 *
 */
public class DataObject {
	// index = pathway ID
	private Vector<CM4Pathway> pathways = new Vector<CM4Pathway>();
	private char cellType;

	/**
	 * @param cellType 'e' for eukaryotic cells, anything else for prokaryotic ones
	 */
	public DataObject(char cellType) {
		this.cellType = cellType;
	}

	public Vector<CM4Pathway> getPathways() {
		return pathways;
	}

	public char getCellType() {
		return cellType;
	}
}
