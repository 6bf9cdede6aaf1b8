/*
 * Order matters here: requestManager is created before loadView and loadData, so subclasses can
 * pass it to adapters in either step. cancelRequest runs before the superclass tears the view
 * down.
 */
package com.ralledor.tv.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Inflates the layout, then binds the views (loadView) and fills them (loadData). Requests are
 * cancelled when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    protected RequestManager requestManager;

    public abstract int getLayoutId();

    public abstract void loadView(View rootView);

    public abstract void loadData();

    public abstract void cancelRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Bound to the fragment, so Glide loads follow the fragment's lifecycle.
        requestManager = Glide.with(this);
        loadView(rootView);
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        super.onDestroyView();
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    public Context getmContext() {
        return getActivity();
    }
}
