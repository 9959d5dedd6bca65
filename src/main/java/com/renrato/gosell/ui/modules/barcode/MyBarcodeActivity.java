/*
 * After the base screen's own loading, fetches the customer profile for the current shop and user.
 * It shows the profile's code as header text and draws the same code as a Code 128 barcode bitmap.
 * The barcode image stays hidden until the fetch succeeds.
 */
package com.renrato.gosell.ui.modules.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;

/** The customer's code at this shop (from the customer profile), as text over its Code 128 barcode. */
public class MyBarcodeActivity extends MeScreenActivity {

    @Override
    public void loadMainData() {
        super.loadMainData();
        load(GoSellApi.getGoSellService().getCustomerProfile(shopId(), userId()), profile -> {
            showHeader(profile.getBarcode());
            BitMatrix bars = new Code128Writer().encode(profile.getBarcode(), BarcodeFormat.CODE_128, 600, 160);
            // Width and height are read back from the matrix rather than taken as 600 and 160.
            // Pixels run row by row: with width 600, the point at x 5, y 2 goes to index 2 * 600 +
            // 5 = 1205.
            int[] pixels = new int[bars.getWidth() * bars.getHeight()];
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    pixels[y * bars.getWidth() + x] = bars.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ivBarcode.setImageBitmap(Bitmap.createBitmap(pixels, bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888));
            ivBarcode.setVisibility(View.VISIBLE);
        });
    }
}
