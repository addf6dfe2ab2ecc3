package com.draratro.snei.np.android.sso.share.oauth.common;

import android.net.Uri;

/**
 * Holds a {@link Uri.Builder} made from a base {@link Uri}.
 */
public class OAuthUriBuilder {
	public final Uri.Builder builder;

	public OAuthUriBuilder(Uri uri) {
		// Uri is immutable; changes go only into this builder.
		builder = uri.buildUpon();
	}
}
