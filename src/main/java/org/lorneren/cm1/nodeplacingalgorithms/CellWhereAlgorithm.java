package org.lorneren.cm1.nodeplacingalgorithms;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.lorneren.cm1.constants.Localizations;
import org.lorneren.cm1.engine.ObjectPool;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Layout;
import org.lorneren.cm1.nodeplacingalgorithm.CM4LayoutAlgorithmGUI;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.jogamp.vecmath.Vector3f;

/**
 * Layout algorithm that queries the CellWhere web service for the localization
 * of each node and assigns the corresponding CM4 localization.
 *
 */
public class CellWhereAlgorithm extends CM4Layout {
	
	// "CellWhere v0.1"
	private String version = "v.0.1";
	
	// contains all nodes of the entire Cellcomponent
	private Vector<CM4Node> nodesOfAllCellComponents;
	
	// contains all nodes of the selected Cellcomponent
	private Vector<CM4Node> nodesOfActualCellComponent;
	
	// Random number generator
	Random randomGenerator;
	
	private HashMap<Integer, Float> nodeNCvalues = new HashMap<Integer, Float>();
	
	// URL connection
	private HttpURLConnection openConnection;
	
	/**
	 * Fixed form fields sent with every request. id_list and species_ID are filled for each layout
	 * in doLayout.
	 */
	private String id_type = "GeneSymbol";
	private String id_list;
	private String species_ID;
	private String source_Loc_Term = "UniprotAndGO";
	private String priorityMethod = "generic";
	private String mentha_add = "0";
	String primary_submit = "Submit";

