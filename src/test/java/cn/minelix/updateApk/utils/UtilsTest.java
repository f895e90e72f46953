/*
 * Exercises the static file helpers in Utils on a temporary folder. It covers unzipping with a
 * guard against entries that leave the target, parsing XML from a string, copying a file, emptying
 * a folder and looking up a resource id by type and name.
 */
package cn.minelix.updateApk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.qire.dati.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipMakesEntryFoldersAndRefusesEntryClimbingOutOfTarget() throws Exception {
        File target = tmp.newFolder("target");
        File zip = tmp.newFile("update.zip");
        // Entries are written in this order, so the two good ones are unpacked before the bad one
        // is reached.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ok.txt"));
            out.write('a');
            // no folder entries come before it
            out.putNextEntry(new ZipEntry("res/raw/c.txt"));
            out.write('c');
            // This path resolves to the target's parent, the temporary root, which is where the
            // check below looks for it.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write('b');
        }
        // unZip must throw IOException for that entry, while the files written before it stay in
        // place; the nested one also needs its folders made, since no folder entries precede it.
        try {
            Utils.unZip(zip, target.getPath());
            fail("entry outside the target was accepted");
        } catch (IOException expected) {
        }
        assertEquals("a", new String(Files.readAllBytes(new File(target, "ok.txt").toPath())));
        assertEquals("c", new String(Files.readAllBytes(new File(target, "res/raw/c.txt").toPath())));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void documentCopyEmptyAndResourceLookup() throws Exception {
        assertEquals("v", Utils.toDocument("<a><b k=\"v\"/></a>").getDocumentElement()
                .getElementsByTagName("b").item(0).getAttributes().getNamedItem("k").getNodeValue());

        File dir = tmp.newFolder("dir");
        File source = new File(dir, "a.txt");
        Files.write(source.toPath(), "abc".getBytes());
        File sub = new File(dir, "sub");
        sub.mkdir();
        File copy = new File(sub, "b.txt");
        Utils.copyFile(source, copy);
        assertEquals("abc", new String(Files.readAllBytes(copy.toPath())));

        // emptyDir removes files, including those in subfolders, but keeps the folder itself.
        Utils.emptyDir(dir);
        assertFalse(source.exists());
        assertFalse(copy.exists());
        assertTrue(dir.exists());

        // findResId maps a resource type and name to the generated id, here the dialog layout.
        assertEquals(R.layout.yhh_dialog,
                Utils.findResId(RuntimeEnvironment.getApplication(), "layout", "yhh_dialog"));
    }
}
