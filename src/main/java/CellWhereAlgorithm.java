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

import org.lorneren.cm1.nodeplacingalgorithm.CM4Layout;
import org.lorneren.cm1.nodeplacingalgorithm.CM4LayoutAlgorithmGUI;
import org.lorneren.cm1.nodeplacingalgorithm.CM4Node;
import org.jogamp.vecmath.Vector3f;

/* Layout module that assigns each node the localization reported by the CellWhere server.
 */
public class CellWhereAlgorithm extends CM4Layout {

	/* Version string shown in the module name and GUI title
	 */
	private String version = "v.0.1";
	/* Nodes of all cell components */
	private Vector<CM4Node> nodesOfAllCellComponents;
	/* This vector gives access to all nodes on the actual cell component */
	private Vector<CM4Node> nodesOfActualCellComponent;
	/* This generator is used as a global random generator, e.g. draw a random xyz-vector for a given node */
	Random randomGenerator;
	/* Centrality values of nodes */
	private HashMap<Integer, Float> nodeNCvalues = new HashMap<Integer, Float>();

	// CellWhere request parameters
	private HttpURLConnection openConnection;
	private String id_type = "GeneSymbol";
	private String id_list;
	private String species_ID;
	private String source_Loc_Term = "UniprotAndGO";
	private String priorityMethod = "generic";
	private String mentha_add = "0";
	String primary_submit = "Submit";


	/**
	 * Posts the request as a form and parses the node entries of the reply into a map from node
	 * name to localization string. Any network or HTTP error is thrown as IOException. Names
	 * without a localization are left out, and a repeated name keeps the last value read.
	 */
	public HashMap<String, String> loadFromCellWhere(String id_type, String id_list, String species_ID,
			String source_Loc_Term, String priorityMethod, String mentha_add, String primary_submit)
			throws IOException {

		HashMap<String, String> localizations = new HashMap<>();
		StringBuilder sb = new StringBuilder();

		// URLEncoder applies form encoding, so the line breaks in the ID list are sent
		// percent-encoded and spaces become '+'.
		sb.append("ID_type=").append(URLEncoder.encode(id_type, "UTF-8")).append("&ID_list=")
				.append(URLEncoder.encode(id_list, "UTF-8")).append("&Species_ID=")
				.append(URLEncoder.encode(species_ID, "UTF-8")).append("&Source_Loc_Term=")
				.append(URLEncoder.encode(source_Loc_Term, "UTF-8")).append("&PriorityMethod=")
				.append(URLEncoder.encode(priorityMethod, "UTF-8")).append("&mentha_add=")
				.append(URLEncoder.encode(mentha_add, "UTF-8"));
		sb.append("&primary_submit=").append(URLEncoder.encode(primary_submit, "UTF-8"));
		String data = sb.toString();

		URL url = new URL("http://cellwhere-myology.rhcloud.com/process.php");
		openConnection = (HttpURLConnection) url.openConnection();
		openConnection.setRequestMethod("POST");
		openConnection.setDoInput(true);
		openConnection.setDoOutput(true);
		openConnection.setUseCaches(false);
		// The encoded body is pure ASCII, so its char count equals the number of bytes the writer
		// sends.
		openConnection.setRequestProperty("Content-Length", String.valueOf(data.length()));
		OutputStreamWriter writer = new OutputStreamWriter(openConnection.getOutputStream());
		writer.write(data);
		writer.flush();
		writer.close();

		BufferedReader reader = new BufferedReader(new InputStreamReader(openConnection.getInputStream()));

		String line;
		while ((line = reader.readLine()) != null) {
			String id = "";
			String name = "";
			String localization = "";
			// Node entries come before the edges section, and nothing after this marker is read.
			if (line.startsWith("\"edges")) {
				break;
			} else if (line.matches(".*href\":.*")) {
				String[] split = line.split(", ");
				for (String string : split) {
					// Strip the object prefix and the closing braces so that each piece is a plain
					// "key":value pair.
					string = string.replaceAll("[{]\"data\":[{]", "");
					string = string.replaceAll("}", ""); // remove unrelevant information
					if (string.startsWith("\"id")) {
						// Only the text between the first and second colon is kept, so a value
						// containing ':' is cut at that point.
						split = string.split(":"); // split further
						id = split[1].replaceAll("\"", ""); // replace " character from id string
					} else if (string.startsWith("\"name")) {
						split = string.split(":"); // split further
						name = split[1].replaceAll("\"", ""); // replace " character from name string
					} else if (Pattern.matches(".*CellWhere localization.*", string)) {
						// Drop everything before the key so that the colon split below starts at
						// it.
						string = string.substring(string.indexOf("\"CellWhere localization"));

						split = string.split(":");
						// The value runs up to the first comma in this piece. The piece must
						// contain one, because indexOf would return -1 and substring would throw.
						String part = split[1].substring(0, split[1].indexOf(","));
						localization = part.replaceAll("\"", "");
					}
				}
			}
			// Entries without a localization are not stored, so their names are absent from the
			// map.
			if (!localization.equals("")) {
				localizations.put(name, localization);
			}
		}
		reader.close();
		return localizations;
	}

//    Map the organism code to the taxonomy ID used by CellWhere
	String id = "";

