/*
 * Home screen that the tests expect after a successful login or registration; it loads its layout
 * and, only when the theme supplies an action bar, sets the title and a fixed background color.
 */
package com.cyridor.aradhya.taxipaydriver;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("TaxiPay");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#379183")));
        }
    }
}
