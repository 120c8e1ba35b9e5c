// Stand-in for the scanner module's decode result (the module is not served): the text, its
// format, how long decoding took and the strategy that found it.
package com.google.zxing.client.android;

public class Result {
    private final String text;
    private final BarcodeFormat format;
    private long timeCost;
    private Strategy strategy;

    public Result(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    /** Sets the strategy that found this result. */
    public void a(Strategy strategy) {
        this.strategy = strategy;
    }

    /** How a result was found: a algorithm, b binarization, c on a blurred frame, d inverted. */
    public static class Strategy {
        public String a;
        public String b;
        public boolean c;
        public boolean d;

        @Override
        public String toString() {
            return "algorithm=" + a + ", binary=" + b + ", scaled=" + c + ", inverse=" + d;
        }
    }
}
