/*
 * Opens the URL from the intent in a full-screen WebView and watches each navigation. Ordinary
 * pages load as usual. A navigation to the return address ends the screen, with the outcome read
 * from that address's query.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the payment page of "WebviewUrl". When the page sends the browser to RETURN_URL, it finishes
 * with RESULT_OK and "is_VNPay_Success" (true for the VNPay response code "00").
 */
public class WebViewVnPayActivity extends AppCompatActivity {

    public static final String RETURN_URL = "gosell://vnpay/return";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(RETURN_URL)) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                // A missing parameter gives null, which counts as a failure.
                boolean success = "00".equals(Uri.parse(url).getQueryParameter("vnp_ResponseCode"));
                // The result is set before finish, so the calling screen receives it.
                setResult(RESULT_OK, new Intent().putExtra("is_VNPay_Success", success));
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
    }
}
