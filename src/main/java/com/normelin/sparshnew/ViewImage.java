/*
 * Opens a web view on one image from the image server, named by the "did" intent extra, and shows
 * a loading dialog until the page finishes.
 */
package com.normelin.sparshnew;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class ViewImage extends AppCompatActivity {
    String selected_did;
    private WebView mWebview;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        selected_did = getIntent().getStringExtra("did");
        mWebview = (WebView) findViewById(R.id.webview_images);
        WebSettings webSettings1 = mWebview.getSettings();
        webSettings1.setJavaScriptEnabled(false);

        // Uri.encode escapes the id so it stays a single path segment; for example, "A 1/2"
        // becomes "A%201%2F2".
        mWebview.loadUrl("http://" + new ConnectionClass().getimageip() + "/images/" + Uri.encode(selected_did) + ".jpg");
        mWebview.setWebViewClient(new WebViewController());

        pd = ProgressDialog.show(this, "", "Loading...", true);
        // This client is the one in effect when the page loads. When loading finishes, it
        // dismisses the dialog if it is still showing.
        mWebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }


    public class WebViewController extends WebViewClient {

        /**
         * Loading the URL in this view and returning true keeps link navigation inside the WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;
        }
    }
}
