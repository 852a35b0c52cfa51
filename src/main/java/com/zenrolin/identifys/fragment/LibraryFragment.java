/*
 * Shows the stored recognition records from IdentifyLibRepository in a RecyclerView, or a no-data
 * view when there are none. initViews attaches a lazily built adapter and registers the fragment
 * as its delete listener. lazyLoad reads every record and either fills the adapter or switches to
 * the empty state through onDelete. onVisible repeats the load when the shared IdentifyType
 * refresh flag is set and then clears the flag, and the view cache behind findCachedView is
 * cleared when the view is destroyed.
 */
package com.zenrolin.identifys.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseFragment;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.database.IdentifyLibRepository;
import com.zenrolin.identifys.entity.db.IdentifyLibInfo;
import com.zenrolin.identifys.adapter.IdentifyLibAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 识别库界面
 */
/** 
 * @Description    识别对象的fragment
*/
public final class LibraryFragment extends BaseFragment implements IdentifyLibAdapter.OnDeleteListener {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the fragment with an empty arguments bundle and keeps the title only in the
         * instance field.
         */
        public final LibraryFragment newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "title");
            LibraryFragment libraryFragment = new LibraryFragment();
            libraryFragment.setArguments(new Bundle());
            libraryFragment.title = str;
            return libraryFragment;
        }
    }

    /**
     * Assigned in the static initializer at the end of the class.
     */
    public static final Companion Companion;

    private HashMap viewCache;
    /**
     * Built on the first getAdapter call by AdapterProvider, which needs the fragment to be
     * attached to an activity.
     */
    private final Lazy adapter;
    private String title;

    /**
     * 延迟创建列表适配器
     */
    final class AdapterProvider extends Lambda<IdentifyLibAdapter> implements Function0<IdentifyLibAdapter> {

        AdapterProvider() {
            super(0);
        }

        @Override
        public final IdentifyLibAdapter invoke() {
            // The adapter starts with an empty list, and lazyLoad supplies the records through
            // setData. Reaching this without an activity throws NullPointerException.
            FragmentActivity activity = LibraryFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            return new IdentifyLibAdapter(activity, new ArrayList<IdentifyLibInfo>(), R.layout.item_lib);
        }
    }

    public LibraryFragment() {
        this.adapter = LazyKt.lazy(new AdapterProvider());
    }

    @Override
    public void onDelete() {
        // Empty state: the no-data view becomes visible and the list gone. lazyLoad reuses this when
        // nothing is stored.
        View findCachedView = findCachedView(R.id.view_nodata);
        if (findCachedView != null) {
            findCachedView.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lib;
    }

    @Override
    public void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            // This is the first access to the adapter, so AdapterProvider runs here.
            recyclerView.setAdapter(getAdapter());
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        view.findViewById(R.id.view);
        IdentifyLibAdapter adapter2 = getAdapter();
        if (adapter2 != null) {
            // Registers this fragment so that onDelete can switch the screen to the empty state.
            adapter2.setListener(this);
        }
        ImageView imageView = (ImageView) findCachedView(R.id.iv_left);
        if (imageView != null) {
            // The icon keeps its space in the layout but is not drawn.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void lazyLoad() {
        IdentifyLibRepository.Companion identifyLibRepository = IdentifyLibRepository.companion;
        FragmentActivity activity = getActivity();
        // Loading needs an attached activity; without one this throws NullPointerException.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        List<IdentifyLibInfo> loadAll = identifyLibRepository.loadAll(activity);

        // A null or empty result only switches to the empty state; the adapter keeps its previous
        // rows, which are hidden along with the list.
        if (loadAll == null || loadAll.size() == 0) {
            onDelete();
            return;
        }
        // With records present, the list is shown, the no-data view hidden, and the adapter data
        // replaced.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        View findCachedView = findCachedView(R.id.view_nodata);
        if (findCachedView != null) {
            findCachedView.setVisibility(View.GONE);
        }
        IdentifyLibAdapter adapter2 = getAdapter();
        if (adapter2 != null) {
            adapter2.setData(loadAll);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The reload runs before the flag is cleared, so the flag stays set if lazyLoad throws.
        if (IdentifyType.Companion.isRefreshNeeded()) {
            lazyLoad();
            IdentifyType.Companion.setRefreshNeeded(false);
        }
    }

    /**
     * Caches the same way as in HomeFragment: per-id lookup under getView(), null while no view
     * exists, and a null result searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    static {
        Companion = new Companion(null);
    }


    /**
     * Forces the lazy adapter, creating it on the first call.
     */
    private final IdentifyLibAdapter getAdapter() {
        return (IdentifyLibAdapter) this.adapter.getValue();
    }
}
