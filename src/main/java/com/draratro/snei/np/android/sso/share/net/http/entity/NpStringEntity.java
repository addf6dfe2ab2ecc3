/*
 * Encodes a string into bytes once, when the object is built, and serves those bytes as a body. It
 * also records a content type that names the MIME type and charset used.
 */
package com.draratro.snei.np.android.sso.share.net.http.entity;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Entity that is backed by a string.
 */
public class NpStringEntity extends NpHttpEntity {

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		os.write(bytes);
		os.flush();
	}

	public NpStringEntity(String str, String mimeType, String charSetName) throws UnsupportedEncodingException {
		String actualMimeType = mimeType == null ? "text/plain" : mimeType;
		// With both arguments null, "abc" becomes three bytes and the content type reads
		// "text/plain; charset=ISO-8859-1". An unknown charset name throws
		// UnsupportedEncodingException.
		String actualCharSetName = charSetName == null ? "ISO-8859-1" : charSetName;
		this.bytes = str.getBytes(actualCharSetName);
		this.contentType = actualMimeType + "; " + "charset=" + actualCharSetName;
	}

	private final byte[] bytes;

	@Override
	public final InputStream getContent() {
		return new ByteArrayInputStream(bytes);
	}

}