	/**
	 * @param id_type
	 * @param id_list
	 * @param species_ID
	 * @param source_Loc_Term
	 * @param priorityMethod
	 * @param mentha_add
	 * @param primary_submit
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	public HashMap<String, String> loadFromCellWhere(String id_type, String id_list, String species_ID, String source_Loc_Term, String priorityMethod, String mentha_add, String primary_submit) throws IOException{

		String data;
		StringBuilder str = new StringBuilder();

		// Each value is URL-encoded as UTF-8 so the body is valid form data. A null argument fails
		// here.
		str.append("ID_type=").append(URLEncoder.encode(id_type,"UTF-8"));
		str.append("&ID_list=").append(URLEncoder.encode(id_list,"UTF-8"));
		str.append("&Species_ID=").append(URLEncoder.encode(species_ID,"UTF-8"));
		str.append("&Source_Loc_Term=").append(URLEncoder.encode(source_Loc_Term,"UTF-8"));
		str.append("&PriorityMethod=").append(URLEncoder.encode(priorityMethod,"UTF-8"));
		str.append("&mentha_add=").append(URLEncoder.encode(mentha_add,"UTF-8"));
		str.append("&primary_submit=").append(URLEncoder.encode(primary_submit,"UTF-8"));
		data = str.toString();

		// CellWhere URL For POST
		URL url = new URL("http://cellwhere-myology.rhcloud.com/process.php");

		// HttpURLConnection
		openConnection = (HttpURLConnection) url.openConnection();

		// send a POST request
		openConnection.setRequestMethod("POST");
		openConnection.setDoInput(true);
		// Output must be enabled before getOutputStream can send the form body.
		openConnection.setDoOutput(true);
		openConnection.setUseCaches(false);

		// URLEncoder output is pure ASCII, so the character count of data equals its byte count in
		// the request body.
		openConnection.setRequestProperty("Content-Length", String.valueOf(data.length()));

		// writing data to the connection
		OutputStreamWriter wr = new OutputStreamWriter(openConnection.getOutputStream());
		wr.write(data);
		// The writer buffers, so this flush pushes the form body out before getInputStream
		// completes the request.
		wr.flush();
		wr.close();

		// reading the response from Cellwhere webserver
		BufferedReader rd = new BufferedReader(new InputStreamReader(openConnection.getInputStream()));

		String line;
		String id = "";
		String name = "";
		String loc = "";

		HashMap<String, String> map = new HashMap<String, String>();

		while ((line = rd.readLine()) != null) {
			// Reset for each line so that a line without a localization cannot reuse values from
			// the previous one.
			id = "";
			name = "";
			loc = "";

			// Reading stops at the edges section, so only the node entries before it are parsed.
			if (line.startsWith("\"edges")) {
				break;
			} 

			else if (line.matches(".*href\":.*")) {
				//devide the JSON file in chunks for processing
				String[] chunk = line.split(", ");

				for (String string : chunk) {
					// Strip the {"data":{ prefix and the closing braces so every chunk starts with
					// its quoted key.
					string = string.replaceAll("[{]\"data\":[{]", ""); 
					string = string.replaceAll("}", "")	;

					if (string.startsWith("\"id")) {
						// Only the text between the first and second colon is kept, so a value
						// containing a colon is cut there.
						String[] keyAndValue = string.split(":");
						id = keyAndValue[1].replaceAll("\"", ""); 
					}

					else if (string.startsWith("\"name")) {
						String[] keyAndValue = string.split(":");
						name = keyAndValue[1].replaceAll("\"", ""); 
					}

					else {
						// Chunks that are neither id nor name are checked for the localization
						// key. All other keys are ignored.
						if (Pattern.matches(".*CellWhere localization.*", string)) {
							// Drop any text before the key so the split below sees the key first.
							string = string.substring(string.indexOf("\"CellWhere localization"));
							String[] keyAndValue = string.split(":");
							// The localization value runs up to the first comma after the key.
							String value = keyAndValue[1].substring(0, keyAndValue[1].indexOf(","));	
							loc = value.replaceAll("\"", ""); 
						}
					}

				}
			} 

			// Nodes without a localization are left out of the map. The map is keyed by name, so a
			// repeated name keeps its last localization.
			if(!loc.equals("")){
				map.put(name, loc);
			}
		}
		rd.close();
		return map;
	}	
	
	String id = "";
	HashMap<String, String> localizations;

	/**
	 * For CellWhere the Species_ID is needed to identify the protein
	 * 
	 * @param nodesOfActualCellComponent
	 * @return NCBI Taxonomy ID
	 */
	private String getSpeciesID(Vector<CM4Node> nodesOfActualCellComponent) {

		for (int i = 0; i < nodesOfActualCellComponent.size(); i++) {
			CM4Node cm4Node = nodesOfActualCellComponent.get(i);
			if (i == 0) {
				id = cm4Node.getOrganism();
			} else {
				if (id.equals(cm4Node.getOrganism())) {
					continue;
				}
			}
		}
		//Human -> hsa -> 9606
		if (id.equals("hsa")){
			return "9606";
		}
		//Mouse -> mmu -> 10090
		else if (id.equals("mmu")){
			return "10090";
		}
		//Thale cress -> ath -> 3702
		else if (id.equals("ath")){
			return "3702";
		}
		//nematode -> cel -> 6239
		else if (id.equals("cel")){
			return "6239";
		}
		//E. coli K12 -> eco and ecd -> 83333
		else if (id.equals("ecd") || id.equals("ebw") || id.equals("eco")){
			return "83333";
		}
		//fruit fly -> dme -> 7227
		else if (id.equals("dme")){
			return "7227";
		}
		//rat -> rno -> 10116
		else if (id.equals("rno")){
			return "10116";
		}
		//Baker's yeast -> sce -> 559292
		else if (id.equals("sce")){
			return "559292";
		}else {
			return "";
		}
	}

