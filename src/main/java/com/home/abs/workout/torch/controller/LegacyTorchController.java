package com.home.abs.workout.torch.controller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Torch through the old Camera API: the camera is opened once and its flash mode switched between
 * torch and off through Camera.Parameters.
 */
public class LegacyTorchController implements TorchController {
    private static final String TAG = "LegacyTorch";
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean previewing;

    public LegacyTorchController() {
    }

    private void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A null list of modes is treated as allowing any mode. An unsupported mode is skipped
        // without error.
        if (modes == null || modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public synchronized void turnOnTorch(boolean startPreview) {
        try {
            if (camera == null) {
                // Camera.open opens the first back-facing camera and returns null when there is
                // none.
                camera = Camera.open();
            }
            if (camera == null) {
                return;
            }
            setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // The preview starts at most once per opened camera.
            if (startPreview && !previewing) {
                // A dummy texture stands in for a preview surface.
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
                camera.startPreview();
                previewing = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "torch on failed", e);
        }
    }

    @Override
    public synchronized void turnOffTorch() {
        try {
            if (camera != null) {
                setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        } catch (Exception e) {
            Log.w(TAG, "torch off failed", e);
        }
    }

    @Override
    public synchronized void killFlashlight() {
        // The flash is switched off before the preview stops and the camera is released.
        turnOffTorch();
        if (camera != null) {
            try {
                if (previewing) {
                    camera.stopPreview();
                }
                camera.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed", e);
            }
            // State is reset even when release throws, so the next turn-on opens the camera again.
            camera = null;
            previewing = false;
            if (previewTexture != null) {
                previewTexture.release();
                previewTexture = null;
            }
        }
    }
}
