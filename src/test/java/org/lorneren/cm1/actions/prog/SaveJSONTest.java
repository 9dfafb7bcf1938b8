/*
 * Drives File > Save as JSON through its real dialogs with three fixtures loaded, then checks the
 * saved text. The checks cover node sizes and positions, the chosen pathway's edges, and the
 * compartment nesting for eukaryotic and prokaryotic cells.
 */
package org.lorneren.cm1.actions.prog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lorneren.cm1.Dialogs.choosePathway;
import static org.lorneren.cm1.Dialogs.find;
import static org.lorneren.cm1.Dialogs.waitForDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorneren.cm1.LorneRen;
import org.lorneren.cm1.engine.DataObject;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;

public class SaveJSONTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Vector<CM4Node> nodes;

	@Before
	public void startWithThreePathways() throws Exception {
		LorneRen.main(new String[] { "src/test/resources/hsa00010.xml", "src/test/resources/hsa04910.xml",
				"src/test/resources/mmu03050.xml" });
		nodes = ObjectPool.getNodeController().getNodes();
	}

	@After
	public void closeWindow() {
		ObjectPool.getMainWindowObject().dispose();
	}

	private static void clickSaveAsJSON() {
		// Uses invokeLater because the click opens a modal dialog, which invokeAndWait would wait
		// on until it closed.
		SwingUtilities.invokeLater(ObjectPool.getMainWindowObject().getJMenuBar().getMenu(0).getItem(0)::doClick);
	}

	/**
	 * Chooses File > Save as JSON, answers the file chooser with the name and reads the file.
	 */
	private String saveAs(String name) throws Exception {
		clickSaveAsJSON();
		JFileChooser chooser = find(waitForDialog(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File(folder.getRoot(), name));
			// Approving closes the chooser, which lets the save go on.
			chooser.approveSelection();
		});
		// Waits for the events queued so far, the save among them, before the file is read.
		SwingUtilities.invokeAndWait(() -> {});
		// The save adds ".json" to the chosen name.
		return Files.readString(new File(folder.getRoot(), name + ".json").toPath());
	}

	@Test
	public void savesChosenPathwayWithEukaryoticCompartments() throws Exception {
		clickSaveAsJSON();
		JOptionPane message = find(waitForDialog(), JOptionPane.class);
		// With no pathway chosen, the save only shows this message.
		assertTrue(message.getMessage().toString().startsWith("No Pathway selected!"));
		SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));

		nodes.get(0).setLocalization(11);
		nodes.get(1).setLocalization(5);
		nodes.get(2).setLocalization(3);
		choosePathway(0);
		String json = saveAs("pathway");

		// "PGK1, PGKA": 10 characters times the factor 8
		assertTrue(json.startsWith("{\n\t\"nodes\": {\n\t\t\"id0\": {\"w\": 80, \"h\": 17, \"x\": 100, \"y\": 120, \"c\": 11},\n"));
		// A width of 32 is 4 characters times 8; localization 0 gives c 0, and the last node has
		// no trailing comma.
		assertTrue(json.contains("\t\t\"id3\": {\"w\": 32, \"h\": 17, \"x\": 100, \"y\": 320, \"c\": 0}\n\t},\n"));
		// Only the four nodes of pathway 0 are written.
		assertFalse(json.contains("\"id4\""));
		// 1 -> 0 repeats 0 -> 1; the other pathway's edge is left out
		assertTrue(json.contains("\t\"edges\": [\n\t\t[\"id0\",\"id1\"],\n\t\t[\"id1\",\"id2\"]\n\t],\n"));
		// The eukaryotic nesting asserted here puts cell_nucleus (3) in cytosol (11), and cytosol
		// in plasma_membrane (5), which has no parent; 0 also sits in cytosol.
		assertTrue(json.contains("\"compID3\": \"parentID11\""));
		assertTrue(json.contains("\"compID11\": \"parentID5\""));
		assertTrue(json.contains("\"compID5\": \"null\""));
		assertTrue(json.contains("\"compID0\": \"parentID11\""));

		// a pathway without edges, and a compartment that the eukaryotic nesting does not list
		nodes.get(6).setLocalization(18);
		nodes.get(7).setLocalization(11);
		choosePathway(2);
		json = saveAs("unlinked");
		// With no edges, an empty line sits between the brackets.
		assertTrue(json.contains("\t\"edges\": [\n\n\t],\n"));
		// Only 11 is written; 18 is left out.
		assertTrue(json.endsWith("\t\"compartments\": {\n\t\t\"compID11\": \"null\"\n\t}\n}\n"));
	}

	@Test
	public void savesProkaryoticCompartments() throws Exception {
		choosePathway(0);
		// Switches the cell type to prokaryotic after the pathway was chosen.
		ObjectPool.setDataObject(new DataObject('p'));
		nodes.get(0).setLocalization(11);
		nodes.get(1).setLocalization(20);
		nodes.get(2).setLocalization(18);
		String json = saveAs("pathway");

		// The prokaryotic nesting puts nukleoid (18) in cytosol (11), and cytosol in
		// plasma_membrane (20), which has no parent; localization 0 is not written.
		assertTrue(json.contains("\"compID18\": \"parentID11\""));
		assertTrue(json.contains("\"compID11\": \"parentID20\""));
		assertTrue(json.contains("\"compID20\": \"null\""));
		assertFalse(json.contains("compID0"));
	}
}
