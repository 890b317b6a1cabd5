/*
 * Shows the remote catalogue in a WebView at the address taken from ConnectionClass, with a
 * loading dialog that stays up until a page finishes. The screen closes when the page navigates to
 * the catalogue's close path or the close image is tapped.
 */
package com.normelin.sparshnew.ECatalogue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

public class E_CatNew extends AppCompatActivity {
    ConnectionClass connectionClass;
    private WebView mWebview;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e__cat_new);
        connectionClass = new ConnectionClass();
        // CONN() runs before getCatalogueip() is read; the connection it returns is not kept.
        connectionClass.CONN();
        mWebview = (WebView) findViewById(R.id.webview);


        mWebview.getSettings().setJavaScriptEnabled(true);
        String finalIppp = connectionClass.getCatalogueip();
        mWebview.loadUrl("http://" +finalIppp);


        mWebview.setWebViewClient(new WebViewController());

        pd = ProgressDialog.show(this, "", "Loading...", true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

        ImageView clpse = (ImageView) findViewById(R.id.imageView3);
        clpse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This client dismisses the loading dialog when a page finishes. It also finishes the
        // activity when a link leads to the catalogue's close path.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebView", "your current url when webpage loading.." + url);
            }

            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
                Log.d("WebView", "your current url when webpage loading.. finish" + url);
                super.onPageFinished(view, url);
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // The URL must match this exact string built from the catalogue host; a trailing
                // slash or a query string would not match. Returning super's result leaves the
                // WebView to load the URL itself.
                if (url.equals("http://" +finalIppp+ "/catalog/close")) {
                    finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });


    }

    /**
     * Every key press is reported as not handled, and super.onKeyDown is never called; back only
     * shows a hint to use the on-screen arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), "press back arrow", Toast.LENGTH_LONG).show();
        }
        return false;
    }


    /**
     * Client that loads every link inside the same WebView and reports it as handled.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}
