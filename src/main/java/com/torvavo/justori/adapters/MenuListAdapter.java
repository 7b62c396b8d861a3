/*
 * Drives a menu list in which each row shows a name and can be hidden. Tapping a row swaps a
 * matching screen into the main container and makes that row the highlighted one. The adapter
 * keeps the highlighted row index in selectedPosition and compares it with each row's position on
 * bind to pick the dark or plain background. A tap updates that index and rebinds every row, so
 * only one highlight is drawn at a time. The activity passed in supplies the string resources and,
 * for matched names, is cast to MainActivity to reach its fragment manager.
 */
package com.torvavo.justori.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment;
import com.torvavo.justori.jalvevioSection.fragments.JustoribusinessFragment;
import com.torvavo.justori.jalvevioSection.fragments.MyRequestAndQueryFragment;
import com.torvavo.justori.jalvevioSection.fragments.MyReviewFragment;
import com.torvavo.justori.model.MenuListModel;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    /**
     * Index of the highlighted row. It starts at the caller's value and is replaced by the tapped
     * position. It is compared with adapter positions, so hidden rows still count.
     */
    public int selectedPosition;
    /**
     * Layout outside the list that is reset to the plain border whenever the selected row is
     * bound.
     */
    public final LinearLayout selectedLayout;
    private LayoutInflater mInflater;
    private ArrayList<MenuListModel> menuItem;
    private Activity context;

    // data is passed into the constructor
    public MenuListAdapter(Activity context, ArrayList<MenuListModel> menuItem, LinearLayout selectedLayout, int selectedPosition) {
        this.mInflater = LayoutInflater.from(context);
        this.menuItem = menuItem;
        this.context = context;
        this.selectedLayout = selectedLayout;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return menuItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MenuListModel item = menuItem.get(position);
        holder.nameView.setText(item.getName());

        // A hidden item keeps its slot in the list but collapses through GONE, so adapter
        // positions stay aligned with menuItem.
        boolean isVisible = item.isVisible();
        if (isVisible) {
            holder.cardView.setVisibility(View.VISIBLE);
        } else {
            holder.cardView.setVisibility(View.GONE);
        }

        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment;
                FragmentTransaction fragmentTransaction;
                FragmentTransaction transaction;
                // Names are compared case-insensitively with localized strings. A name that
                // matches no branch opens nothing but still moves the highlight below. The cast
                // needs the activity given to the constructor to be a MainActivity.
                if (item.getName().equalsIgnoreCase(getContext(MenuListAdapter.this).getString(R.string.allStories))) {
                    fragment = new FragmentLibrary();
                    fragmentTransaction = ((MainActivity) getContext(MenuListAdapter.this)).getSupportFragmentManager().beginTransaction();
                    // Replacing the contents of ll_main and adding the transaction to the back
                    // stack lets the back button return to the previous screen. The tag identifies
                    // the fragment inside the manager.
                    transaction = fragmentTransaction.replace(R.id.ll_main, fragment, "AllStories");
                    transaction.addToBackStack(null).commit();
                } else if (item.getName().equalsIgnoreCase(getContext(MenuListAdapter.this).getString(R.string.allReviews))) {
                    fragment = new AllReviewsFragment();
                    fragmentTransaction = ((MainActivity) getContext(MenuListAdapter.this)).getSupportFragmentManager().beginTransaction();
                    transaction = fragmentTransaction.replace(R.id.ll_main, fragment, "AllReviews");
                    transaction.addToBackStack(null).commit();
                } else if (item.getName().equalsIgnoreCase(getContext(MenuListAdapter.this).getString(R.string.myrequest_myquery))) {
                    fragment = new MyRequestAndQueryFragment();
                    fragmentTransaction = ((MainActivity) getContext(MenuListAdapter.this)).getSupportFragmentManager().beginTransaction();
                    transaction = fragmentTransaction.replace(R.id.ll_main, fragment, "MyRequest");
                    transaction.addToBackStack(null).commit();
                } else if (item.getName().equalsIgnoreCase("JalveVio")) {
                    fragment = new JustoribusinessFragment();
                    fragmentTransaction = ((MainActivity) getContext(MenuListAdapter.this))
                            .getSupportFragmentManager().beginTransaction();
                    transaction = fragmentTransaction.replace(R.id.ll_main, fragment, "JalveVio");
                    transaction.addToBackStack(null).commit();
                } else if (item.getName().equalsIgnoreCase(getContext(MenuListAdapter.this).getString(R.string.myReview))) {
                    fragment = new MyReviewFragment();
                    fragmentTransaction = ((MainActivity) getContext(MenuListAdapter.this)).getSupportFragmentManager().beginTransaction();
                    transaction = fragmentTransaction.replace(R.id.ll_main, fragment, "MyReviews");
                    transaction.addToBackStack(null).commit();
                }

                // The listener captured the position at bind time. The full rebind then clears the
                // old highlight and draws the new one: with selectedPosition 2, a tap on row 0
                // gives row 0 the dark border and row 2 the plain one.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        };
        holder.menuLayout.setOnClickListener(onclick);

        // This check runs on every bind, so a recycled view always gets its background reset for
        // its new position.
        if (selectedPosition == position) {
            holder.menuLayout.setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new);
            // the selected item takes the highlight, the outside layout gets the plain border
            selectedLayout.setBackgroundResource(R.drawable.background_with_white_border_new);
        } else
            holder.menuLayout.setBackgroundResource(R.drawable.background_with_white_border_new);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.menulist_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static accessor for the activity, used inside the click listener to get strings and the
     * fragment manager.
     */
    public static Activity getContext(MenuListAdapter adapter) {
        return adapter.context;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final CardView cardView;
        public final LinearLayout menuLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            menuLayout = itemView.findViewById(R.id.llMenuItem);
            nameView = itemView.findViewById(R.id.tvMenuItem);
            cardView = itemView.findViewById(R.id.cardMenu);
        }
    }

    // convenience method for getting data at click position
    public MenuListModel getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside 0 to getItemCount() - 1.
        return menuItem.get(id);
    }

}
