/*
 * A RelativeLayout that spots a double tap from the time between consecutive touch events and, on
 * one, notifies a listener and plays a floating heart at the touch point. Each onTouchEvent call
 * records the current time and compares it with the previous call's time; a gap under 300 ms
 * counts as a double tap. The heart is a temporary ImageView added to this layout, animated by one
 * AnimatorSet built from the static ObjectAnimator helpers and removed when that set ends. Every
 * event is still handed on to the RelativeLayout handling afterwards.
 */
package com.belvaren.videopart.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellerel.R;

import java.util.Date;
import java.util.Random;

public class Love extends RelativeLayout {

    private  listener listener;
    private boolean showlike = false;
    /**
     * Time of the previous touch event in epoch milliseconds; -1 means none has arrived yet, so
     * the first event can never count as a double tap.
     */
    private long first_touchtime = -1;
    private long second_touchtime=-1;
    private Context mContext;
    /**
     * Candidate tilt angles in degrees for the heart; the random index below ranges from 0 to 3,
     * so one of -30, -20, 0 or 20 is chosen.
     */
    float[] num = {-30, -20, 0, 20, 30};

    public Love(Context context) {
        super(context);
        initView(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(Love.listener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // two touches within 300 ms count as a double tap
        second_touchtime=new Date().getTime();
        if (first_touchtime == -1) {
            showlike = false;
        } else if (second_touchtime - first_touchtime < 300) {
            showlike = true;
        } else {
            showlike = false;
        }
        // The current time becomes the baseline for the next event whatever the outcome, so quick
        // events in a row each count: with events at 0, 200 and 350 ms, the second (200 ms gap)
        // and third (150 ms gap) both show a heart.
        first_touchtime=second_touchtime;

        if (!showlike) {
            return super.onTouchEvent(event);

        }

        if(listener!=null) {
            listener.doclick();

        }

        final ImageView imageView = new ImageView(mContext);
        final LayoutParams params = new
                LayoutParams(300, 300);
        // The 300×300 heart is centred horizontally on the touch x and has its bottom edge at the
        // touch y; a touch at (500, 800) gives a left margin of 350 and a top margin of 500.
        params.leftMargin = (int) event.getX() - 150;
        params.topMargin = (int) event.getY() - 300;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_after));
        imageView.setLayoutParams(params);
        addView(imageView);

        final AnimatorSet animatorSet = new AnimatorSet();

        // All animators start together and are staggered by their start delays. In the first 100
        // ms the heart fades in and shrinks from 2× to 0.9×, and at 150 to 200 ms it settles to
        // 1×. From 400 ms it fades out by 700 ms, grows to 3× by 1100 ms and rises 600 px by 1200
        // ms, when the set ends. Rotation has zero duration, so the tilt is applied at once.
        animatorSet.play(scale(imageView, "scaleX", 2f, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2f, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, num[new Random().nextInt(4)]))
                .with(alpha(imageView, 0f, 1f, 100, 0))
                .with(scale(imageView, "scaleX", 0.9f, 1f, 50, 150))
                .with(scale(imageView, "scaleY", 0.9f, 1f, 50, 150))
                .with(translationY(imageView, 0, -600, 800, 400))
                .with(alpha(imageView, 1f, 0f, 300, 400))
                .with(scale(imageView, "scaleX", 1f, 3f, 700, 400))
                .with(scale(imageView, "scaleY", 1f, 3f, 700, 400));

        animatorSet.start();

        // The set runs asynchronously, so a listener added right after start still receives the
        // end; removing the ImageView there keeps hearts from piling up in the layout.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

                removeViewInLayout(imageView);

            }

        });
        return super.onTouchEvent(event);

    }

    /**
     * Builds a linear float animator on whatever property name is passed; the translation and
     * alpha helpers below differ only in the property they fix.
     */
    public static ObjectAnimator scale(View arget, String xory, float start, float end, long duration, long startDelay) {
        ObjectAnimator scale = ObjectAnimator
                .ofFloat(arget, xory, start, end);

        scale.setInterpolator(new LinearInterpolator());
        scale.setStartDelay(startDelay);
        scale.setDuration(duration);
        return scale;
    }

    public static ObjectAnimator translationX(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(
                target, "translationX", start, end);

        translationX.setInterpolator(new LinearInterpolator());
        translationX.setStartDelay(startDelay);
        translationX.setDuration(duration);
        return translationX;
    }


    public static ObjectAnimator translationY(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(
                target, "translationY", start, end);

        translationY.setInterpolator(new LinearInterpolator());
        translationY.setStartDelay(startDelay);
        translationY.setDuration(duration);
        return translationY;
    }


    public static ObjectAnimator alpha(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                target, "alpha", start, end);

        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartDelay(startDelay);
        alpha.setDuration(duration);

        return alpha;
    }

    /**
     * Takes the keyframe values last as varargs; the inline interpolator returns its input
     * unchanged, which is the same linear timing the other helpers use.
     */
    public static ObjectAnimator rotation(View target, long duration, long startDelay, float... values) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(
                target, "rotation", values);

        rotation.setDuration(duration);
        rotation.setStartDelay(startDelay);
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });

        return rotation;
    }

    public interface listener {
        void doclick();
    }
}
