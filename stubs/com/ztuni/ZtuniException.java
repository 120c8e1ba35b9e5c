// Stand-in for China Unicom's cloud one-key sign-in SDK: its failure, with a code.
package com.ztuni;

public class ZtuniException extends Exception {
    private final int code;

    public ZtuniException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
