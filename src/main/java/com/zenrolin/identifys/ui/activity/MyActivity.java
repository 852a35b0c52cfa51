/*
 * Shows the menu rows of the personal page and routes their taps. initData registers this activity
 * as click listener on six rows, skipping any lookup that returns null. onClick dispatches on the
 * tapped view's id: the VIP row opens VipActivity, the two document rows open WebviewActivity with
 * index 0 or 1, the contact row goes through a ContactHelper, and the rating row shows a toast.
 */
package com.zenrolin.identifys.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;
import com.zenrolin.identifys.dialog.ContactHelper;

import java.util.HashMap;

public final class MyActivity
        extends BaseActivity
        implements View.OnClickListener {
    private HashMap viewCache;
    /**
     * Created on the first contact-row tap and reused for every later tap.
     */
    private ContactHelper serviceHelper;

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

        // Each row is null-checked before a listener is set, so a row absent from the layout is
        // simply left without one.
        LinearLayout mineVipLX, mineLxkfLX, mineQpfLX, mineBbhLX, mineYsxyLX, mineFwzcLX;
        mineVipLX = (LinearLayout) findCachedView(R.id.ll_mine_vip);
        if (mineVipLX != null) {
            mineVipLX.setOnClickListener(this);
        }
        mineLxkfLX = (LinearLayout) findCachedView(R.id.ll_mine_lxkf);
        if (mineLxkfLX != null) {
            mineLxkfLX.setOnClickListener(this);
        }
        mineQpfLX = (LinearLayout) findCachedView(R.id.ll_mine_qpf);
        if (mineQpfLX != null) {
            mineQpfLX.setOnClickListener(this);
        }
        mineBbhLX = (LinearLayout) findCachedView(R.id.ll_mine_bbh);
        if (mineBbhLX != null) {
            mineBbhLX.setOnClickListener(this);
        }
        mineYsxyLX = (LinearLayout) findCachedView(R.id.ll_mine_ysxy);
        if (mineYsxyLX != null) {
            mineYsxyLX.setOnClickListener(this);
        }
        mineFwzcLX = (LinearLayout) findCachedView(R.id.ll_mine_fwzc);
        if (mineFwzcLX != null) {
            mineFwzcLX.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Only branches that assign intent start an activity. The version row leaves intent null,
     * while a null view or an unknown id falls through to the early return, so none of these
     * starts anything. Example: ll_mine_ysxy builds a WebviewActivity intent with index 0, while
     * ll_mine_fwzc uses index 1.
     */
    @Override
    public void onClick(final View v) {
        final Integer valueOf = v != null ? v.getId() : null;
        Intent intent = null;
        if (valueOf == null || valueOf != R.id.ll_mine_vip) {
            if (valueOf != null && valueOf == R.id.ll_mine_lxkf) {
                // The helper needs this activity as its context and is built only once per
                // activity instance.
                if (serviceHelper == null) {
                    serviceHelper = new ContactHelper(this);
                }
                final ContactHelper contactHelper = serviceHelper;
                final Boolean available = contactHelper != null ? contactHelper.isAvailable() : null;
                if (available == null) {
                    throw new NullPointerException();
                }
                if (!available &&
                        serviceHelper != null) {
                    serviceHelper.dial();
                }
            } else if (valueOf != null && valueOf == R.id.ll_mine_qpf) {
                Toast.makeText(this, "暂时没有评分", Toast.LENGTH_SHORT).show();
            } else if (valueOf == null || valueOf != R.id.ll_mine_bbh) {
                if (valueOf == null || valueOf != R.id.ll_mine_ysxy) {
                    if (valueOf == null || valueOf != R.id.ll_mine_fwzc)
                        return;
                    intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("index", 1);
                } else {
                    intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("index", 0);
                }
            }
        } else {
            intent = new Intent(this, VipActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Same id-to-view cache as the other activities. Null results are stored but read as misses,
     * so they are looked up again on the next call.
     */
    public View findCachedView(final int resId) {
        View view2;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        final View view = (View) viewCache.get(resId);
        if (view == null) {
            view2 = findViewById(resId);
            viewCache.put(resId, view2);
        } else {
            view2 = view;
        }
        return view2;
    }
}
