package com.meituan.android.paybase.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;

/**
 * A page that scans with the camera: the camera's preview under the scan frame, with the page's
 * own layout over both. The camera opens while the page shows and closes when it leaves; a phone
 * whose camera can't be opened is told to the page (onCameraUnavailable). This build holds no
 * card recogniser, so a scan only ends when the page stops it; the page offers typing instead.
 */
public abstract class PayBaseCameraFragment extends PayBaseFragment {
    public FrameLayout scanView;
    public FrameLayout scanFrameContainer;
    public CameraScanFrame scanFrame;
    /** The scan frame's bounds in the preview. */
    public Rect scanFrameParams;
    /** The last picture blurred, for the result's background; none without a recogniser. */
    public Bitmap blurBitmap;
    private Camera camera;

    public abstract int getLayoutId();

    public abstract void initScanFrame();

    public abstract void onScanSuccess(String number, Bitmap bitmap);

    public abstract void onScanError();

    public abstract void onCameraUnavailable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        scanView = new FrameLayout(getContext());
        root.addView(scanView);
        scanFrameContainer = new FrameLayout(getContext());
        scanView.addView(scanFrameContainer);
        inflater.inflate(getLayoutId(), root, true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewState();
    }

    @Override
    public void onPause() {
        stopScan();
        super.onPause();
    }

    /** Opens the camera into the preview and sets the scan frame over it. */
    public void updateViewState() {
        if (camera != null || getView() == null) {
            return;
        }
        try {
            camera = Camera.open();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            scanView.addView(new CameraPreview(getContext(), camera, width), 0);
            int[] bounds = getFrameBounds(width, height);
            scanFrameParams = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
            initScanFrame();
        } catch (RuntimeException e) {
            stopScan();
            onCameraUnavailable();
        }
    }

    /** Closes the camera and stops the frame's sweep. */
    public void stopScan() {
        if (scanFrame != null) {
            scanFrame.stopAnimation();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void showBlurBackground() {
    }

    /** The scan frame in a preview of the size given: a card's shape (86 by 54) across it. */
    public int[] getFrameBounds(int previewWidth, int previewHeight) {
        int margin = previewWidth / 12;
        int top = previewHeight / 5;
        return new int[]{margin, top, previewWidth - margin, top + (previewWidth - 2 * margin) * 54 / 86};
    }
}
