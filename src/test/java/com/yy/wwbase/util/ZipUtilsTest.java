/*
 * Checks ZipUtils in a temporary folder. Zipped files and folders must unzip to the same relative
 * paths and bytes, and an explicit directory entry must become a folder. An empty list must give a
 * zip with no entries, and an entry whose name climbs out of the target with ../ must make unzip
 * throw ZipException.
 */
package com.yy.wwbase.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zippedFilesUnzipToTheSameBytes() throws IOException {
        File a = tmp.newFile("1.rec");
        Files.write(a.toPath(), "record one".getBytes());
        File dir = tmp.newFolder("more");
        // A folder is zipped whole, so its file must come back under more/ in the output.
        Files.write(new File(dir, "2.rec").toPath(), new byte[20000]);
        File zip = new File(tmp.getRoot(), "chats.zip");

        ZipUtils.zipFiles(Arrays.asList(a, dir), zip);
        ArrayList<String> paths = ZipUtils.unzip(zip, tmp.newFolder("out").getPath());

        // The returned paths list the extracted entries; two are expected here.
        assertEquals(2, paths.size());
        assertEquals("record one", new String(Files.readAllBytes(new File(tmp.getRoot(), "out/1.rec").toPath())));
        assertEquals(20000, new File(tmp.getRoot(), "out/more/2.rec").length());
    }

    @Test
    public void aDirectoryEntryBecomesAFolder() throws IOException {
        File zip = new File(tmp.getRoot(), "dirs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The directory entry comes first and the file inside it second; putNextEntry closes
            // the previous entry, so no closeEntry is needed.
            out.putNextEntry(new ZipEntry("more/"));
            out.putNextEntry(new ZipEntry("more/2.rec"));
            out.write(new byte[20000]);
        }
        ZipUtils.unzip(zip, tmp.newFolder("out").getPath());
        assertEquals(20000, new File(tmp.getRoot(), "out/more/2.rec").length());
    }

    @Test
    public void anEmptyListGivesAReadableEmptyZip() throws IOException {
        File zip = new File(tmp.getRoot(), "empty.zip");
        ZipUtils.zipFiles(Collections.<File>emptyList(), zip);
        // Opening with ZipFile fails on a malformed file, so a size of 0 also shows the empty zip
        // is readable.
        assertEquals(0, new ZipFile(zip).size());
    }

    @Test(expected = ZipException.class)
    public void anEntryOutsideTheTargetIsRefused() throws IOException {
        File zip = new File(tmp.getRoot(), "evil.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The entry's name resolves to a file outside the target folder.
        out.putNextEntry(new ZipEntry("../escaped.txt"));
        out.closeEntry();
        out.close();
        ZipUtils.unzip(zip, tmp.newFolder("target").getPath());
    }
}
