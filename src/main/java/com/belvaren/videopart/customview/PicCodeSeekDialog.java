/*
 * A centred, full-width dialog showing a slide-to-match picture check: a SeekBar drives the piece
 * of a SwipeCaptchaView, and releasing the bar asks the view to judge the match. init inflates the
 * layout, wires the refresh button, the match callback and the bar listener, and loads one of two
 * bundled pictures with Glide; onRefresh repeats only the picture load. A match dismisses the
 * dialog and notifies the listener. A miss shows a toast and resets both the puzzle and the bar to
 * zero.
 */
package com.belvaren.videopart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mcxtzhang.captchalib.SwipeCaptchaView;
import com.tellerel.R;

import java.util.Random;

import org.xutils.common.util.LogUtil;

public class PicCodeSeekDialog extends Dialog {


    private Activity activity;
    private SwipeCaptchaView mSwipeCaptchaView;
    private SeekBar mSeekBar;
    private VerfiPicCodeListener listener;
    private View view;
    private ImageView refresh_code;


    public PicCodeSeekDialog(Context context) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException; this
        // constructor sets no listener and leaves setup to onCreate.
        this.activity= (Activity) context;
    }

    /**
     * Builds the whole view at once; onCreate, which Dialog runs when it is first shown, calls
     * init again and rebuilds the content.
     */
    public PicCodeSeekDialog(Context context, int themeResId,VerfiPicCodeListener verfiPicCodeListener) {
        super(context, themeResId);
        this.activity= (Activity) context;
        this.listener=verfiPicCodeListener;
        init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The display width in pixels becomes the window width below, so the dialog spans the
        // whole screen horizontally.
        int width=display.getWidth();
        LogUtil.i("width-->"+width);
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.layout_pic_code_seek_dialog, null);
        mSwipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);
        mSeekBar = view.findViewById(R.id.dragBar);
        refresh_code=view.findViewById(R.id.refresh_code);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window=this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width=width;
        window.setAttributes(lp);


        refresh_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();

            }
        });

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                dismiss();
                // A fresh picture is loaded after a success only when a listener was supplied.
                if(listener!=null){
                    listener.verfiSuccess();
                    onRefresh();
                }
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(activity,"验证失败，请重试", Toast.LENGTH_SHORT).show();
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is synced to the view's maximum swipe value each time a drag
                // begins, so progress maps one to one onto the swipe value passed in
                // onProgressChanged.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // Judging happens only on release; matchCaptcha then leads to matchSuccess or
                // matchFailed above.
                mSwipeCaptchaView.matchCaptcha();
            }
        });

        Random random = new java.util.Random();
        // nextInt(2) yields 0 or 1, choosing between the two bundled pictures with equal chance.
        int nextInt = random.nextInt(2);
        Glide.with(activity)
                .asBitmap()
                .load(nextInt ==0? R.drawable.login_pic_code1:R.drawable.login_pic_code2)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            mSwipeCaptchaView.setImageBitmap(resource);
                            // The puzzle is created after the bitmap is set; then the bar is
                            // enabled and reset to 0 for a new attempt.
                            mSwipeCaptchaView.createCaptcha();
                            mSeekBar.setEnabled(true);
                            mSeekBar.setProgress(0);
                        } catch (Exception e) {
                            // Any error while setting up the picture is rethrown unchecked here,
                            // whereas onRefresh only logs it.
                            throw new RuntimeException(e);
                        }


                    }
                });
    }
    /**
     * Repeats the picture load from init without rewiring listeners, so refresh or a success swaps
     * the picture and restarts the puzzle; the choice is random, so the same picture can come
     * back.
     */
    private void onRefresh() {
        Random random = new java.util.Random();
        int nextInt = random.nextInt(2);
        Glide.with(activity)
                .asBitmap()
                .load(nextInt ==0? R.drawable.login_pic_code1:R.drawable.login_pic_code2)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            mSwipeCaptchaView.setImageBitmap(resource);
                            mSwipeCaptchaView.createCaptcha();
                            mSeekBar.setEnabled(true);
                            mSeekBar.setProgress(0);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage(),e);
                        }


                    }
                });

    }


    public interface VerfiPicCodeListener {
        void verfiSuccess();
    }

}
