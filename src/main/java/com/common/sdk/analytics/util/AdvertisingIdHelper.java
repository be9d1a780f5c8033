package com.common.sdk.analytics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 读取 Google 广告 ID：绑定 Google Play 服务的广告 ID 服务，经 Binder 取 ID 和"限制广告跟踪"开关。
 * 不可在主线程调用。
 */
public class AdvertisingIdHelper {

    /**
     * Blocks for up to 10 seconds. ServiceConnection callbacks arrive on the main thread, so
     * waiting there would always time out. That is why the main thread is refused.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when that package is missing, before any binding is tried.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A failed bind leaves nothing to unbind, so it throws before the try block.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            IBinder binder = connection.getBinder();
            return new AdvertisingIdInfo(readId(binder), readLimitAdTracking(binder));
        } finally {
            // Unbinds on a timeout or a remote error as well.
            context.unbindService(connection);
        }
    }

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** 服务的第 1 个方法：广告 ID */
    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The service checks this token against its interface. A different descriptor makes
            // the call fail.
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            // Rethrows an exception raised inside the service before the result is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** 服务的第 2 个方法：是否限制广告跟踪 */
    private static boolean readLimitAdTracking(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static final class AdvertisingIdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdvertisingIdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity 1 keeps only the first binder. offer never blocks, so the main-thread callback
         * cannot stall, and later offers are dropped.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);
        private boolean retrieved = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                queue.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException, IOException {
            // Single use: the one binder has already been taken, so a second call throws.
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play service timed out");
            }
            return binder;
        }
    }
}
