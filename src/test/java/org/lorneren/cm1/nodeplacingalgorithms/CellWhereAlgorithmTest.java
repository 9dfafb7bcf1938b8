/*
 * Runs the CellWhere layout from the Layout menu against CellWhereServer, a default-package class
 * started on a local port that the HTTP proxy settings point to. It checks the localizations this
 * gives for eukaryotic and prokaryotic cells and for both fixtures. It also runs the
 * default-package CellWhereAlgorithm directly. With no server listening, it expects an error
 * message and unchanged localizations.
 */
package org.lorneren.cm1.nodeplacingalgorithms;

import static org.junit.Assert.assertEquals;
import static org.lorneren.cm1.Dialogs.choosePathway;
import static org.lorneren.cm1.Dialogs.find;
import static org.lorneren.cm1.Dialogs.waitForDialog;

import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorneren.cm1.LorneRen;
import org.lorneren.cm1.engine.DataObject;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Layout;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;

public class CellWhereAlgorithmTest {
	private Vector<CM4Node> nodes;

	@Before
	public void startWithChosenPathway() throws Exception {
		LorneRen.main(new String[] { "src/test/resources/hsa00010.xml", "src/test/resources/mmu03050.xml" });
		choosePathway(0);
		nodes = ObjectPool.getNodeController().getNodes();
	}

	@After
	public void closeWindow() {
		ObjectPool.getMainWindowObject().dispose();
	}

	/**
	 * Sends the CellWhere requests through the proxy settings to a port with nothing listening.
	 */
	private static int proxyToFreePort() throws Exception {
		// Port 0 yields a free port, and closing the socket right away leaves nothing listening on
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			// From here on, HTTP requests that use the default proxy selection go to this port.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
			return socket.getLocalPort();
		}
	}

	/**
	 * Chooses Layout > CellWhere and answers its setup dialog with OK.
	 */
	private static void runLayoutFromMenu() throws Exception {
		// Uses invokeLater because the item opens a modal setup dialog, which invokeAndWait would
		// wait on.
		SwingUtilities.invokeLater(ObjectPool.getMainWindowObject().getJMenuBar().getMenu(1).getItem(0)::doClick);
		JOptionPane setup = find(waitForDialog(), JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> setup.setValue(JOptionPane.OK_OPTION));
	}

	@Test
	public void layoutTakesLocalizationsFromCellWhere() throws Exception {
		int port = proxyToFreePort();
		// Started by reflection on the free port, so the proxy settings lead to it.
		Class.forName("CellWhereServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { String.valueOf(port) });

		runLayoutFromMenu();
		// the layout has run once the event queue is through
		SwingUtilities.invokeAndWait(() -> {});
		// Nodes 0 and 2 get cytosol (11) and plasma_membrane (5), while node 3 stays 0.
		assertEquals(11, nodes.get(0).getLocalization());
		assertEquals(5, nodes.get(2).getLocalization());
		assertEquals(0, nodes.get(3).getLocalization());

		// the mouse pathway is asked for as mouse, and its proteasome gene goes to the cytosol
		choosePathway(1);
		runLayoutFromMenu();
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(11, nodes.get(4).getLocalization());

		// the older copy in the default package does the same, and gives 0 to XYZ1, which CellWhere lacks
		nodes.get(3).setLocalization(3);
		nodes.get(4).setLocalization(3);
		// Loaded by reflection and run directly, off the event thread, with one node at a time.
		CM4Layout older = (CM4Layout) Class.forName("CellWhereAlgorithm").getConstructor().newInstance();
		older.doLayout(new Vector<CM4Node>(nodes.subList(3, 4)));
		older.doLayout(new Vector<CM4Node>(nodes.subList(4, 5)));
		assertEquals(0, nodes.get(3).getLocalization());
		assertEquals(11, nodes.get(4).getLocalization());

		choosePathway(0);
		// For a prokaryotic cell, the same pathway gives node 2 plasma_membrane 20 instead of 5.
		ObjectPool.setDataObject(new DataObject('p'));
		runLayoutFromMenu();
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(20, nodes.get(2).getLocalization());
	}

	@Test
	public void unreachableCellWhereChangesNoLocalization() throws Exception {
		proxyToFreePort();
		// Set beforehand, to show that a failed layout leaves it as it was.
		nodes.get(0).setLocalization(3);

		runLayoutFromMenu();
		JOptionPane message = find(waitForDialog(), JOptionPane.class);
		assertEquals("Can't access CellWhere with given Data!", message.getMessage());
		assertEquals(3, nodes.get(0).getLocalization());
		assertEquals(0, nodes.get(1).getLocalization());
		// Dismisses the message so the modal dialog ends before the window is disposed.
		SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
	}
}
