/*
 * Hosts an About screen whose three fragments share one layout and are switched by showing and
 * hiding them rather than replacing them. The list fragment is shown first. The open-source list
 * or the web view is revealed over it with a back-stack entry, and a back-stack listener resets
 * the title and empties the web view once the stack drains to zero. The web-view show methods load
 * a raw HTML resource before revealing the pane, then set the title. The Up button pops one entry,
 * or finishes the activity when nothing is stacked.
 */
package com.ralnedor.gpsforthesoul.about;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.ralnedor.gpsforthesoul.R;

import java.io.IOException;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectFragment;

public class AboutActivity extends RoboFragmentActivity {
    /**
     * Starts this activity from any context; the intent carries no extras, so the screen opens on
     * the list.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * All three fragments are looked up by their ids in the layout, so no transaction here adds or
     * removes them; only their visibility changes.
     */
    @InjectFragment(R.id.fragment_about_list)
    private AboutListFragment aboutListFragment;
    @InjectFragment(R.id.fragment_open_source_list)
    private OpenSourceListFragment openSourceListFragment;
    @InjectFragment(R.id.fragment_webview)
    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setupActionBar();

        setTitle("About GPS for the Soul");

        final FragmentManager manager = getSupportFragmentManager();
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means the user is back on the list, so the title returns to its
                // default and the previously loaded page is not left in the hidden web view.
                if (manager.getBackStackEntryCount() == 0) {
                    webViewFragment.clearHtml();
                    setTitle("About GPS for the Soul");
                }
            }
        });

        // Only this initial transaction skips the back stack, so popping always returns here. The
        // fragments' hidden state is not kept when the activity is recreated, so a detail left on
        // the back stack is dropped first, and the stack matches the list shown.
        if (savedInstanceState != null) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showAboutListFragment();
    }

    private void showAboutListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(aboutListFragment);
        transaction.hide(openSourceListFragment);
        transaction.hide(webViewFragment);
        transaction.commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    public void showOpenSourceList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(aboutListFragment);
        transaction.show(openSourceListFragment);
        // The back-stack entry lets Back or Up undo this hide and show; popping it brings the
        // count to zero and fires the listener above.
        transaction.addToBackStack(null);
        transaction.commit();

        setTitle("Open Source Libraries");
    }

    private void showWebView(int resourceId) {
        try {
            // A failed read is only logged, and the web view is still revealed with whatever it
            // last held, which is an empty page after any return to the list.
            webViewFragment.loadHtml(resourceId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(aboutListFragment);
        transaction.show(webViewFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showAboutRalneDor() {
        showWebView(R.raw.about_ralnedor);
        setTitle("About Ralnedor");
    }

    public void showDisclaimer() {
        showWebView(R.raw.disclaimer);
        setTitle("Disclaimer");
    }

    public void showEula() {
        showWebView(R.raw.eula);
        setTitle("EULA");
    }

    public void showPrivacyPolicy() {
        showWebView(R.raw.privacy_policy);
        setTitle("Privacy Policy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            final FragmentManager manager = getSupportFragmentManager();
            // Up pops one detail pane while any is stacked and otherwise leaves; for example, the
            // open-source list with one entry returns to the list, while the list with zero
            // entries finishes the activity.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
