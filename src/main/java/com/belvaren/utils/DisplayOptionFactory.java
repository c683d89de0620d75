/*
 * Maps each OptionTp value to a Universal Image Loader DisplayImageOptions. Each one sets the
 * placeholder shown while loading, on failure and for an empty URI, and how the bitmap is drawn.
 * Every branch enables memory and disk caching, EXACTLY scaling and RGB_565 bitmaps, and the
 * branches differ only in the drawable and the displayer. A new options object is built on every
 * call, and nothing is kept between calls.
 */
package com.belvaren.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellerel.R;

public class DisplayOptionFactory {
    /**
     * Small has no case of its own and falls to the default options; every other constant has a
     * dedicated branch.
     */
    public static enum OptionTp {
        Small, Big, Paper , Logo,Circllogo,retRound,Round,USERPIC
    }
    /**
     * tp must not be null, since a switch on a null enum reference throws NullPointerException
     * before any branch runs.
     */
    public static DisplayImageOptions getOption(OptionTp tp) {
        DisplayImageOptions disimageoptions =null;
        switch (tp) {
            // Big uses default_lunbo_bg for the loading, failure and empty-URI states alike.
            case Big:
                // RGB_565 stores 2 bytes per pixel and drops alpha, half the memory of ARGB_8888;
                // every branch uses it.
                disimageoptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_lunbo_bg)
                        .showImageOnFail(R.drawable.default_lunbo_bg)
                        .showImageForEmptyUri(R.drawable.default_lunbo_bg)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            // Paper's placeholder, default_newspaper, is also used by both rounded styles below.
            case Paper:
                disimageoptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_newspaper)
                        .showImageOnFail(R.drawable.default_newspaper)
                        .showImageForEmptyUri(R.drawable.default_newspaper)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            // retRound and Round share Paper's placeholder and differ only in the corner radius
            // given to RoundedBitmapDisplayer, 4 against 28.
            case retRound:
               disimageoptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_newspaper)
                        .showImageOnFail(R.drawable.default_newspaper)
                        .showImageForEmptyUri(R.drawable.default_newspaper)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new RoundedBitmapDisplayer(4))
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            case Round:
                disimageoptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_newspaper)
                        .showImageOnFail(R.drawable.default_newspaper)
                        .showImageForEmptyUri(R.drawable.default_newspaper)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new RoundedBitmapDisplayer(28))
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            // Logo puts the app logo drawable in all three placeholder slots and draws the loaded
            // image with no shaping displayer.
            case Logo:
                disimageoptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageOnFail(R.drawable.applogo)
                        .showImageForEmptyUri(R.drawable.applogo)
                        .showImageOnLoading(R.drawable.applogo)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            // USERPIC and Circllogo share the same placeholder, and only Circllogo adds
            // CircleBitmapDisplayer, which crops the loaded bitmap to a circle.
            case USERPIC:
                disimageoptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageOnFail(R.drawable.user_no_login_pic)
                        .showImageForEmptyUri(R.drawable.user_no_login_pic)
                        .showImageOnLoading(R.drawable.user_no_login_pic)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;
            case Circllogo:
                disimageoptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageOnFail(R.drawable.user_no_login_pic)
                        .showImageForEmptyUri(R.drawable.user_no_login_pic)
                        .showImageOnLoading(R.drawable.user_no_login_pic)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new CircleBitmapDisplayer())
                        .build();
                break;
            // Reached only by Small, because every other constant has its own case; it uses
            // default_leftpic_bg for all three states.
            default:
                disimageoptions = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageOnFail(R.drawable.default_leftpic_bg)
                        .showImageForEmptyUri(R.drawable.default_leftpic_bg)
                        .showImageOnLoading(R.drawable.default_leftpic_bg)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                break;

        }
        // Never null for a non-null tp, because every path, including default, assigns a built
        // options object.
        return disimageoptions;
    }
}
