/*
 * Contract for a generator of a DUID string, plus a creator that lists names and builds one.
 */
package com.draratro.snei.np.android.sso.share.duid;

import android.content.Context;

public interface DuidGeneratorInterface {
	
	public static interface Creator {
		public String[] getNames();

		public DuidGeneratorInterface create(Context context);
	}

	String generate();

}
