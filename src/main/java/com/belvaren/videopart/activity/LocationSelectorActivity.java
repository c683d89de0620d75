package com.belvaren.videopart.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Has no members; it offers only what AppCompatActivity itself provides.
 */
public class LocationSelectorActivity extends AppCompatActivity {
}
