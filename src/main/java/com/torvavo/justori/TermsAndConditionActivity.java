/*
 * Shows the terms page bundled in the app's assets in a web view, under a header titled "T&C",
 * with a back icon that finishes the activity.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class TermsAndConditionActivity extends BaseActivity
{
    public WebView webView;
    public ImageView backIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);

        webView = (WebView)findViewById(R.id.wv_tandc);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        TextView headerText = (TextView) findViewById(R.id.tv_header_title);
        headerText.setText("T&C");

        // JavaScript is turned on before loading so scripts in the bundled page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/test.html");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
