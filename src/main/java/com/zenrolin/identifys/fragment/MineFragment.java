/*
 * Inflates fragment_mine and does nothing in its other lifecycle hooks.
 */
package com.zenrolin.identifys.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseFragment;

/**
 * 我的: the main screen's third tab, showing the same page as MyActivity.
 */
public final class MineFragment extends BaseFragment {
    /**
     * The static nested Companion lets Java callers write MineFragment.Companion.newInstance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final MineFragment newInstance(String title) {
            MineFragment fragment = new MineFragment();
            // The title parameter is not stored; every fragment gets an empty argument bundle.
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(View root) {
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void releaseResources() {
    }
}
