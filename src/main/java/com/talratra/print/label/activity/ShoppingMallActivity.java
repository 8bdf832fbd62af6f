package com.talratra.print.label.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The shop page where a template's paper can be bought: a title and the template's shop URL,
 * shown as {@link WebViewActivity} shows a page.
 */
public class ShoppingMallActivity extends WebViewActivity {

    public static Intent newIntent(Context context, String title, String shopUrl) {
        Intent intent = new Intent(context, ShoppingMallActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, shopUrl);
        return intent;
    }

    public static Intent createIntent(Context context, String title, String shopUrl) {
        return newIntent(context, title, shopUrl);
    }
}
