/*
 * Starts the MSA SDK with this object as its listener. The SDK answers through OnSupport, which
 * forwards the three ids and the support flag to the AppIdsUpdater given at construction.
 */
package cn.minelix.common.idUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA device-id SDK for OAID, AAID and VAID and hands them on.
 */
public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onIdsAvaliad(@NonNull String oaid, String deviceAAID, String vaid, boolean support);
    }

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // The returned code is only logged. Any ids arrive later through OnSupport, not from this
        // call.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d("MiitHelper", "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier or no updater nothing is reported, so the updater may never be called.
        if (supplier == null || appIdsUpdater == null) {
            return;
        }
        appIdsUpdater.onIdsAvaliad(supplier.getOAID(), supplier.getAAID(), supplier.getVAID(), isSupport);
    }
}
