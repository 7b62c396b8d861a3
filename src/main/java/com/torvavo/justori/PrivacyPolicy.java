/*
 * Shows the privacy policy web page in a WebView, with a progress bar that tracks loading and
 * disappears at 100 percent. The back icon opens MainActivity as a new screen and finishes this
 * one.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PrivacyPolicy extends BaseActivity
{
	public WebView pp_webview;
	public ProgressBar pp_progressbar;
	public TextView headertext;
	public ImageView back_press;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacypolicy);
		
		// findview runs first because the other three steps use the views it assigns.
		findview();
		
		initial();
		
		showpage();
		
		clickevent();
	}
	
	private void clickevent()
	{
		back_press.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Instead of returning to the previous screen, back starts MainActivity and then
				// closes this activity.
				Intent j = new Intent(PrivacyPolicy.this,MainActivity.class);
				startActivity(j);
				finish();
			}
		});
	}

	private void findview()
	{
		headertext=(TextView)findViewById(R.id.tv_header_title);
		pp_webview=(WebView)findViewById(R.id.pp_webview);
		pp_progressbar=(ProgressBar)findViewById(R.id.progressbar);
		back_press=(ImageView)findViewById(R.id.iv_back);
	}
	
	
	private void initial()
	{
		headertext.setText(R.string.privacyp);
	
	}
	private void showpage()
	{
		pp_progressbar.setProgress(0);
		pp_webview.getSettings().setJavaScriptEnabled(true);
		pp_progressbar.setVisibility(View.VISIBLE);
		pp_webview.loadUrl("https://www.storyhub.example/app/webprivacy");
		pp_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		pp_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar mirrors WebView progress from 0 to 100, and only exactly 100 hides it;
				// for example, a load stuck at 80 leaves the bar visible.
				pp_progressbar.setProgress(progress);
				if (progress == 100) {
					pp_progressbar.setVisibility(View.GONE);
				}
			}
		});
	}
}
