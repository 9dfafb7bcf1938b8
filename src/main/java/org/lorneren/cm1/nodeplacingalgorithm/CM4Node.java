/*
 * Data holder for one gene node, built by KGMLReader. Only the localization can change after
 * construction: layouts set it, and the 2D viewer and JSON save read it, with 0 meaning no
 * compartment. The 2D position is the KGML graphics x and y, used as viewer coordinates unchanged.
 */
package org.lorneren.cm1.nodeplacingalgorithm;

/**
 * A node (gene product) of a pathway with its 2D position and its localization
 *
 */
public class CM4Node {
	/**
	 * Equals the node's index in the node controller's list when KGMLReader created it.
	 */
	private int ID;
	private String name;
	private String displayName;
	private String organism;
	private int localization;
	private int parentPathwayID;
	private int pos2DX;
	private int pos2DY;

	/**
	 * @param ID index of the node in the node controller's list
	 * @param name name sent to CellWhere (gene symbol)
	 * @param displayName name shown in the 2D viewer
	 * @param organism KEGG organism code, e.g. "hsa"
	 * @param localization CM localization ID (see Localizations)
	 * @param parentPathwayID ID of the pathway the node belongs to
	 * @param pos2DX
	 * @param pos2DY
	 */
	public CM4Node(int ID, String name, String displayName, String organism, int localization, int parentPathwayID,
			int pos2DX, int pos2DY) {
		this.ID = ID;
		this.name = name;
		this.displayName = displayName;
		this.organism = organism;
		this.localization = localization;
		this.parentPathwayID = parentPathwayID;
		this.pos2DX = pos2DX;
		this.pos2DY = pos2DY;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getOrganism() {
		return organism;
	}

	public int getLocalization() {
		return localization;
	}

	public void setLocalization(int localization) {
		this.localization = localization;
	}

	public int getParentPathwayID() {
		return parentPathwayID;
	}

	public int getPos2DX() {
		return pos2DX;
	}

	public int getPos2DY() {
		return pos2DY;
	}
}
