/*
 * Checks that NpSharedPreferencesManager takes over an ordinary SharedPreferences file and stores
 * it under the no-backup directory. It also checks that the returned SharedPreferences follows the
 * platform rules for names, change listeners and clear().
 */
package com.draratro.snei.np.android.sso.share.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NpSharedPreferencesManagerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void storeMigratesAndPersistsUnderNoBackupDir() {
		Set<String> set = Collections.singleton("s");
		app.getSharedPreferences("legacy", Context.MODE_PRIVATE).edit()
				.putString("old", "v").putStringSet("set", set).commit();
		// Getting the store moves the legacy entries into it, and asking again for the same name
		// returns the cached instance.
		SharedPreferences p = NpSharedPreferencesManager.getPreferences(app, "legacy");
		assertSame(p, NpSharedPreferencesManager.getPreferences(app, "legacy"));
		// After migration the old platform file is emptied.
		assertTrue(app.getSharedPreferences("legacy", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(p.edit().putLong("n", 5L).commit());

		// Opening the backing file directly at prefs/<name>.dat shows the migrated string, the
		// string set and the new long all reached disk.
		NpSharedPreferences reread = new NpSharedPreferences(new File(app.getNoBackupFilesDir(), "prefs/legacy.dat"));
		assertEquals("v", reread.getString("old", null));
		assertEquals(set, reread.getStringSet("set", null));
		assertEquals(5L, reread.getLong("n", 0L));
	}

	@Test
	public void editorAndNameRules() {
		try {
			// A name containing a path separator is rejected.
			NpSharedPreferencesManager.getPreferences(app, "x/y");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		SharedPreferences p = NpSharedPreferencesManager.getPreferences(app, "rules");
		List<String> heard = new ArrayList<>();
		// The listener is called once for each changed key on commit.
		p.registerOnSharedPreferenceChangeListener((prefs, key) -> heard.add(key));
		p.edit().putString("k", "1").commit();
		assertEquals(Collections.singletonList("k"), heard);
		// As in the platform editor, clear() is applied before the puts, whatever order they were
		// called in, so "j" survives.
		p.edit().putString("j", "2").clear().commit();
		assertEquals(Collections.singletonMap("j", "2"), p.getAll());
	}
}
