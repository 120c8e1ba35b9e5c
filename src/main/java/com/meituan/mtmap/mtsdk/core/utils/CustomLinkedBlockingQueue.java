package com.meituan.mtmap.mtsdk.core.utils;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.mtmap.mtsdk.core.InnerConstant;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

public class CustomLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {

    public CustomLinkedBlockingQueue() {
        super();
    }

    public CustomLinkedBlockingQueue(int capacity) {
        super(capacity);
    }

    public CustomLinkedBlockingQueue(Collection<? extends E> c) {
        super(c);
    }

    /**
     * Blocks while a bounded queue is full. If interrupted, the exception is reported to Sniffer,
     * the element is put again (the exception cleared the interrupt status), and then the thread's
     * interrupt status is restored.
     */
    @Override
    public void put(E e) {
        try {
            super.put(e);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            Sniffer.a("MD_map",
                    "mt_sdk",
                    InnerConstant.SNIFFER_Type.exception,
                    "CustomLinkedBlockingQueue.put() InterruptedException",
                    InnerConstant.buildErrorJson(ex.getLocalizedMessage()));
            put(e);
            Thread.currentThread().interrupt();
        }
    }
}
