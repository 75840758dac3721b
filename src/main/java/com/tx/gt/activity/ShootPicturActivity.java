/*
 * An empty activity that only runs the base class setup.
 */
package com.tx.gt.activity;

import android.os.Bundle;

import com.tx.gt.BaseActivity;

public class ShootPicturActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
