/*
 * Tests RRAmazonBackgroundActivity, which shows the static _adView on a black full-screen layout
 * with a close button. setUp must assign _adView before building the activity, and afterwards
 * takes the ad's parent as the layout under test. Both the close button and the back key must
 * finish the activity and detach the ad.
 */
package com.quavera.amazonad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RRAmazonBackgroundActivityTest {
    private RRAmazonBackgroundActivity activity;
    private RelativeLayout layout;

    @Before
    public void setUp() {
        // Assigned before the activity is built, because onCreate places this view.
        RRAmazonBackgroundActivity._adView = new AdLayout(RuntimeEnvironment.getApplication(), AdSize.SIZE_300x250);
        activity = Robolectric.buildActivity(RRAmazonBackgroundActivity.class).setup().get();
        layout = (RelativeLayout) RRAmazonBackgroundActivity._adView.getParent();
    }

    @Test
    public void showsTheAdOnBlackWithACloseButtonThatFinishes() {
        assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());
        View content = activity.findViewById(android.R.id.content);
        assertEquals(content, layout.getParent());
        // The close button is the layout's second child, and its background is a bitmap.
        Button close = (Button) layout.getChildAt(1);
        assertTrue(close.getBackground() instanceof BitmapDrawable);

        close.performClick();
        assertTrue(activity.isFinishing());
        // The ad is detached on close. Android refuses to add a view that still has a parent, so
        // this lets the same AdLayout be placed again.
        assertNull(RRAmazonBackgroundActivity._adView.getParent());
    }

    @Test
    public void backKeyFinishes() {
        // onKeyDown returns true for back, meaning the key was consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertNull(RRAmazonBackgroundActivity._adView.getParent());
    }
}
