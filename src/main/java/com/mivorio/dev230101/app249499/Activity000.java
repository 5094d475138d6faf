/*
 * Home screen that lists one card per activity_000 entry in a vertical list and starts the
 * matching activity when a card is clicked, through ActivityLauncher and its interstitial gate.
 * onCreate also starts the country lookup, whose result reaches EuCountryCallback on the main
 * thread. The boolean overrides make MivorioActivity.onCreate skip the detail style and show the
 * toolbar without an Up arrow.
 */
package com.mivorio.dev230101.app249499;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The launcher: one card for each activity of the activity_000 arrays.
 */
public class Activity000 extends MivorioActivity implements ItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HomeItemAdapter(this, this, "activity_000"));

        new CountryLookup(new EuCountryCallback(this)).execute(getString(R.string.country_lookup_url));
    }

    /**
     * Opens the activity whose class name stands at the card's index of activity_000_classes.
     */
    @Override
    public void onPageSelected(int index) {
        // index is the bound card's position, so activity_000_classes must list the classes in the
        // same order as the cards.
        String className = getResources().getStringArray(R.array.activity_000_classes)[index];
        ActivityLauncher.launch(this, new Intent().setClassName(this, className));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // An empty array means ParentNavigator never finds this screen reachable.
        return new String[0];
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
