/*
 * Test helpers that reach the running program's Swing components: they set the pathway chooser,
 * wait for a modal dialog and search a component tree by type.
 */
package org.lorneren.cm1;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.lorneren.cm1.engine.ObjectPool;

/**
 * Finds what the program shows, for tests that answer its dialogs and choose its pathways
 */
public class Dialogs {

	/**
	 * Chooses the pathway in the 2D viewer's chooser.
	 */
	public static void choosePathway(int pathwayID) throws Exception {
		// Runs on the event thread and waits, so the chooser's listener has shown the pathway
		// before this returns.
		SwingUtilities.invokeAndWait(() -> find(ObjectPool.getMainWindowObject(), JComboBox.class).setSelectedIndex(pathwayID));
	}

	/**
	 * @return the dialog that is showing, waiting up to ten seconds for it
	 */
	public static JDialog waitForDialog() throws InterruptedException {
		// 100 tries 100 ms apart, about ten seconds in all.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				// If several dialogs show, the first in Window.getWindows order is taken.
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog showed");
	}

	/**
	 * @return the first component of the type in the container, null if there is none
	 */
	public static <T> T find(Container container, Class<T> type) {
		// Searches depth first in component order, testing each component before its children.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
