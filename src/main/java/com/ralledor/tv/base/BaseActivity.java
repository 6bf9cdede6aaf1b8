package com.ralledor.tv.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout, then binds the views (initView) and fills them (loadData). Requests are
 * cancelled when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    public abstract void cancelRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, because initView looks views up in it. loadData then runs only once they
        // are bound.
        setContentView(getLayoutId());
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Requests are disposed before the activity is torn down.
        cancelRequest();
        super.onDestroy();
    }
}
