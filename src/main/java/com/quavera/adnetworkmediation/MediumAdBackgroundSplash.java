package com.quavera.adnetworkmediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Full-screen black screen that shows the shared bannerLayout centred. Leaving it finishes it; when
 * it is destroyed it detaches bannerLayout and tells mediumBannerInterface that the banner closed.
 */
public class MediumAdBackgroundSplash extends Activity {
    /**
     * Both must be set before this activity starts, because onCreate adds bannerLayout as a child.
     */
    public static RelativeLayout bannerLayout;
    public static RRMediumBannerInterface mediumBannerInterface;

    private RelativeLayout _layout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _layout = new RelativeLayout(this);
        _layout.setGravity(Gravity.CENTER);
        _layout.setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams bannerParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        _layout.addView(bannerLayout, bannerParams);

        setContentView(_layout);
    }

    @Override
    protected void onDestroy() {
        _layout.removeView(bannerLayout);
        mediumBannerInterface.onMediumBannerClosed();
        super.onDestroy();
    }
}
