/*
 * Checks up navigation. ParentNavigator decides from the "material" list whether a screen can be
 * reached from its parent. The action bar shows the up arrow only for a screen that can be reached
 * this way, and pressing home finishes the gallery.
 */
package com.mivorio.dev230101.app249499;

import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void upShowsForAScreenItsParentListsAndReturnsToIt() {
        Gallery18825 gallery = Robolectric.buildActivity(Gallery18825.class).setup().get();
        Gallery18825_Content content = Robolectric.buildActivity(Gallery18825_Content.class).setup().get();
        MivorioActivity.ParentNavigator navigator = new MivorioActivity.ParentNavigator();

        // activity_000_classes lists Gallery18825, not the photo viewer.
        assertTrue(navigator.isReachable(gallery, "material"));
        assertFalse(navigator.isReachable(content, "material"));
        // Masking the display options with DISPLAY_HOME_AS_UP isolates that flag: the result
        // equals the flag when the arrow shows and 0 when it does not.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());

        // android.R.id.home is the up button's item id. clickMenuItem returns true when the
        // activity handled the click.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertTrue(gallery.isFinishing());
    }
}
