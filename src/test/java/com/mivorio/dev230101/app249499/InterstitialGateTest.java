/*
 * Checks when showAdThen runs its action for each state value. It uses a fake helper that is
 * always ready and whose ad shows only if canShow is true. One counter records every run across
 * the whole test, so each expected count builds on the one before and the steps must stay in this
 * order.
 */
package com.mivorio.dev230101.app249499;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialGateTest {
    /**
     * The state and show result are fixed at construction and load does nothing, so only these two
     * values differ between cases.
     */
    static final class Helper extends InterstitialHelperBase {
        final int state;
        final boolean canShow;

        Helper(int state, boolean canShow) {
            this.state = state;
            this.canShow = canShow;
        }

        @Override protected boolean isReady() { return true; }
        @Override protected boolean canShow() { return canShow; }
        @Override protected void load() {}
        @Override protected boolean showAd(Activity activity) { return canShow; }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return canShow; }
    }

    /**
     * A one-element array lets the anonymous Runnable increment a counter that the test method
     * reads.
     */
    private final int[] runs = new int[1];
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs[0]++;
        }
    };

    @Test
    public void actionRunsOnceAtThePointTheStateGives() {
        // The app's own helper never shows an ad, so the action runs at once.
        assertFalse(new NoOpInterstitialHelper().showAdThen(action));
        assertEquals(1, runs[0]);
        // Any state: an ad that cannot show runs the action at once.
        assertFalse(new Helper(ResourceIds.RUN_AFTER_CLOSE, false).showAdThen(action));
        assertEquals(2, runs[0]);

        Helper before = new Helper(ResourceIds.RUN_BEFORE_SHOW, true);
        // RUN_BEFORE_SHOW runs the action inside showAdThen itself. The later open and close
        // events do not run it again, so the count stays at 3.
        assertTrue(before.showAdThen(action));
        assertEquals(3, runs[0]);
        before.onAdOpened();
        before.onAdClosed();
        assertEquals(3, runs[0]);

        // RUN_AFTER_SHOW also runs the action before showAdThen returns.
        assertTrue(new Helper(ResourceIds.RUN_AFTER_SHOW, true).showAdThen(action));
        assertEquals(4, runs[0]);

        // RUN_ON_OPEN runs nothing during showAdThen. An open event followed by a close event
        // still adds only one run.
        Helper onOpen = new Helper(ResourceIds.RUN_ON_OPEN, true);
        onOpen.showAdThen(action);
        assertEquals(4, runs[0]);
        onOpen.onAdOpened();
        onOpen.onAdClosed();
        assertEquals(5, runs[0]);

        // Without an open event, RUN_ON_OPEN still runs on close.
        Helper onOpenNoEvent = new Helper(ResourceIds.RUN_ON_OPEN, true);
        onOpenNoEvent.showAdThen(action);
        onOpenNoEvent.onAdClosed();
        assertEquals(6, runs[0]);

        // RUN_AFTER_CLOSE ignores the open event and runs the action only when the ad closes.
        Helper afterClose = new Helper(ResourceIds.RUN_AFTER_CLOSE, true);
        afterClose.showAdThen(action);
        afterClose.onAdOpened();
        assertEquals(6, runs[0]);
        afterClose.onAdClosed();
        assertEquals(7, runs[0]);
    }
}
