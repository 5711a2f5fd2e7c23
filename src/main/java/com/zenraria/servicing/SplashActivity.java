/*
 * Launch screen shown for 500 ms, then opens MainActivity if Pref reports a logged-in user and
 * LoginActivity otherwise. finish removes the splash, so Back from either screen does not return
 * here.
 */
package com.zenraria.servicing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenraria.servicing.utils.Pref;

public class SplashActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The login check runs when the timer fires, not in onCreate, so it sees the
                // stored state at that moment.
                if (Pref.with(context).isLoggedIn()) {
                    startActivity(new Intent(context, MainActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                finish();
            }
        }, 500);
    }
}
