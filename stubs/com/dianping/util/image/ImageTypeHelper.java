/* Stand-in for the image utility library's format sniffer (not served): tells an image file's
 * format from its first bytes. */
package com.dianping.util.image;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most the file's first 32 bytes and tests them against each format's signature in turn;
 * a file that can't be read, is too short or matches none gives UNKNOWN.
 */
public final class ImageTypeHelper {
    private ImageTypeHelper() {
    }

    public enum ImageType {
        JPEG, BMP, PNG, PNG_A, GIF, SIMPLE_WEBP, LOSSLESS_WEBP, EXTENDED_WEBP_WITH_ALPHA, ANIMATED_WEBP, UNKNOWN
    }

    public static ImageType getImageType(String path) {
        byte[] h = new byte[32];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(h);
        } catch (IOException e) {
            return ImageType.UNKNOWN;
        }
        if (n >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
            return ImageType.JPEG;
        }
        if (n >= 26 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            // colour type 4 and 6 carry alpha
            return (h[25] & 4) != 0 ? ImageType.PNG_A : ImageType.PNG;
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F') {
            return ImageType.GIF;
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageType.BMP;
        }
        if (n >= 21 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F' && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            if (h[15] == ' ') {
                return ImageType.SIMPLE_WEBP;
            }
            if (h[15] == 'L') {
                return ImageType.LOSSLESS_WEBP;
            }
            if (h[15] == 'X') {
                // VP8X flags: 0x02 animation, 0x10 alpha
                return (h[20] & 0x02) != 0 ? ImageType.ANIMATED_WEBP : ImageType.EXTENDED_WEBP_WITH_ALPHA;
            }
        }
        return ImageType.UNKNOWN;
    }
}
