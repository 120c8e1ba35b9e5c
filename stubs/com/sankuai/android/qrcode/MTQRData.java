// Stand-in for the QR SDK's decode answer (a native SDK, not served): the text found.
package com.sankuai.android.qrcode;

public class MTQRData {
    private final String result;

    public MTQRData(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
