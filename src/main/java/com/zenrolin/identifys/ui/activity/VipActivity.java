/*
 * Membership offer screen with a transparent status bar. initView wires the two plan rows to
 * onClick, which shows a toast saying payment is not supported. initData makes the cancel icon
 * finish the activity, and views come from a lazily filled id-to-view cache.
 */
package com.zenrolin.identifys.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;

import java.util.HashMap;

import statusbar.StatusBarUtil;

public final class VipActivity
        extends BaseActivity
        implements View.OnClickListener {
    private HashMap viewCache;

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);

        LinearLayout lc, ltv;
        lc = (LinearLayout) findCachedView(R.id.ll_continue);
        if (lc != null) {
            lc.setOnClickListener(this);
        }
        ltv = (LinearLayout) findCachedView(R.id.ll_to_year);
        if (ltv != null) {
            ltv.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        ImageView iv = (ImageView) findCachedView(R.id.iv_cancel);
        if (iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    VipActivity.this.finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Both plan rows reach the toast, while any other id or a null view returns without action.
     */
    @Override
    public void onClick(final View v) {
        final Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.ll_continue) {
            if (id == null || id != R.id.ll_to_year) {
                return;
            }
        }
        Toast.makeText(this, "暂时不支持支付功能", Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches each looked-up view by id. A null lookup is stored but treated as a miss, so it is
     * retried on the next call.
     */
    public View findCachedView(final int resId) {
        View view;
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        final View view2 = (View) viewCache.get(resId);
        if (view2 == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        } else {
            view = view2;
        }
        return view;
    }

    @Override
    public void initListener() {
    }
}
