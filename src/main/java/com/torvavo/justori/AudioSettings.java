/*
 * Shows a screen of three audio options, each a row with an On/Off label and icon, and flips an
 * option when its row is tapped. onCreate sets the layout, header and back button, attaches the
 * inner adapter, then fills the titles and an in-memory list of toggle states. The adapter builds
 * or recycles each row through a ViewHolder, reads the matching AppPreferences string to choose On
 * or Off, and wires a click handler that writes the flipped value back. An empty stored string
 * shows On and "true" shows Off, so the preference, not toggleStates, decides what a row displays.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavo.justori.utility.AppPreferences;

import java.util.ArrayList;

/**
 * itemTitles and toggleStates are shared with the inner adapter, which reads titles by row and
 * writes a toggle state on each tap.
 */
public class AudioSettings extends BaseActivity {
    public TextView headerTitle;
    public ArrayList itemTitles;
    /**
     * Created at construction so the adapter can write to it at any time; onCreate fills it with
     * true entries indexed by row position.
     */
    public final ArrayList toggleStates = new ArrayList();
    public ListView settingsList;

    /**
     * Views must be looked up after setContentView, because before it the layout is not attached
     * and findViewById returns null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiosettings);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        settingsList = (ListView) findViewById(R.id.settings);
        headerTitle.setText(R.string.audio);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns the user to the previous screen on the back stack.
                finish();
            }
        });
        // The adapter is attached before itemTitles exists; this works because the ListView asks
        // for rows only when it lays out, after onCreate returns, by which time the titles are
        // filled.
        settingsList.setAdapter(new MySetting());
        itemTitles = new ArrayList();
        new ArrayList();
        itemTitles.add("Silent mode");
        itemTitles.add("Pause during phone call");
        itemTitles.add("Keep Screen on");
        // every toggle starts out as enabled
        for (int i = 0; i < 10; i++) {
            try {
                toggleStates.add(i, Boolean.valueOf(true));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public class MySetting extends BaseAdapter {

        /**
         * Returns the enclosing activity, used here for its layout inflater and its toggleStates
         * list.
         */
        final AudioSettings outerSettings() {
            return AudioSettings.this;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three titles added in onCreate; another title would not
            // appear unless this count grows with it.
            return 3;
        }

