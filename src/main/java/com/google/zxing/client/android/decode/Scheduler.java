/*
 * Base for decoders that coordinate a non-empty array of child decoders. Each `decode` stores the
 * caller's callback before `doDecode`, and `onResult` relays child results to that callback.
 * `release` clears the callback first, so later results are dropped, then releases every child.
 * The `wrap` helpers return an `AsyncScheduler`, reusing an existing one and only setting its
 * priority.
 */
package com.google.zxing.client.android.decode;

import android.support.annotation.NonNull;

import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.scheduler.AsyncScheduler;

public abstract class Scheduler implements Decoder, ResultCallback {
    @NonNull
    protected Decoder[] decoders;
    protected int decoderCount;

    /**
     * Read through a local copy in `onResult`, so the null check and the call use the same value
     * even if `release` runs meanwhile.
     */
    protected volatile ResultCallback callback;

    public Scheduler(Decoder... decoders) {
        if (decoders == null || decoders.length == 0) {
            throw new RuntimeException("decoders can't be empty ");
        } else {
            this.decoders = decoders;
            this.decoderCount = decoders.length;
        }
    }

    protected abstract void doDecode(FrameData data);

    @Override
    public final void decode(FrameData data, ResultCallback callback) {
        // Replaced on every call, so results go to the most recent caller.
        this.callback = callback;
        doDecode(data);
    }

    @Override
    public void release(){
        callback = null;
        Decoder[] decoders = this.decoders;
        for(Decoder decoder : decoders){
            decoder.release();
        }
    }

    @Override
    public void onResult(FrameData data, Result result){
        ResultCallback callback = this.callback;
        if(callback != null){
            callback.onResult(data, result);
        }
    }



    /**
     * Resets an existing scheduler to priority 0, e.g. wrap(wrap(d, 10)) ends at 0.
     */
    public static Scheduler wrap(Decoder decoder){
        if( decoder instanceof AsyncScheduler){
            AsyncScheduler s = (AsyncScheduler)decoder;
            s.setPriority(0);
            return s;
        }else{
            return new AsyncScheduler(decoder);
        }
    }

    public static Scheduler wrap(Decoder decoder, int priority){
        if( decoder instanceof AsyncScheduler){
            AsyncScheduler s = (AsyncScheduler)decoder;
            s.setPriority(priority);
            return s;
        }else{
            return new AsyncScheduler(decoder, priority);
        }
    }

}
