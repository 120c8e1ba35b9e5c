// Part of the API server stand-in: the captcha images that the take-out platforms' sign-in
// stand-ins answer with, a PNG showing the code's digits as seven-segment figures.
package apiserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

public class CaptchaImage {
    /** Segments a-g of the digits 0-9, as bits 0-6. */
    static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    static final Random RANDOM = new Random();

    public static String newCode() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    public static byte[] png(String code) throws IOException {
        BufferedImage image = new BufferedImage(16 * code.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'], x = 4 + 16 * i;
            int[][] bars = {{x + 2, 2, 8, 2}, {x + 10, 4, 2, 9}, {x + 10, 15, 2, 9}, {x + 2, 24, 8, 2},
                    {x, 15, 2, 9}, {x, 4, 2, 9}, {x + 2, 13, 8, 2}};
            for (int b = 0; b < 7; b++) {
                if ((s & (1 << b)) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
