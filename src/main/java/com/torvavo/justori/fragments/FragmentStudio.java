/*
 * Drives the studio screen: four tab buttons (new, draft, published, business) each restyle the
 * tab strip and swap a child fragment into the ll_frag container. onCreateView inflates the
 * layout, binds views in findView, wires the tab listeners, then picks the first tab from one-shot
 * flags in AppData, switching off the flag it used. Every tab handler also clears the shared
 * AppData draft fields (story id, title, pos, dName1, secflag) before switching, and shows or
 * hides the activity's filter icon. The latest created fragment is kept in a static field so other
 * code can reach it.
 */
package com.torvavo.justori.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.justori;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class FragmentStudio extends Fragment {

    /**
     * View fields are filled by findView during onCreateView, so they are null before the view
     * exists and any tab method called earlier would throw.
     */
    public ImageView infoIcon, publishArrow, draftArrow, newArrow, filterImage;
    public LinearLayout newButton, draftButton, publishButton, businessButton;
    public View newIndicator, draftIndicator, publishIndicator, rootView;
    public Button newText, publishedText, draftText, businessText;

    /**
     * Set in onCreate and not reset anywhere in this class, so it keeps pointing at the most
     * recently created fragment even after that fragment's view is destroyed.
     */
    public static FragmentStudio instance = null;

    /**
     * Returns null until some FragmentStudio has gone through onCreate.
     */
    public static FragmentStudio getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.studio_fragment, container, false);
        // findView must run before clickListener and the tab selection below, since both use the
        // view fields it assigns.
        findView();
        clickListener();

        infoIcon.setOnClickListener(v -> {
            ShowInfoPopupWindow(v, getResources().getString(R.string.stdio_info));
        });

        // Flags are checked in order draft, published, business; only the first one found "on" is
        // reset, so if savePress and publishPress are both "on", the draft tab opens now and
        // publishPress stays "on" for the next creation. Each flag must be non-null as equals is
        // called on it.
        if (AppData.savePress.equals("on")) {
            draftbtnClick();
            AppData.savePress = "off";
        } else if (AppData.publishPress.equals("on")) {
            publishbtnClick();
            AppData.publishPress = "off";
        } else if (AppData.businessPublishPress.equals("on")) {
            businessbtnClick();
            AppData.businessPublishPress = "off";
        } else {
            // With no flag set, the screen opens on the new-story tab.
            newbtnClick();
        }
        // Screen tracking is wrapped so that any failure is only printed and the view is still
        // returned.
        try {
            justori.getInstance().trackScreenView("Studio");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void clickListener() {
        newButton.setOnClickListener(v -> newbtnClick());
        draftButton.setOnClickListener(v -> draftbtnClick());

        publishButton.setOnClickListener(v -> publishbtnClick());

        businessButton.setOnClickListener((v -> businessbtnClick()));
    }

    /**
     * Looks up every tab view in this fragment's layout, except filterImage, which belongs to the
     * hosting activity and is hidden here; the published and business tabs show it again.
     */
    private void findView() {
        newIndicator = rootView.findViewById(R.id.vw_new);
        draftIndicator = rootView.findViewById(R.id.vw_draft);
        publishIndicator = rootView.findViewById(R.id.vw_publish);
        newButton = rootView.findViewById(R.id.btn_new);
        draftButton = rootView.findViewById(R.id.btn_draft);
        publishButton = rootView.findViewById(R.id.btn_publish);
        businessButton = rootView.findViewById(R.id.btn_business);
        newArrow = rootView.findViewById(R.id.iv_new_arrow);
        draftArrow = rootView.findViewById(R.id.iv_draft_arrow);
        publishArrow = rootView.findViewById(R.id.iv_publish_arrow);
        filterImage = getActivity().findViewById(R.id.img_filter);
        filterImage.setVisibility(View.GONE);
        infoIcon = rootView.findViewById(R.id.stdio_info_txt);
        newText = rootView.findViewById(R.id.btnTextNew);
        publishedText = rootView.findViewById(R.id.btnTextPublished);
        draftText = rootView.findViewById(R.id.btnTextDraft);
        businessText = rootView.findViewById(R.id.btnTextBusiness);

        // The host is cast to MainActivity; with any other host the cast exception is caught and
        // printed, leaving the activity's buttons and header as they were.
        try {
            ((MainActivity) getActivity()).hideFloatingActionButtons();
            ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a popup from popup_at_info and shows it below parentView with a bounce animation; a
     * new window is created on every call.
     */
    public void ShowInfoPopupWindow(View parentView, String msg) {

        PopupWindow sortpopupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.popup_at_info, null);

        TextView popup_txt = layout.findViewById(R.id.popup_txt);
        // A blank or whitespace-only message keeps the text defined in the layout; a null message
        // would throw here.
        if (msg.toString().trim().length() != 0) {
            popup_txt.setText(msg);
        }

        sortpopupWindow.setContentView(layout);
        sortpopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sortpopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable, the popup takes input and a tap outside it closes it; the empty bitmap
        // drawable gives the window a background.
        sortpopupWindow.setFocusable(true);
        sortpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortpopupWindow.showAsDropDown(parentView);

        // BounceInUp runs for 800 ms on the popup content after it is shown.
        YoYo.with(Techniques.BounceInUp).duration(800)
                .playOn(layout);

    }

    /**
     * Applies the same styling and AppData reset as newbtnClick but does not swap the child
     * fragment or touch the filter icon; everything is inside try, so a call before the views are
     * bound prints the exception instead of throwing.
     */
    public void newStoryClick() {
        try {
            infoIcon.setVisibility(View.VISIBLE);
            newButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
            draftButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
            publishButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
            businessButton.setBackgroundResource(R.drawable.gradiant_purpel_background);

            businessText.setTextColor(getResources().getColor(R.color.textColor));
            newText.setTextColor(getResources().getColor(R.color.white));
            draftText.setTextColor(getResources().getColor(R.color.textColor));
            publishedText.setTextColor(getResources().getColor(R.color.textColor));

            newIndicator.setBackgroundColor(getResources().getColor(R.color.textColor));
            draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
            publishIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));

            newArrow.setVisibility(View.VISIBLE);
            draftArrow.setVisibility(View.GONE);
            publishArrow.setVisibility(View.GONE);
            AppData.draft_storyid = "";
            AppData.draft_story_title = "";
            AppData.pos = "";
            AppData.dName1 = null;
            AppData.secflag = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the new-story tab: deep purple background and white text on its button, plain
     * styling on the other three, info icon shown, then FragmentNew loaded.
     */
    public void newbtnClick() {
        infoIcon.setVisibility(View.VISIBLE);
        newButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
        draftButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        publishButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        businessButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        businessText.setTextColor(getResources().getColor(R.color.textColor));
        newText.setTextColor(getResources().getColor(R.color.white));
        draftText.setTextColor(getResources().getColor(R.color.textColor));
        publishedText.setTextColor(getResources().getColor(R.color.textColor));

        // For this tab the selected indicator uses the textColor resource, while the draft and
        // published tabs use #9900ff for theirs; unselected indicators are #aba5a5.
        newIndicator.setBackgroundColor(getResources().getColor(R.color.textColor));
        draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        publishIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));

        newArrow.setVisibility(View.VISIBLE);
        draftArrow.setVisibility(View.GONE);
        publishArrow.setVisibility(View.GONE);
        // Clears the draft context so a story opened from the draft list does not carry over into
        // a new one.
        AppData.draft_storyid = "";
        AppData.draft_story_title = "";
        AppData.pos = "";
        AppData.dName1 = null;
        AppData.secflag = false;
        // commit schedules the swap rather than running it at once. If replacing with FragmentNew
        // throws, DraftFragment is loaded instead under tag key4, and an exception in that second
        // transaction is not caught.
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_frag, new FragmentNew(), "key3")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_frag, new DraftFragment(), "key4")
                    .commit();
        }
        filterImage.setVisibility(View.GONE);
    }

    /**
     * Selects the published tab, styling it as active, hiding the info icon, loading
     * PublishedFragment under tag key5 and showing the filter icon.
     */
    private void publishbtnClick() {
        publishButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
        newButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        draftButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        businessButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        publishedText.setTextColor(getResources().getColor(R.color.white));
        newText.setTextColor(getResources().getColor(R.color.textColor));
        businessText.setTextColor(getResources().getColor(R.color.textColor));
        draftText.setTextColor(getResources().getColor(R.color.textColor));
        infoIcon.setVisibility(View.GONE);

        newIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        publishIndicator.setBackgroundColor(Color.parseColor("#9900ff"));

        newArrow.setVisibility(View.GONE);
        draftArrow.setVisibility(View.GONE);
        publishArrow.setVisibility(View.VISIBLE);
        AppData.draft_storyid = "";
        AppData.draft_story_title = "";
        AppData.pos = "";
        AppData.dName1 = null;
        AppData.secflag = false;
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_frag, new PublishedFragment(), "key5")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterImage.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the draft tab, styling it as active, clearing the draft context, loading
     * DraftFragment under tag key4 and keeping the filter icon hidden.
     */
    private void draftbtnClick() {
        draftButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
        newButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        publishButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        businessButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        draftText.setTextColor(getResources().getColor(R.color.white));
        newText.setTextColor(getResources().getColor(R.color.textColor));
        businessText.setTextColor(getResources().getColor(R.color.textColor));
        publishedText.setTextColor(getResources().getColor(R.color.textColor));

        infoIcon.setVisibility(View.GONE);

        newIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        draftIndicator.setBackgroundColor(Color.parseColor("#9900ff"));
        publishIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));

        newArrow.setVisibility(View.GONE);
        draftArrow.setVisibility(View.VISIBLE);
        publishArrow.setVisibility(View.GONE);
        AppData.draft_storyid = "";
        AppData.draft_story_title = "";
        AppData.pos = "";
        AppData.dName1 = null;
        AppData.secflag = false;
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_frag, new DraftFragment(), "key4")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterImage.setVisibility(View.GONE);
        draftButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
    }

    /**
     * Selects the business tab and loads BusinessPublishedFragment under tag keyBusinessPublish;
     * the filter icon is shown as on the published tab.
     */
    private void businessbtnClick() {
        businessButton.setBackgroundResource(R.drawable.gradiant_deep_purpel_background);
        newButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        draftButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        publishButton.setBackgroundResource(R.drawable.gradiant_purpel_background);
        businessText.setTextColor(getResources().getColor(R.color.white));
        publishedText.setTextColor(getResources().getColor(R.color.textColor));
        newText.setTextColor(getResources().getColor(R.color.textColor));
        draftText.setTextColor(getResources().getColor(R.color.textColor));
        infoIcon.setVisibility(View.GONE);

        newIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        draftIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        // The layout has no separate business indicator or arrow, so this tab lights up the
        // published indicator and arrow instead.
        publishIndicator.setBackgroundColor(Color.parseColor("#9900ff"));

        newArrow.setVisibility(View.GONE);
        draftArrow.setVisibility(View.GONE);
        publishArrow.setVisibility(View.VISIBLE);
        AppData.draft_storyid = "";
        AppData.draft_story_title = "";
        AppData.pos = "";
        AppData.dName1 = null;
        AppData.secflag = false;
        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_frag, new BusinessPublishedFragment(), "keyBusinessPublish")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
    }
}//end of class
