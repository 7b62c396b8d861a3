/*
 * Detail screen whose header shows the title passed in the launching intent, with a back icon that
 * finishes the activity.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoungeMyLibdetails extends BaseActivity {
    public TextView headertitle;
    public ImageView backPress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lounge_my_libdetails);
        String title = getIntent().getStringExtra("title");
        headertitle = (TextView) findViewById(R.id.tv_header_title);
        backPress = (ImageView) findViewById(R.id.iv_back);
        // A null or empty title extra is skipped, which leaves whatever header text the layout
        // defines.
        if (title != null && !title.isEmpty()) {
            headertitle.setText(title);
        }
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
