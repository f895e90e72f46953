/*
 * Coordinates the APK update: the constructor loads the activity's private preferences and checks
 * storage, and doUpdate then downloads through SDKUpdateRunner or hands the address to an
 * ACTION_VIEW intent. It acts as the click listener for the dialogs it shows. Pressing the button
 * ends the process unless the dialog flag is 9 or 30.
 */
package cn.minelix.updateApk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.minelix.updateApk.utils.GameDialog;
import cn.minelix.updateApk.utils.SDKUpdateRunner;
import cn.minelix.updateApk.utils.Utils;

public class GamePopup implements GameDialog.OnButtonClickListener {
	public Activity context;
    public static String dataFordor;
    public static int platformVersion;
    public static int commonVersion;
    public static String address;
	public static String addressCommon;
	public static String addressPlatform;
	public static Boolean if30MPatch;
	public SharedPreferences preferences;
	public OnUpdateFinishListener listener;

	public interface OnUpdateFinishListener {
		public void onUpdateFinished(String path);
    }

    public GamePopup(Activity context, OnUpdateFinishListener listener) {
		this.context = context;
        this.listener = listener;

		// getPreferences is scoped to this activity class, so the stored storage flag is
		// per-activity.
		preferences = context.getPreferences(Context.MODE_PRIVATE);
		checkStorage();
   	}

	private void checkStorage() {
		// On the first run the current writability is only recorded. Later runs warn only when
		// storage was writable before and is not now. A stored false never triggers the dialog.
		if(!preferences.contains("external_storage")) {
			preferences.edit().putBoolean("external_storage", Utils.isExternalStorageWritable()).commit();
		}
		else {
			if(preferences.getBoolean("external_storage", true)) {
				if(!Utils.isExternalStorageWritable()) {
					// Flag 0 makes onButtonClick call System.exit when the single button is
					// pressed.
					new GameDialog(context, 0).setText("SD卡暂时不可用，请检查后再来！")
							.setButton("退出").setOnButtonClickListener(this).show();
				}
			}
		}
	}

	public void doUpdate(String updateAddress, int newApkCode) {
		// Without writable storage, the address is opened by whichever app handles ACTION_VIEW
		// instead of being downloaded here.
		if (Utils.isExternalStorageWritable()) {
			new SDKUpdateRunner(this, newApkCode, updateAddress).execute();
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateAddress)));
		}
	}


    @Override
	public void onButtonClick(int flag, int buttonId) {
		// Every flag except 9 and 30 ends the process, whichever button was pressed.
		if (!(flag == 9 || flag == 30)) {
			System.exit(0);
		}
	}

}
