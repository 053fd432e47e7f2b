package com.raltetix.news.yulinrb.app;

import android.app.Activity;

/** The base of the city app's screens. */
public class BaseActivity extends Activity {
}
