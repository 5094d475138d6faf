package com.mivorio.dev230101.app249499;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail style, sets the content view and the toolbar, and
 * shows Up when the screen is reachable from its parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Up returns to the parent screen, which opened this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Called once the ads may load, after the launch notice was accepted or was not needed.
     */
    public void onDelayedAdLoad() {
    }

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ParentNavigator {
        /**
         * An activity is reachable from its parent when its own class name is listed in its
         * parent class names array.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
