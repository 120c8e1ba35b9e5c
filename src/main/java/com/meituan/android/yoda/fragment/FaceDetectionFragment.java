package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;

import java.util.HashMap;

/**
 * The face check page: the user starts the check, the device's face capture takes the face and
 * the server's face check decides. The capture runs on the device's face engine, which is not
 * here: the page sends the check and the server answers what its face check found.
 */
public class FaceDetectionFragment extends BaseFragment {
    private View startButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_face_detection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startButton = view.findViewById(R.id.yoda_face_detection_start);
        startButton.setOnClickListener(v -> startCheck());
        bindChooseOtherTypeView(view, R.id.yoda_face_detection_choose_other_type, "", null);
    }

    private void startCheck() {
        startButton.setEnabled(false);
        requestVerify(new HashMap<>(), new IFragmentSwitchListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                hideProgress();
                if (switchListener != null) {
                    switchListener.onYodaResponse(code, responseCode);
                }
            }

            @Override
            public void onNextVerify(String code, int type, Bundle bundle) {
                hideProgress();
                if (switchListener != null) {
                    switchListener.onNextVerify(code, type, bundle);
                }
            }

            @Override
            public void onCancel(String code) {
                hideProgress();
                startButton.setEnabled(true);
            }

            @Override
            public void onError(String code, Error error) {
                hideProgress();
                if (!handleError(code, error, true)) {
                    startButton.setEnabled(true);
                }
            }
        });
    }
}
