/*
 * Exports the pathway currently chosen in the 2D viewer as a JSON file that the user picks through
 * a save dialog. The constructor builds one file chooser that opens in the configured folder and
 * offers only a JSON filter, and every call to actionPerformed reuses it. On each call the method
 * first checks that a pathway is chosen, then builds the whole text in one string in three
 * sections: a nodes object, an edges array and a compartments object, which names a parent for
 * each compartment that the nodes use. The string is written to the file only after all three
 * sections are complete.
 */
package org.lorneren.cm1.actions.prog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.gui.MainWindow;
import org.lorneren.cm1.io.ConfigParser;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Edge;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;

public class SaveJSON extends AbstractAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Created once in the constructor and shared by every save, so all saves use the same chooser
	 * and its single JSON filter.
	 */
	private JFileChooser filechooser;

	public SaveJSON() {
		super("Save as JSON", null);

		// The dialog opens in the folder read from the "xmlFolder" setting.
		filechooser = new JFileChooser(ConfigParser.getFirstString("xmlFolder"));
		// Removes the "All files" choice, so the JSON filter below is the only filter in the list.
		filechooser.setAcceptAllFileFilterUsed(false);

		filechooser.addChoosableFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories must pass the filter, or the user could not move into them.
				if (f.isDirectory()) {
					return true;
				}
				// The check ignores case, so both "a.json" and "A.JSON" are shown.
				return f.getName().toLowerCase().endsWith(".json");
			}

			@Override
			public String getDescription() {
				return "JSON format";
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Save only if a pathway is selected
		if (ObjectPool.getJung2DViewer().getActualChosenPathwayID() == -1) {
			// Nothing is written and no dialog for choosing a file opens while the viewer reports
			// -1.
			JOptionPane.showMessageDialog(null, "No Pathway selected!\n" + "Please select a pathway in the 2D Viewer.\n");
			return;
		}

		MainWindow mainWindow = ObjectPool.getMainWindowObject();

		// The save dialog is modal; cancelling or an error returns a value other than
		// APPROVE_OPTION, and then nothing is written.
		int returnVal = filechooser.showSaveDialog(mainWindow);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileAbsPath = filechooser.getSelectedFile().getAbsolutePath();
			// The extension test ignores case, so "map.JSON" is kept as it is and "map" becomes
			// "map.json".
			if (!fileAbsPath.toLowerCase().endsWith(".json")) {
				fileAbsPath += ".json";
			}

			String jsonContent = "";

			//start json format
			jsonContent += "{\n";

			// Holds each distinct localization value of the exported nodes; the compartments
			// section uses it both for the entries it writes and for looking up their parents.
			HashSet<Integer> nodeComponentHash = new HashSet<Integer>();

			//########## nodes
			jsonContent += "\t\"nodes\": {\n";

			for (CM4Node n : ObjectPool.getNodeController().getNodes()) {
				// The node list covers every pathway, so nodes of other pathways are skipped here
				// and their localizations never reach the compartment set.
				if (n.getParentPathwayID() != ObjectPool.getJung2DViewer().getActualChosenPathwayID()) { continue; }

				int actualRectWidth;

				// is auto width adjustment activated?
				if (ConfigParser.getFirstBoolean("cm4Vis_Jung2DNodeRectAutoWidthAdjustment")) {
					// Width is the display name length of the node stored under n's ID, times a
					// factor from the settings: a 8-character name with factor 10 gives 80.
					actualRectWidth = ObjectPool.getNodeController().getNodes().get(n.getID()).getDisplayName().length() * ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectAutoWidthAdjustmentFactor");
				}
				else {
					actualRectWidth = ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectWidth");
				}

				// Height always comes from the settings, whether or not the width is adjusted
				// automatically.
				int actualRectHeight = ConfigParser.getFirstInteger("cm4Vis_Jung2DNodeRectHeight");

				// Keys take the form "id<ID>", which the edge pairs below reuse; node 12 at (40,
				// 75) with localization 5, width 80 and height 30 gives "id12": {"w": 80, "h": 30,
				// "x": 40, "y": 75, "c": 5},
				jsonContent += "\t\t\"id" + Integer.toString(n.getID()) + "\": {" + "\"w\": " + actualRectWidth + ", " + "\"h\": " + actualRectHeight + ", " + "\"x\": " + Integer.toString(n.getPos2DX()) + ", " + "\"y\": " + Integer.toString(n.getPos2DY()) + ", " + "\"c\": " + Integer.toString(n.getLocalization()) + "},\n";

				if (!nodeComponentHash.contains(n.getLocalization())) {
					nodeComponentHash.add(n.getLocalization());
				}
			}

			//remove ,\n after last line and add \n
			if (jsonContent.endsWith(",\n")) {
				jsonContent = jsonContent.substring(0, jsonContent.length() - 2);
			}
			// The trim leaves the object without a trailing comma; with no node there is nothing
			// to trim.
			jsonContent += "\n\t},\n";
			//########## nodes

			//########## edges
			HashSet<String> edgeComponentHash = new HashSet<String>();

			jsonContent += "\t\"edges\": [\n";

			for (CM4Edge e : ObjectPool.getVisualizationController().getEdges()) {
				int edgeStartID = e.getStart().getID();
				int edgeEndID = e.getEnd().getID();
				// The key puts the smaller ID first, so edges 7→3 and 3→7 both give "3_7" and only
				// the first of them is written.
				String edgeHashID = (edgeStartID < edgeEndID) ? edgeStartID + "_" + edgeEndID : edgeEndID + "_" + edgeStartID;

				if (!edgeComponentHash.contains(edgeHashID)) {
					// Only the start node's pathway is tested, and an edge that is skipped here is
					// not added to the set.
					if (e.getStart().getParentPathwayID() != ObjectPool.getJung2DViewer().getActualChosenPathwayID()) { continue; }

					// The pair keeps the edge's own start and end order, even though the key used
					// for duplicates is sorted.
					jsonContent += "\t\t[\"id" + Integer.toString(edgeStartID) + "\",\"id" + Integer.toString(edgeEndID) + "\"],\n";

					edgeComponentHash.add(edgeHashID);
				}
			}

			//remove ,\n after last line and add \n
			if (jsonContent.endsWith(",\n")) {
				// With no edges the text ends in "[\n", nothing is cut, and the array is written
				// empty.
				jsonContent = jsonContent.substring(0, jsonContent.length() - 2);
			}
			jsonContent += "\n\t],\n";
			//########## edges

			//########## compartments
			// each compartment's parent is the first present compartment in the checked order
			jsonContent += "\t\"compartments\": {\n";

			//for eukaryotic cells
			if(ObjectPool.getDataObject().getCellType() == ('e')) {
				// Entries follow the set's iteration order; the order does not change any parent,
				// because parents are found by membership in the set and not by position. Example:
				// with {3, 11, 16}, 3 finds no 9 but finds 11, 11 finds neither 5 nor 15 and falls
				// back to 16, and 16 gets "null".
				for (int cID : nodeComponentHash) {

					if (cID == 16) {
						// A compartment with no parent is written as the quoted string "null", not
						// as JSON null.
						jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
					}
					if (cID == 15) {
						if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					if (cID == 5) {
						if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					if (cID == 11) {
						if (nodeComponentHash.contains(5)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 5 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					// These twelve IDs share one chain: 11, then 5, 15 and 16.
					if (cID == 2 || cID == 23 || cID == 13 || cID == 1 || cID == 6 || cID == 14 || cID == 0 || cID == 10 || cID == 8 || cID == 7 || cID == 12 || cID == 9) {
						if (nodeComponentHash.contains(11)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 11 + "\"";
						} else if (nodeComponentHash.contains(5)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 5 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					if (cID == 3) { 
						if (nodeComponentHash.contains(9)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 9 + "\"";
						} else if (nodeComponentHash.contains(11)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 11 + "\"";
						} else if (nodeComponentHash.contains(5)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 5 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					if (cID == 4) {
						if (nodeComponentHash.contains(3)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 3 + "\"";
						} else if (nodeComponentHash.contains(9)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 9 + "\"";
						} else if (nodeComponentHash.contains(11)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 11 + "\"";
						} else if (nodeComponentHash.contains(5)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 5 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
					}
					//separator, only after an entry: IDs not listed add nothing
					if (jsonContent.endsWith("\"")) {
						jsonContent += ",\n";
					}
				}
				//remove ",\n" and add "\n" and "}" and "\n"
				if (jsonContent.endsWith(",\n")) {
					jsonContent = jsonContent.substring(0, jsonContent.length() - 2);
				}
				jsonContent += "\n\t}\n";
			}
			//for all other cell types
			else {
				// Unlike the eukaryotic branch, each case here adds its own separator and
				// continues, and an ID matched by no case adds nothing. Example: with {14, 20,
				// 16}, 14 finds no 11 and takes 20, while 20 finds none of 22, 15 or 21 and takes
				// 16.
				for (int cID : nodeComponentHash) {
					if (cID == 16) {
						jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						jsonContent += ",\n";
						continue;
					}
					if (cID == 21) {
						if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
					if (cID == 15) {
						if (nodeComponentHash.contains(21)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 21 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
					if (cID == 22) {
						if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(21)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 21 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
					if (cID == 20) {
						if (nodeComponentHash.contains(22)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 22 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(21)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 21 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
					if (cID == 11) {
						if (nodeComponentHash.contains(20)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 20 + "\"";
						} else if (nodeComponentHash.contains(22)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 22 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(21)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 21 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
					// These four IDs use the longest chain: 11, 20, 22, 15, 21, then 16.
					if (cID == 18 || cID == 17 || cID == 14 || cID == 19) { 
						if (nodeComponentHash.contains(11)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 11 + "\"";
						} else if (nodeComponentHash.contains(20)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 20 + "\"";
						} else if (nodeComponentHash.contains(22)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 22 + "\"";
						} else if (nodeComponentHash.contains(15)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 15 + "\"";
						} else if (nodeComponentHash.contains(21)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 21 + "\"";
						} else if (nodeComponentHash.contains(16)) {
							jsonContent += "\t\t\"compID" + cID + "\": \"parentID" + 16 + "\"";
						} else {
							jsonContent += "\t\t\"compID" + cID + "\": \"null\"";
						}
						jsonContent += ",\n";
						continue;
					}
				}
				//remove the last ",\n" and close the compartments
				if (jsonContent.endsWith(",\n")) {
					jsonContent = jsonContent.substring(0, jsonContent.length() - 2);
				}
				// The compartments object is the last member of the root, so it closes with no
				// comma after it; if the set is empty the object is written empty.
				jsonContent += "\n\t}\n";
			}
			
			// Closes the root object that was opened before the nodes section.
			jsonContent += "}\n";
			//########## compartments

			try (FileWriter writer = new FileWriter(fileAbsPath)) {
				writer.write(jsonContent);
			}
			catch (IOException e) {
				e.printStackTrace();
				// The message shows the full path and the exception text, and any partial file
				// that was already created stays on disk.
				JOptionPane.showMessageDialog(mainWindow, "Can't write " + fileAbsPath + "!\n" + e.getMessage());
			}
		}
	}
}
