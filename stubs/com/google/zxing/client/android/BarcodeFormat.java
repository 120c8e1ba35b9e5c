// Stand-in for the scanner module's code format (the module is not served): the formats that its
// decoders report.
package com.google.zxing.client.android;

public enum BarcodeFormat {
    QR_CODE, OTHER
}