	/**
	 * Returns the CellWhere taxonomy ID for the organism code, or an empty string for codes that
	 * are not listed.
	 */
	private String getSpeciesID(Vector<CM4Node> nodes) {

		for (int i = 0; i < nodes.size(); i++) {
			CM4Node node = nodes.get(i);
			// The first node's organism sets the code. For an empty vector the field keeps its
			// earlier value.
			if (i == 0) {
				id = node.getOrganism();
			} else {
				if (id.equals(node.getOrganism())) {
				}
			}
		}
		if (id.equals("hsa")) {
			return "9606";
		} else if (id.equals("mmu")) {
			return "10090";
		} else if (id.equals("ath")) {
			return "3702";
		} else if (id.equals("cel")) {
			return "6239";
		} else if (id.equals("ecd") || id.equals("ebw") || id.equals("eco")) {
			return "83333";
		} else if (id.equals("dme")) {
			return "7227";
		} else if (id.equals("rno")) {
			return "10116";
		} else if (id.equals("sce")) {
			return "559292";
		} else {
			return "";
		}
	}

	HashMap<String, String> localizations;

	/**
	 * Translates a CellWhere localization name into the integer code set on nodes. Matching is
	 * exact and case-sensitive, and null or any name not listed returns 0.
	 */
	private int getLocalization(String localization) {

		// A name missing from the CellWhere result arrives here as null.
		if (localization == null) {
			return 0;
		} else if (localization.equals("Synapse") || localization.equals("Spectrin cytoskeleton")
				|| localization.equals("Podosome") || localization.equals("Plasmodesma")
				|| localization.equals("Outer membrane") || localization.equals("Motile parts")
				|| localization.equals("Membrane") || localization.equals("Acrosome")
				|| localization.equals("Inner membrane") || localization.equals("Apoplast")
				|| localization.equals("Caveolae") || localization.equals("Cell cortex")
				|| localization.equals("Cell junction") || localization.equals("Cell surface")
				|| localization.equals("Focal adhesion") || localization.equals("Gap Junction")) { // no direct mapping
			return 20;
		} else if (localization.equals("Sarcomere") || localization.equals("Sarcoplasmic reticulum")
				|| localization.equals("Ribosome") || localization.equals("Proteasome") || localization.equals("Plastid")
				|| localization.equals("Microtubule cytoskeleton") || localization.equals("Melanosome")
				|| localization.equals("Intermediate filaments") || localization.equals("Actin cytoskeleton")
				|| localization.equals("Glycosome") || localization.equals("Amyloplast")
				|| localization.equals("Autophagosome") || localization.equals("Cyanelle")
				|| localization.equals("Cytoplasm") || localization.equals("Cytoskeleton")
				|| localization.equals("ERMES complex")) { // mapping to cytoplasm
			return 11;
		} else if (localization.equals("Cell wall")) {
			return 15;
		} else if (localization.equals("Chloroplast")) {
			return 2;
		} else if (localization.equals("Endoplasmic reticulum")) {
			return 9;
		} else if (localization.equals("Endosome")) {
			return 23;
		} else if (localization.equals("Virion") || localization.equals("Vesicular exosome")
				|| localization.equals("Extracellular") || localization.equals("Extracellular matrix")) { // mapping to outer cell
			return 16;
		} else if (localization.equals("Golgi")) {
			return 10;
		} else if (localization.equals("Lysosome")) {
			return 13;
		} else if (localization.equals("Mitochondrion")) {
			return 1;
		} else if (localization.equals("Nucleoid")) {
			return 18;
		} else if (localization.equals("Nucleolus")) {
			return 4;
		} else if (localization.equals("Nucleus")) {
			return 3;
		} else if (localization.equals("Periplasm")) {
			return 22;
		} else if (localization.equals("Peroxisome")) {
			return 6;
		} else if (localization.equals("Vacuole")) {
			return 7;
		} else if (localization.equals("Vesicle")) {
			return 12;
		} else {
			return 0;
		}
	}

