/*
 * Full-screen popup that lists strings from setData in a RecyclerView and reports the tapped
 * position. Tapping an item calls the listener and dismisses, while tapping the root area or
 * cancel only dismisses. toggle shows it at the bottom of the anchor's window, and the
 * showAsDropDown overrides trim its height to the space under the anchor.
 */
package com.zenrolin.identifys.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.utils.ScreenUtil;
import com.zenrolin.identifys.adapter.SelectItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow {

    RecyclerView recyclerView;
    SelectItemAdapter adapter;
    OnItemSelectListener listener;
    private Drawable backgroundDrawable;
    View rootView;
    /**
     * When set, toggle dismisses instead of showing; toggle clears it afterwards either way.
     */
    private boolean dismissRequested = false;

    public SelectPopupWindow(Context context) {
        super(context);
        // Translucent black backdrop drawn behind the list.
        backgroundDrawable = new ColorDrawable(0x20000000);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.pop_select, null);
        rootView.findViewById(R.id.contentView);
        recyclerView = rootView.findViewById(R.id.ryPop);
        View tvCancel = rootView.findViewById(R.id.tvCancel);
        View root = rootView.findViewById(R.id.rootView);
        adapter = new SelectItemAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The listener must be set before any item is tapped, since it is called without a null
        // check.
        adapter.setListener((position, item) -> {
            listener.onSelect(position);
            dismiss();
        });
        // During construction the window is not yet showing, so the adapter's selected index is
        // set to -1.
        if (!isShowing()) adapter.setSelectedIndex(-1);
        // 设置外部可点击
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(backgroundDrawable);
        setTouchable(true);
        setOutsideTouchable(true);
        root.setOnClickListener(v -> dismiss());
        tvCancel.setOnClickListener(v -> dismiss());
    }

    public void setData(List<String> data) {
        adapter.setData(data);
        // The whole list is redrawn after each replacement.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onSelect(int position);
    }

    public void toggle(View anchor) {
        if (dismissRequested) dismiss();
        else showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        dismissRequested = false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // From API 24, a height other than WRAP_CONTENT is clamped to the space below the anchor.
        // With a 1920-pixel screen and an anchor at y=300 with height 100, that space is 1520,
        // which replaces MATCH_PARENT (-1) because -1 is not above zero.
        if (Build.VERSION.SDK_INT >= 24) {
            if (getHeight() != WindowManager.LayoutParams.WRAP_CONTENT) {
                // Without an Activity context the screen height cannot be read, so nothing is
                // shown.
                if (!(getContentView().getContext() instanceof Activity))
                    return;
                int windowHeight = ScreenUtil.getScreenHeight((Activity) getContentView().getContext());
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                int maxHeight = windowHeight - loc[1] - anchor.getHeight();
                if (getHeight() <= 0 || getHeight() >= maxHeight)
                    setHeight(maxHeight);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
