/*
 * Builds a movie share image. loadBitmap fetches the poster through Picasso. fillTemplate then
 * shows that bitmap as the poster and a shrunken, blurred copy as the background, and writes the
 * bean's film and cinema text into the views that initView inflated. It then captures the root
 * view and hands the image to the listener. initView must run before fillTemplate, because every
 * view field stays null until then. When isInfoInsufficient finds the bean too sparse, the
 * listener gets the unchanged input bitmap instead. Each method first asks PatchProxy.isSupport
 * and, when that returns true, hands the call to accessDispatch and skips its own body.
 */
package com.sankuai.android.share.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.util.ImageBlurUtil;
import com.sankuai.android.share.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

public class MiniProgramMovieTemplate extends MiniProgramBaseTemplate {
    /**
     * Robust 热修复补丁入口
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 海报
     */
    public ImageView posterImage;

    /**
     * 背景
     */
    public ImageView backgroundImage;

    /**
     * 影片名称
     */
    public TextView filmNameText;

    /**
     * 影片评分与热门程度
     */
    public TextView scoreHeatText;

    /**
     * 影片主演
     */
    public TextView playerText;

    /**
     * 影片时长
     */
    public TextView durationText;

    /**
     * 影片类型
     */
    public TextView filmTypeText;

    /**
     * Filled from bean.movieName, which isInfoInsufficient counts with the cinema-side fields
     * (play time, language, address), not the film-side ones.
     */
    public TextView movieNameText;

    /**
     * 放映时间
     */
    public TextView playTimeText;

    /**
     * 语言类型
     */
    public TextView languageTypeText;

    /**
     * 地址
     */
    public TextView addressText;

    /**
     * 模板根视图，用于生成分享图
     */
    public View rootView;

