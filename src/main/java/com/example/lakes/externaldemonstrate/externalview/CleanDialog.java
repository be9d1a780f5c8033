package com.example.lakes.externaldemonstrate.externalview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.scheduler.StorageScanner;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.AppNameHelper;
import com.example.lakes.externaldemonstrate.utils.FileSizeUtils;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The clean prompt after a package was installed or removed, as an overlay window: it looks for
 * junk (the folders a removed package left on the storage roots and this app's cache), shows its
 * size and deletes it on "Clean". ACActivity shows the same prompt as an activity.
 */
public class CleanDialog extends BasePopupView {
    /**
     * Must be set before show(), because onCreate reads it.
     */
    public String targetPackage;

    public CleanDialog(Context context) {
        super(context);
        magicType = ExternalMagicManager.MagicType.M_AC;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.external_clean_dialog);
        recordShow(getContext());
        bindCleanViews(this, targetPackage, new Runnable() {
            @Override
            public void run() {
                dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
            }
        });
    }

    /** Counts the prompt and stores its time for the clean gate of FeatureAvailability. */
    public static void recordShow(Context context) {
        PreferenceStore.setLong(context, "TIM_LTSC", System.currentTimeMillis());
        PreferenceStore.setLong(context, "TIM_LTAC", System.currentTimeMillis());
        // Counts every show, starting from 0.
        int count = PreferenceStore.getInt(context, "ACP_NUMBER", 0);
        PreferenceStore.setInt(context, "ACP_NUMBER", count + 1);
    }

    /** Fills the prompt under root; close runs on the close button and on "Done". */
    public static void bindCleanViews(View root, final String packageName, final Runnable close) {
        final Context context = root.getContext();
        final TextView sizeText = (TextView) root.findViewById(R.id.tv_clean_size);
        final Button cleanButton = (Button) root.findViewById(R.id.btn_clean);
        ((TextView) root.findViewById(R.id.tv_clean_title)).setText(context.getString(
                R.string.external_clean_title, AppNameHelper.getNameByPackage(context, packageName)));
        root.findViewById(R.id.iv_clean_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        // Stays disabled until the scan has finished, so Clean never runs before the list exists.
        cleanButton.setEnabled(false);
        // The scan runs off the UI thread. Views are touched only through runOnUiThread.
        TaskScheduler.scheduleInQueue(new Runnable() {
            @Override
            public void run() {
                // The same list is handed to clean, so exactly the files counted here are deleted,
                // with no second scan.
                final List<File> junk = findJunk(context, packageName);
                long size = 0;
                for (File file : junk) {
                    size += sizeOf(file);
                }
                // The size is in bytes, summed over all junk entries.
                final String sizeStr = FileSizeUtils.formatFileSize(context, size, true);
                TaskScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sizeText.setText(context.getString(R.string.external_clean_found, sizeStr));
                        cleanButton.setEnabled(true);
                        cleanButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled at once so a second tap cannot start a second deletion.
                                cleanButton.setEnabled(false);
                                clean(context, junk, sizeText, cleanButton, close);
                            }
                        });
                    }
                });
            }
        });
    }

    private static void clean(final Context context, final List<File> junk, final TextView sizeText,
                              final Button cleanButton, final Runnable close) {
        TaskScheduler.scheduleInQueue(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                for (File file : junk) {
                    freed += delete(file);
                }
                final String freedStr = FileSizeUtils.formatFileSize(context, freed, true);
                TaskScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sizeText.setText(context.getString(R.string.external_clean_cleaned, freedStr));
                        cleanButton.setText(R.string.external_clean_done);
                        cleanButton.setEnabled(true);
                        // From here on the button closes the prompt instead of cleaning.
                        cleanButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close.run();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The folders the package left under Android/data and Android/obb of each storage root once
     * it is no longer installed, and the files in this app's caches.
     */
    static List<File> findJunk(Context context, String packageName) {
        List<File> junk = new ArrayList<>();
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        // A package that is still installed keeps its folders. Only the caches count as junk then.
        if (!installed) {
            for (String dir : StorageScanner.getInstance().getScanDirs()) {
                for (String sub : new String[]{"Android/data/", "Android/obb/"}) {
                    // E.g. each scan root + "/Android/data/" + package name.
                    File left = new File(dir, sub + packageName);
                    if (left.exists()) {
                        junk.add(left);
                    }
                }
            }
        }
        // getExternalCacheDir can be null. listFiles is null for a missing or unreadable folder.
        // Only the contents are taken, so the cache folders themselves remain.
        for (File cacheDir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] files = cacheDir == null ? null : cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    junk.add(file);
                }
            }
        }
        return junk;
    }

    private static long sizeOf(File file) {
        // listFiles is null for a plain file, which is then counted by its length. Folders add
        // only their contents, e.g. a folder holding 3 KB and 5 KB files counts 8 KB.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes the file or folder and returns the bytes freed. */
    private static long delete(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            long length = file.length();
            // The length counts only when the file was actually deleted.
            return file.delete() ? length : 0;
        }
        long freed = 0;
        for (File child : children) {
            freed += delete(child);
        }
        // The folder goes after its children. If any child stayed, this delete fails and the
        // folder stays. The folder itself adds 0 bytes either way.
        file.delete();
        return freed;
    }
}
