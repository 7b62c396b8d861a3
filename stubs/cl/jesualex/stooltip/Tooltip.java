// Stand-in for STooltip's Tooltip (cl.jesualex, not served by the registry): a PopupWindow beside
// the anchor view with an icon and the text on a rounded, bordered background, dismissed after the
// given time or, if asked, on a tap.
package cl.jesualex.stooltip;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {

    private final View anchor;
    private String text;
    private int icon;
    private int iconWidth;
    private int iconHeight;
    private int color;
    private int borderColor;
    private float borderWidth;
    private boolean clickToHide;
    private int corner;
    private Position position = Position.TOP;

    private Tooltip(View anchor) {
        this.anchor = anchor;
    }

    public static Tooltip on(View anchor) {
        return new Tooltip(anchor);
    }

    public Tooltip text(String text) {
        this.text = text;
        return this;
    }

    public Tooltip icon(int drawableRes) {
        this.icon = drawableRes;
        return this;
    }

    public Tooltip iconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    public Tooltip color(int color) {
        this.color = color;
        return this;
    }

    public Tooltip border(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    public Tooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public Tooltip corner(int radius) {
        this.corner = radius;
        return this;
    }

    /**
     * The side set here is stored, but show() never reads it and always places the popup above the
     * anchor, unlike the real Tooltip, which shows on the side it is given.
     */
    public Tooltip position(Position position) {
        this.position = position;
        return this;
    }

    public void show(long durationMillis) {
        float density = anchor.getResources().getDisplayMetrics().density;
        TextView label = new TextView(anchor.getContext());
        label.setText(text);
        int padding = (int) (8 * density);
        label.setPadding(padding, padding, padding, padding);
        label.setCompoundDrawablePadding(padding);
        if (icon != 0) {
            Drawable drawable = anchor.getContext().getDrawable(icon);
            drawable.setBounds(0, 0, (int) (iconWidth * density), (int) (iconHeight * density));
            label.setCompoundDrawables(drawable, null, null, null);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner * density);
        background.setStroke((int) Math.ceil(borderWidth * density), borderColor);
        label.setBackground(background);

        final PopupWindow popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (clickToHide) label.setOnClickListener(v -> popup.dismiss());
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // TOP, the only side the app asks for: above the anchor, left edges aligned.
        popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + label.getMeasuredHeight()));
        anchor.postDelayed(popup::dismiss, durationMillis);
    }
}
