package com.torvavo.justori;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torvavo.justori.fragments.AboutStoryFragment;
import com.torvavo.justori.fragments.Fragmentlibcmt;

/**
 * Screen with three tabs (about story, all comments, statistics); each tab handler recolours the
 * three tab strips and shows only that tab's arrow, so all three handlers must set every view.
 */
public class StoryDetailsActivity extends BaseActivity {

    public View newTab,draftTab,publishTab;
    public ImageView newArrow,draftArrow,publishArrow,backIcon;
    public Button aboutStoryButton,allCommentsButton,statisticsButton;

    /**
     * This method is responsible for handling the logic of draft tab click event.
     */
    private void draftbtnClick() {

        // The comments tab selects draftTab and swaps Fragmentlibcmt into ll_frag_story, replacing
        // whatever fragment the about tab put there.
        newTab.setBackgroundColor(Color.parseColor("#aba5a5"));
        draftTab.setBackgroundColor(Color.parseColor("#9900ff"));
        publishTab.setBackgroundColor(Color.parseColor("#aba5a5"));

        newArrow.setVisibility(View.GONE);
        draftArrow.setVisibility(View.VISIBLE);
        publishArrow.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // commit() is asynchronous and is called from onCreate before the activity is started,
        // which the fragment manager allows.
        fragmentManager.beginTransaction().replace(R.id.ll_frag_story, new Fragmentlibcmt(), "key4").commit();
    }

    /**
     * This method will added the required layout which converts the xml to view.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {

        // setContentView must run before findView, otherwise every findViewById returns null and
        // the listeners throw.
        super.onCreate(savedInstanceState);

        // Added the required layout which converts the xml to view
        setContentView(R.layout.activity_story_details_new);

        // The purpose of this method is to find and initialize the required views in the layout
        findView();

        // This method will register and agree the different events which needs to be handled at layout level.
        eventListener();

        // Open the comments tab when launched from a comment, otherwise the about tab
        if(getIntent().getExtras().getString("From").equals("comment"))
            draftbtnClick();
        else
            newbtnClick();
    }



    /**
     * This method is responsible for handling the logic of new tab click event.
     */
    private void newbtnClick() {

        // The selected about tab uses the textColor resource, while the comments and statistics
        // tabs use a literal colour.
        newTab.setBackgroundColor(getResources().getColor(R.color.textColor));
        draftTab.setBackgroundColor(Color.parseColor("#aba5a5"));
        publishTab.setBackgroundColor(Color.parseColor("#aba5a5"));

        newArrow.setVisibility(View.VISIBLE);
        draftArrow.setVisibility(View.GONE);
        publishArrow.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag "key3" is distinct from "key4" used by the comments tab.
        fragmentManager.beginTransaction().replace(R.id.ll_frag_story, new AboutStoryFragment(), "key3").commit();

    }



    /**
     * This method is responsible for handling the logic of publish tab click event.
     */
    private void publishbtnClick() {
        // The statistics tab only changes the tab strip and arrows; it does not replace the
        // fragment, so the previous tab's content stays visible.
        newTab.setBackgroundColor(Color.parseColor("#aba5a5"));
        draftTab.setBackgroundColor(Color.parseColor("#aba5a5"));
        publishTab.setBackgroundColor(Color.parseColor("#9900ff"));

        newArrow.setVisibility(View.GONE);
        draftArrow.setVisibility(View.GONE);
        publishArrow.setVisibility(View.VISIBLE);
    }

    /**
     * The purpose of this method is to find and initialize the required views in the layout
     */
    private void findView() {

        newTab = findViewById(R.id.vw_new);
        draftTab = findViewById(R.id.vw_draft);
        publishTab = findViewById(R.id.vw_publish);

        // These casts throw ClassCastException if the layout ids are bound to other widget types.
        aboutStoryButton = (Button) findViewById(R.id.btn_about_story);
        allCommentsButton = (Button) findViewById(R.id.btn_all_comments);
        statisticsButton = (Button) findViewById(R.id.btn_statistics);

        newArrow = (ImageView) findViewById(R.id.iv_new_arrow);
        draftArrow = (ImageView) findViewById(R.id.iv_draft_arrow);
        publishArrow = (ImageView) findViewById(R.id.iv_publish_arrow);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        // The header title is set in code, so any text in the layout is overwritten.
        TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerTitle.setText("Details");

    }

    /**
     * This method will register and agree the different events which needs to be handled at layout level.
     */
    private void eventListener() {

        // This will handle click event of the aboutStoryButton
        aboutStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This method is responsible for handling the logic of new tab click event.
                newbtnClick();

            }
        });

        // This will handle click event of the allCommentsButton
        allCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is responsible for handling the logic of draft tab click event.
                draftbtnClick();
            }
        });

        // This will handle click event of the statisticsButton
        statisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This method is responsible for handling the logic of publish tab click event.
                publishbtnClick();

            }
        });


        // This will handle click event of the backIcon
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish(); // finishing the current activity
            }
        });
    }


}
