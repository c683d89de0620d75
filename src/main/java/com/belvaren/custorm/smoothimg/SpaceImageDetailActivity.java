/*
 * Shows a list of pictures in a pager with an n/total counter and animates the pager between the
 * thumbnail's bounds and full screen. onCreate reads the extras into fields and builds the
 * adapter. On a fresh start with a known thumbnail size, it shrinks the pager onto the thumbnail
 * after layout and animates it back to full size. close uses the same fields: it plays the reverse
 * animation only when the current page is still the start page, then finishes with no window
 * transition, and the closing flag makes it run once.
 */
package com.belvaren.custorm.smoothimg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen picture viewer. Extras: "images" (one address, or a String[] / ArrayList of them),
 * "type" ("url" for web addresses, otherwise local file paths), "position" (the picture to start
 * at) and the tapped thumbnail's screen bounds "locationX", "locationY", "width", "height". The
 * picture grows out of the thumbnail on opening and shrinks back into it on closing; a tap or Back
 * closes the viewer.
 */
public class SpaceImageDetailActivity extends FragmentActivity {

    private static final long ANIM_DURATION = 300;

    private ViewPager pager;
    private TextView indicator;
    private List<String> images;
    /**
     * Only this page belongs to the thumbnail bounds, which is why close animates back only from
     * it.
     */
    private int startPosition;
    private int locationX;
    private int locationY;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Set by the first close, so taps or Back presses during the closing animation do nothing.
     */
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_image_detail_layout);
        pager = (ViewPager) findViewById(R.id.space_image_pager);
        indicator = (TextView) findViewById(R.id.space_image_indicator);

        Intent intent = getIntent();
        // getExtras is null when the intent carries no extras; readImages then returns an empty
        // list.
        images = readImages(intent.getExtras() == null ? null : intent.getExtras().get("images"));
        boolean isUrl = "url".equals(intent.getStringExtra("type"));
        // Clamps the start page into the list: with 5 images, a position of 9 gives 4 and -2 gives
        // 0. With no images, size - 1 is -1 and max lifts the result to 0.
        startPosition = Math.max(0, Math.min(intent.getIntExtra("position", 0), images.size() - 1));
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        thumbWidth = intent.getIntExtra("width", 0);
        thumbHeight = intent.getIntExtra("height", 0);

        pager.setAdapter(new ImagePagerAdapter(isUrl));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(startPosition, false);
        // Shows the counter for the start page directly rather than relying on the listener for
        // it.
        showIndicator(startPosition);

        // Runs only on a fresh start, not after recreation, and only when both thumbnail sizes are
        // positive, since a zero size would shrink the pager to nothing.
        if (savedInstanceState == null && thumbWidth > 0 && thumbHeight > 0) {
            // Posted so it runs after layout, when the pager's size and screen position are known.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    toThumbnail();
                    pager.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIM_DURATION).start();
                }
            });
        }
    }

    /**
     * Accepts a single String, a String[] or any List. List elements go through String.valueOf, so
     * a null element becomes "null". Any other type, or null, gives an empty list.
     */
    private static List<String> readImages(Object extra) {
        List<String> list = new ArrayList<>();
        if (extra instanceof String) {
            list.add((String) extra);
        } else if (extra instanceof String[]) {
            list.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    private void showIndicator(int position) {
        // One picture or none hides the counter; with 3 pictures, position 0 reads 1/3.
        if (images.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setText((position + 1) + "/" + images.size());
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Scales and moves the pager so that it covers the thumbnail's screen bounds.
     */
    private void toThumbnail() {
        int[] origin = new int[2];
        pager.getLocationOnScreen(origin);
        // A top-left pivot makes scaling shrink toward the pager's corner, so the translation is
        // just the distance from the pager's screen origin to the thumbnail's.
        pager.setPivotX(0);
        pager.setPivotY(0);
        // Example: a 270x180 thumbnail on a 1080x1920 pager gives a scale of 0.25 by 0.09375.
        // Math.max(1, ...) avoids dividing by zero when the pager has no size yet.
        pager.setScaleX((float) thumbWidth / Math.max(1, pager.getWidth()));
        pager.setScaleY((float) thumbHeight / Math.max(1, pager.getHeight()));
        pager.setTranslationX(locationX - origin[0]);
        pager.setTranslationY(locationY - origin[1]);
    }

    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        // Any page other than the start page would shrink into the wrong thumbnail, so the viewer
        // then just finishes.
        if (thumbWidth > 0 && thumbHeight > 0 && pager.getCurrentItem() == startPosition) {
            int[] origin = new int[2];
            pager.getLocationOnScreen(origin);
            pager.setPivotX(0);
            pager.setPivotY(0);
            // Animates to the same scale and translation toward which toThumbnail jumps, and
            // finishes only once the shrink has ended, so the shrink stays visible.
            pager.animate()
                    .scaleX((float) thumbWidth / Math.max(1, pager.getWidth()))
                    .scaleY((float) thumbHeight / Math.max(1, pager.getHeight()))
                    .translationX(locationX - origin[0])
                    .translationY(locationY - origin[1])
                    .setDuration(ANIM_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            finishWithoutAnimation();
                        }
                    })
                    .start();
        } else {
            finishWithoutAnimation();
        }
    }

    private void finishWithoutAnimation() {
        finish();
        // 0, 0 turns off the window transition so it does not play on top of the shrink.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close instead of super, so it gets the same animation and run-once
        // guard as a tap.
        close();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final boolean isUrl;

        ImagePagerAdapter(boolean isUrl) {
            this.isUrl = isUrl;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String image = images.get(position);
            ImageLoader.getInstance().displayImage(isUrl || image.contains("://") ? image : "file://" + image, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
