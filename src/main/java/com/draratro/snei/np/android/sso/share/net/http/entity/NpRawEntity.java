/*
 * Holds a private copy of a byte array as a request body and either writes it to an output stream
 * or hands it out as a new input stream on each call.
 */
package com.draratro.snei.np.android.sso.share.net.http.entity;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Entity that is backed by a byte array.
 */
public class NpRawEntity extends NpHttpEntity {

	private final byte[] bytes;

	public NpRawEntity(byte[] ary) {
		// Copying the array means later changes to the caller's array do not alter the body. A
		// null array throws here.
		bytes = Arrays.copyOf(ary, ary.length);
	}

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		os.write(bytes);
		os.flush();
	}

	@Override
	public final InputStream getContent() {
		return new ByteArrayInputStream(bytes);
	}

}