    /**
     * Does no setup beyond the superclass constructor, so the view fields stay null until initView
     * runs.
     */
    public MiniProgramMovieTemplate(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8b359420dd24463db7456b8f4af0e0c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b8b359420dd24463db7456b8f4af0e0c");
            return;
        }
    }

    @Override
    public void initView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c831d13b473c587701ab3080dc62b5d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2c831d13b473c587701ab3080dc62b5d");
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the tree is attached to no window and exists only to be
        // drawn into a bitmap by captureView.
        rootView = layoutInflater.inflate(R.layout.share_movie_template_layout, null);
        posterImage = (ImageView) rootView.findViewById(R.id.movie_image);
        backgroundImage = (ImageView) rootView.findViewById(R.id.movie_back);
        filmNameText = (TextView) rootView.findViewById(R.id.film_name);
        scoreHeatText = (TextView) rootView.findViewById(R.id.movie_score_heat);
        playerText = (TextView) rootView.findViewById(R.id.movie_player);
        durationText = (TextView) rootView.findViewById(R.id.movie_duration);
        filmTypeText = (TextView) rootView.findViewById(R.id.film_type);
        movieNameText = (TextView) rootView.findViewById(R.id.movie_name);
        playTimeText = (TextView) rootView.findViewById(R.id.movie_play_time);
        languageTypeText = (TextView) rootView.findViewById(R.id.movie_language_type);
        addressText = (TextView) rootView.findViewById(R.id.movie_address);
    }

    @Override
    public void fillTemplate(MiniProgramBaseBean bean, Bitmap bitmap,
                             MiniProgramBitmapLoadListener listener) {
        Object[] args = {bean, bitmap, listener};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c370147893e6444ea080772d13daa7ad",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c370147893e6444ea080772d13daa7ad");
            return;
        }
        // Checked before any view is touched, so a sparse bean leaves the views as they were and
        // the listener receives the very bitmap passed in.
        if (isInfoInsufficient(bean)) {
            //信息不足时直接返回原图
            if (listener != null) {
                listener.onLoadSuccess(bitmap);
            }
            return;
        }

        // The same input bitmap feeds both views: sharp as the poster, blurred as the background
        // behind it.
        posterImage.setImageBitmap(bitmap);
        backgroundImage.setImageBitmap(blurBitmap(bitmap));
        Utils.setText(filmNameText, bean.filmName);
        Utils.setText(scoreHeatText, bean.movieScoreOrHeat);
        Utils.setText(playTimeText, bean.moviePlayTime);
        Utils.setText(playerText, bean.moviePlayer);
        Utils.setText(durationText, bean.movieDuration);
        Utils.setText(filmTypeText, bean.filmType);
        Utils.setText(movieNameText, bean.movieName);
        Utils.setText(languageTypeText, bean.movieLanguageType);
        Utils.setText(addressText, bean.addressName);
        // Capture comes after every view is filled so the image shows them; with a null listener
        // the views are still filled but no capture is taken.
        if (listener != null) {
            Bitmap currentBitmap = captureView(rootView);
            listener.onLoadSuccess(currentBitmap);
        }
    }

    @Override
    public void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
        Object[] args = {bean, listener};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a2ddd92fa3fb5f786e225f26d3f1df7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a2ddd92fa3fb5f786e225f26d3f1df7");
            return;
        }
        // bean.imageUrl passes through ImageUtil.processImageUrl before Picasso requests it, and
        // the outcome goes to a BitmapTarget holding bean and listener.
        Picasso.with(context)
                .load(ImageUtil.processImageUrl(bean.imageUrl))
                .into(new BitmapTarget(bean, listener));
    }

    /**
     * 影片信息或影院信息不足两项时返回 true
     */
    private boolean isInfoInsufficient(MiniProgramBaseBean bean) {
        Object[] args = {bean};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "072946f7de1c025b7278f52fc5afbf6f",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "072946f7de1c025b7278f52fc5afbf6f");
        }
        // Film group, up to four slots: name, score or heat, players, and duration or type sharing
        // one slot; fewer than two filled ends the check early.
        int count = 0;
        if (!TextUtils.isEmpty(bean.filmName)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.movieScoreOrHeat)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.moviePlayer)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.movieDuration) || !TextUtils.isEmpty(bean.filmType)) {
            count++;
        }
        // Example: filmName and filmType set, all else empty, gives 2 and moves on; filmName alone
        // gives 1 and returns true without looking at cinema fields.
        if (count < 2) {
            return true;
        }

        // Cinema group, up to three slots: cinema name, play time or language sharing one slot,
        // and address; moviePlayTime plus movieLanguageType alone count only 1 and return true.
        count = 0;
        if (!TextUtils.isEmpty(bean.movieName)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.moviePlayTime) || !TextUtils.isEmpty(bean.movieLanguageType)) {
            count++;
        }
        if (!TextUtils.isEmpty(bean.addressName)) {
            count++;
        }

        return count < 2;
    }

    private Bitmap blurBitmap(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = MiniProgramMovieTemplate.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "23ec7c0e580faf3e560ecceb14d8a7b2",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "23ec7c0e580faf3e560ecceb14d8a7b2");
        }
        // Integer division shrinks each side to one eighth before blurring, so the blur runs over
        // 1/64 of the pixels; an 800x1200 poster becomes 100x150.
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap.getWidth() / 8,
                bitmap.getHeight() / 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaleBitmap);
        // Scaling the canvas by 0.125 makes drawing at (0,0) fit the whole source into the small
        // bitmap, and FILTER_BITMAP_FLAG smooths the downsampling.
        canvas.scale(0.125f, 0.125f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap blurBitmap;
        // RenderScript is tried only from API 18 (JELLY_BEAN_MR2). Below that, or when it throws
        // RSRuntimeException, blurInJava runs on the same small bitmap with the same radius of 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                blurBitmap = ImageBlurUtil.blurWithRenderScript(context, scaleBitmap, 20);
            } catch (RSRuntimeException e) {
                //RenderScript 不可用时退回普通模糊
                blurBitmap = ImageBlurUtil.blurInJava(scaleBitmap, 20, true);
            }
        } else {
            blurBitmap = ImageBlurUtil.blurInJava(scaleBitmap, 20, true);
        }

        return blurBitmap;
    }
}
