package org.lorneren.cm1.nodeplacingalgorithm;

import java.util.Enumeration;
import java.util.Hashtable;

import org.jogamp.vecmath.Color3f;

/**
 * Klasse zum Vorhalten von Nodes in einem Pathway
 *
 */
public class CM4Pathway {
	/**
	 * Nodes keyed by node ID. Each ID appears at most once, and insertion order is not kept, so
	 * getNodes enumerates in no fixed order.
	 */
	private Hashtable<Integer, CM4Node> hTable;
	private String organism;
	private String fullOrganism;
	private String pathway;
	private String pathwayName;
	private String pathwayFullName;
	int pathwayID;
	Color3f pathwayColor;
	private String localized;

	/**
	 * Konstruktor
	 * 
	 * @param organism
	 * @param fullOrganism
	 * @param pathway
	 * @param pathwayName
	 * @param pathwayFullName
	 * @param pathwayID
	 * @param pathwayColor
	 * @param localized
	 */
	public CM4Pathway(String organism, String fullOrganism, String pathway, String pathwayName, String pathwayFullName,
			int pathwayID, Color3f pathwayColor, String localized) {
		this.organism = organism;
		this.fullOrganism = fullOrganism;
		this.pathway = pathway;
		this.pathwayName = pathwayName;
		this.pathwayFullName = pathwayFullName;
		this.pathwayID = pathwayID;
		this.pathwayColor = pathwayColor;
		this.localized = localized;
		hTable = new Hashtable<Integer, CM4Node>();
	}

	/**
	 * Methode zum Bestimmen der zahl der Node in diesem Pathway
	 * 
	 * @return
	 */
	public int getSize() {
		return hTable.size();
	}

	public String getLocalized() {
		return localized;
	}

	public String getOrganism() {
		return organism;
	}

	public void setOrganism(String organism) {
		this.organism = organism;
	}

	public String getFullOrganism() {
		return fullOrganism;
	}

	public void setFullOrganism(String fullOrganism) {
		this.fullOrganism = fullOrganism;
	}

	public String getPathway() {
		return pathway;
	}

	public void setPathway(String pathway) {
		this.pathway = pathway;
	}

	public String getPathwayName() {
		return pathwayName;
	}

	public void setPathwayName(String pathwayName) {
		this.pathwayName = pathwayName;
	}

	public String getPathwayFullName() {
		return pathwayFullName;
	}

	public void setPathwayFullName(String pathwayFullName) {
		this.pathwayFullName = pathwayFullName;
	}

	public void setLocalized(String localized) {
		this.localized = localized;
	}

	/**
	 * Methode zum Hinzufügen einer Node
	 * 
	 * @param node
	 */
	public void addNode(CM4Node node) {
		// A node whose ID is already present replaces the earlier one, so getSize counts distinct
		// IDs. A null node fails here on getID.
		hTable.put(node.getID(), node);
	}

	/**
	 * Methode zum Entfernen einer Node bei Nummer
	 * 
	 * @param nodeID
	 */
	public void removeNode(int nodeID) {
		// Removing an absent ID leaves the table unchanged.
		hTable.remove(nodeID);
	}

	/**
	 * Methode zum Holen einer Node bei Nummer
	 * 
	 * @param nodeID
	 * @return
	 */
	public CM4Node getNode(int nodeID) {
		try {
			// Returns null when no node has this ID.
			return hTable.get(nodeID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Methode zum Holen aller Nodes
	 * 
	 * @return
	 */
	public Enumeration<CM4Node> getNodes() {
		return hTable.elements();
	}

	/**
	 * Methode zum prüfen, ob eine Node (id) in diesem Pathway ist
	 * 
	 * @param nodeID
	 * @return
	 */
	public boolean nodeBelongsToPathway(int nodeID) {
		return hTable.containsKey(nodeID);
	}

	/**
	 * Methode zum prüfen, ob eine Node (Objekt) in diesem Pathway ist
	 * 
	 * @param node
	 * @return
	 */
	public boolean nodeBelongsToPathway(CM4Node node) {
		// Compares with equals against every stored node, so the cost grows with the node count.
		// The ID overload is a direct key lookup.
		return hTable.containsValue(node);
	}

	/**
	 * Methode zum Rückgeben der Pathaay-ID
	 * 
	 * @return
	 */
	public int getPathwayID() {
		return pathwayID;
	}

	/**
	 * Methode zum Setzen der Pathway-ID
	 * 
	 * @param pathwayID
	 */
	public void setPathwayID(int pathwayID) {
		this.pathwayID = pathwayID;
	}

	/**
	 * Methode zum Rückgeben der Pathway-Farbe
	 * 
	 * @return
	 */
	public Color3f getColor() {
		return pathwayColor;
	}

	/**
	 * Methode zum setzen der Pathway-Farbe
	 * 
	 * @param pathwayColor
	 */
	public void setColor(Color3f pathwayColor) {
		// Stores a copy, so later changes to the caller's Color3f do not reach this pathway. The
		// constructor and getColor pass the reference through unchanged.
		this.pathwayColor = new Color3f(pathwayColor);
	}

	/**
	 * Methode zum Bestimmen des KEGG-Name des Pathways (Organismus + Pathwaynummer)
	 * 
	 * @return der Pathwayname
	 */
	public String getKEGGName() {
		// Plain concatenation with no separator. For example, organism "hsa" and pathway "00010"
		// give "hsa00010".
		return organism + pathway;
	}
}
