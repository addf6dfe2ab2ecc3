/*
 * Collects name/value pairs, in the order they are added, into a public list. Each call returns
 * the builder itself, so calls can be chained.
 */
package com.draratro.snei.np.android.sso.share.oauth.common;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A helper class for collecting the name/value pairs of a request entity.
 */
public class OAuthEntityBuilder {

	public final ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

	public final OAuthEntityBuilder addAllExcept(Map<String, String> setting, String ignoredKey) {
		final Iterator<Entry<String, String>> iter = setting.entrySet().iterator();

		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			// Pairs are added in the map's iteration order. Because equals is called on the entry
			// key, a null ignoredKey skips nothing, and a null key in the map throws.
			if (!entry.getKey().equals(ignoredKey)) {
				params.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
			}
		}

		return this;
	}

}
