/*
 * The text readers decode the byte readers' output as UTF-8, and the File reader passes its opened
 * stream on, so every read ends in readBytes(InputStream).
 */
package bee.tool.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Reads files and streams whole; what can't be read gives empty content.
public class FileOperate {
	public static StringBuffer readFile(File file) {
		// Invalid UTF-8 bytes decode to replacement characters rather than failing.
		return new StringBuffer(new String(readBytes(file), StandardCharsets.UTF_8));
	}

	public static StringBuffer readFile(InputStream is) {
		return new StringBuffer(new String(readBytes(is), StandardCharsets.UTF_8));
	}

	public static byte[] readBytes(File file) {
		try {
			// The stream opened here is closed by the stream reader, not by this method.
			return readBytes(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			return new byte[0];
		}
	}

	public static byte[] readBytes(InputStream is) {
		if (is == null) {
			return new byte[0];
		}
		// Try-with-resources closes the caller's stream as well, so a stream can be read through
		// here only once.
		try (InputStream in = is) {
			return in.readAllBytes();
		} catch (IOException e) {
			return new byte[0];
		}
	}
}
