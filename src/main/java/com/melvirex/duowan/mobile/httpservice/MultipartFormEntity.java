/*
 * Collects form parts in a MultipartEntityBuilder, then acts as that builder's entity: every
 * HttpEntity method delegates to one entity built on first use. Add all parts before any
 * HttpEntity call, because a part added later reaches the builder but not the cached entity. Text
 * parts are text/plain in the given charset. Binary parts are application/octet-stream and carry a
 * file name. Zipped and block parts are read into memory when they are added.
 */
package com.melvirex.duowan.mobile.httpservice;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * multipart/form-data body of a form submit: text fields, files (as they are, zipped, or one block
 * of them) and data sent as a file. getFiles() maps each file path sent to its field name.
 */
public final class MultipartFormEntity implements HttpEntity {
	private final Charset charset;
	private final MultipartEntityBuilder builder;
	/**
	 * Keyed by path in insertion order. Adding a path again keeps its first position and takes the
	 * newest field name. Only addFile and addZipFile record entries here.
	 */
	private final Map<String, String> files = new LinkedHashMap<String, String>();
	private HttpEntity entity = null;

	public MultipartFormEntity(Charset charset) {
		this.charset = charset;
		builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(charset);
	}

	public void addString(String name, String value) {
		// A null value goes out as an empty text field instead of failing.
		builder.addTextBody(name, value == null ? "" : value, ContentType.create("text/plain", charset));
	}

	public void addFile(String name, String path) {
		File file = new File(path);
		builder.addBinaryBody(name, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
		files.put(path, name);
	}

	public void addZipFile(String name, String path) {
		File file = new File(path);
		try {
			// Reads the whole file now, so a read failure shows up here as
			// IllegalArgumentException with the path as its message. The entry keeps the plain
			// file name.
			addBytes(name, zip(file.getName(), Files.readAllBytes(file.toPath())), file.getName() + ".zip");
			files.put(path, name);
		} catch (IOException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	public void addZipData(String name, String data) {
		addBytes(name, zip(name, data.getBytes(charset)), name + ".zip");
	}

	/** The size bytes of the file's block number index. */
	public void addFileBlock(String name, String path, int index, int size, int flags) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			try {
				// Done in long so that a large index times size can't overflow int.
				long offset = (long) index * size;
				// The length is what remains after offset, capped at size and never negative.
				// Example: index 3, size 1000 and a 3500-byte file give offset 3000 and a 500-byte
				// block. Index 4 gives an empty block.
				byte[] block = new byte[(int) Math.max(0, Math.min(size, file.length() - offset))];
				file.seek(offset);
				file.readFully(block);
				addBytes(name, block, new File(path).getName());
			} finally {
				file.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	public void addFileData(String name, String data) {
		addBytes(name, data.getBytes(charset), name);
	}

	private void addBytes(String name, byte[] bytes, String fileName) {
		builder.addBinaryBody(name, bytes, ContentType.APPLICATION_OCTET_STREAM, fileName);
	}

	private static byte[] zip(String entryName, byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(entryName));
			zip.write(bytes);
			// Closing finishes the archive, so the bytes are complete only after this call.
			zip.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public Map<String, String> getFiles() {
		// Returns the map itself, so a caller's changes show up in later calls.
		return files;
	}

	/**
	 * Built at most once; parts added to the builder after this are not picked up.
	 */
	private HttpEntity entity() {
		if (entity == null) {
			entity = builder.build();
		}
		return entity;
	}

	@Override
	public boolean isRepeatable() {
		return entity().isRepeatable();
	}

	@Override
	public boolean isChunked() {
		return entity().isChunked();
	}

	@Override
	public long getContentLength() {
		return entity().getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity().getContentType();
	}

	@Override
	public Header getContentEncoding() {
		return entity().getContentEncoding();
	}

	@Override
	public InputStream getContent() throws IOException {
		return entity().getContent();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		entity().writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return entity().isStreaming();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void consumeContent() throws IOException {
		entity().consumeContent();
	}
}
