/*
 * Reads values in sequence from a byte array: big-endian ints and longs through DataInputStream,
 * and length-prefixed blobs returned as bytes, UTF-8 strings or decoded bitmaps. Calls must follow
 * the order in which the data was written, because each read advances one shared stream position.
 */
package com.obtalia.reloaded.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BinaryDecoder {
	ByteArrayInputStream byteArrayInput;
	DataInputStream dataInput;

	public BinaryDecoder(byte[] data) {
		byteArrayInput = new ByteArrayInputStream(data);
		dataInput = new DataInputStream(byteArrayInput);
	}

	public String getString() throws IOException {
		byte[] data = getByteArray();
		return data != null ? new String(data, "UTF-8") : null;
	}

	public Bitmap getImage() throws IOException {
		byte[] data = getByteArray();
		return data != null ? BitmapFactory
				.decodeByteArray(data, 0, data.length) : null;
	}

	public int getInteger() throws IOException {
		return dataInput.readInt();
	}

	public long getLong() throws IOException {
		return dataInput.readLong();
	}

	/**
	 * Reads a 4-byte length and then that many bytes. A zero length returns null, so empty strings
	 * and images come back as null. A negative length, or one larger than the remaining bytes,
	 * throws before anything is allocated. Example: 00 00 00 03 followed by three bytes returns
	 * those three bytes.
	 */
	public byte[] getByteArray() throws IOException {
		int length = getInteger();
		if (length == 0)
			return null;
		if (length < 0 || length > dataInput.available())
			throw new IOException("Invalid byte array length: " + length);

		byte[] data = new byte[length];
		dataInput.read(data, 0, length);
		return data;
	}
}