	/*
	 * Queries CellWhere for the localizations of the given nodes, sets them on
	 * the nodes and then calls update2DViewer to make the result visible on
	 * the 2D viewer.
	 */
	@Override
	public void doLayout(Vector<CM4Node> nodes) {
		// Store nodes as field
		nodesOfActualCellComponent = nodes;

		// CellWhere Server
		System.out.println("*** CellWhere-CmPI ***\n");

		// set parameter of CellWhere server
		species_ID = getSpeciesID(nodes);
		StringBuilder sb = new StringBuilder();
		for (CM4Node cm4Node : nodes) {
			// Names are joined one per line, and the separator before the first name is removed
			// below. For example, nodes A and B give "A" + separator + "B".
			sb.append(System.lineSeparator()).append(cm4Node.getName());
		}
		id_list = sb.toString();
		// replaceFirst takes a regex, but neither platform line separator contains regex
		// metacharacters, so the separator matches literally.
		id_list = id_list.replaceFirst(System.lineSeparator(), "");

		// load localizations from CellWhere-Server
		try {
			localizations = loadFromCellWhere(id_type, id_list, species_ID, source_Loc_Term, priorityMethod, mentha_add,
					primary_submit);

			// set CellWhere localizations to CellAlgo nodes
			for (CM4Node node : nodes) {
				System.out.print(node.getName()+" "+node.getLocalization()+" ");
				// The lookup is by node name, which is the same key that loadFromCellWhere stores
				// under.
				node.setLocalization(getLocalization(localizations.get(node.getName())));
				System.out.println(node.getLocalization());
			}
		} catch (IOException e) {
			// Any network failure ends the layout here, so update2DViewer is not reached.
			throw new RuntimeException("Can't access CellWhere with given Data!");
		}
		// Make results visible on 2D viewer...
		update2DViewer();
	}

	/*
	 * Shows a simple setup GUI before the algorithm starts.
	 */
	@Override
	public boolean buildAndShowGui() {
		JPanel guiPanel = new JPanel();

		// Example on how you could set up a simple JPanel GUI
		JPanel testPanel = new JPanel();
		JLabel testLabel = new JLabel("CellWhere");
		testPanel.add(testLabel);
		guiPanel.add(testPanel);
		guiPanel.revalidate();

		// All gui code ends here, then use cm4gui to handle displaying of user
		// interface
		return CM4LayoutAlgorithmGUI.popUpGUI(guiPanel, "Starting \"CellWhere" + version + "\"", "Set up Parameters");
	}

	/*
	 * Algorithm name / version
	 */
	@Override
	public String getName() {
		return "CellWhere Analyzer" + version;
	}

	/*
	 * Module metadata
	 */
	@Override
	public String getFullInformation() {
		return "Information";
	}

	@Override
	public String getShortInformation() {
		return null;
	}

	@Override
	public String getStringRepresentationOfSetupParameters() {
		return null;
	}

	/*
	 * Called when a running algorithm execution needs to be interrupted.
	 */
	@Override
	public void stopAlgorithm() {
	}

	/*
	 * this is optional for adding additional contols for algorithm
	 * 
	 */
	@Override
	public Component getRuntimeControlPanel() {
		return null;
	}

	@Override
	public int getNodePlacingMode() {
		return NODE_PLACING_OFF;
	}

	/*
	 * This module does not use 2D mapping
	 */
	@Override
	public boolean is2DMappingEnabled() {
		return false;
	}

	/* 
	 * Generate a random vector on the unit sphere by picking components x,y from [0,1] and 
	 * calculating the z-value from them, then mirror the vector randomly
	 */
	private Vector3f randomVector(int internalNodeID) {
		double x = randomGenerator.nextDouble();
		double y = randomGenerator.nextDouble();
		// If the point lies outside the unit disc, halve both components
		if (Math.pow(x, 2) + Math.pow(y, 2) > 1) {
			x = x / 2.0;
			y = y / 2.0;
		}
		// z completes the vector to unit length
		double z = Math.sqrt(1.0 - Math.pow(x, 2) - Math.pow(y, 2));
		// Negate z if x is smaller than y
		if (x - y < 0) {
			z = -z;
		}
		// randomly mirror the vector on axes or planes
		int threeDPermutation = (int) (Math.round(randomGenerator.nextDouble() * 7));
		switch (threeDPermutation) {
		case 1:
			y = -y;
			break;
		case 2:
			x = -x;
			y = -y;
			break;
		case 3:
			x = -x;
			break;
		case 4:
			z = -z;
			break;
		case 5:
			y = -y;
			z = -z;
			break;
		case 6:
			x = -x;
			y = -y;
			z = -z;
		case 7:
			x = -x;
			z = -z;
			break;
		}
		return new Vector3f((float) x, (float) y, (float) z);
	}
}
