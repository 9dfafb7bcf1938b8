/*
 * Loads the settings once into a static map and answers lookups by key, converting to boolean or
 * int on every call.
 */
package org.lorneren.cm1.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * The program's settings, read from a file of "key = value" lines
 *
 */
public class ConfigParser {
	// first value of each key
	private static HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Reads the settings file. Lines starting with "#" are comments. A key may stand on several
	 * lines; its first value counts.
	 */
	public static void parse(String fileName) throws IOException {
		// A fresh map on each parse, so keys from an earlier file don't linger.
		values = new HashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get(fileName))) {
			int separator = line.indexOf('=');
			// Comment lines may be indented; lines without "=" are skipped.
			if (line.trim().startsWith("#") || separator < 0) {
				continue;
			}
			// Split at the first "=", so "a = b=c" gives key "a" and value "b=c"; putIfAbsent
			// keeps the first value of a repeated key.
			values.putIfAbsent(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
		}
	}

	/**
	 * @return the first value of the key, null if the settings lack it
	 */
	public static String getFirstString(String key) {
		return values.get(key);
	}

	public static boolean getFirstBoolean(String key) {
		// True only for "true" in any letter case; a missing key gives false.
		return Boolean.parseBoolean(getFirstString(key));
	}

	public static int getFirstInteger(String key) {
		// A missing or non-numeric value throws NumberFormatException.
		return Integer.parseInt(getFirstString(key));
	}
}