	/**
	 * This method translates the CellWhere localization to CM4 localization.
	 * 
	 * @param s Name of the CellWhere localization.
	 * @return Integervalue of the Virtual-Cell localization.
	 */
	private int getLocalization(String s) {

		// A name missing from the CellWhere result arrives here as null and maps to 0, the same as
		// an unknown term.
		if (s == null) {
			return 0;
		}
		//"Synapse" || "Spectrin cytoskeleton" || "Podosome" || "Plasmodesma" || "Outer membrane" || "Motile parts" || "Membrane" || "Acrosome" || "Inner membrane" || "Apoplast" || "Caveolae" || "Cell cortex" || "Cell junction" || "Cell surface" || "Focal adhesion" || "Gap Junction" -> plasma_membrane (depends on cell-type (prokaryotes or eukaryotes)) (CM4 ID: 5 / 20)
		else if (s.equals("Synapse") || s.equals("Spectrin cytoskeleton") || s.equals("Podosome") || s.equals("Plasmodesma") || s.equals("Outer membrane") || s.equals("Motile parts") || s.equals("Membrane") || s.equals("Acrosome") || s.equals("Inner membrane") || s.equals("Apoplast") || s.equals("Caveolae") || s.equals("Cell cortex") || s.equals("Cell junction") || s.equals("Cell surface") || s.equals("Focal adhesion") || s.equals("Gap Junction")) {
			// The membrane terms map to 5 only when the cell type is 'e'. Any other cell type gets
			// 20.
			if(ObjectPool.getDataObject().getCellType() == 'e'){
				return 5;
				
			}else {
				return 20;
			}
		}
		//"Sarcomere" || "Sarcoplasmic reticulum" || "Ribosome" || "Proteasome" || "Plastid" || "Microtubule cytoskeleton" || "Melanosome" || "Intermediate filaments" || "Actin cytoskeleton" || "Glycosome" || "Amyloplast" || "Autophagosome" || "Cyanelle" || "Cytoplasm" || "Cytoskeleton" || "ERMES complex" -> cytosol (CM4 ID: 11)
		else if(s.equals("Sarcomere") || s.equals("Sarcoplasmic reticulum") || s.equals("Ribosome") || s.equals("Proteasome") || s.equals("Plastid") || s.equals("Microtubule cytoskeleton") || s.equals("Melanosome") || s.equals("Intermediate filaments") || s.equals("Actin cytoskeleton") || s.equals("Glycosome") || s.equals("Amyloplast") || s.equals("Autophagosome") || s.equals("Cyanelle") || s.equals("Cytoplasm") || s.equals("Cytoskeleton") || s.equals("ERMES complex")){ // Cytosol
			return 11;
		}
		//"Cell wall" -> cell_wall (CM4 ID: 15)
		else if(s.equals("Cell wall")){
			return 15;
		}
		//"Chloroplast" -> chloroplast (CM4 ID: 2)
		else if(s.equals("Chloroplast")){
			return 2;
		}
		//"Endoplasmic reticulum" -> endoplasmic_reticulum (CM4 ID: 9)
		else if(s.equals("Endoplasmic reticulum")){
			return 9;
		}
		//"Endosome" -> endosome (CM4 ID: 23)
		else if(s.equals("Endosome")){
			return 23;
		}
		//"Virion" || "Vesicular exosome" || "Extracellular" || "Extracellular matrix" -> extracellular_space (CM4 ID: 16)
		else if(s.equals("Virion") || s.equals("Vesicular exosome") || s.equals("Extracellular") || s.equals("Extracellular matrix")){
			return 16;
		}
		//"Golgi" -> golgi_apparatus (CM4 ID: 10)
		else if(s.equals("Golgi")){
			return 10;
		}
		//"Lysosome" -> lysosome (CM4 ID: 13)
		else if(s.equals("Lysosome")){
			return 13;
		}
		//"Mitochondrion" -> mitochondria (CM4 ID: 1)
		else if(s.equals("Mitochondrion")){
			return 1;
		}
		//"Nucleoid" -> nukleoid (CM4 ID: 18)
		else if(s.equals("Nucleoid")){
			return 18;
		}
		//"Nucleolus" -> nukleolus (CM4 ID: 4)
		else if(s.equals("Nucleolus")){
			return 4;
		}
		//"Nucleus" -> cell_nucleus (CM4 ID: 3)
		else if(s.equals("Nucleus")){
			return 3;
		}
		//"Periplasm" -> periplasm (CM4 ID: 22)
		else if(s.equals("Periplasm")){
			return 22;
		}
		//"Peroxisome" -> peroxisome (CM4 ID: 6)
		else if(s.equals("Peroxisome")){
			return 6;
		}
		//"Vacuole" -> vacuole (CM4 ID: 7)
		else if(s.equals("Vacuole")){
			return 7;
		}
		//"Vesicle" -> vesicle (CM4 ID: 12)
		else if(s.equals("Vesicle")){
			return 12;
		}
		//None of above -> none (CM4 ID: 0)
		else {
			return 0;
		}
	}
	
