/*
 * Shows the ad view held in the static _adView centered on a full-screen black RelativeLayout,
 * with a close button in the top-right corner. _adView must be assigned before the activity
 * starts, because onCreate adds it straight into the layout. The close button, the back key and
 * any restart of the activity all go through destroy, which removes every child view and then
 * finishes the activity. The back key and restart paths also set RESULT_OK first. onDestroy
 * repeats the view removal through removeViews, so the ad view is detached from this layout
 * however the activity ends.
 */
package com.quavera.amazonad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;

public class RRAmazonBackgroundActivity extends Activity {
    public static String TAG = "RRAmazonBackgroundActivity";
    /**
     * Static, so it outlives this activity. A View can have only one parent, so the teardown paths
     * remove it from _layout; otherwise adding it to another parent later would throw
     * IllegalStateException.
     */
    public static AdLayout _adView;
    private Button _button = null;

    private Activity _activity = null;
    private RelativeLayout _layout = null;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.view.Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // The screen size found here is only logged. API 13 and later use getSize, and older
        // versions fall back to the deprecated getWidth and getHeight.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
            display.getSize(size);
        else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        Log.d(TAG, "Size of _layout " + size.x + " y: " + size.y);

        _activity = this;

        // fill _layout with black background
        _layout = new RelativeLayout(this);
        _layout.setGravity(Gravity.CENTER);
        _layout.setBackgroundColor(Color.BLACK);
        // Makes the black background take touches that miss the ad and the button.
        _layout.setClickable(true);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        _layout.addView(_adView, adParams);

        // Added after the ad, and RelativeLayout draws later children on top, so the button sits
        // above any part of the ad it overlaps.
        addCloseButton();

        setContentView(_layout);
    }

    @SuppressLint("NewApi")
    private void addCloseButton() {
        _button = new Button(_activity);
        // buildDrawable returns null when the image can't be loaded, which leaves the button with
        // no background.
        Drawable cancelBg = buildDrawable(_activity, "rr_amazon_close_button");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            _button.setBackground(cancelBg);
        else
            _button.setBackgroundDrawable(cancelBg);

        float desiredButtonSize = 36;
        int desiredButtonSizePixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                desiredButtonSize,
                _activity.getResources().getDisplayMetrics()
        );

        double percentageOfMinSideSize = 0.08;
        int minSize = Math.min(
                _activity.getResources().getDisplayMetrics().widthPixels,
                _activity.getResources().getDisplayMetrics().heightPixels
        );

        // The button is a square of 8% of the shorter screen side. For example, on 1080x1920
        // pixels the shorter side is 1080, and 1080 * 0.08 = 86.4, which truncates to 86 pixels.
        int adjustedSize = (int) (minSize * percentageOfMinSideSize);

        Log.d(TAG, "Medium Banner button size : " + adjustedSize);

        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(adjustedSize, adjustedSize);
        // With no vertical rule the button stays at the top, so this puts it in the top-right
        // corner.
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        _button.setVisibility(View.VISIBLE);
        _button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                destroy();
            }
        });

        _layout.addView(_button, buttonLayout);
    }

    /**
     * Finds the drawable by name at runtime, decodes it, and scales it by treating its pixel size
     * as dp. For example, a 48x48 bitmap at density 2.0 becomes 96x96. An unknown name gives id 0
     * and a null bitmap, so null is returned. Any exception also gives null.
     */
    private static Drawable buildDrawable(Context context, String fileName) {
        try {
            int resourceId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bitmapWidth, metrics);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bitmapHeight, metrics);
                // At density 1.0 the sizes already match, so no scaled copy is made. The false
                // argument turns off filtering, so scaling uses nearest neighbor.
                if (width != bitmapWidth || height != bitmapHeight)
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                return new BitmapDrawable(context.getResources(), bitmap);
            }
            Log.i(TAG, "buildDrawable Bitmap - Null! Resource name: " + fileName + resourceId);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The null check means a second call skips the cleanup and only calls finish again.
     */
    public void destroy() {
        Log.d("CustomAds", "destroy background splash");

        if (_layout != null) {
            _layout.removeAllViews();
            _button = null;
            _layout = null;
        }
        this.finish();
    }

    /**
     * Does the same cleanup as destroy but doesn't finish the activity.
     */
    void removeViews() {
        if (_layout != null) {
            _layout.removeAllViews();
            _button = null;
            _layout = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "-------->>>>> onDestroy <<<<<-------");
        removeViews();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "-------->>>>> onRestart <<<<<-------");
        // Returning to this activity after leaving it closes it with RESULT_OK rather than showing
        // the ad again.
        setResult(Activity.RESULT_OK);
        destroy();
        finish();
        super.onRestart();
    }

    @Override
    public void finish() {
        Log.i(TAG, "-------->>>>> finish <<<<<-------");
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "----->>>>> onKeyDown <<<<<------");
            setResult(Activity.RESULT_OK);
            destroy();
            finish();
            // Returning true consumes the back key, so the default back handling doesn't also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts dp to pixels. At density 3.0, 10 gives 30.
     */
    public static float dpToPixel(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }
}
