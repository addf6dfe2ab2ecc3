package com.draratro.snei.np.android.sso.share.net.http.entity;

import android.util.Pair;

import com.draratro.snei.np.android.sso.share.net.http.NpHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Entity that holds name/value pairs. The pairs are encoded with
 * application/x-www-form-urlencoded MIME type.
 */
public class NpUrlEncodedFormEntity extends NpStringEntity {

	public NpUrlEncodedFormEntity(List<Pair<String, String>> nameValues, String charSetName)
			throws UnsupportedEncodingException {
		// The encoded string becomes bytes with the ISO-8859-1 default; charSetName goes only to
		// the encoding step.
		super(NpHttpUtils.encodeForm(nameValues, charSetName), null, null);
		// Overwrites the type set by the superclass, dropping its charset parameter.
		this.contentType = "application/x-www-form-urlencoded";
	}

}
