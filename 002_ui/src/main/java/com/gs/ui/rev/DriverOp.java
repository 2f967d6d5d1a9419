/*
 * Hashes a folder tree into one hex string, so two driver folders can be compared by their
 * content.
 */
package com.gs.ui.rev;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

/**
 * Driver folder operations.
 */
public class DriverOp {

	/**
	 * One MD5 digest over a whole folder tree: every file's path relative to the folder and its
	 * content, in path order, so two trees with the same files give the same digest. Null when the
	 * folder does not exist or cannot be read.
	 */
	public static String MD5ALL(String folder) {
		Path root = new File(folder).toPath();
		if (!Files.isDirectory(root)) {
			return null;
		}
		try (Stream<Path> walk = Files.walk(root)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Sorting fixes the order, which Files.walk does not; folders add nothing to the
			// digest, so an empty subfolder leaves it unchanged.
			List<Path> files = walk.filter(Files::isRegularFile).sorted().toList();
			for (Path file : files) {
				// Hashing the relative path means a renamed or moved file changes the digest, and
				// the forward slashes make Windows and Unix separators hash alike.
				md5.update(root.relativize(file).toString().replace('\\', '/').getBytes(StandardCharsets.UTF_8));
				md5.update(Files.readAllBytes(file));
			}
			return HexFormat.of().formatHex(md5.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}
}
