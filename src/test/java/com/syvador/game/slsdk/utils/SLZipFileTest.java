package com.syvador.game.slsdk.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SLZipFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPackageWithACommentIsTaggedAgainAndStaysAZip() throws Exception {
        File apk = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.setComment("built here");
        }
        SLZipFile.writeApk(apk.getPath(), "渠道一");
        SLZipFile.writeApk(apk.getPath(), "second");
        // the archive's comment is the old one with both tags, each channel followed by its length
        try (ZipFile zip = new ZipFile(apk, StandardCharsets.ISO_8859_1)) {
            assertEquals(1, zip.size());
            assertEquals("built here" + new String("渠道一".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)
                    + "\t\u0000second\u0006\u0000", zip.getComment());
        }
        assertEquals("second", SLZipFile.readApk(apk.getPath()));
    }
}