        /**
         * Rows are served by position only, so no item object or stable id is given.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int position = i;
            final ViewHolder viewHolder;
            // A null view means there is no row to recycle, so one is inflated, its children are
            // looked up once and kept in a ViewHolder stored as the view's tag; later calls read
            // the holder back instead of searching again.
            if (view == null) {
                view = outerSettings().getLayoutInflater().inflate(R.layout.audiosettingslistitem, null);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) view.findViewById(R.id.filetitle);
                TextView textView = (TextView) view.findViewById(R.id.filesubitem);
                viewHolder.smallText = (TextView) view.findViewById(R.id.smalltext);
                viewHolder.onOffText = (TextView) view.findViewById(R.id.onoff);
                viewHolder.radioImage = (ImageView) view.findViewById(R.id.radio);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.onooflay);
                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.item_left_lay);
                viewHolder.cardLayout = (LinearLayout) view.findViewById(R.id.card_lay);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            AudioSettings.this.itemTitles.get(i);
            viewHolder.titleText.setText((CharSequence) AudioSettings.this.itemTitles.get(i));
            // an empty preference value means the option is on
            if (position == 0) {
                // Row 0 reads the silent-mode value, and any non-empty text, such as "true", shows
                // the off icon and "Off".
                if (!AppPreferences.getInstance().getsilentchange().equals("")) {
                    viewHolder.radioImage.setImageResource(R.drawable.off);
                    viewHolder.onOffText.setText("Off");
                } else {
                    viewHolder.radioImage.setImageResource(R.drawable.on);
                    viewHolder.onOffText.setText("On");
                }
                // -16777216 is the ARGB int for opaque black (0xFF000000); each branch sets color
                // and size again so a recycled row keeps the same look.
                viewHolder.onOffText.setTextColor(-16777216);
                viewHolder.onOffText.setTextSize(18.0f);
                // View.GONE hides the subtitle and removes its space.
                viewHolder.smallText.setVisibility(View.GONE);
            } else if (position == 1) {
                // Row 1 uses the pause-during-call value and row 2 the keep-screen-on value, with
                // the same rule that an empty string shows On.
                if (!AppPreferences.getInstance().getpausephcall().equals("")) {
                    viewHolder.radioImage.setImageResource(R.drawable.off);
                    viewHolder.onOffText.setText("Off");
                } else {
                    viewHolder.radioImage.setImageResource(R.drawable.on);
                    viewHolder.onOffText.setText("On");
                }
                viewHolder.onOffText.setTextColor(-16777216);
                viewHolder.onOffText.setTextSize(18.0f);
                viewHolder.smallText.setVisibility(View.GONE);
            } else if (position == 2) {
                if (!AppPreferences.getInstance().getkeepscreenon().equals("")) {
                    viewHolder.radioImage.setImageResource(R.drawable.off);
                    viewHolder.onOffText.setText("Off");
                } else {
                    viewHolder.radioImage.setImageResource(R.drawable.on);
                    viewHolder.onOffText.setText("On");
                }
                viewHolder.onOffText.setTextColor(-16777216);
                viewHolder.onOffText.setTextSize(18.0f);
                viewHolder.smallText.setVisibility(View.GONE);
            }
            // The listener is set on every call, replacing one left by a recycled row, so a tap
            // acts on this position; position and viewHolder are final so the inner class can
            // capture them.
            viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored value is read at tap time rather than the label, so each tap
                    // flips the preference. Example: row 1 with "" stored shows On; a tap stores
                    // "true", shows Off and sets toggleStates[1] to false; a second tap stores ""
                    // and shows On again.
                    if (position == 0) {
                        if (AppPreferences.getInstance().getsilentchange().equals("")) {
                            viewHolder.radioImage.setImageResource(R.drawable.off);
                            viewHolder.onOffText.setText("Off");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(false));
                            // After this write, the next getView for this row reads "true" and
                            // draws Off, matching the label just set.
                            AppPreferences.getInstance().setsilentchange("true");
                        } else {
                            viewHolder.radioImage.setImageResource(R.drawable.on);
                            viewHolder.onOffText.setText("On");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(true));
                            AppPreferences.getInstance().setsilentchange("");
                        }
                    } else if (position == 1) {
                        if (AppPreferences.getInstance().getpausephcall().equals("")) {
                            viewHolder.radioImage.setImageResource(R.drawable.off);
                            viewHolder.onOffText.setText("Off");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(false));
                            AppPreferences.getInstance().setpausephcall("true");
                        } else {
                            viewHolder.radioImage.setImageResource(R.drawable.on);
                            viewHolder.onOffText.setText("On");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(true));
                            AppPreferences.getInstance().setpausephcall("");
                        }
                    } else if (position == 2) {
                        if (AppPreferences.getInstance().getkeepscreenon().equals("")) {
                            viewHolder.radioImage.setImageResource(R.drawable.off);
                            viewHolder.onOffText.setText("Off");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(false));
                            AppPreferences.getInstance().setkeepscreenon("true");
                        } else {
                            viewHolder.radioImage.setImageResource(R.drawable.on);
                            viewHolder.onOffText.setText("On");
                            viewHolder.onOffText.setTextColor(-16777216);
                            viewHolder.onOffText.setTextSize(18.0f);
                            MySetting.this.outerSettings().toggleStates.set(position, Boolean.valueOf(true));
                            AppPreferences.getInstance().setkeepscreenon("");
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds no logic; cardLayout takes the tap, radioImage and onOffText show the state, titleText
     * the name, and smallText is hidden for all three rows.
     */
    public static class ViewHolder {
        public LinearLayout cardLayout;
        public ImageView radioImage;
        public TextView onOffText;
        public TextView smallText;
        public TextView titleText;
    }
}
