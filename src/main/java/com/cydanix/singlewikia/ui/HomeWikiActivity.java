/*
 * Single web screen. The two static factories mark the intent with either a page URL or an error
 * flag. onCreate loads that URL, or the wiki home when there is none, into a WebView built in
 * code. The error flag also shows a long toast.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.push.TokenUpdater;

/**
 * Shows the wiki page it is given, else the home (with a message on error); the launcher refreshes
 * the push registration.
 */
public class HomeWikiActivity extends Activity {
    private static final String KEY_URL = "url";
    private static final String KEY_ERROR = "error";

    public static Intent getPageIntent(Context context, String url) {
        return new Intent(context, HomeWikiActivity.class).putExtra(KEY_URL, url);
    }

    public static Intent getErrorIntent(Context context) {
        return new Intent(context, HomeWikiActivity.class).putExtra(KEY_ERROR, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_URL);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url != null ? url : "https://" + new WikiPreferences(this).getWikiData().getDomain());

        // Error intents carry no URL, so they load the home page under the toast.
        if (getIntent().getBooleanExtra(KEY_ERROR, false)) {
            Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show();
        }
        // Both factories build intents with no action, so only the launcher intent reaches the
        // refresh.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            new TokenUpdater(this).refreshToken();
        }
    }
}
