/*
 * Compares dotted numeric version strings part by part as integers, and filters a list of versions
 * against a base version. compareVersionArray calls compareVersion once per entry and keeps or
 * drops the entry by the sign of the result.
 */
package com.symbol.emdk.wizard.core.util;

import java.util.ArrayList;

public class VersionComparator {
	public static ArrayList<String> compareVersionArray(ArrayList<String> versions,
			String baseVersion, boolean returnHigher) {
		ArrayList<String> returnArray = new ArrayList<String>();

		for (int i = 0; i < versions.size(); i++) {
			// A result of 1 means the entry is higher and -1 means the base is higher.
			// returnHigher keeps the higher entries, otherwise the lower ones are kept, and equal
			// ones are never kept.
			int result = compareVersion(baseVersion, versions.get(i));

			if (returnHigher) {
				if (result > 0)
					returnArray.add(versions.get(i));
			} else {
				if (result < 0)
					returnArray.add(versions.get(i));
			}

		}

		return returnArray;
	}

	/**
	 * Parts are parsed with Integer.parseInt, so "1.10" beats "1.2", and a non-numeric part throws
	 * NumberFormatException.
	 */
	public static int compareVersion(String baseVersion, String comparingVersion) {
		int returnVar = 0;

		String[] arrBaseVersion = baseVersion.split("\\.");
		String[] arrComparingVersion = comparingVersion.split("\\.");

		for (int i = 0; i < arrBaseVersion.length; i++) {
			if (arrComparingVersion.length > i) {
				if (Integer.parseInt(arrBaseVersion[i]) > Integer
						.parseInt(arrComparingVersion[i])) {
					returnVar = -1;
					break;
				} else if (Integer.parseInt(arrBaseVersion[i]) < Integer
						.parseInt(arrComparingVersion[i])) {
					returnVar = 1;
					break;
				}
			}
		}

		// Runs only when the base matches the start of a longer comparing version. For example,
		// "1.2" against "1.2.1" reaches index 2, finds no base part there and returns 1.
		if (returnVar == 0 && arrBaseVersion.length < arrComparingVersion.length) {
			for (int i = 0; i < arrComparingVersion.length; i++) {
				if (arrBaseVersion.length > i) {
					if (Integer.parseInt(arrBaseVersion[i]) > Integer
							.parseInt(arrComparingVersion[i])) {
						returnVar = -1;
						break;
					} else if (Integer.parseInt(arrBaseVersion[i]) < Integer
							.parseInt(arrComparingVersion[i])) {
						returnVar = 1;
						break;
					}
				} else {
					returnVar = 1;
					break;
				}
			}
		}

		return returnVar;
	}
}
