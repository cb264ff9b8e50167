/*
 * Stand-in for the MeowBottomNavigation library (not served): a small working bottom bar. Each
 * item is an icon; the selected one stands on an accent circle. Tapping an unselected item shows
 * it and calls the show and click listeners; tapping the selected one calls the reselect listener.
 */
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }

    private final List<Model> models = new ArrayList<>();
    private final List<ImageView> cells = new ArrayList<>();
    private int selectedId = Integer.MIN_VALUE;
    private ClickListener clickListener;
    private ShowListener showListener;
    private ReselectListener reselectListener;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#E65100"));
    }

    public void add(final Model model) {
        ImageView cell = new ImageView(getContext());
        cell.setImageResource(model.icon);
        cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.id == selectedId) {
                    if (reselectListener != null) reselectListener.onReselectItem(model);
                } else {
                    show(model.id, true);
                    if (clickListener != null) clickListener.onClickItem(model);
                }
            }
        });
        models.add(model);
        cells.add(cell);
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * The animate flag is ignored here and the selection mark moves at once, whereas the library
     * animates the change when the flag is true.
     */
    public void show(int id, boolean animate) {
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            boolean selected = model.id == id;
            GradientDrawable mark = null;
            if (selected) {
                mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(Color.parseColor("#FFB300"));
                selectedId = id;
                if (showListener != null) showListener.onShowItem(model);
            }
            cells.get(i).setBackground(mark);
        }
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }
}
