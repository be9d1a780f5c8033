/*
 * Builds, once at first getInstance, a list of absolute paths to scan, in this order: external
 * storage when mounted, the data directory, and the download cache directory. Each path is kept
 * only if it exists, is a directory and is readable. The list is not rebuilt after construction.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageScanner {
    private static StorageScanner instance = null;


    private List<String> scanDirs = new ArrayList<>();

    private StorageScanner() {
        initScanDirs();
    }

    public static StorageScanner getInstance() {
        // Both the null check and the construction run under the class lock, so a single instance
        // is created.
        synchronized (StorageScanner.class) {
            if (instance == null) {
                instance = new StorageScanner();
            }
        }
        return instance;
    }

    /**
     * Returns null for a null, missing, non-directory or unreadable file. A null file comes from
     * getExternalStorageDirectory when external storage is not mounted.
     */
    private String readableDirPath(File dirFile)  {
        if (dirFile != null
                && dirFile.exists()
                && dirFile.isDirectory()
                && dirFile.canRead()
                ) {
            return dirFile.getAbsolutePath();
        }
        return null;
    }

    private void initScanDirs() {
        synchronized (scanDirs) {
            scanDirs.clear();
            // Any exception stops the filling and is swallowed. The list keeps whatever paths were
            // added before it and may end up empty.
            try {
                String externalDirPath = readableDirPath(getExternalStorageDirectory());
                if (!TextUtils.isEmpty(externalDirPath)) {
                    scanDirs.add(externalDirPath);
                }

                String dataDirPath = readableDirPath(Environment.getDataDirectory());
                if (!TextUtils.isEmpty(dataDirPath)) {
                    scanDirs.add(dataDirPath);
                }

                String downloadDirPath = readableDirPath(Environment.getDownloadCacheDirectory());
                if (!TextUtils.isEmpty(downloadDirPath)) {
                    scanDirs.add(downloadDirPath);
                }
            } catch (Exception ex) {

            }
        }
    }


    public final List<String> getScanDirs() {
        synchronized (scanDirs) {
            // Returns the shared list itself, not a copy. The lock covers only fetching the
            // reference, not what callers later do with the list.
            return scanDirs;
        }
    }

    public static File getExternalStorageDirectory() {
        File retFile = null;
        try {
            String state = Environment.getExternalStorageState();
            // Only the MEDIA_MOUNTED state yields the directory. Any other state, or anything
            // thrown, yields null.
            if (!TextUtils.isEmpty(state) && state.equals(Environment.MEDIA_MOUNTED)) {
                retFile = Environment.getExternalStorageDirectory();
            }
        } catch (Exception e) {
            return null;
        } catch (Throwable e) {
            return null;
        }
        return retFile;
    }
}
