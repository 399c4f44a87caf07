/*
 * Encodes the text with ZXing's QRCodeWriter at size by size pixels, using a UTF-8 character set
 * hint, and copies the bit matrix into an ARGB bitmap with set modules black. An encoding error,
 * or an argument the writer rejects, surfaces as QrWriterException.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Draws text as a square black-on-white QR code bitmap.
 */
public class QrCodeEncoder {

    public static Bitmap encode(String content, int size) throws QrWriterException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException | IllegalArgumentException e) {
            throw new QrWriterException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major index y * size + x matches the pixel layout that createBitmap expects;
                // matrix.get takes x first.
                pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
