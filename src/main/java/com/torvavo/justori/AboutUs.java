/*
 * Screen that shows a web page in a WebView under a header, with a progress bar that follows the
 * page load, and a back button that closes the screen. onCreate must run findview first, because
 * initial, showpage and clickevent all read the view fields it fills.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AboutUs extends BaseActivity {
   public TextView headerTitle;
   public WebView webView;
   public ProgressBar progressBar;
   public ImageView backButton;

   private void clickevent() {
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AboutUs.this.finish();
         }
      });
   }

   private void findview() {
      this.headerTitle = (TextView)this.findViewById(R.id.tv_header_title);
      this.webView = (WebView)this.findViewById(R.id.abtus_webview);
      this.progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
      this.backButton = (ImageView)this.findViewById(R.id.iv_back);
   }

   private void initial() {
      this.headerTitle.setText(R.string.contactus);
   }

   private void showpage() {
      // The bar is reset and shown before loadUrl, so a reused screen never starts from an old
      // value.
      this.progressBar.setProgress(0);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.progressBar.setVisibility(View.VISIBLE);
      this.webView.loadUrl("https://www.storyapp.example/storyapp/webcontact");
      this.webView.setScrollBarStyle(33554432);
      this.webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int progress) {
            AboutUs.this.progressBar.setProgress(progress);
            // The bar is hidden only when progress reaches 100, and only showpage makes it visible
            // again.
            if (progress == 100) {
               AboutUs.this.progressBar.setVisibility(View.GONE);
            }

         }
      });
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_aboutus);
      this.findview();
      this.initial();
      this.showpage();
      this.clickevent();
   }
}
