/*
 * Lets the user keep a list of blocked keywords. On start it fetches the saved list from the
 * server. It shows the list as deletable tags in a two-column grid, next to twelve fixed
 * suggestions that can be ticked to add or remove them. On resume it accepts a keyword handed back
 * by the search screen through AppData.search_key_for_block. On save it posts the list joined with
 * "@@@@" and closes. The two adapters share blockedKeywords, the index-parallel suggestionSelected
 * flags, the one-shot lastAddedKeyword/lastRemovedKeyword markers and the dataChanged flag, and
 * each edit rebuilds an adapter instead of notifying it.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockStoriesActivity extends BaseActivity {

    public Button saveButton;
    public ImageView backButton;
    public TextView headerTitle;
    public TextView searchKeywordButton;
    public RecyclerView suggestedKeywordsList;
    public RecyclerView blockedTagsList;
    public LinearLayout keywordListLayout;
    /**
     * Adapter last built by a tag deletion or a suggestion click; each edit replaces it with a new
     * instance rather than notifying the old one.
     */
    public MyRecyclerviewfortags tagsAdapter;
    /**
     * Strings filled once by suggested_keywrd; null until onCreate reaches that call, so adapters
     * reading it must not bind earlier.
     */
    public ArrayList suggestedKeywords;
    /**
     * Ordered list of blocked keywords; the same order is kept when it is joined for the save
     * request, and onResume refuses a keyword already present.
     */
    public final ArrayList blockedKeywords = new ArrayList();

    /**
     * One-shot markers read by the suggestion adapter's bind: when a bound row's text equals one,
     * that row's flag is cleared (removed) or set (added) and the marker is reset to "", which
     * means "none pending".
     */
    public String lastRemovedKeyword = "";
    public String lastAddedKeyword = "";

    /**
     * One Boolean per entry of suggestedKeywords at the same index; true makes that row show its
     * tick.
     */
    public final ArrayList suggestionSelected = new ArrayList();

    public Dialog loaderDialog;
    public ProgressBar pb_loader;
    /**
     * When true, the next tag bind (or an empty-list item count) resyncs suggestion ticks and
     * rebuilds the suggestion adapter, then clears it.
     */
    public boolean dataChanged = false;

    public TextView focusTextView;

    /**
     * Each call builds a new dialog and overwrites loaderDialog, so closeLoader dismisses only the
     * most recently opened one.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // This sizes the dialog's window.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pb_loader = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView loader_text = (TextView) loaderDialog.findViewById(R.id.avi_text);
        loader_text.setText(getResources().getString(R.string.pleasewait));
        // Not cancelable, so the back key cannot dismiss it; only closeLoader does.
        loaderDialog.setCancelable(false);
        pb_loader.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Starts the fetch of the saved keywords; the response fills blockedKeywords and rebuilds the
     * tag grid. Volley runs the listener on the main thread after onCreate has returned, so
     * suggestedKeywords is already set when rows bind.
     */
    private void callVolleyGetUserBlockedKeyword() {
        OpenLoader(this);
        String url = NetworkUtility.get_user_blocked_keywords;
        StringRequest request;
        request = new BlockedKeywordsRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // success "0" with blocked "Y" means the account is blocked: the flag is set,
                    // login opens, this screen finishes and preferences are cleared. Any other "0"
                    // response falls through with no message.
                    if (object.getString("success").equals("0")) {
                        if (object.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(BlockStoriesActivity.this, LoginActivity.class);
                            BlockStoriesActivity.this.startActivity(i);
                            BlockStoriesActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // success "1" with blocked "N" loads the list; any other blocked value takes
                    // the same login redirect, here without a transition animation.
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {

                            // Keywords arrive joined by "@@@@"
                            if (!object.getString("blocked_keywords").equals("")) {
                                // The string is split again on every pass. For example, "a@@@@b"
                                // gives ["a", "b"], so two tags are added. The emptiness check
                                // above matters because splitting "" yields one empty element,
                                // which would become an empty tag.
                                for (int i = 0; i < object.getString("blocked_keywords").split("@@@@").length; i++) {
                                    blockedKeywords.add(object.getString("blocked_keywords").split("@@@@")[i]);
                                }
                            }


                        } else {
                            AppData.blocked = true;
                            Intent i = new Intent(BlockStoriesActivity.this, LoginActivity.class);
                            BlockStoriesActivity.this.startActivity(i);
                            BlockStoriesActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            BlockStoriesActivity.this.overridePendingTransition(0, 0);
                        }
                    }
                    // Reached after both the success and the redirect branches; a JSONException
                    // skips it and the catch closes the loader instead.
                    closeLoader();

                        // Also runs after a redirect. dataChanged is set so the new adapter's
                        // first bind ticks the suggestions that match loaded keywords. If the list
                        // is empty, getItemCount swaps back to the placeholder layout.
                        blockedTagsList.setVisibility(View.VISIBLE);
                        keywordListLayout.setVisibility(View.GONE);
                        dataChanged = true;
                        blockedTagsList.setLayoutManager(new GridLayoutManager(BlockStoriesActivity.this, 2));
                        blockedTagsList.setAdapter(new MyRecyclerviewfortags());


                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader closes first. Timeouts and missing connections get the no-internet
                // message; every other Volley error gets the generic server message.
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        });

        RequestQueue queue = requestQueue();
        queue.add(request);
    }

    /**
     * Posts the current list. Any reply that parses, whatever its success value, closes the loader
     * and finishes the activity. A JSON parse failure keeps the screen open with an error toast.
     */
    private void callVolleySetUserBlockedKeyword() {
        OpenLoader(this);
        String url = NetworkUtility.set_user_blocked_keywords;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0")) {
                        if (object.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(BlockStoriesActivity.this, LoginActivity.class);
                            BlockStoriesActivity.this.startActivity(i);
                            BlockStoriesActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {

                            if (blockedKeywords.size() > 0) {

                            }

                            // Shown on a successful save; the finish below then leaves the screen.
                            Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.savesuccess), Toast.LENGTH_SHORT).show();

                        } else {
                            AppData.blocked = true;
                            Intent i = new Intent(BlockStoriesActivity.this, LoginActivity.class);
                            BlockStoriesActivity.this.startActivity(i);
                            BlockStoriesActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            BlockStoriesActivity.this.overridePendingTransition(0, 0);
                        }
                    }
                    closeLoader();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BlockStoriesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                RequestHelpers.putUserId(parameters, "user_id");
                String params_str = "";
                // The last element gets no separator. Example: ["a", "b", "c"] becomes
                // "a@@@@b@@@@c", one element stays as is, and an empty list sends "".
                for (int i = 0; i < blockedKeywords.size(); i++) {
                    if (i == blockedKeywords.size() - 1) {
                        params_str = params_str + blockedKeywords.get(i);
                    } else {
                        params_str = params_str + blockedKeywords.get(i) + "@@@@";
                    }
                }
                parameters.put("blocked_keywords", params_str);
                RequestHelpers.putWithAppVersion(parameters, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(parameters, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return parameters;
            }
        };
        RequestQueue queue = requestQueue();
        queue.add(request);
    }

    /**
     * Static, so one queue serves every instance of this activity. It is built lazily from the
     * application context so it does not hold an activity.
     */
    private static RequestQueue sharedQueue;

    private RequestQueue requestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * loaderDialog is null until OpenLoader first runs, so this is a no-op before any request.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Shows one tag per blockedKeywords entry. A tag's delete icon removes that entry and installs
     * a fresh adapter, which rebinds every row so each click listener's captured position matches
     * the list again.
     */
    public class MyRecyclerviewfortags extends RecyclerView.Adapter<MyRecyclerviewfortags.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tagText;
            public final ImageView deleteIcon;

            public ViewHolder(View itemView) {
                super(itemView);

                tagText = itemView.findViewById(R.id.tv_iam);
                deleteIcon = itemView.findViewById(R.id.tag_del);

            }

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.blockstory_taglayout, parent, false);
            BlockStoriesActivity.MyRecyclerviewfortags.ViewHolder viewHolder = new BlockStoriesActivity.MyRecyclerviewfortags.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Any pending keyword from the search screen is dropped on every tag bind, so only an
            // onResume that runs before the next bind can pick it up.
            AppData.search_key_for_block = "";
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataChanged = true;
                    // The removed text becomes lastRemovedKeyword. With dataChanged set, the new
                    // adapter's first bind rebuilds the suggestion adapter, whose bind then
                    // unticks the matching suggestion.
                    lastRemovedKeyword = (String) blockedKeywords.get(position);
                    outerActivity().blockedKeywords.remove(position);
                    blockedTagsList.setLayoutManager(new GridLayoutManager(outerActivity(), 2));
                    tagsAdapter = new BlockStoriesActivity.MyRecyclerviewfortags();
                    blockedTagsList.setAdapter(tagsAdapter);
                }
            });

            CharSequence sequence = (CharSequence) blockedKeywords.get(position);
            holder.tagText.setText(sequence);

            // Only sets flags to true for suggestions found among the blocked keywords; unticking
            // is left to lastRemovedKeyword. Example: blocked ["x", fictional] ticks index 6 only.
            // The flag is cleared afterwards, so only the first bound row does this work.
            if (dataChanged) {
                for (int i = 0; i < blockedKeywords.size(); i++) {

                    for (int j = 0; j < suggestedKeywords.size(); j++) {
                        if (blockedKeywords.get(i).equals(suggestedKeywords.get(j))) {
                            suggestionSelected.set(j, true);

                        }

                    }
                }
                dataChanged = false;
                suggestedKeywordsList.setAdapter(new BlockStoriesActivity.MyRecyclerViewAdaptersugskey());
            }


        }

        /**
         * Also toggles the views: an empty list shows the placeholder layout, otherwise the grid
         * shows. With no rows there is no bind to do the resync, so it is done here by rebuilding
         * the suggestion adapter.
         */
        @Override
        public int getItemCount() {
            if (blockedKeywords.size() == 0) {
                keywordListLayout.setVisibility(View.VISIBLE);
                blockedTagsList.setVisibility(View.GONE);
            } else {
                keywordListLayout.setVisibility(View.GONE);
                blockedTagsList.setVisibility(View.VISIBLE);
            }
            if (blockedKeywords.size() == 0 && dataChanged) {
                dataChanged = false;
                suggestedKeywordsList.setAdapter(new BlockStoriesActivity.MyRecyclerViewAdaptersugskey());

            }
            return blockedKeywords.size();
        }

        final BlockStoriesActivity outerActivity() {
            return BlockStoriesActivity.this;
        }
    }

    /**
     * Shows the twelve suggestions as underlined text with a tick for each selected one; tapping a
     * row toggles that keyword in or out of blockedKeywords.
     */
    public class MyRecyclerViewAdaptersugskey extends RecyclerView.Adapter<MyRecyclerViewAdaptersugskey.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView suggestionText;
            public final ImageView selectedTick;

            public ViewHolder(View itemView) {
                super(itemView);
                suggestionText = itemView.findViewById(R.id.sugs_text);
                selectedTick = itemView.findViewById(R.id.selected_sugs_tick);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.sugskeyword_recycler_view_row, parent, false);
            BlockStoriesActivity.MyRecyclerViewAdaptersugskey.ViewHolder viewHolder = new BlockStoriesActivity.MyRecyclerViewAdaptersugskey.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String keyWord = (String) suggestedKeywords.get(position);
            SpannableString spannableString = new SpannableString(keyWord);
            // Underlines the whole text, from 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, keyWord.length(), 0);

            holder.suggestionText.setText(spannableString);
            // Binding a suggestion cancels any resync that the tags adapter still had pending.
            dataChanged = false;

            AppData.search_key_for_block = "";

            // Consumes the marker set by onResume: the row whose text matches gets its flag set,
            // and the marker is reset so later binds ignore it.
            if (!lastAddedKeyword.equals("")) {
                if (lastAddedKeyword.equals(keyWord)) {
                    suggestionSelected.set(position, true);
                    lastAddedKeyword = "";
                }
            }
            if (!lastRemovedKeyword.equals("")) {
                if (lastRemovedKeyword.equals(keyWord)) {
                    suggestionSelected.set(position, false);
                    lastRemovedKeyword = "";
                }
            }


            // Shows the tick only when this row's flag is true. The tick is hidden first, since
            // views are recycled.
            holder.selectedTick.setVisibility(View.GONE);
            for (int j = 0; j < suggestionSelected.size(); j++) {
                if ((Boolean) suggestionSelected.get(j)) {
                    if (j == position) {
                        holder.selectedTick.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                        // The tick's current visibility decides the toggle. A visible tick means
                        // unblock: the first equal entry leaves blockedKeywords, and the first
                        // matching suggestion's flag is cleared.
                        if (holder.selectedTick.getVisibility() == View.VISIBLE) {
                            holder.selectedTick.setVisibility(View.GONE);
                            int id_to_be_removed = -1;
                            for (int i = 0; i < outerActivity().blockedKeywords.size(); i++) {
                                if (outerActivity().blockedKeywords.get(i).equals(keyWord)) {
                                    id_to_be_removed = i;
                                    break;
                                }
                            }
                            // A stale tick whose keyword is no longer blocked leaves the index
                            // -1; then there is nothing to remove, and the tick is only cleared.
                            if (id_to_be_removed != -1) {
                                outerActivity().blockedKeywords.remove(id_to_be_removed);
                            }

                            for (int i = 0; i < outerActivity().suggestedKeywords.size(); i++) {
                                if (outerActivity().suggestedKeywords.get(i).equals(keyWord)) {
                                    outerActivity().suggestionSelected.set(i, false);
                                    break;
                                }
                            }
                            blockedTagsList.setLayoutManager(new GridLayoutManager(outerActivity(), 2));

                            // dataChanged is left unchanged here, so this adapter does not rebuild
                            // the suggestion list; the tick was already updated directly on this
                            // row.
                            tagsAdapter = new BlockStoriesActivity.MyRecyclerviewfortags();

                        } else {

                            // A hidden tick means block: the flag and tick are set, the grid
                            // replaces the placeholder, and the keyword is appended to the end of
                            // the list.
                            outerActivity().suggestionSelected.set(position, true);
                            holder.selectedTick.setVisibility(View.VISIBLE);
                            keywordListLayout.setVisibility(View.GONE);
                            blockedTagsList.setVisibility(View.VISIBLE);
                            outerActivity().blockedKeywords.add(keyWord);
                            blockedTagsList.setLayoutManager(new GridLayoutManager(outerActivity(), 2));

                            tagsAdapter = new BlockStoriesActivity.MyRecyclerviewfortags();
                        }

                        // Both branches attach their freshly built adapter here.
                        blockedTagsList.setAdapter(tagsAdapter);

                    }

            });
        }

        @Override
        public int getItemCount() {
            return suggestedKeywords.size();
        }

        final BlockStoriesActivity outerActivity() {
            return BlockStoriesActivity.this;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blockstory);
        findView();
        eventListener();
        initial();
        suggested_keywrd();
    }

    private void eventListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchKeywordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlockStoriesActivity.this, SearchStorykeywordsActivity.class));
            }
        });
        // Saves whatever is in blockedKeywords at send time; the activity closes on a parsed
        // reply.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVolleySetUserBlockedKeyword();
            }
        });
    }

    private void findView() {
        saveButton=findViewById(R.id.bsave);
        backButton = findViewById(R.id.iv_back);
        headerTitle = findViewById(R.id.tv_header_title);
        suggestedKeywordsList = findViewById(R.id.rv_sugkeywrd);
        keywordListLayout = findViewById(R.id.keywordlist_ll);
        blockedTagsList = findViewById(R.id.gv_blck_stry_tags);
        searchKeywordButton = findViewById(R.id.tv_searchkeyword);
        focusTextView=findViewById(R.id.b_tv);
    }

    private void initial() {


        focusTextView.getParent().requestChildFocus(focusTextView, focusTextView);
        headerTitle.setText(getResources().getString(R.string.blockstories));
        callVolleyGetUserBlockedKeyword();



    }


    /**
     * Picks up a keyword left by the search screen. A duplicate gets a toast; otherwise the
     * keyword is appended, marked as lastAddedKeyword and the grid is rebuilt. The handoff is
     * cleared in both branches, so each keyword is handled once.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (!AppData.search_key_for_block.equals("")) {
            // -1 means not found; -2 marks a match and stops the scan.
            int a = -1;
            for (int i = 0; i < blockedKeywords.size(); i++) {
                if (AppData.search_key_for_block.equals(blockedKeywords.get(i))) {
                    a = -2;
                    break;
                }
            }
            if (a != -2) {
                blockedTagsList.setVisibility(View.VISIBLE);
                keywordListLayout.setVisibility(View.GONE);
                dataChanged = true;
                blockedKeywords.add(AppData.search_key_for_block);
                lastAddedKeyword = AppData.search_key_for_block;
                // dataChanged makes this adapter's first bind rebuild the suggestion adapter,
                // whose bind then ticks the row matching lastAddedKeyword.
                blockedTagsList.setAdapter(new BlockStoriesActivity.MyRecyclerviewfortags());
                AppData.search_key_for_block = "";
            } else {
                Toast.makeText(this, getResources().getString(R.string.alreadytag_added),
                        Toast.LENGTH_SHORT).show();
                AppData.search_key_for_block = "";
            }
        }

    }
    /**
     * Builds the fixed list of twelve suggestions from string resources, all unticked, in a
     * two-column grid.
     */
    private void suggested_keywrd() {

        suggestedKeywords = new ArrayList();

        suggestedKeywords.add(getResources().getString(R.string.Teen_above13));
        suggestedKeywords.add(getResources().getString(R.string.Adults_above18));
        suggestedKeywords.add(getResources().getString(R.string.everybody));
        suggestedKeywords.add(getResources().getString(R.string.told_ownword));
        suggestedKeywords.add(getResources().getString(R.string.readout_text));
        suggestedKeywords.add(getResources().getString(R.string.told_media));
        suggestedKeywords.add(getResources().getString(R.string.fictional));
        suggestedKeywords.add(getResources().getString(R.string.non_fictional));
        suggestedKeywords.add(getResources().getString(R.string.adapted_original));
        suggestedKeywords.add(getResources().getString(R.string.non_adapted));
        suggestedKeywords.add(getResources().getString(R.string.translate_original));
        suggestedKeywords.add(getResources().getString(R.string.not_translated));

        // One false flag per suggestion so the two lists stay index-aligned.
        for (int j = 0; j < suggestedKeywords.size(); j++) {
            suggestionSelected.add(false);
        }

        suggestedKeywordsList.setLayoutManager(new GridLayoutManager(this, 2));
        MyRecyclerViewAdaptersugskey adapter = new BlockStoriesActivity.MyRecyclerViewAdaptersugskey();
        suggestedKeywordsList.setAdapter(adapter);
    }
    /**
     * A Handler made with no Looper is bound to the calling thread's looper, so the keyboard
     * request and focus run after the current work on that thread finishes. SHOW_FORCED keeps the
     * keyboard up until it is explicitly hidden.
     */
    public void openSoftKeyboard(EditText ed) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(ed.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                ed.requestFocus();
            }
        });
    }
}
