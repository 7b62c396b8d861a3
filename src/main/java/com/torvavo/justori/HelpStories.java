/*
 * Screen that shows the help content: it sets its header title, wires the back icon, and places a
 * FragmentHelp into the help_main container.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.justori.fragments.FragmentHelp;

public class HelpStories extends BaseActivity
{
    public ImageView backpress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_stories);

        // findview must run before clickevents, which calls setOnClickListener on the backpress
        // view that findview assigns.
        findview();

        clickevents();

        callhelpfragment();
    }

    private void callhelpfragment()
    {
        // replace removes any fragment already in the container, and the tag help_key lets the
        // fragment be found again later.
        getSupportFragmentManager().beginTransaction().replace(R.id.help_main,new FragmentHelp(),"help_key").commit();
    }

    private void clickevents()
    {
        backpress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                System.gc();
            }
        });
    }

    private void findview()
    {
        TextView header_text = (TextView) findViewById(R.id.tv_header_title);
        header_text.setText(getResources().getString(R.string.help_story));

        backpress = (ImageView) findViewById(R.id.iv_back);
    }
}
