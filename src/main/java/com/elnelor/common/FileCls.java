/*
 * Static file helpers over java.io.File and java.nio.file.Files: an existence check, creating a
 * path's parent folders, and writing text as UTF-8 bytes. writeText prints an IOException's stack
 * trace instead of passing it on.
 */
package com.elnelor.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileCls {
	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/** Creates the missing parent folders of path. */
	public static void preparePath(String path) {
		File parent = new File(path).getParentFile();
		// A bare file name has no parent, so nothing is created for it.
		if (parent != null)
			parent.mkdirs();
	}

	public static void writeText(String path, String text) {
		try {
			writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeBytes(String path, byte[] bytes) throws IOException {
		// Without open options, Files.write creates the file or truncates an existing one before
		// writing.
		Files.write(new File(path).toPath(), bytes);
	}
}
