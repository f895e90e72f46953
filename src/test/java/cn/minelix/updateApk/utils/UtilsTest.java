package cn.minelix.updateApk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipRefusesEntryClimbingOutOfTarget() throws Exception {
        File target = tmp.newFolder("target");
        File zip = tmp.newFile("update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ok.txt"));
            out.write('a');
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write('b');
        }
        try {
            Utils.unZip(zip, target.getPath());
            fail("entry outside the target was accepted");
        } catch (IOException expected) {
        }
        assertEquals("a", new String(Files.readAllBytes(new File(target, "ok.txt").toPath())));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
