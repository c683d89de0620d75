/*
 * Bottom-sheet dialog that shows a poster card and lets the user share or save a snapshot of it.
 * The card holds a remote image loaded with Glide (or a bundled default), a title and a QR code
 * for the news URL. onCreate sets the layout, places the window, binds views and listeners, then
 * fills the data, in that order. The first click on any button renders the card container to a
 * bitmap, reshapes it with getRoundedBitmap and caches it in save_haibao, so later clicks reuse
 * that snapshot. Each share or save action writes the bitmap through FileUtils under nid before
 * handing it on.
 */
package com.belvaren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.ZXingUtils;
import com.belvaren.videopart.utils.CommonUtils;
import com.belvaren.videopart.utils.FileUtils;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;

public class HaiBaoShowDialog extends Dialog implements View.OnClickListener {
    private LinearLayout ll_WXpic, ll_WXPYQpic, ll_QQpic;
    private LinearLayout save_pic;
    private Activity activity;
    private ImageView code_img;//二维码图片

    private TextView tip1_tv, tip2_tv, tip_tv, wx_tv, pyq_tv, qq_tv, save_tv, cancel_tv;

    private ImageView haibao_pic;//海报图片
    private ImageView haibao_pic_default;//默认海报图片
    private TextView haibao_title, haibao_subtitle;

    private String imgurl, title, subtitle;
    private String newsurl;
    /**
     * Passed to FileUtils.saveBitmapToSDCard on every share or save.
     */
    private String nid;
    private ScrollView scrollView;
    private LinearLayout haibao_info;

    private static final Canvas sCanvas = new Canvas();
    /**
     * Lazily built snapshot of the card, null until the first click; it is never rebuilt, so it
     * shows the card as drawn at that moment.
     */
    private Bitmap save_haibao;
    private CardView haibao_cardview;
    private LinearLayout haibao_cardview_linearlayout, bottomLayout;
    /**
     * Horizontal inset of the card inside the screen width, recomputed on each getRoundedBitmap
     * call.
     */
    private float margin;
    private LinearLayout haibao_linear;
    private Typeface typeface, typeface_bold;
    /**
     * Set in setViewLocation during onCreate and read by getRoundedBitmap, so it is valid before
     * any click can happen.
     */
    private int screenWidth;

