/*
 * Application entry point: attachBaseContext prepares multidex and the device-ID library, then
 * onCreate starts the ad, analytics and install-invite SDKs. Flags kept in CommonUtil's system
 * maps decide whether this is the first launch and whether the invite lookup has already run. On
 * Android 10 and later, an asynchronous OAID request fills the static mOaid and isSupportOaid
 * fields, so the static getters return their defaults until the callback arrives. A
 * foreground/background listener is registered last and only logs transitions.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.minelix.common.UMHelper;
import cn.minelix.common.ads.TTAdManagerHolder;
import cn.minelix.common.idUtils.MiitHelper;
import cn.minelix.common.utils.AppUtils;
import cn.minelix.common.utils.ForegroundCallbacks;

import com.bun.miitmdid.core.JLibrary;
import com.lechuan.midunovel.view.FoxSDK;
import com.qire.dati.shareinstall.ShareInstall;
import com.qire.dati.shareinstall.listener.AppInstallAdapter;
import com.qire.dati.shareinstall.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xunmeng.pap.action.PAPAction;

public class GApplication extends Application {
    public static GApplication application;
    /**
     * True only for the launch that first finds KEY_FIRST_TIME_0 unset; the invite callback reads
     * it later.
     */
    public static Boolean firstTime = false;
    private static String mOaid = "";
    public int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
        FoxSDK.init(this);
        CommonUtil.init(this);
        //非主进程使用独立的 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix must be called before this process creates any WebView; using
            // the process name gives each secondary process its own directory.
            String processName = getProcessName();
            if (!"com.qire.cowCompose".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // The flag defaults to true. On a fresh install the read gives true, the flag is written
        // as false and firstTime becomes true; every later launch reads false.
        if(CommonUtil.getSysBoolMap("KEY_FIRST_TIME_0",true)){
            CommonUtil.addSysBoolMap("KEY_FIRST_TIME_0",false);
            firstTime = true;
        }else{
            firstTime = false;
        }

        // The check is strictly greater than P, so the OAID request runs only on Android 10 and
        // later; below that, getOaid stays "".
        if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.P)
            getInitID();

        CommonUtil.addSysMap("UpId",AppUtils.getUpid(this));
        TTAdManagerHolder.init(this);
        String upId = CommonUtil.getSysMap("UpId");
        // The channel is "xiao" plus the UpId, so UpId 37 gives "xiao37"; a null or empty UpId
        // leaves plain "xiao".
        if(upId!=null&&!upId.equals("")){
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "xiao"+upId, UMConfigure.DEVICE_TYPE_PHONE, null);
        }else{
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "xiao", UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        PAPAction.init(this, "YOUR_PAP_APP_ID", "YOUR_PAP_APP_SECRET", false);
        //友盟页面统计 采集模式设置为 LEGACY_AUTO
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        UMConfigure.setProcessEvent(true);
        // The flag is set before the main-process check, so the invite lookup is tried only on the
        // first launch that gets here, and only if that launch runs in the main process.
        if(!CommonUtil.getSysBoolMap("KeyICode",false)){
            CommonUtil.addSysBoolMap("KeyICode",true);
            if (isMainProcess()) {
                ShareInstall.init(this);
                ShareInstall.setDebug(false);
                ShareInstall.getInstall(new AppInstallAdapter() {
                    @Override
                    public void onInstall(String code) {
                        // An empty code stores nothing; a non-empty one is saved under
                        // KeyICodeValue, and the analytics event fires only if this is also the
                        // first launch.
                        if(TextUtils.isEmpty(code)){
                            return;
                        }
                        CommonUtil.addSysMap("KeyICodeValue",code);
                        if(firstTime){
                            UMHelper.postEvent("UM_First_NoCodeInvite","首次完成安装包无码邀请");
                        }
                    }
                });
            }
        }



        ForegroundCallbacks.init(this);

        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                Log.d("qire","当前程序切换到前台");
            }

            @Override
            public void onBecameBackground() {
                Log.d("qire","当前程序切换到后台");
            }
        });
    }

    /**
     * 判断当前是否是主进程
     */
    public boolean isMainProcess() {
        // Finds this process's entry by pid and compares its name with the package name; returns
        // false when no entry matches.
        int pid = android.os.Process.myPid();
        String packageName = this.getApplicationInfo().packageName;
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                return packageName.equals(process.processName);

            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // First, so the SDK classes in the secondary dex files load during the inits here and in
        // onCreate.
        MultiDex.install(this);
        try {
            // Runs before onCreate; an exception here is only printed and startup continues.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设备的唯一标识OAID
    private void getInitID() {
        // The request is asynchronous: appIdsUpdater receives the result later and stores it in
        // the static fields.
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        //读取 OAID
        miitHelper.getDeviceIds(getApplicationContext());
    }

    //获取 OAID
    public static String getOaid() {
        return mOaid;
    }

    private static boolean isSupportOaid = false;

    /**
     * Keeps only the OAID and the support flag; deviceAAID and vaid are dropped.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void onIdsAvaliad(@NonNull String oaid, String deviceAAID, String vaid, boolean support) {
            isSupportOaid = support;
            mOaid = oaid;
        }
    };

    public static boolean getSupportOaid() {
        return isSupportOaid;
    }

    //返回应用是否从后台切回
    public static boolean getIsFromBackground() {
        return ForegroundCallbacks.get().getIsFromBackground();
    }
}
