/*
 * Runs a trace-drawing verification dialog. It fetches a challenge whose main image arrives as
 * shuffled strips, rebuilds and shows that image with a tip image, records the user's trace from a
 * TouchView, and submits the trace for checking. Touch actions go from the TouchView listener into
 * onTouchEvent, which tracks timing, the count of action-1 events and whether the latest point is
 * inside the view, then submits on action 1. The submitted flag blocks further touch handling and
 * repeat submissions until an error path clears it. Success and error responses both use delayed
 * posts to reset the trace, re-enable touch, dismiss the dialog or retry.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.NineDiagramResult;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.NineDiagramVerifyCallback;
import com.meituan.android.yoda.config.Strategy;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.xxtea.TraceEncryption;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog that verifies a touch trace drawn over a server-provided, rearranged image.
 */
public final class NineDiagramDialogFragment extends BaseDialogFragment implements IFragmentSwitchListener {
    /**
     * Canvas that shows the rebuilt image and collects the trace points; most methods below read
     * from it or reset it.
     */
    public TouchView touchView;
    public View dividerView;
    public View titleView;
    public ImageTextView verifySuccessView;
    public ImageView tipImageView;
    public View closeView;
    public TextView captionPrefixView;
    public TextView captionPostfixView;
    public View rootView;

    /**
     * Set when the views are bound, and sent as the first timestamp of the submitted behaviour
     * data.
     */
    public long startTime;
    /**
     * Taken from the TouchView on each action 0; the three-second limit on action 1 is measured
     * from it.
     */
    public long firstDownTime;
    /**
     * Stays -1 until the first action 0, then keeps the time of that first touch across retries,
     * because later touches never overwrite it.
     */
    public long firstTouchTime;

    public int overtimeMillis;
    public int angleThreshold;
    public int minMotionSize;
    /**
     * Counts action-1 events across every attempt in this dialog and is sent as the behaviour
     * count.
     */
    public int moveCount;
    /**
     * Once true, onTouchEvent ignores input and submitVerification returns early; only
     * resetSubmitted clears it, on the retry branch of handleError.
     */
    public boolean submitted;
    /**
     * True when the latest move point lies inside the TouchView; action 1 submits only while this
     * holds.
     */
    public boolean inBounds;
    /**
     * Raw list from the challenge response: index 0 is the base64 main image and index 1 the
     * base64 tip image.
     */
    public List items;
    /**
     * Reused buffer for the TouchView's on-screen position, filled just before submission.
     */
    public int[] screenLocation;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment; every delayed reset and retry is posted to it.
     */
    public android.os.Handler handler;

    public NineDiagramDialogFragment() {
        super();
        overtimeMillis = 3000;
        angleThreshold = 90;
        minMotionSize = 10;
        moveCount = 0;
        screenLocation = new int[2];
        handler = new android.os.Handler();
        firstTouchTime = -1;
        items = null;
        submitted = false;
        inBounds = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    /**
     * Sizes the dialog window to 300 by 400 density-independent pixels before the base class
     * starts it. At density 2.0 this gives 600 by 800 pixels.
     */
    @Override
    public void onStart() {
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (300.0 * dm.density);
            params.height = (int) (400.0 * dm.density);
            // A transparent decor view lets the layout's own background set the dialog's visible
            // shape.
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setAttributes(params);
        }
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_ninediagram, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding also starts the challenge request, so the image loads while the dialog is
        // opening.
        bindViews(view);
    }

    private void bindViews(View v) {
        rootView = v;
        touchView = (TouchView) v.findViewById(R.id.yoda_ninediagram_image);
        dividerView = v.findViewById(R.id.divider);
        titleView = v.findViewById(R.id.yoda_ninediagram_title);
        // Fired before the caption and tip views below are looked up; the response callback later
        // writes into those views.
        loadNineDiagram();

        verifySuccessView = (ImageTextView) v.findViewById(R.id.verify_success_image_tv);
        BitmapDrawable drawable = null;
        if (getContext() != null) {
            drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ninediagram_verify_success);
        }

