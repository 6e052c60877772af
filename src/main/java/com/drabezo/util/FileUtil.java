package com.drabezo.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

public class FileUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Writes the text, or appends it on a new line. Nothing follows the text, so the file ends
	 * with exactly what was written last.
	 */
	public static boolean isTextWritten(File file, String text, boolean isAppend) {
		try {
			FileWriter writer = new FileWriter(file, isAppend);
			if (isAppend && file.length() > 0)
				writer.write(System.lineSeparator());
			writer.write(text);
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean hasContent(File file) {
		return file.exists() && file.length() > 0;
	}

	/**
	 * The lines of the file, joined by line breaks when isWithLineBreak, else run together.
	 */
	public static StringBuffer readText(File file, boolean isWithLineBreak) {
		StringBuffer strBuff = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (isWithLineBreak && strBuff.length() > 0)
					strBuff.append(System.lineSeparator());
				strBuff.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strBuff;
	}
}
