/*
 * Opens the system content picker for an image when first created, decodes the first barcode ZXing
 * finds in the chosen picture, and finishes with the decoded text in the Address extra, or with
 * RESULT_CANCELED and a toast when nothing is found. The activity shows no layout of its own.
 */
package com.melvevia.sv.digitalpay.Fintech.UpiPayment.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Reads a QR code from an image the user picks (the device's camera scanner is what this stands
 * in for) and returns its text as the "Address" extra.
 */
public class QRScanActivity extends AppCompatActivity {

    /**
     * Request code that matches the picker's result to this activity.
     */
    private static final int INTENT_PICK_IMAGE = 5121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, such as after rotation, the picker already launched is not opened a
        // second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), INTENT_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != INTENT_PICK_IMAGE) {
            return;
        }
        String text = null;
        // A cancelled pick or a missing uri skips decoding and ends as no code found.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            text = decode(data);
        }
        // Empty decoded text counts the same as none.
        if (text == null || text.isEmpty()) {
            Toast.makeText(this, "No QR code found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("Address", text));
        }
        finish();
    }

    private String decode(Intent data) {
        try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // One ARGB int per pixel, filled row by row with stride width, the layout
            // RGBLuminanceSource expects.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // HybridBinarizer picks black and white per local block, which copes with uneven
            // lighting in photos.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
