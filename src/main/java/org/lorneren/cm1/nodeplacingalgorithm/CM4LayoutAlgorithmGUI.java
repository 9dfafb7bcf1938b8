/*
 * Shows the header text above the panel in a modal OK/Cancel box owned by the main window; closing
 * the box or pressing Cancel gives false.
 */
package org.lorneren.cm1.nodeplacingalgorithm;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.lorneren.cm1.engine.ObjectPool;

/**
 * Dialog in which a layout algorithm shows its setup panel
 *
 */
public class CM4LayoutAlgorithmGUI {

	/**
	 * Shows the panel below the header in a modal OK/Cancel dialog.
	 * 
	 * @return true if the user pressed OK
	 */
	public static boolean popUpGUI(JPanel panel, String title, String header) {
		return JOptionPane.showConfirmDialog(ObjectPool.getMainWindowObject(), new Object[] { header, panel }, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}
}
