package com.vellara.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that hosts the splash advert ({@code AdverFragment}), which finishes it once the
 * advert's link has opened. Nothing in the tree opens it: the app starts on the login screen.
 */
public class MainActivity extends AppCompatActivity {
}
