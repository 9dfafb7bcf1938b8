/*
 * Turns a localization ID into the compartment name shown as a node tooltip in the 2D viewer,
 * using a plain switch. IDs 5 and 20 both give plasma_membrane. Zero, the unlisted IDs 8, 14, 17,
 * 19 and 21, negatives and anything above 23 all give "none".
 */
package org.lorneren.cm1.constants;

/**
 * The localizations (compartments) of the CM cell model
 *
 */
public class Localizations {

	/**
	 * @param id CM localization ID
	 * @return the name of the localization, "none" for 0 and any unknown ID
	 */
	public static String cm3IdToCm3Name(int id) {
		switch (id) {
		case 1:
			return "mitochondria";
		case 2:
			return "chloroplast";
		case 3:
			return "cell_nucleus";
		case 4:
			return "nukleolus";
		case 5:
		case 20:
			return "plasma_membrane";
		case 6:
			return "peroxisome";
		case 7:
			return "vacuole";
		case 9:
			return "endoplasmic_reticulum";
		case 10:
			return "golgi_apparatus";
		case 11:
			return "cytosol";
		case 12:
			return "vesicle";
		case 13:
			return "lysosome";
		case 15:
			return "cell_wall";
		case 16:
			return "extracellular_space";
		case 18:
			return "nukleoid";
		case 22:
			return "periplasm";
		case 23:
			return "endosome";
		default:
			return "none";
		}
	}
}
