package com.vallalix.android.tapzoo.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File helpers for the database file and the download cache.
 */
public class FileUtils {
	private FileUtils() {
	}

	public static void writeFile(String path, byte[] data) throws IOException {
		Files.write(Paths.get(path), data);
	}

	public static void copyFile(String source, String destination) throws IOException {
		Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Writes the rest of the stream to the file; the stream is left open. */
	public static void copyToFile(InputStream in, File file) throws IOException {
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Deletes everything inside the directory, keeping the directory itself.
	 * @throws IllegalArgumentException if dir is not a directory
	 */
	public static void cleanDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		// listFiles gives null both when dir is not a directory and when it cannot be read; both
		// cases throw here.
		if (files == null) {
			throw new IllegalArgumentException(dir + " is not a directory");
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// File.delete fails on a directory that still has entries, so each subdirectory is
				// emptied before it is deleted below.
				cleanDirectory(f);
			}
			if (!f.delete()) {
				throw new IOException("Unable to delete " + f);
			}
		}
	}
}
