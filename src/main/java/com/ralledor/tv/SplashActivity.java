package com.ralledor.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher, and where the app restarts after a crash: opens the search screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SearchDetailActivity.class));
        // Finished so that the back key from the search screen does not return to this empty
        // screen.
        finish();
    }
}