        // setTint is only called on API 21 and above, so older devices show the drawable untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable != null) {
            drawable.setTint(Utils.getColor(R.color.yoda_img_tint_color));
        }

        Drawable dividerBackground = UIConfigEntrance.getInstance().getDividerDrawable();
        if (dividerBackground != null) {
            dividerView.setBackground(dividerBackground);
        }

        if (getContext() != null && drawable != null) {
            verifySuccessView.setContent(Utils.getString(R.string.yoda_ninediagram_verify_success), drawable.getBitmap(), 0, 14);
        }

        touchView.setListener(new TouchView.Listener() {
            @Override
            public void onTouchEvent(int action) {
                NineDiagramDialogFragment.this.onTouchEvent(action);
            }
        });

        captionPrefixView = (TextView) v.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfixView = (TextView) v.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipImageView = (ImageView) v.findViewById(R.id.yoda_ninediagram_tip_text);
        closeView = v.findViewById(R.id.yoda_ninediagram_close);
        Drawable closeBackground = UIConfigEntrance.getInstance().getCloseDrawable();
        if (closeBackground != null) {
            closeView.setBackground(closeBackground);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });

        // The same start time goes to the TouchView, so point times and the submitted start
        // timestamp share one origin.
        startTime = System.currentTimeMillis();
        touchView.setInitTime(startTime);

        int textColorOfUiConfig = UIConfigEntrance.getInstance().getTextColor();
        // A value of -1 counts as no configured colour and falls back to black for both captions
        // and the success label.
        if (textColorOfUiConfig == -1) {
            textColorOfUiConfig = Utils.getColor(android.R.color.black);
        }
        captionPrefixView.setTextColor(textColorOfUiConfig);
        captionPostfixView.setTextColor(textColorOfUiConfig);
        verifySuccessView.setTextColor(textColorOfUiConfig);
    }

    /**
     * Ignores input after submission. Action 0 records timing, action 2 updates inBounds from the
     * newest point, and action 1 either rejects a slow gesture or submits.
     */
    private void onTouchEvent(int action) {
        if (submitted) {
            return;
        }

        switch (action) {
            case 0:
                firstDownTime = touchView.getmFirstDownTime();
                // Only the first action 0 in the dialog's life sets firstTouchTime; later retries
                // keep it.
                if (firstTouchTime == -1) {
                    firstTouchTime = System.currentTimeMillis();
                }
                break;
            case 1:
                moveCount += 1;
                // Example: a down at t=1000 and action 1 at t=4200 gives 3200 ms, which is over
                // the limit, so the gesture is rejected.
                if ((System.currentTimeMillis() - firstDownTime) > 3000L) {
                    Utils.showMessage(captionPrefixView, R.string.yoda_ninediagram_verify_overtime);
                    // Clearing inBounds here stops the check below from submitting a gesture that
                    // was just rejected.
                    inBounds = false;
                    touchView.showError();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearMotion();
                        }
                    }, 1500);
                }

                if (inBounds) {
                    submitVerification();
                }
                break;
            case 2:
                List<TouchView.Point> list = touchView.getMotionList();
                // When the trace holds exactly 200 points, the user is asked to move faster.
                // inBounds is cleared so the next action 1 does not submit, unless a later move
                // sets it again.
                if (list.size() == 200) {
                    Utils.showMessage(captionPrefixView, R.string.yoda_ninediagram_please_movefast);
                    inBounds = false;
                    break;
                }
                // Only the newest point is checked, so a trace can leave the view and come back
                // and still count as inside.
                inBounds = !isPointOutside(list.get(list.size() - 1));
                break;
            default:
                break;
        }
    }

    private void clearMotion() {
        touchView.reset();
    }

    private void onCloseClicked(View view) {
        cancel();
    }

    /**
     * The bounds are inclusive: x equal to the view width or y equal to its height still counts as
     * inside.
     */
    private boolean isPointOutside(TouchView.Point point) {
        if (point.getX() < 0 || point.getX() > touchView.getWidth() || point.getY() < 0 || point.getY() > touchView.getHeight()) {
            return true;
        }


        return false;
    }

    /*
     * 提交验证
     */
    private void submitVerification() {
        // Touch is disabled first, so the TouchView stays untouchable on every path out of this
        // method. The short-trace branch and the response handlers re-enable it later.
        touchView.setTouchable(false);

        if (submitted)
            return;

        List<TouchView.Point> list = touchView.getMotionList();
        // A trace of fewer than 10 points is rejected without sending anything. It is cleared and
        // touch is re-enabled after 1.5 s, and submitted stays false so the user can try again.
        if (list.size() < 10) {
            Utils.showMessage(captionPrefixView, R.string.yoda_ninediagram_pease_moveslow);
            touchView.showError();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMotion();
                }
            }, 1500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableTouch();
                }
            }, 1500);
            return;
        }

        // Set before the request is built, so any touch events that arrive while the request is in
        // flight are ignored.
        submitted = true;

        //point数据
        float[][] array = new float[list.size()][5];
        // Each row is [0, x, y, time, eventType]. Column 0 is never written, so it keeps the float
        // default of 0.
        for (int i = 0; i < list.size(); i++) {
            TouchView.Point point = list.get(i);
            array[i][1] = point.getX();
            array[i][2] = point.getY();
            array[i][3] = point.getTime();
            array[i][4] = point.getEventType();
        }

        NineDiagramVerifyCallback.BehaviorBuilder builder = new NineDiagramVerifyCallback.BehaviorBuilder();
        builder.setCount(moveCount).setPoint(array);

        int[] localRootLocation = new int[2];
        // On-screen positions of the TouchView and the dialog root are sent with both views'
        // sizes, so the point coordinates can be placed relative to the screen.
        touchView.getLocationOnScreen(this.screenLocation);
        rootView.getLocationOnScreen(localRootLocation);
        builder.setClient(screenLocation[0], screenLocation[1])
                .setDialogClient(localRootLocation[0], localRootLocation[1])
                .setZone((float) touchView.getWidth(), (float) touchView.getHeight())
                .setDialogZone(rootView.getWidth(), rootView.getHeight())
                .setTimestamp(startTime, firstTouchTime);
        // The behaviour JSON is encoded by TraceEncryption together with the request code. The
        // callback then sends it, and the result comes back through onYodaResponse or onError on
        // this fragment.
        String encodedStr = TraceEncryption.encrypt(builder.toJson(), this.requestCode);
        (new NineDiagramVerifyCallback(getActivity(), this, encodedStr, getAction())).requestVerify(this.requestCode);
    }

    private void resetMotion() {
        touchView.reset();
    }

    private void enableTouch() {
        touchView.setTouchable(true);
    }

    /**
     * items holds [type, count, sequence...], where each sequence value is the 1-based target slot
     * of source strip i. Type 1 cuts horizontal strips and type 2 vertical ones. Example: type 1,
     * count 3, height 300, sequence [3,1,2] moves strip 0 to y=200, strip 1 to y=0 and strip 2 to
     * y=100.
     */
    private void splitImage(Bitmap bmp, int[] items) {
        int type = items[0];
        int count = items[1];
        int[] sequence = Arrays.copyOfRange(items, 2, items.length);

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // The output bitmap matches the source's size and config. With any type other than 1 or 2,
        // nothing is drawn and a blank bitmap is shown.
        Bitmap formatBmp = Bitmap.createBitmap(width, bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(formatBmp);
        Paint paint = new Paint();

        switch (type) {
            case 1:
                for (int i = 0; i < count; i++) {
                    // Strip size uses integer division: a height of 301 with count 3 gives
                    // 100-pixel strips, so the last source row is not copied and its target row
                    // stays unfilled.
                    Bitmap split = Bitmap.createBitmap(bmp, 0, i * height / count, width, height / count);
                    canvas.drawBitmap(split, 0, (sequence[i] - 1) * height / count, paint);
                    // Each strip is recycled right after drawing, so only the source and output
                    // bitmaps stay alive.
                    split.recycle();
                }
                break;
            case 2:
                for (int i = 0; i < count; i++) {
                    Bitmap split = Bitmap.createBitmap(bmp, i * width / count, 0, width / count, height);
                    canvas.drawBitmap(split, (sequence[i] - 1) * width / count, 0, paint);
                    split.recycle();
                }
                break;
            default:
                break;
        }

        if (getContext() != null) {
            Drawable result = new BitmapDrawable(getContext().getResources(), formatBmp);
            touchView.setImageDrawable(result);
        }
    }

    private Bitmap decodeBase64Image(String base64) {
        // Base64.DEFAULT decoding. BitmapFactory returns null when the bytes are not a decodable
        // image.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Success path: the success label is shown, and one second later the trace is reset and the
     * dialog is dismissed. The result reaches verifyListener only through the dismiss listener set
     * here.
     */
    @Override
    public void onYodaResponse(final String requestCode, final String data) {
        showVerifySuccess();

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleResetMessage(msg);
            }
        }).sendEmptyMessageDelayed(0, 1000);

        // Forwarding from the dismiss listener means the listener hears the result only after the
        // dialog has actually closed.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dispatchDismiss(requestCode, data, dialogInterface);
            }
        };

        if (getDialog() != null) {
            getDialog().setOnDismissListener(onDismissListener);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableTouchAfterError();
            }
        }, 1500);
    }

    /**
     * Returning false marks the message as not handled. Nothing else reads that value here.
     */
    private boolean handleResetMessage(Message msg) {
        touchView.reset();
        dismissDialog();
        return false;
    }

    private void dispatchDismiss(final String requestCode, final String data, DialogInterface dialog) {
        if (verifyListener != null) {
            verifyListener.onYodaResponse(requestCode, data);
        }

        // The listener is removed after one use, so a later dismiss does not report the same
        // result twice.
        if (getDialog() != null) {
            getDialog().setOnDismissListener(null);
        }
    }

    private void enableTouchAfterError() {
        touchView.setTouchable(true);
    }

    public void showVerifySuccess() {
        if (titleView != null && verifySuccessView != null) {
            titleView.setVisibility(View.INVISIBLE);
            verifySuccessView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every error response re-enables touch after 1.5 s, while handleError decides whether the
     * dialog stays open.
     */
    @Override
    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        handleError(requestCode, error);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableTouchAfterRetry();
            }
        }, 1500);
    }

    private void enableTouchAfterRetry() {
        touchView.setTouchable(true);
    }

    /**
     * The trace is always cleared after 1.5 s. When the error carries its own request code, the
     * flow hands off to a confirmation step after 300 ms. Otherwise it either finishes after 200
     * ms or shows a message and allows a retry. Failures from loadNineDiagram reach this method as
     * well.
     */
    private void handleError(final String requestCode, final com.meituan.android.yoda.retrofit.Error error) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearMotionAfterRetry();
            }
        }, 1500);

        if (error.requestCode != null) {
            new android.os.Handler(new android.os.Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return handleConfirmRequiredWithGlobal(error, msg);
                }
            }).sendEmptyMessageDelayed(0, 300);
        } else {
            // Finishing errors dismiss the dialog, show a toast and report to verifyListener.
            // submitted is not cleared on this branch.
            if (Strategy.shouldFinish(error.code)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithError(error, requestCode);
                    }
                }, 200);
            } else {
                if (error.requestCode != null) {
                    new android.os.Handler(new android.os.Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            return handleConfirmRequired(error, msg);
                        }
                    }).sendEmptyMessageDelayed(0, 300);
                    return;
                } else if (Strategy.isNetworkError(error)) {
                    //show net error
                    Utils.showMessage(touchView, R.string.yoda_error_net);
                } else {
                    //show other error
                    touchView.showError();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNineDiagram();
                        }
                    }, 1000);
                    Utils.showMessage(touchView, error.message);
                }

                // Clearing submitted one second later lets onTouchEvent accept a new trace.
                // touchView.setTouchable is handled separately.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetSubmitted();
                    }
                }, 1000);
            }
        }
    }

    private void clearMotionAfterRetry() {
        touchView.reset();
    }

    /**
     * Moves the flow to a confirmation step. The caller package stored under this dialog's request
     * code is removed. A new one with status 1 and the current action is stored under the error's
     * request code and passed to the launched step. The dialog is dismissed even when the host is
     * finishing.
     */
    private boolean handleConfirmRequiredWithGlobal(com.meituan.android.yoda.retrofit.Error error, Message msg) {
        if (!isHostFinishing()) {
            Global.remove(this.requestCode);
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap();
            yodaResult.data.put("action", this.action);
            CallerPackage callerPackage = new CallerPackage();
            callerPackage.yodaResult = yodaResult;
            Global.put(error.requestCode, callerPackage);
            ConfirmFactory.create(1).launch(LaunchConfigEntrance.getInstance().getLaunchConfig(), this.requestCode, error.requestCode, getActivity(), -1, verifyListener, switchListener);
        }
        dismissDialog();
        return false;
    }

    /**
     * Dismisses first, then shows the error message as a toast and passes the original request
     * code to the listener.
     */
    private void finishWithError(com.meituan.android.yoda.retrofit.Error error, String requestCode) {
        dismissDialog();
        Utils.showToast(getActivity(), error.message);
        if (verifyListener != null) {
            verifyListener.onError(requestCode, error);
        }
    }

    /**
     * Same hand-off as handleConfirmRequiredWithGlobal, except the entry under this dialog's
     * request code is left in Global.
     */
    private boolean handleConfirmRequired(com.meituan.android.yoda.retrofit.Error error, Message msg) {
        if (!isHostFinishing()) {
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap();
            yodaResult.data.put("action", this.action);
            CallerPackage callerPackage = new CallerPackage();
            callerPackage.yodaResult = yodaResult;
            Global.put(error.requestCode, callerPackage);
            ConfirmFactory.create(1).launch(LaunchConfigEntrance.getInstance().getLaunchConfig(), this.requestCode, error.requestCode, getActivity(), -1, verifyListener, switchListener);
        }
        dismissDialog();
        return false;
    }

    private void resetSubmitted() {
        submitted = false;
    }

    /**
     * Only the TouchView needs releasing; a null check covers a release that happens before the
     * views were bound.
     */
    @Override
    public void releaseViews() {
        if (touchView != null) {
            touchView.release();
        }
    }

    /**
     * Fetches a challenge for this verify type and action. Captions come from message[0] and
     * message[1], and the main image is rebuilt with the hint array. If parsing returns null,
     * items keeps any value from an earlier load and the old images are drawn again.
     */
    public void loadNineDiagram() {
        NetworkHelper.getInstance().request(requestTag, getVerifyType(), action, this.requestCode, null, null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult yodaResult) {
                NineDiagramResult nineDiagramResult = NineDiagramResult.parse(yodaResult, NineDiagramDialogFragment.this.requestCode);
                if (nineDiagramResult != null) {
                    items = nineDiagramResult.items;
                    captionPrefixView.setText(nineDiagramResult.message[0]);
                    captionPostfixView.setText(nineDiagramResult.message[1]);
                }

                if (items != null) {
                    String layout = (String) items.get(0);
                    String tip = (String) items.get(1);
                    // Both images must be present; if either string is empty, the previous images
                    // stay on screen.
                    if (!TextUtils.isEmpty(layout) && !TextUtils.isEmpty(tip)) {

                        if (nineDiagramResult != null) {
                            // The hint array supplies the [type, count, sequence...] layout that
                            // splitImage expects.
                            splitImage(decodeBase64Image(layout), nineDiagramResult.hint);
                        }
                        tipImageView.setImageBitmap(decodeBase64Image(tip));
                    }
                }
            }

            @Override
            public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                // Load failures use the same error handling as verification failures, including
                // the delayed trace reset.
                handleError(requestCode, error);
            }
        });
    }

    @Override
    public int getVerifyType() {
        return 103;
    }

    @Override
    public String getPageCid() {
        return "c_o5uz5nfk";
    }
}
