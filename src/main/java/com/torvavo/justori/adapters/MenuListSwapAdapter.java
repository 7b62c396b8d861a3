/*
 * Lists menu items for reordering by drag, with their check boxes hidden. The adapter implements
 * MainActivity.ItemMoveCallback.ItemTouchHelperContract, so the drag helper calls onRowMoved as a
 * row passes others, and onRowSelected and onRowClear when a drag starts and ends. Each move is
 * applied both to the adapter's own list and to the temporary global menu list in AppPreferences.
 * The move is then announced with notifyItemMoved so the row animates into place.
 */
package com.torvavo.justori.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.model.MenuListModel;
import com.torvavo.justori.utility.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class MenuListSwapAdapter extends RecyclerView.Adapter<MenuListSwapAdapter.ViewHolder> implements MainActivity.ItemMoveCallback.ItemTouchHelperContract {

    private LayoutInflater mInflater;
    private ArrayList<MenuListModel> menuItem;
    private Activity context;

    // data is passed into the constructor
    public MenuListSwapAdapter(Activity activity, ArrayList<MenuListModel> menuItems) {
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

        // INVISIBLE rather than GONE keeps the box's space, so rows stay laid out the same as in
        // the shared menu_list_item_with_checkbox layout.
        holder.checkBox.setVisibility(View.INVISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.menu_list_item_with_checkbox, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        ArrayList<MenuListModel> menuList = AppPreferences.getInstance().getTempGlobalMenuList();

        // Successive adjacent swaps shift every row in between by one place. For example, moving 1
        // to 3 in [A, B, C, D] gives [A, C, D, B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(menuItem, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(menuItem, i, i - 1);
            }
        }

        // The stored list moves the row to its new position, giving the same order as the shift
        // above.
        menuList.add(toPosition, menuList.remove(fromPosition));
        AppPreferences.getInstance().setTempGlobalMenuList(menuList);
        // Reports only the moved row, which lets RecyclerView animate it instead of rebinding the
        // whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(MenuListCheckBoxAdapter.ViewHolder itemViewHolder) {
        // Receives a MenuListCheckBoxAdapter.ViewHolder rather than this adapter's holder, and
        // greys that row's layout while it is dragged.
        itemViewHolder.menuLayout.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(MenuListCheckBoxAdapter.ViewHolder itemViewHolder) {
        // Restores the white background once the drag ends.
        itemViewHolder.menuLayout.setBackgroundColor(Color.WHITE);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            RelativeLayout menuLayout = itemView.findViewById(R.id.llMenuItem);
            nameView = itemView.findViewById(R.id.tvMenuItem);
            checkBox = itemView.findViewById(R.id.checkMenu);
            CardView cardView = itemView.findViewById(R.id.cardLay);
        }
    }

    // convenience method for getting data at click position
    public MenuListModel getItem(int id) {
        return menuItem.get(id);
    }

}
