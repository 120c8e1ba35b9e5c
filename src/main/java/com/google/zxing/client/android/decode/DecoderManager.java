/*
 * Lazily creates and caches one `Decoder` per integer mode and feeds each frame to it, passing
 * itself as the callback. The first non-null result is forwarded to the owner's callback. After
 * that, every cached decoder is released and dropped, so the next `decode` rebuilds them. All
 * public methods synchronize on the manager, and `destroy` is final: afterwards `decode` and
 * `onResult` do nothing.
 */
package com.google.zxing.client.android.decode;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.algorithm.BuiltInAlgorithm;
import com.google.zxing.client.android.decode.algorithm.MbarAlgorithm;
import com.google.zxing.client.android.decode.algorithm.QrcodeHeavyAlgorithm;
import com.google.zxing.client.android.decode.algorithm.QrcodeLiteAlgorithm;
import com.google.zxing.client.android.decode.scheduler.AlternatingScheduler;
import com.google.zxing.client.android.decode.scheduler.SerialScheduler;
import com.google.zxing.client.android.decode.scheduler.TimeGradientScheduler;

// 由本类创建所有的识别算法
public class DecoderManager implements ResultCallback {

    private Context appContext;
    private boolean released;
    private ResultCallback callback;
    /**
     * Keyed by mode. Entries exist only for modes 0 to 3, which are the ones `createDecoder`
     * builds.
     */
    private SparseArray<Decoder> decoders = new SparseArray<>();

    public DecoderManager(Context context, ResultCallback callback) {
        //提取出 applicationContext
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    public synchronized void decode(int mode, FrameData data) {
        if (released) {
            return;
        }
        // Invalid frames are dropped without any callback.
        if (data == null || !data.hasValidData()) {
            return;
        }
        Decoder decoder = decoders.get(mode);
        if (decoder == null) {
            decoder = createDecoder(mode);
            // Unknown modes are ignored and nothing is cached for them.
            if (decoder == null) {
                return;
            }
            decoders.put(mode, decoder);
        }
        //test
        Log.d("Code-DecoderManager", String.format("frame index %d, type %d", data.getIndex(), mode));
        // Passes itself as the callback, so results reach the owner only through `onResult` below.
        decoder.decode(data, this);
    }

    /**
     * 为提高命中率, 一张图片的各种方式同时识别,有一个算法识别成功即停止其他算法
     *
     * @param data
     * @param result 识别结果
     */
    @Override
    public synchronized void onResult(FrameData data, Result result) {
        // A null result is a miss. It is not forwarded and leaves the decoders in place for later
        // frames.
        if (result == null || released) {
            return;
        }
        if (callback != null) {
            callback.onResult(data, result);
        }
        //释放本对象持有的所有 Decoder
        clearDecoders();
    }

    //分别实例化各种识别算法  实际可以用反射机制来动态构造对应的类
    private Decoder createDecoder(int mode) {
        Decoder decoder;
        switch (mode) {
            case 0:
                decoder = Scheduler.wrap(new BuiltInAlgorithm());
                break;
            case 1:
                decoder = Scheduler.wrap(new MbarAlgorithm(0));
                break;
            case 2:
                decoder = Scheduler.wrap(new QrcodeLiteAlgorithm(appContext, false));
                break;
            case 3: {
                Decoder syncQrcode = new SerialScheduler(
                        Scheduler.wrap(new QrcodeLiteAlgorithm(appContext, true)),
                        Scheduler.wrap(new QrcodeHeavyAlgorithm(), 10));
                decoder = new TimeGradientScheduler(new int[]{0, 3}, syncQrcode, new AlternatingScheduler(
                        Scheduler.wrap(new MbarAlgorithm(1)),
                        syncQrcode));
                break;
            }
            default:
                decoder = null;
                break;

        }
        return decoder;
    }

    /**
     * Releases each decoder before clearing the array, so no cached decoder is dropped without
     * `release`.
     */
    public synchronized void clearDecoders() {
        int size = decoders.size();
        for (int i = 0; i < size; ++i) {
            int key = decoders.keyAt(i);
            decoders.get(key).release();
        }
        decoders.clear();
    }

    /**
     * Setting `released` first makes any later `decode` return before it could need the nulled
     * `appContext`.
     */
    public synchronized void destroy() {
        released = true;
        callback = null;
        appContext = null;
        clearDecoders();
    }
}