	/**
	 * Do the actual layout.
	 * 
	 * @param nodesOfActualCellComponent
	 *            All nodes to be laid out.
	 */
	@Override
	public void doLayout(Vector<CM4Node> nodesOfActualCellComponent) {

		// contains all nodes of the selected Cellcomponent
		this.nodesOfActualCellComponent = nodesOfActualCellComponent;
		System.out.println("*** CellWhere-CmPI ***\n");

		this.species_ID = getSpeciesID(nodesOfActualCellComponent);

		StringBuilder sb = new StringBuilder();
		for (CM4Node cm4Node : nodesOfActualCellComponent) {
			sb.append(System.lineSeparator());
			sb.append(cm4Node.getName());
		}

		this.id_list = sb.toString();
		// The loop puts a separator before every name, so removing the first one leaves one name
		// per line. For example, "A" and "B" become "A", separator, "B". An empty node list gives
		// an empty id_list.
		this.id_list = this.id_list.replaceFirst(System.lineSeparator(), "");

		try {
			this.localizations = loadFromCellWhere(id_type, id_list, species_ID, source_Loc_Term, priorityMethod,
					mentha_add, primary_submit);

			// This loop runs only after the whole response has been read, so a failed request
			// leaves every node's localization unchanged.
			for (CM4Node cm4Node : nodesOfActualCellComponent) {
				// The old localization is printed before it is overwritten, giving one old-to-new
				// line per node.
				System.out.print(cm4Node.getName() + " " + cm4Node.getLocalization() + " -> "
						+ Localizations.cm3IdToCm3Name(cm4Node.getLocalization()));
				// The lookup uses the node name exactly as it was sent in id_list.
				cm4Node.setLocalization(getLocalization(this.localizations.get(cm4Node.getName())));
				System.out.println(cm4Node.getLocalization());
			}
		} catch (IOException e) {
			// Any I/O failure aborts the layout with an unchecked exception, so update2DViewer is
			// not reached.
			throw new RuntimeException("Can't access CellWhere with given Data!");
		}

		// notify observers
		update2DViewer();
	}

	/**
	 * This method is called by the GUI. Do not care about the minimum width of
	 * the GUI. The minimum width mainly depends on the longest descriptions of
	 * your methods if you use the horizontal axis of the panel, too. So we cannot
	 * set this as part of the API. Please try to design your GUI in a generic or
	 * static way and do not allow the use the user to resize your GUI. This
	 * changes the minimum size of the panel.
	 * 
	 * @return Returns true if the setup parameters changed, false otherwise.
	 */
	@Override
	public boolean buildAndShowGui() {
					
		// This is the method you have to implement to add your GUI.
		JPanel guiPanel = new JPanel();

		// Now we add our own GUI:

		/*#########################################
		 * Overhang panel 1 test
		 * #########################################*/
		JPanel testPanel = new JPanel();
		JLabel testLabel = new JLabel("CellWhere");
		testPanel.add(testLabel);
		
		// add inner panels to the guiPanel
		guiPanel.add(testPanel);		
		
		// at the end revalidate the panel
		guiPanel.revalidate();

		// The dialog's result is returned as the flag for changed setup parameters.
		return CM4LayoutAlgorithmGUI.popUpGUI(guiPanel, "Starting \"CellWhere" + version + "\"", "Set up Parameters");
	}

	/**
	 * This is our implementation of the name of the algorithm that is shown to the
	 * user. You have to implement this method.
	 * 
	 * @return Returns the name of the algorithm that is shown to the user
	 */
	@Override
	public String getName() {
		// No separator is added, so this yields "CellWhere Analyzerv.0.1".
		return "CellWhere Analyzer" + version;
	}

