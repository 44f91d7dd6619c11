/*
 * Encodes a string as a QR code bitmap of the requested pixel size and shows it in the given image
 * view.
 */
package com.eltevik.ddfm.car.utils;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * @Title: QRCodeGenerator
 * @Description: 二维码生成
 */
public class QRCodeGenerator {
    public static void generateQRCode(String shareUrl, int width, int height, AppCompatImageView imageView) {
        try {
            BitMatrix bitMatrix;
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // ZXing's writer builds the module matrix scaled to width by height, and
            // BarcodeEncoder turns that matrix into a black-and-white Bitmap.
            bitMatrix = multiFormatWriter.encode(shareUrl, BarcodeFormat.QR_CODE, width, height);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any encoding failure is only logged, and the image view keeps its current picture.
            e.printStackTrace();
        }
    }

}
