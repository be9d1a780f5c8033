package com.example.lakes.externaldemonstrate.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.util.EnumMap;

/**
 * Entry point of the popup module: the host app hands it its context, the name of the
 * preferences file, the server switches and limits of each popup type and its callbacks.
 */
public class ExternalMagicManager {

    /** The popup types: battery remain, charging status, battery save, drink water, neck
     * movement, Wi-Fi security, clean after install, boost and call end. */
    public enum MagicType {
        M_BR, M_CS, M_BS, M_DW, M_NM, M_WS, M_AC, M_AB, M_EC
    }

    /** How a popup was closed: its close button, or the Home key. */
    public enum MagicClose {
        M_CLOSE, M_HOME
    }

    /**
     * Server settings of one popup type. mEB: enabled; mDT: hours after install before it may
     * show; mPN: shows per day (-1 no limit); mSI: minutes between two shows; mDDT: ms the close
     * button stays hidden; mDDR: percent chance that it is hidden; mRD: days after the user
     * switched the popup off before it is switched on again (-1 never, 0 at once).
     */
    public static class ServerConfigBean {
        public boolean mEB = false;
        public int mDT = 0;
        public int mPN = -1;
        public Integer mSI = 0;
        public int mDDT = 0;
        public int mDDR = 0;
        public int mRD = -1;
    }

    /** Settings shared by all types: addViewMode allows popups as overlay windows. */
    public static class ServerCommonBean {
        public boolean addViewMode = false;
    }

    public interface MagicOccurCallback {
        /** The user switched a popup type off (enabled false) or on again from its menu. */
        void onFeatureDisabled(MagicType type, boolean enabled);
    }

    public interface BroadcastCallback {
        /** Return false to keep the clean prompt from showing for this install. */
        boolean OnAppInstalled(boolean replacing, String packageName);

        /** Return false to keep the clean prompt from showing for this removal. */
        boolean OnAppUnInstalled(boolean replacing, String packageName);
    }

    private static ExternalMagicManager instance = null;

    private Context context;
    private String storageFileName;
    /**
     * EnumMap keys are the MagicType constants. All reads and writes lock the map itself.
     */
    private final EnumMap<MagicType, ServerConfigBean> serverConfigs = new EnumMap<>(MagicType.class);
    private final ServerCommonBean serverCommonBean = new ServerCommonBean();
    private BroadcastCallback broadcastCallback;
    /**
     * A no-op default, so callers can invoke it without a null check. Passing null to the setter
     * removes that guarantee.
     */
    private MagicOccurCallback magicOccurCallback = new MagicOccurCallback() {
        @Override
        public void onFeatureDisabled(MagicType type, boolean enabled) {
        }
    };

    /**
     * The instance exists before init, so getContext and getStorageFileName return null until init
     * has run.
     */
    public static ExternalMagicManager getInstance() {
        if (instance == null) {
            synchronized (ExternalMagicManager.class) {
                if (instance == null) {
                    instance = new ExternalMagicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context and, the first time, stores the app's install time, from
     * which the per-type delays (mDT) are counted.
     */
    public void init(Context context, String storageFileName) {
        this.context = context.getApplicationContext();
        this.storageFileName = storageFileName;
        // Only the first init writes this key. Later inits keep the stored time, even after the
        // package is updated.
        if (!PreferenceStore.hasKey(this.context, "TOF_INST_ALL")) {
            long installTime = System.currentTimeMillis();
            try {
                // firstInstallTime comes from the package manager. The current time is used only
                // if this package cannot be looked up.
                installTime = this.context.getPackageManager()
                        .getPackageInfo(this.context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
            }
            PreferenceStore.setLong(this.context, "TOF_INST_ALL", installTime);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getStorageFileName() {
        return storageFileName;
    }

    /** The settings of a type; a type never configured is switched off. */
    public ServerConfigBean getServerConfig(MagicType type) {
        // A default bean is stored on first read, so later reads get the same instance.
        // setServerConfig replaces it, and a caller still holding the old bean does not see the
        // new values.
        synchronized (serverConfigs) {
            ServerConfigBean bean = serverConfigs.get(type);
            if (bean == null) {
                bean = new ServerConfigBean();
                serverConfigs.put(type, bean);
            }
            return bean;
        }
    }

    public void setServerConfig(MagicType type, ServerConfigBean bean) {
        synchronized (serverConfigs) {
            // A null stored here is replaced by a fresh default on the next getServerConfig.
            serverConfigs.put(type, bean);
        }
    }

    public ServerCommonBean getServerCommonBean() {
        // The same instance always. There is no setter, so hosts change its fields in place.
        return serverCommonBean;
    }

    public BroadcastCallback getBroadcastCallback() {
        return broadcastCallback;
    }

    public void setBroadcastCallback(BroadcastCallback broadcastCallback) {
        this.broadcastCallback = broadcastCallback;
    }

    public MagicOccurCallback getMagicOccurCallback() {
        return magicOccurCallback;
    }

    public void setMagicOccurCallback(MagicOccurCallback magicOccurCallback) {
        this.magicOccurCallback = magicOccurCallback;
    }
}
