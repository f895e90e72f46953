/*
 * Counts app launches per calendar day in CommonUtil's stored maps and shows a splash ad once the
 * day's count reaches a stored threshold.
 */
package cn.minelix.common.ads;

import android.util.Log;

import com.qire.dati.shareinstall.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordSplashUtil {

    private static final String TAG = RecordSplashUtil.class .getSimpleName();

    /**
     * 记录启动开屏广告
     */
    public static void recordOepnSplashAd() {
        // Example with the default threshold 2: the first launch stores now as TodayTime with
        // count 1 and shows no ad; a second launch that day counts 2 and shows the splash. The
        // first launch on a new day resets TodayTime and the count to 1 and shows nothing.
        long time = System.currentTimeMillis();
        long todayTime = CommonUtil.getSysLongMap("TodayTime", time);
        int openCount = CommonUtil.getSysIntMap("TodayOpenCount",0 );

        openCount++;
        CommonUtil.addSysIntMap("TodayOpenCount",openCount);
        // True when no TodayTime was stored yet, since the default passed in is now.
        if (time == todayTime) {
            CommonUtil.addSysLongMap("TodayTime",time	);
        }
        //判断是否是同一天
        if (isSameDay(todayTime, time)) {
            int openFlashCount = CommonUtil.getSysIntMap("KEY_PLAY_SPLASH_AD_START_TIME", 2);

            Log.d(TAG,"qire : openFlashCount : "+openFlashCount);
            if (openCount >= openFlashCount) {
                CSJADManager.showCSJSplashAd(2000);
            }
        } else {//不是同一天
            CommonUtil.addSysLongMap("TodayTime",time);
            CommonUtil.addSysIntMap("TodayOpenCount",1);
        }

    }


    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(long date1, long date2) {
        return getDate(date1).equals(getDate(date2));

    }


    private static String getDate(long timeMillis) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timeMillis));
    }
}
