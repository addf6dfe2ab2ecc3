/*
 * Hands out one SharedPreferences per name, backed by an NpSharedPreferences file at
 * prefs/<name>.dat under the app's no-backup directory, and caches it in a static map guarded by
 * that map's lock. On the first request for a name, if the new store reports isUnsaved(), the
 * entries of the ordinary private SharedPreferences of the same name are copied in by migrateData
 * and the old store is then emptied by clearPreferences. Later requests return the cached object
 * without touching disk.
 */
package com.draratro.snei.np.android.sso.share.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.draratro.snei.np.android.sso.share.util.NpLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NpSharedPreferencesManager {
	private static final String TAG = NpSharedPreferencesManager.class.getSimpleName();

	/**
	 * Keyed by the name passed to getPreferences; entries are never removed, so each name maps to
	 * a single instance for the life of the process.
	 */
	private static final HashMap<String, SharedPreferences> instances = new HashMap<>();

	public static SharedPreferences getPreferences(Context context, String name) {
		synchronized (instances) {
			SharedPreferences preferences = instances.get(name);
			if (preferences != null) {
				return preferences;
			}

			File preferencesDir = new File(context.getNoBackupFilesDir(), "prefs");
			String fileName = name + ".dat";
			// Rejects names such as "a/b" (file "a/b.dat") before anything is cached, so a bad
			// name throws on every call, not just the first.
			if(fileName.indexOf(File.separatorChar) >= 0)
				throw new IllegalArgumentException("File " + fileName + " contains a path separator.");
			preferences = new NpSharedPreferences(new File(preferencesDir, fileName));
			instances.put(name, preferences);

			NpSharedPreferences noBackupPreferences = (NpSharedPreferences)preferences;
			if (noBackupPreferences.isUnsaved()) {
				NpLog.d(TAG, "Migration started. name=%s", name);

				SharedPreferences defaultPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
				Map<String, ?> data = defaultPreferences.getAll();
				// An empty legacy store means there is nothing to copy, and the legacy store is
				// left untouched.
				if (data.isEmpty() && noBackupPreferences.isUnsaved()) {
					NpLog.d(TAG, "Migration unnecessary. name=%s", name);

				} else {
					boolean success = migrateData(noBackupPreferences, data);
					if (!success) {
						NpLog.e(TAG, "Failed to migrate to no-backup preferences. name=%s", name);
					}

					// Runs even when migrateData returned false, so the legacy entries are removed
					// whatever the copy result.
					if (!clearPreferences(defaultPreferences)) {
						NpLog.e(TAG, "Failed to cleanup of pre-migration preferences. name=%s", name);
					}

					NpLog.d(TAG, "Migration terminated. name=%s, succeeded=%b", name, success);
				}
			}

			return preferences;
		}
	}

	/**
	 * Returns false when commit fails or anything is thrown; null values and types other than
	 * String, Set, Integer, Long, Float and Boolean are logged and skipped without failing the
	 * copy.
	 */
	private static boolean migrateData(SharedPreferences preferences, Map<String, ?> data) {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear(); // replace whatever the target store already holds

			for (Map.Entry<String, ?> entry : data.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();

				if (value instanceof String) {
					editor.putString(key, (String)value);
				} else if (value instanceof Set<?>) {
					@SuppressWarnings("unchecked")
					Set<String> valueSet = (Set<String>)value;
					editor.putStringSet(key, valueSet);
				} else if (value instanceof Integer) {
					editor.putInt(key, (Integer)value);
				} else if (value instanceof Long) {
					editor.putLong(key, (Long)value);
				} else if (value instanceof Float) {
					editor.putFloat(key, (Float)value);
				} else if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean)value);
				} else {
					if (value == null) {
						NpLog.e(TAG, "Ignore null value. key=%s", key);
					} else {
						NpLog.e(TAG, "Ignore unsupported type value. key=%s, type=%s", key, value.getClass().getSimpleName());
					}
				}
			}

			return editor.commit();
		} catch (Throwable t) {
			NpLog.e(TAG, "Catch a throwable. t=%s, msg=%s", t.getClass().getSimpleName(), t.getMessage());
			return false;
		}
	}

	private static boolean clearPreferences(SharedPreferences preferences) {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear(); // legacy data clear
			return editor.commit();
		} catch (Throwable t) {
			NpLog.e(TAG, "Catch a throwable. t=%s, msg=%s", t.getClass().getSimpleName(), t.getMessage());
			return false;
		}
	}
}
