/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** No store is reachable from here, so no newer version is ever offered. */
public class AppUpdateClient {

	public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			callBack.onUpdateStoreError(7002);
			return;
		}
		// 3: no upgrade information
		callBack.onUpdateInfo(new Intent().putExtra("status", 3));
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		Log.i("HMS", "update dialog for " + info);
	}
}
