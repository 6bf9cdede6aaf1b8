/*
 * Declares a screen that only supplies the activity_search_nova layout; its request, view and data
 * hooks do nothing.
 */
package com.ralledor.tv;

import com.ralledor.tv.base.BaseActivity;

public class SearchNovaActivity extends BaseActivity {
    @Override
    public void cancelRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_nova;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }
}
