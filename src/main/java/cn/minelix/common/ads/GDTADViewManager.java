/*
 * Builds native ad views for the Cocos game from NativeUnifiedADData. setViewData parses a JSON
 * placement with position, size, slot name and an image-only flag, then picks a layout by slot
 * name and attaches it through AppActivity.app.addAd. setFeedView then fills that view from the ad
 * and binds clicks and video. updateAdAction keeps the action label in step with the ad's app
 * status, both when the ad is bound and from the status-change callback. getVideoOption supplies
 * the playback settings for video ads, and every view is built on the shared AppActivity.app.
 */
package cn.minelix.common.ads;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.minelix.common.AndroidBridge;

import com.bumptech.glide.Glide;
import com.qire.dati.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class GDTADViewManager {
    private static final String TAG = GDTADViewManager.class.getSimpleName();
    /**
     * Returns the ad view, or null when the JSON can't be parsed. Expects the keys x, y, w, h,
     * index, name and justImg; a missing key or a wrong type throws inside the try and ends in
     * null. x and y become the left and top margins of a MATCH_PARENT FrameLayout box.
     */
    public static View setViewData(String json, NativeUnifiedADData ad) {
        int x,y,w,h;
        String name;
        boolean justImg;

        try {
            JSONObject jsonObject = new JSONObject(json);
            x = jsonObject.getInt("x");
            y = jsonObject.getInt("y");
            w = jsonObject.getInt("w");
            h = jsonObject.getInt("h");
            // The value is discarded, but the call still makes index a required key: without it
            // getInt throws and the method returns null.
            jsonObject.getInt("index");
            name = jsonObject.getString("name");
            justImg = jsonObject.getBoolean("justImg");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:"+e.toString());
            return null;
        }

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = x;
        lp.topMargin =  y;

        // A width of 0 keeps MATCH_PARENT for every slot. Height differs: awardPop0 always takes
        // h, so h=0 gives it a zero-height view, while other slots treat h=0 as MATCH_PARENT.
        // Example: w=0, h=0, name "sign1" logs -1 and -1, the MATCH_PARENT value.
        if ("awardPop0".equals(name)){
            if(w != 0){
                lp.width = w;
            }
            lp.height = h;

        }else{
            if(w != 0){
                lp.width = w;
            }
            if(h != 0){
                lp.height = h;
            }

        }

        Log.d("qire", "lp.width:"+lp.width);
        Log.d("qire", "lp.height:"+lp.height);

        View v;
        // Image-only ads share one view found by the tag "20000". It is inflated and added only
        // the first time, so a reused view is not added again and does not receive this call's lp.
        if(justImg){
            v = AppActivity.app.getChildByTag("20000");
            if (v == null) {
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ggl_ad_01, null);
                v.setTag("20000");
                AppActivity.app.addAd(v, lp);
            }
        }else{
            // Order matters: any name containing "sign" is caught first, so such a name never
            // reaches the exact-name checks. Unknown names, tixian0 included, get the default feed
            // layout.
            if(name.contains("sign")){
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_sign_content_01, null);
            }else if("lottory0".equals(name)){
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_reward_01, null);
            }else if("lottoryAd0".equals(name)){
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ad_small_01, null);
            }else if("awardPop0".equals(name)){
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_pop_02, null);
                v.setBackgroundColor(Color.parseColor("#000000"));
            }else{
                v = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_csj_feed_01, null);
            }
            AppActivity.app.addAd(v,lp);
        }

        // Runs for both branches, so every inflated layout must contain the ids that setFeedView
        // looks up.
        setFeedView(v,ad,w,h, name);
        //提现页面
        if(name.equals("tixian0")){
            // For tixian0 a second view is added with null layout params next to the ad view. Its
            // image only forwards taps to AndroidBridge.onGetCash, and this view is not returned
            // to the caller.
            View layout = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
            ImageView iv_wx_tx = layout.findViewById(R.id.iv_wx_tx);
            iv_wx_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidBridge.onGetCash();
                }
            });

            AppActivity.app.addAd(layout, null);
        }

        // Applied to every returned view, so it also covers the reused image-only view and the
        // awardPop0 layout that was already set black above.
        v.setBackgroundColor(Color.parseColor("#000000"));

        return v;
    }



    /**
     * Fills v from ad and binds it, or returns untouched when AppActivity.app.addList is empty or
     * v is null. w and h are not read here. Every id looked up below must exist in the inflated
     * layout, since the results are used without null checks.
     */
    private static void setFeedView(View v, NativeUnifiedADData ad, int w, int h, String name) {
        if (AppActivity.app.addList.isEmpty() || v == null) {
            return;
        }
        LinearLayout linearLayout = v.findViewById(R.id.ll_container);

        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView tvDes = v.findViewById(R.id.tv_des);
        TextView tvState = v.findViewById(R.id.tv_state);
        ImageView ivIcon = v.findViewById(R.id.iv_icon);
        ImageView ivPoster = v.findViewById(R.id.iv_poster);
        NativeAdContainer container = v.findViewById(R.id.gdt_poster_container);
        MediaView mediaView = v.findViewById(R.id.gdt_media_view);
        LinearLayout llTitleContainer = v.findViewById(R.id.ll_title_container);
        LinearLayout llDesContainer = v.findViewById(R.id.ll_des_container);
        // awardPop0 only: the action label gets a font loaded from the asset path, created anew on
        // each call.
        if("awardPop0".equals(name)){
            tvState.setTypeface(Typeface.createFromAsset(AppActivity.app.getAssets(), "res/font/TTDaYuanJ.ttf"));

            GifImageView gifView = v.findViewById(R.id.gif_iv);

        }


        // After bindAdToView registers these four views against the gdt_poster_container view,
        // taps on them count as ad clicks.
        List<View> clickableView = new ArrayList<View>();

        clickableView.add(tvState);
        clickableView.add(ivPoster);
        clickableView.add(tvTitle);
        clickableView.add(tvDes);


        ad.bindAdToView(AppActivity.app, container, null, clickableView);
        tvTitle.setText(ad.getTitle());
        tvDes.setText(ad.getDesc());

        String iconUrl = ad.getIconUrl();
        // TextUtils.isEmpty also covers null, so a missing icon URL leaves the icon view as
        // inflated.
        if (!TextUtils.isEmpty(iconUrl)){
            Glide.with(AppActivity.app).load(iconUrl).into(ivIcon);
        }

        // 2：视频广告
        if (ad.getAdPatternType() == 2) {
            // Video ads show the MediaView and hide the poster. The video plays into mediaView
            // with getVideoOption, and the listener only logs each playback stage.
            mediaView.setVisibility(View.VISIBLE);
            ivPoster.setVisibility(View.GONE);
            ad.bindMediaView(mediaView, getVideoOption(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                }
            });
        } else {
            // Image ads do the reverse and load the poster URL through Glide; an empty URL leaves
            // the poster as inflated.
            mediaView.setVisibility(View.GONE);
            ivPoster.setVisibility(View.VISIBLE);
            String imgUrl = ad.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)){
                Glide.with(AppActivity.app).load(imgUrl).into(ivPoster);
            }
        }

        // Exposure, click and error events are only logged. A status change rewrites tvState, so
        // download progress and state stay current on the label.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked:  clickUrl: " + (NativeUnifiedADData.ext.get("clickUrl")));
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ");
                updateAdAction(tvState, ad);
            }
        });

        // Sets the label now, before any status-change callback arrives.
        updateAdAction(tvState, ad);

    }


    /**
     * Non-app ads always read 查看详情. App ads map getAppStatus to a label. Status 4 shows the
     * progress, so getProgress() 37 gives "37%", and any status not listed falls back to the same
     * 查看详情 label.
     */
    public static void updateAdAction(TextView actionButton, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            actionButton.setText("查看详情");
        } else {
            switch (data.getAppStatus()) {
                case 0:
                    actionButton.setText("立即下载");
                    break;
                case 1:
                    actionButton.setText("立即体验");
                    break;
                case 2:
                    actionButton.setText("更新");
                    break;
                case 4:
                    actionButton.setText(data.getProgress() + "%");
                    break;
                case 8:
                    actionButton.setText("安装");
                    break;
                case 16:
                    actionButton.setText("下载失败，重新下载");
                    break;
                default:
                    actionButton.setText("查看详情");
                    break;
            }
        }
    }


    /**
     * Builds a new VideoOption on every call; bindMediaView above takes it for each video ad.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(1)// 自动播放策略
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setDetailPageMuted(false) // 点击"视频广告"区域跳转到详情页时，该视频的初始状态是否为静音
                .setNeedCoverImage(true)  //控制是否需要自带的封面图
                .setNeedProgressBar(true)  //控制是否需要自带的进度条
                .setEnableDetailPage(true)   //控制广告详情页面是否有视频
                .setEnableUserControl(false) //是否启用自带的播放控制条
                .build();
    }
}
