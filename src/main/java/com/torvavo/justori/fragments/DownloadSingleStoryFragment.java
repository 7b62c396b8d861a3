/*
 * Shows the detail screen of one downloaded story, using values passed in its argument bundle, and
 * leads on to playback or to a fuller details screen. onCreateView inflates the layout, findview
 * binds the views, and then getstoryitems copies the arguments into fields and fills those views.
 * That order matters because getstoryitems writes into views that findview looked up. The start
 * button swaps a PlayerFragment into the host container, the title row opens
 * Db_StoryDetailsActivity with the same data, and two helpers read a whole file into bytes and
 * AES-decrypt a byte array.
 */
package com.torvavo.justori.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Db_StoryDetailsActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DownloadSingleStoryFragment extends Fragment {

    /**
     * Cipher transformation used by decodeFile: AES in CBC mode with PKCS5 padding, so input must
     * be whole 16-byte blocks made with that same transformation.
     */
    private static String algorithm = "AES/CBC/PKCS5Padding";

    /**
     * Tag strings taken from the TAG argument list and forwarded unchanged to the details
     * activity; the raw type means no element type is checked.
     */
    public ArrayList tags = new ArrayList<>();
    /**
     * storyId, storyTitle and totalDuration go into the player bundle, and personType decides
     * whether personImageView shows.
     */
    public String storyId, trueStory,ownedFlag,totalDuration,personType;
    /**
     * The three colour strings feed Color.parseColor: colorCodeHex is expected without a leading
     * hash sign, while backColorCode and foreColorCode must carry one.
     */
    public String storyTitle,genreName,genreImageUrl,narratorName,languageCode,countryName,countryFlagUrl,summary,acknowledgement,
            narnote,langName,colorCodeHex,foreColorCode,publicationDate,profilePhotoUrl,ageRestriction,followerCount,
            listenCount,ratingCount,commentCount,storyImageUrl,backColorCode,readout,shortName;
    public TextView languageView,ageRestrictionView,commentCountView ,storyTitleView,narratorNameView, followerCountView,listenCountView,ratingCountView,listenCountTextView,
            publicationDateView,shortNameView;

    public CircleImageView narratorPhotoView,countryFlagView;

    public ImageView genreImageView,storyImageView,startStoryButton,personImageView,backButton;

    /**
     * footerLayout and headerLayout belong to the host activity's layout, not this fragment's, and
     * are looked up through getActivity().
     */
    public LinearLayout footerLayout,headerLayout,titleLayout;

    public DownloadSingleStoryFragment() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloadsinglestoryfragment, container, false);

        // findview must run first, because getstoryitems writes text and images into the views it
        // binds, which would otherwise still be null.
        findview(view);
        getstoryitems();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is only a visibility switch in the host activity, with no back-stack
                // pop: the main section returns and the extra section is hidden.
                getActivity().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.GONE);
                if (footerLayout.getVisibility() == View.VISIBLE) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        startStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback opens PlayerFragment with comingfrom set to download and the story's
                // id, name and total duration as strings.
                Fragment fragment = new PlayerFragment();
                Bundle bundle = RequestHelpers.createBundle("comingfrom", "download");
                bundle.putString("storyid", storyId);
                bundle.putString("storyname", storyTitle);
                bundle.putString("total_duration",totalDuration);
                fragment.setArguments(bundle);
                // Replaces whatever occupies the host's mp container, under the tag key7; commit
                // only schedules the swap, which runs after this handler returns.
                getFragmentManager().beginTransaction().replace(R.id.mp, fragment, "key7").commit();
                AppData.from_at_lib = false;
            }
        });

        return view;
    }

    private void findview(View view) {

        footerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        headerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        TextView playLaterView = (TextView) view.findViewById(R.id.playlater);
        TextView downloadedView = (TextView) view.findViewById(R.id.downloaded);
        TextView remainderView = (TextView) view.findViewById(R.id.remainder);
        TextView moderateView = (TextView) view.findViewById(R.id.moderate);
        shortNameView = (TextView) view.findViewById(R.id.short_name_lib);
        ImageView followView = (ImageView) view.findViewById(R.id.txt_follow);
        narratorNameView = (TextView) view.findViewById(R.id.tv_narrator_name);
        followerCountView = (TextView) view.findViewById(R.id.tv_no_of_follower);
        languageView = (TextView) view.findViewById(R.id.tv_language);
        publicationDateView = (TextView) view.findViewById(R.id.tv_publication_date);
        countryFlagView = (CircleImageView) view.findViewById(R.id.iv_country);
        genreImageView = (ImageView) view.findViewById(R.id.iv_genre);
        ageRestrictionView = (TextView) view.findViewById(R.id.tv_age_restriction);
        TextView shareCountView = (TextView) view.findViewById(R.id.tv_share_count);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        storyTitleView = (TextView) view.findViewById(R.id.tv_story_title);
        listenCountView = (TextView) view.findViewById(R.id.tv_listen_count);
        listenCountTextView = (TextView) view.findViewById(R.id.txt_listen_count);
        narratorPhotoView = (CircleImageView) view.findViewById(R.id.civ_narrator_profile_photo);
        ratingCountView = (TextView) view.findViewById(R.id.tv_story_rating_count);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
        storyImageView = (ImageView) view.findViewById(R.id.iv_story_image);
        startStoryButton = (ImageView) view.findViewById(R.id.iv_start_story);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_lay);
        LinearLayout ratingLayout = (LinearLayout) view.findViewById(R.id.ll_rating);
        LinearLayout showRatingBarLayout = (LinearLayout) view.findViewById(R.id.ll_show_rating_bar);
        RatingBar setRatingBar = (RatingBar) view.findViewById(R.id.rb_set_rating);
        ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        ImageView logoView = (ImageView) view.findViewById(R.id.img_logo);
        personImageView = (ImageView) view.findViewById(R.id.person_imgs);
    }

    private void getstoryitems() {
        // Every read goes through getArguments(), so the fragment must be created with an argument
        // bundle; without one this first call throws NullPointerException, and a missing key
        // yields null.
        narratorName = getArguments().getString("NARRATOR_NAME");
        followerCount = getArguments().getString("NO_OF_FOLLOWER");
        publicationDate = getArguments().getString("PUBLICATION_DATE");
        languageCode = getArguments().getString("LANGUAGE_CODE");
        countryFlagUrl = getArguments().getString("FLAG");
        profilePhotoUrl = getArguments().getString("PROFILE_PHOTO");
        genreImageUrl = getArguments().getString("GENRE_IMAGE");
        storyImageUrl = getArguments().getString("STORY_IMAGE");
        ageRestriction = getArguments().getString("AGE_RESTRICTION");
        storyTitle = getArguments().getString("STORY_TITLE");
        listenCount = getArguments().getString("LISTEN_COUNT");
        ratingCount = getArguments().getString("STORY_RATING_COUNT");
        commentCount = getArguments().getString("STORY_COMMENT_COUNT");
        colorCodeHex = getArguments().getString("COLOR_CODE_HEX");
        genreName = getArguments().getString("GENRE_NAME");
        countryName = getArguments().getString("COUNTRY_NAME");
        summary = getArguments().getString("SUMMARY");
        acknowledgement = getArguments().getString("ACKNOWLEDGEMENT");
        narnote = getArguments().getString("NARNOTE");
        langName = getArguments().getString("LANG_NAME");
        foreColorCode = getArguments().getString("FORE_COLOR_CODE");
        readout = getArguments().getString("READOUT");
        tags = getArguments().getStringArrayList("TAG");
        storyId = getArguments().getString("STORY_ID");
        trueStory = getArguments().getString("TRUE_STORY");
        ownedFlag = getArguments().getString("R_OO_WN");
        backColorCode = getArguments().getString("BACK_COLOR_CODE");
        shortName = getArguments().getString("SHORT_NAME");
        personType = getArguments().getString("PERSON");
        totalDuration = getArguments().getString("T_DURATION");
        getArguments().getStringArrayList("AD_PATH");
        getArguments().getStringArrayList("F_DURATION");
        getArguments().getStringArrayList("ENC_KEY");
        getArguments().getStringArrayList("db_secid");

        // personType must be non-null: individual hides the person icon, entity shows it, and any
        // other value leaves the layout's own visibility.
        if (personType.equals("individual")){
            personImageView.setVisibility(View.GONE);
        }else if (personType.equals("entity")){
            personImageView.setVisibility(View.VISIBLE);
        }

        narratorNameView.setText(narratorName);
        // Counts arrive as strings and are shown in parentheses, for example 12 becomes (12); a
        // null count shows as (null).
        followerCountView.setText("("+followerCount+")");
        publicationDateView.setText(publicationDate);
        languageView.setText(languageCode);
        Glide.with(getActivity()).load(countryFlagUrl).into(countryFlagView);
        // When the profile URL does not end in propic, no image is loaded: the round view is
        // tinted with backColorCode and shortNameView shows shortName in foreColorCode. Otherwise
        // Glide loads the URL. parseColor throws IllegalArgumentException on a malformed colour,
        // such as one without its hash sign.
        if (!profilePhotoUrl.endsWith("propic")){
            narratorPhotoView.setColorFilter(Color.parseColor(backColorCode));
            shortNameView.setVisibility(View.VISIBLE);
            shortNameView.setTextColor(Color.parseColor(foreColorCode));
            shortNameView.setText(shortName);
        }else {
            Glide.with(getActivity()).load(profilePhotoUrl).into(narratorPhotoView);
        }
        Glide.with(getActivity()).load(genreImageUrl).into(genreImageView);
        Glide.with(getActivity()).load(storyImageUrl).into(storyImageView);
        ageRestrictionView.setText(ageRestriction);
        storyTitleView.setText(storyTitle);
        listenCountView.setText("("+listenCount+")");
        listenCountTextView.setText(listenCount);
        ratingCountView.setText("("+ratingCount+")");
        commentCountView.setText("("+commentCount+")");


        // The language badge background is an oval filled with the story colour; the hash is added
        // here, so FF8800 becomes #FF8800, and a value that already has one fails to parse.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#"+colorCodeHex));
        languageView.setBackgroundDrawable(shape);

        // Several extras are renamed on the way: STORY_TITLE becomes STORYTITLE, GENRE_IMAGE
        // becomes GENRE_PIC, NARRATOR_NAME becomes AUTHOR_NAME, LANGUAGE_CODE becomes LANG_CODE,
        // LANG_NAME becomes LANGNAME and AGE_RESTRICTION becomes AGERES, so both sides must change
        // together.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),Db_StoryDetailsActivity.class);
                intent.putExtra("STORYTITLE",storyTitle);
                intent.putExtra("GENRE_NAME",genreName);
                intent.putExtra("GENRE_PIC",genreImageUrl);
                intent.putExtra("AUTHOR_NAME",narratorName);
                intent.putExtra("LANG_CODE",languageCode);
                intent.putExtra("COUNTRY_NAME",countryName);
                intent.putExtra("FLAG",countryFlagUrl);
                intent.putExtra("SUMMARY",summary);
                intent.putExtra("ACKNOWLEDGEMENT",acknowledgement);
                intent.putExtra("NARNOTE",narnote);
                intent.putExtra("LANGNAME",langName);
                intent.putExtra("COLOR_CODE_HEX",colorCodeHex);
                intent.putExtra("FORE_COLOR_CODE",foreColorCode);
                intent.putExtra("AGERES",ageRestriction);
                intent.putExtra("READOUT",readout);
                intent.putStringArrayListExtra("TAG",tags);
                intent.putExtra("STORY_ID",storyId);
                intent.putExtra("TRUE_STORY",trueStory);
                intent.putExtra("R_OO_WN",ownedFlag);
                startActivity(intent);
                System.gc();
            }
        });

    }

    /**
     * Reads the whole file into one array sized from File.length(). A missing or unopenable file,
     * or a read that ends early, prints the stack trace and returns null, so callers must check
     * for null.
     */
    public byte[] readFile(String file) {

        File fileAes = new File(file);
        byte[] bytesArray;
        // The long length is narrowed to int, so the file must be under 2 GiB; a nonexistent file
        // gives length 0 and then fails to open.
        bytesArray = new byte[(int) fileAes.length()];
        FileInputStream fis;
        try {
            fis = new FileInputStream(fileAes);
            BufferedInputStream bis = new BufferedInputStream(
                    fis);
            // readFully blocks until the buffer is full, and throws EOFException, an IOException,
            // if the file shrank after its length was taken.
            new DataInputStream(bis).readFully(bytesArray);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bytesArray;
    }

    /**
     * Decrypts a whole buffer in one doFinal call and returns the plaintext; failures are printed
     * and then rethrown, so the caller still sees them.
     */
    public static byte[] decodeFile(SecretKey key, byte[] encodedData) throws Exception { try {
        Cipher cipher = Cipher.getInstance(algorithm);
        // The IV is a fresh array of the cipher's block size, 16 bytes for AES, left at its
        // default contents. So the data must have been encrypted with that same IV, and the key
        // must be an AES key.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        // A wrong key or corrupted data usually surfaces here as BadPaddingException, and input
        // that is not a multiple of 16 bytes as IllegalBlockSizeException.
        byte[] decodedData = cipher.doFinal(encodedData);
        return decodedData;
    }catch (Exception ex){
        ex.printStackTrace();
        throw ex;
    }
    }
}
