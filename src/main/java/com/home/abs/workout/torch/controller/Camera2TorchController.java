package com.home.abs.workout.torch.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

/**
 * Torch through CameraManager.setTorchMode, which needs no open camera: the first camera that
 * reports a flash, preferring a back-facing one.
 */
@TargetApi(Build.VERSION_CODES.M)
public class Camera2TorchController implements TorchController {
    private static final String TAG = "Camera2Torch";
    private final CameraManager cameraManager;
    private String cameraId;

    public Camera2TorchController(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Returns the first back-facing camera with a flash. Failing that, it returns the first camera
     * with any flash, or null when no camera has one.
     */
    private String findFlashCamera() throws CameraAccessException {
        String fallback = null;
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A null FLASH_INFO_AVAILABLE counts as no flash.
            if (flash == null || !flash) {
                continue;
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
            if (fallback == null) {
                fallback = id;
            }
        }
        return fallback;
    }

    private synchronized void setTorch(boolean on) {
        try {
            // The id is looked up once and kept until killFlashlight clears it.
            if (cameraId == null) {
                cameraId = findFlashCamera();
            }
            // With no flash camera nothing happens, and the lookup runs again on the next call.
            if (cameraId != null) {
                cameraManager.setTorchMode(cameraId, on);
            }
        } catch (Exception e) {
            // Failures such as a camera in use are only logged; callers get no signal.
            Log.w(TAG, "torch " + (on ? "on" : "off") + " failed", e);
        }
    }

    @Override
    public void turnOnTorch(boolean startPreview) {
        // startPreview is ignored because setTorchMode needs no preview.
        setTorch(true);
    }

    @Override
    public void turnOffTorch() {
        setTorch(false);
    }

    @Override
    public void killFlashlight() {
        setTorch(false);
        // Cleared so the next turn-on looks the camera up again.
        cameraId = null;
    }
}
