/*
 * Shows every menu item with a check box that decides whether the item is visible. Toggling a box
 * writes both flags onto the item's MenuListModel. It then stores the item into the temporary
 * global menu list held by AppPreferences, at the same index it has in this adapter. That stored
 * list and the list given here must share order and size for the write to land on the right entry.
 * The visible flag set here is the one that MenuListAdapter reads through isVisible() to hide
 * rows.
 */
package com.torvavo.justori.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.R;
import com.torvavo.justori.model.MenuListModel;
import com.torvavo.justori.utility.AppPreferences;

import java.util.ArrayList;

public class MenuListCheckBoxAdapter extends RecyclerView.Adapter<MenuListCheckBoxAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<MenuListModel> menuItem;
    private Activity context;

    // data is passed into the constructor
    public MenuListCheckBoxAdapter(Activity activity, ArrayList<MenuListModel> menuItems) {
        this.mInflater = LayoutInflater.from(activity);
        this.menuItem = menuItems;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return menuItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MenuListModel item = menuItem.get(position);
        holder.nameView.setText(item.getName());

        boolean isChecked = item.isChecked();
        // Restores the box from the model, since a recycled row may still show the previous item's
        // state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isChecked);

        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                MenuListModel menuListModel = menuItem.get(position);

                // Checked and visible always change together: ticking the box shows the item, and
                // clearing it hides the item.
                if (isChecked) {
                    item.setVisible(true);
                    item.setChecked(true);
                } else {
                    item.setVisible(false);
                    item.setChecked(false);
                }

                // Read-modify-write of the stored list: the entry at this position is replaced by
                // the edited item and the whole list is written back. A position beyond the stored
                // list's size throws.
                ArrayList<MenuListModel> list = AppPreferences.getInstance().getTempGlobalMenuList();
                list.set(position, item);
                AppPreferences.getInstance().setTempGlobalMenuList(list);
            }
        });

    }

     @NonNull
     @Override
     public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = mInflater.inflate(R.layout.menu_list_item_with_checkbox, parent, false);
         return new ViewHolder(view);
     }

     // stores and recycles views as they are scrolled off screen
     public class ViewHolder extends RecyclerView.ViewHolder {
         public final TextView nameView;
         public final RelativeLayout menuLayout;
         public final CheckBox checkBox;

         public ViewHolder(View itemView) {
             super(itemView);
             menuLayout = itemView.findViewById(R.id.llMenuItem);
             nameView = itemView.findViewById(R.id.tvMenuItem);
             checkBox = itemView.findViewById(R.id.checkMenu);
             CardView cardView = itemView.findViewById(R.id.cardLay);
         }
     }
 
     // convenience method for getting data at click position
     public MenuListModel getItem(int id) {
         // Returns the model at that index; an index outside the list throws.
         return menuItem.get(id);
     }
 
 }
