/*
 * Renders text as a QR code bit matrix. encode checks its arguments and reads the error-correction
 * level and quiet-zone margin from the hints. It then has the library Encoder build the code, and
 * a scales the module grid by a whole-number factor and centres it in an output matrix at least as
 * large as requested.
 */
package com.google.b.f;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class a_2 implements Writer {
    @Override
    public final BitMatrix encode(String text, BarcodeFormat format, int width, int height) throws WriterException {
        // Passing null hints means level L and a margin of 4 apply.
        return encode(text, format, width, height, null);
    }

    @Override
	public final BitMatrix encode(String text, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Quiet-zone width in modules on each side; the MARGIN hint can replace it.
        int margin = 4;
        if (text.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        } else {
            ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint's toString must exactly match an enum constant name such as "M";
                    // any other text makes valueOf throw IllegalArgumentException.
                    errorCorrection = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // Read through toString, so both an Integer and a numeric string work; other
                    // text throws NumberFormatException.
                    margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            // The same hints map goes to Encoder, which may read further hints from it.
            return a(Encoder.encode(text, errorCorrection, hints), width, height, margin);
        }
    }

    private static BitMatrix a(QRCode code, int width, int height, int margin) {
        ByteMatrix matrix = code.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Margin counted on both sides of the code.
        int doubleMargin = margin << 1;
        int paddedWidth = matrixWidth + doubleMargin;
        int paddedHeight = doubleMargin + matrixHeight;
        // A request smaller than the padded code is enlarged to it rather than rejected.
        int outputWidth = Math.max(width, paddedWidth);
        int outputHeight = Math.max(height, paddedHeight);
        // Largest whole factor that fits both ways. Example: a 21-module code with margin 4 is
        // padded to 29, and a 100x100 request gives min(100/29, 100/29) = 3.
        int scale = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
        // Continuing the example, left = (100 - 63) / 2 = 18. The quiet zone is this leftover
        // space and is not drawn, and odd leftovers round toward the left.
        int left = (outputWidth - (matrixWidth * scale)) / 2;
        int top = (outputHeight - (matrixHeight * scale)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int outputY = top;
        for (int y = 0; y < matrixHeight; y++) {
            int outputX = left;
            for (int x = 0; x < matrixWidth; x++) {
                // Only cells equal to 1 are set; every other pixel stays clear in the new matrix.
                if (matrix.get(x, y) == 1) {
                    output.setRegion(outputX, outputY, scale, scale);
                }
                outputX += scale;
            }
            outputY += scale;
        }
        return output;
    }
}