	/**
	 * We only want to return the description of our Algorithm. To do so you have to
	 * return this handed over string. This method is guaranteed to be called by the
	 * LorneRen. There is no other method called by the LorneRen that
	 * returns this String. The returned String can be empty, null, of course. But
	 * then the user cannot see a description of this algorithm.
	 * 
	 * @return Returns a full description of the Algorithm.
	 */
	@Override
	public String getFullInformation() {
		return "Information";
	}

	/**
	 * We only want to return a short description of our algorithm. of our
	 * Algorithm. To do so you have to return this handed over string. This method
	 * is guaranteed to be called by the LorneRen. There is no other method
	 * called by the LorneRen that returns this String. The returned String
	 * can be empty, null, of course. But then the user cannot see a description of
	 * this algorithm.
	 * 
	 * @return Returns a short description of the Algorithm.
	 */
	@Override
	public String getShortInformation() {
		// null means the user sees no short description.
		return null;
	}

	/**
	 * OPTIONAL: this implementation returns null - indicating that there are no
	 * setup Parameters This method allows you to hand over a String containing the
	 * current setup Parameters of this LayoutAlgorithm
	 * 
	 * @return String containing the current setup Parameters of this
	 *         LayoutAlgorithm; null, if you do not want to give out any String
	 */
	@Override
	public String getStringRepresentationOfSetupParameters() {
		// null signals that there are no setup parameters to report.
		return null;
	}

	/**
	 * OPTIONAL: this implementation does nothing This method is called by CM1 to
	 * stop an "endless" loop-algorithm. If the algorithm finished its loop, this
	 * method must be implemented so that the next gui layout cannot be started
	 * before.
	 */
	@Override
	public void stopAlgorithm() {
	}

	/**
	 * OPTIONAL 2D-STUFF: this implementation returns for testing purposes null this
	 * method allows you to put a runtime test panel onto cm4-application the
	 * returned panel is of your choice and will be displayed in another window and
	 * is thought to "use" runtime variables
	 * 
	 * @return a panel containing controls, graphs or anything the user might find
	 *         useful
	 */
	@Override
	public Component getRuntimeControlPanel() {
		return null;
	}

	/**
	 * OPTIONAL 2D-STUFF: indicate that a implementation of OwnPrintStuff exists,
	 * means getOwnPrintPanel() delivers not NULL This must be something like "false
	 * || true". It is not allowed to change the return value during runtime.
	 * 
	 * @return boolean, max. one implementation of the Layoutalgorithm returns true
	 */
	@Override
	public boolean is2DMappingEnabled() {
		return false;
	}

	/**
	 * Creates a random Vector3f of unit length (internalNodeID is only
	 * for debugging-issues)
	 * 
	 * @return Vector3f of unit length
	 */
	private Vector3f randomVector(int internalNodeID) {
		double x = randomGenerator.nextDouble();
		double y = randomGenerator.nextDouble();

		// if point is out of unity sphere, scale the coordinates
		if (Math.pow(x, 2) + Math.pow(y, 2) > 1) {
			x = x / 2;
			y = y / 2;
		}

		// build z out of x and y
		double z = Math.sqrt(1 - Math.pow(x, 2) - Math.pow(y, 2));

		// change sign of z, if x - y < 0
		if (x - y < 0) {
			z *= -1;
		}

		// some random quadrant stuff...
		int random = (int) Math.round(7 * randomGenerator.nextDouble());

		switch (random) {
		case 0:
			// nothing to do
			break;
		case 1:
			y *= -1;
			break;
		case 2:
			x *= -1;
			y *= -1;
			break;
		case 3:
			x *= -1;
			break;
		case 4:
			z *= -1;
			break;
		case 5:
			y *= -1;
			z *= -1;
			break;
		case 6:
			x *= -1;
			y *= -1;
			z *= -1;
			break;
		case 7:
			x *= -1;
			z *= -1;
			break;
		}

		return new Vector3f((float) x, (float) y, (float) z);
	}

	@Override
	public int getNodePlacingMode() {
		return NODE_PLACING_OFF;
	}
}
