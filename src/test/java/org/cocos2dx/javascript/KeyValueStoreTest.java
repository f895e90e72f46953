/*
 * The tests rely on Robolectric's application context starting each test with no values in yhh.db
 * and no files in filesDir.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key-value store in yhh.db and the helper that keeps its version and first-run flags. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeKeepsOneValueAKeyAndGivesEmptyForMissing() {
        SQLLiteRunner store = new SQLLiteRunner(context);
        // A missing key gives an empty string, not null. A second add replaces the first value,
        // and a new instance sees it, so the value lives in the database rather than in the
        // object.
        assertEquals("", store.get("missing"));
        store.add("k", "a");
        store.add("k", "b");
        assertEquals("b", new SQLLiteRunner(context).get("k"));
    }

    @Test
    public void getIsNewnerIsTrueOnce() {
        // Only the first call answers true; every later call on the same store answers false.
        assertTrue(OutDateFileCleanHelper.getIsNewner(context));
        assertFalse(OutDateFileCleanHelper.getIsNewner(context));
        assertFalse(OutDateFileCleanHelper.getIsNewner(context));
    }

    @Test
    public void checkVersionCleansUpdateFolderOnlyWhenVersionChanges() throws Exception {
        File script = new File(context.getFilesDir(), "update/src/main.js");
        File kept = new File(context.getFilesDir(), "kept.txt");
        // Each call must return true, so the folder and both files must not exist yet. kept.txt
        // sits outside update to show that the clean stays inside that folder.
        assertTrue(script.getParentFile().mkdirs() && script.createNewFile() && kept.createNewFile());
        // With no versionCode stored yet, the first check counts as a version change and deletes
        // update. The second check finds the version stored and keeps the new script.
        OutDateFileCleanHelper.checkVersion(context);
        assertFalse(new File(context.getFilesDir(), "update").exists());
        assertTrue(kept.exists());

        assertTrue(script.getParentFile().mkdirs() && script.createNewFile());
        OutDateFileCleanHelper.checkVersion(context);
        assertTrue(script.exists());
    }
}