    /**
     * Only stores the arguments; no view exists until onCreate runs.
     */
    public HaiBaoShowDialog(Activity activity, String subtitle, String imgurl, String title, String newsurl, String nid) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
        this.imgurl = imgurl;
        this.title = title;
        this.newsurl = newsurl;
        this.nid = nid;
        this.subtitle = subtitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getViewandSetListener, because findViewById returns views
        // from this content.
        setContentView(R.layout.layout_haibao_share);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        // Views must be bound before setViewData, which writes into them.
        getViewandSetListener();
        setViewData();

    }

    private void setViewData() {
        // A non-empty imgurl shows haibao_pic and loads the remote image; otherwise the bundled
        // default goes into the placeholder view instead.
        if (!TextUtils.isEmpty(imgurl)) {
            haibao_pic_default.setVisibility(View.GONE);
            haibao_pic.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imgurl)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Resizes the image view so the picture fills the card width at its
                            // own aspect ratio. For example, a card 900 px wide and a 600×800
                            // image give 900 / 600 × 800 = 1200 px of height.
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            int containerWidth = haibao_cardview.getWidth();
                            int floatH = (int) ((containerWidth * 1.0 / intrinsicWidth) * intrinsicHeight);
                            ViewGroup.LayoutParams Params = haibao_pic.getLayoutParams();
                            Params.height = floatH;
                            haibao_pic_default.setVisibility(View.GONE);
                            // Returning false lets Glide still set the drawable into haibao_pic
                            // after this height change.
                            return false;
                        }
                    }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(haibao_pic);
        } else {
            Glide.with(activity).load(R.drawable.haibao_default)
                    .into(haibao_pic_default);
        }
        haibao_title.setText(title);
        haibao_subtitle.setText(subtitle);
        if (StringUtils.isEmpty(subtitle)) {
            haibao_subtitle.setVisibility(View.GONE);
        }
        haibao_subtitle.setVisibility(View.GONE);
        // Encodes newsurl as a QR bitmap, requested at 60 by 60.
        code_img.setImageBitmap(ZXingUtils.createQRImage2(newsurl, 60, 60));
    }

    private void setScrollViewheight(int ah) {
        int w = View.MeasureSpec.makeMeasureSpec(
                ((1 << 30) - 1),
                View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(
                ((1 << 30) - 1),
                View.MeasureSpec.AT_MOST);

        haibao_cardview.measure(w, h);
        scrollView.measure(w, h);
        haibao_linear.measure(w, h);
        haibao_title.measure(w, h);
        bottomLayout.measure(w, h);

        int scrollHeight = scrollView.getMeasuredHeight();
        int bottomHeight = bottomLayout.getMeasuredHeight();
        int maxHeight = (int) ((activity.getResources().getDisplayMetrics().heightPixels) * 0.85);

        int hh = maxHeight - bottomHeight;

        scrollHeight = scrollHeight + activity.getResources().getDimensionPixelOffset(R.dimen.x55);

        if (scrollHeight + bottomHeight > maxHeight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            if (hh > 0) {
                layoutParams.height = hh;
            }
            scrollView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.height = scrollHeight;
            scrollView.setLayoutParams(layoutParams);
            scrollView.setBackgroundColor(activity.getResources().getColor(R.color.video_info_item_default_bg));
        }
    }

    private void getViewandSetListener() {
        ll_WXpic = (LinearLayout) findViewById(R.id.ll_WXpic);
        ll_WXPYQpic = (LinearLayout) findViewById(R.id.ll_WXPYQpic);
        ll_QQpic = (LinearLayout) findViewById(R.id.ll_QQpic);
        save_pic = (LinearLayout) findViewById(R.id.save_pic);
        haibao_cardview_linearlayout = (LinearLayout) findViewById(R.id.haibao_cardview_linearlayout);
        haibao_cardview = (CardView) findViewById(R.id.haibao_cardview);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        haibao_info = (LinearLayout) findViewById(R.id.haibao_info);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        haibao_pic = (ImageView) findViewById(R.id.haibao_pic);
        haibao_pic_default = (ImageView) findViewById(R.id.haibao_pic_default);
        haibao_title = (TextView) findViewById(R.id.haibao_title);
        haibao_subtitle = (TextView) findViewById(R.id.haibao_subtitle);
        code_img = (ImageView) findViewById(R.id.code_img);
        tip1_tv = (TextView) findViewById(R.id.tip1_tv);
        tip2_tv = (TextView) findViewById(R.id.tip1_tv);
        tip_tv = (TextView) findViewById(R.id.tip1_tv);
        wx_tv = (TextView) findViewById(R.id.wx_tv);
        pyq_tv = (TextView) findViewById(R.id.pyq_tv);
        qq_tv = (TextView) findViewById(R.id.qq_tv);
        save_tv = (TextView) findViewById(R.id.save_tv);
        ll_WXpic.setOnClickListener(this);
        ll_WXPYQpic.setOnClickListener(this);
        ll_QQpic.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * Makes the window full width and wrap-content high at x 0 and y equal to the screen height.
     * It also caches the screen width used for the snapshot margins.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams mWindowAttributes = getWindow()
                .getAttributes();
        mWindowAttributes.x = 0;
        mWindowAttributes.y = screenHeight;
        mWindowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(mWindowAttributes);
        screenWidth = CommonUtils.getScreenWidth(activity);
    }

    @Override
    public void onClick(View v) {
        if (save_haibao == null) {
            // Snapshots the whole card container. This needs the views laid out, because
            // getRoundedBitmap reads their heights and widths.
            save_haibao = getRoundedBitmap(QMUIDrawableHelper.createBitmapFromView(haibao_cardview_linearlayout), 1);
            LogUtil.e("初始化了！");
        }
        switch (v.getId()) {
            case R.id.ll_WXpic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks1 = new OnekeyShare();
                oks1.setPlatform(Wechat.NAME);
                oks1.setImageData(save_haibao);
                oks1.show(activity);
                break;
            case R.id.ll_WXPYQpic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks2 = new OnekeyShare();
                oks2.setPlatform(WechatMoments.NAME);
                oks2.setImageData(save_haibao);
                oks2.show(activity);
                break;
            case R.id.ll_QQpic:
                // Only the QQ case also passes the saved file path as the image path; the Wechat
                // and WechatMoments cases send the bitmap data alone.
                String path4 = FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks4 = new OnekeyShare();
                oks4.setPlatform(QQ.NAME);
                oks4.setImageData(save_haibao);
                oks4.setImagePath(path4);
                oks4.show(activity);
                break;
            // Saves, confirms with a toast and closes the dialog; the share cases leave the dialog
            // open.
            case R.id.save_pic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                TUtils.toast("已保存至手机相册");
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }

    }

    /**
     * Builds a white image with two parts from bmp: the bottom info strip, copied unrounded, and
     * the card area with 30 px rounded corners over a soft gray shadow. The card area is inset by
     * margin horizontally and margin2 vertically. For example, a 1080 px screen with a 960 px card
     * gives margin 60. A 1600 px container, a 300 px info strip and a 1200 px card give margin2
     * (1600 − 300 − 1200) / 2 = 50. All sizes come from laid-out views, so they are zero before
     * layout.
     */
    private Bitmap getRoundedBitmap(Bitmap bmp, int radius) {
        int bottomHeight = haibao_info.getHeight();
        margin = (this.screenWidth - haibao_cardview.getWidth()) / 2f;
        float margin2 = (haibao_cardview_linearlayout.getHeight() - bottomHeight - haibao_cardview.getHeight()) / 2f;
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF0 = new RectF(margin, margin, output.getWidth() - margin, output.getHeight() - margin);
        // Card region: from margin2 at the top down to margin2 above the info strip.
        RectF rectF = new RectF(margin, margin2, output.getWidth() - margin, output.getHeight() - bottomHeight - margin2);
        // Info strip region: the bottom bottomHeight pixels, inset only horizontally.
        RectF rectF2 = new RectF(margin, output.getHeight() - bottomHeight, output.getWidth() - margin, output.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        Bitmap mask = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(mask);
        canvas2.drawARGB(0, 0, 0, 0);
        // Fills the strip area opaque in the mask. SRC_IN then keeps bmp pixels only where this
        // fill exists, so the mask ends up holding just the strip.
        canvas2.drawRect(rectF2, paint2);//画矩形
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//图像混合模式
        canvas2.drawBitmap(bmp, rect, rect, paint2);

        canvas.drawARGB(0, 0, 0, 0);
        // Same masking for the card: the rounded rectangle decides which bmp pixels survive in
        // output.
        canvas.drawRoundRect(rectF, 30, 30, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//图像混合模式
        canvas.drawBitmap(bmp, rect, rect, paint);

        Bitmap result = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888); // 根据bitmap的宽高创建对应的sourceBitmap
        Canvas resultCanvas = new Canvas(result);
        // White base, so everything outside the strip and card stays white instead of transparent.
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.saveLayer(new RectF(rect), null, Canvas.ALL_SAVE_FLAG);// 讲画布切换到Layer中
        resultCanvas.drawBitmap(mask, rect, rect, null);// 将maskBitmap 绘制到sourceBitmap中
        resultCanvas.restore();

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);// 设置抗锯齿
        shadowPaint.setStyle(Paint.Style.FILL);// 设置为填充模式
        // A blur radius of 20 with zero offset spreads the gray shadow evenly on all sides of the
        // card.
        shadowPaint.setShadowLayer(20, 0, 0, activity.getResources().getColor(R.color.gray_bg)); // 设置阴影层

        // Draws the shadow-casting rectangle on the same bounds as the card; output, drawn next,
        // covers its filled interior.
        resultCanvas.drawRoundRect(rectF, 30, 30, shadowPaint); // 绘制自定义的矩形

        resultCanvas.saveLayer(new RectF(rect), null, Canvas.ALL_SAVE_FLAG);// 讲画布切换到Layer中
        // Puts the rounded card on top of the shadow.
        resultCanvas.drawBitmap(output, rect, rect, null);// 将圆角图绘制到sourceBitmap中
        resultCanvas.restore();

        return result;
    }

    private void initTypefont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZBYSJT.TTF");
        }
        if (typeface_bold == null) {
            typeface_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/FZCYSK.TTF");
        }
        haibao_title.setTypeface(typeface_bold);
        haibao_subtitle.setTypeface(typeface);
        cancel_tv.setTypeface(typeface);
        tip1_tv.setTypeface(typeface_bold);
        tip2_tv.setTypeface(typeface);
        tip_tv.setTypeface(typeface);
        wx_tv.setTypeface(typeface);
        qq_tv.setTypeface(typeface);
        pyq_tv.setTypeface(typeface);
        save_tv.setTypeface(typeface);
    }

    /* 重新设置大小 */
    public Bitmap zoomImage(Bitmap bm, double newWidth, double newHeight) {
        float width = bm.getWidth();// 得到图片的宽，高
        float height = bm.getHeight();
        Matrix m = new Matrix();// 获取想要缩放的matrix
        float sx = (float) newWidth / width;
        float sy = (float) newHeight / height;
        m.postScale(sx, sy);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, m, true);
    }
}
