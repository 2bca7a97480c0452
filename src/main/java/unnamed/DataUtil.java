/*
 * Compression and masking helpers for the request and response path. gzip and gunzip convert whole
 * byte arrays through in-memory streams, logging I/O errors instead of throwing them. xor masks
 * the leading bytes of an array in place with a key.
 */
package unnamed;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class DataUtil {

	/**
	 * Copies the input through GZIPOutputStream in 8 KB chunks and returns the compressed bytes. A
	 * parse failure on the SDK string is caught and logged the same way as an I/O error.
	 */
	public static byte[] gzip(byte[] mDataString) {
		byte[] gzipData = null;
		ByteArrayInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		GZIPOutputStream gZipOutput = null;
		try {
			inputStream = new ByteArrayInputStream(mDataString);
			outputStream = new ByteArrayOutputStream();
			gZipOutput = new GZIPOutputStream(outputStream);
			// the read buffer shares the result variable, so a caught error returns the buffer
			gzipData = new byte[8192];
			int readSize = 0;
			while ((readSize = inputStream.read(gzipData)) != -1) {
				gZipOutput.write(gzipData, 0, readSize);
			}
			// finish writes the remaining deflate output and the gzip trailer; this step is
			// skipped when the SDK level string is 19.
			if (Integer.parseInt(Build.VERSION.SDK) != 19) {
				gZipOutput.finish();
			}
			gZipOutput.flush();
			gzipData = outputStream.toByteArray();
		} catch (IOException ioex) {
			Logger.e("DataUtil", "gZip() error!", ioex);
		} catch (NumberFormatException e) {
			Logger.e("DataUtil", "gZip() error!", e);
		} finally {
			if (gZipOutput != null) {
				try {
					gZipOutput.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return gzipData;
	}

	/**
	 * Returns the decompressed bytes, or null on an I/O error such as input that is not gzip data.
	 * The buffer starts at 100 times the input size, so a 20-byte input starts with 2000 bytes.
	 */
	public static byte[] gunzip(byte[] responseData) {
		byte[] buffer = new byte[responseData.length * 100];
		byte[] unzipData = null;
		ByteArrayInputStream byteArrayInput = null;
		GZIPInputStream gzip = null;
		DataInputStream dataInput = null;
		try {
			byteArrayInput = new ByteArrayInputStream(responseData);
			gzip = new GZIPInputStream(byteArrayInput);
			dataInput = new DataInputStream(gzip);
			int compressedLen = 0;
			while (true) {
				// compressedLen counts the decompressed bytes held so far. A full buffer grows to
				// twice its size plus 1024, so 2000 becomes 5024. An empty input's zero-length
				// buffer becomes 1024 before the first read.
				if (compressedLen == buffer.length) {
					buffer = Arrays.copyOf(buffer, buffer.length * 2 + 1024);
				}
				// Each read takes at most 1024 bytes and never runs past the buffer's end; -1
				// marks the end of the stream.
				int len = dataInput.read(buffer, compressedLen, Math.min(1024, buffer.length - compressedLen));
				if (len == -1) {
					break;
				} else {
					compressedLen += len;
				}
			}
			unzipData = new byte[compressedLen];
			System.arraycopy(buffer, 0, unzipData, 0, compressedLen);
		} catch (IOException e) {
			Logger.e("DataUtil", "unGZip() error!", e);
		} finally {
			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (IOException ioex) {
				}
			}
			if (byteArrayInput != null) {
				try {
					byteArrayInput.close();
				} catch (IOException ioex) {
				}
			}
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException ioex) {
				}
			}
		}
		return unzipData;
	}

	/**
	 * Changes the content array itself and returns it, XORing only its first keyBytes.length bytes
	 * with no key wrap-around. Returns null when the key is null, empty or longer than the
	 * content. A 17-byte key over 300 bytes changes bytes 0 to 16 and leaves the rest as they
	 * were.
	 */
	public static final byte[] xor(byte[] content, byte[] keyBytes) {
		byte[] modified = null;
		if (keyBytes != null && keyBytes.length != 0 && keyBytes.length <= content.length) {
			modified = content;
			for (int i = 0; i < keyBytes.length; i++) {
				modified[i] = (byte) (content[i] ^ keyBytes[i]);
			}
		}
		return modified;
	}

}
