/*
 * Creates zip archives from files and directory trees and extracts archives into a target
 * directory. Archiving walks each input recursively through addToZip and names entries by their
 * path relative to the input's parent. Extraction enumerates entries with ZipFile and sends every
 * output path through resolveEntryFile, which throws ZipException for any path that canonicalizes
 * outside the target. Each file entry is then copied in 8 KiB chunks. Several helpers re-decode
 * entry names and comments between GB2312 and ISO-8859-1 byte interpretations.
 */
package com.yy.wwbase.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private static final int bufferSize = 1024 * 8;

    public static void zipFiles(List<File> fileList, File zipFile) throws IOException {
        // Closing the ZipOutputStream writes the central directory and closes the buffered and
        // file streams beneath it.
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), bufferSize));
        if (!fileList.isEmpty()) {
            for (File file : fileList) {
                // An empty base path makes each top-level item's entry name start with its own
                // name.
                addToZip(file, out, "");
            }
        }
        out.close();
    }

    private static void zipFilesWithComment(List<File> fileList, File zipFile, String comment) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), bufferSize));
        for (File file : fileList) {
            addToZip(file, out, "");
        }
        // The archive comment is stored in the central directory, which is written on close, so it
        // is set before close.
        out.setComment(comment);
        out.close();
    }

    public static ArrayList<String> unzip(File zipFile, String targetPath) throws ZipException, IOException {
        ArrayList<String> fileList = new ArrayList<String>();

        File pathFile = new File(targetPath);
        if (!pathFile.exists()) {
            // Creates every missing level of targetPath before extraction.
            pathFile.mkdirs();
        }

        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Entry names are appended unchanged; resolveEntryFile rejects any that escape the
            // target, such as ../x.
            String outPath = (targetPath + File.separator + entry.getName());

            File file = resolveEntryFile(targetPath, outPath);
            // A directory entry only creates the directory and adds nothing to the returned list.
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            InputStream in = zip.getInputStream(entry);

            // Missing parent directories are created here because an archive need not contain
            // separate directory entries.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }

            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[bufferSize];
            int read;
            // read returns -1 at the end of the entry, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            // The list holds the absolute paths of the extracted files, in the archive's entry
            // order.
            fileList.add(file.getAbsolutePath());
        }
        zip.close();

        return fileList;
    }

    private static ArrayList<File> unzipFiltered(File zipFile, String targetPath, String filterStr)
            throws ZipException, IOException {
        ArrayList<File> fileList = new ArrayList<File>();

        File pathFile = new File(targetPath);
        if (!pathFile.exists()) {
            // mkdir creates only the final path level; missing parents of individual files are
            // created later through parent.mkdirs.
            pathFile.mkdir();
        }

        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            final String name = entry.getName();
            // Selects entries whose full name contains filterStr anywhere, including its directory
            // part; an empty filterStr matches every entry.
            if (name.contains(filterStr)) {
                String outPath = (targetPath + File.separator + entry.getName());

                // support file name that contains Chinese
                outPath = new String(outPath.getBytes("8859_1"), "GB2312");

                // The path check runs on the re-decoded path, so the name tested is the one
                // actually used for the file.
                File file = resolveEntryFile(targetPath, outPath);
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                InputStream in = zip.getInputStream(entry);

                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }

                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[bufferSize];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                // Collects File objects, not the path strings that unzip returns.
                fileList.add(file);
            }
        }

        return fileList;
    }

    private static File resolveEntryFile(String targetPath, String outPath) throws IOException {
        // Canonicalizing the base resolves .. and symbolic links. The trailing separator makes
        // /data/out2/x fail for base /data/out, which a plain prefix test would accept.
        String basePath = new File(targetPath + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File file = new File(outPath);
        // For example, targetPath /data/out and entry ../x give /data/out/../x, whose canonical
        // form /data/x lacks the /data/out/ prefix, so it throws. The File returned keeps the
        // uncanonicalized outPath.
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new ZipException("Entry is outside of the target directory: " + outPath);
        }
        return file;
    }

    private static ArrayList<String> listEntryNames(File zipFile) throws ZipException, IOException {
        ArrayList<String> list = new ArrayList<String>();
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Each name goes twice through the same GB2312-bytes-to-ISO-8859-1 re-decoding before
            // it is listed.
            String zipEntryName = new String(entry.getName().getBytes("GB2312"), "8859_1");
            String fileName = new String(zipEntryName.getBytes("GB2312"), "8859_1");
            list.add(fileName);
        }

        return list;
    }

    private static Enumeration<?> listEntries(File zipFile) throws ZipException, IOException {
        ZipFile zip = new ZipFile(zipFile);
        // The ZipFile is left open so the returned enumeration stays readable.
        return zip.entries();
    }

    private static String getEntryComment(ZipEntry zipEntry) throws UnsupportedEncodingException {
        // getComment returns null for an entry without a comment, so the entry must carry one.
        return new String(zipEntry.getComment().getBytes("GB2312"), "8859_1");
    }

    private static String getEntryName(ZipEntry zipEntry) throws UnsupportedEncodingException {
        return new String(zipEntry.getName().getBytes("GB2312"), "8859_1");
    }

    private static void addToZip(File resFile, ZipOutputStream out, String basePath) throws FileNotFoundException,
            IOException {
        // The separator is added only when basePath is not blank, so base logs and file a.txt give
        // logs/a.txt using File.separator; a base of only spaces counts as empty.
        String curPath = basePath + (basePath.trim().length() != 0 ? File.separator : "") + resFile.getName();

        if (!resFile.isDirectory()) {
            byte[] buffer = new byte[bufferSize];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), bufferSize);
            // Only files become entries; a directory contributes no entry of its own, so an empty
            // directory is absent from the archive.
            out.putNextEntry(new ZipEntry(curPath));
            int realLen;
            while ((realLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, realLen);
            }
            in.close();
            out.flush();
            out.closeEntry();
        }
        else {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                addToZip(file, out, curPath);
            }
        }
    }
}
