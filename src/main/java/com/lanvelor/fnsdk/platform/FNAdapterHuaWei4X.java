/*
 * Connects the SDK's adapter interface to Huawei mobile services for a game, covering startup,
 * player sign-in, in-app payment, delivery of unconsumed purchases and play-time reporting. init
 * must succeed before the float window is touched, because every such call is gated by isInit.
 * Sign-in ends in currentPlayerInfo, which fills mClient, mUid and isLogin; the game-begin and
 * game-end reports in onResume, onPause, logLoginFinish and exit depend on these. Payment first
 * obtains an order id from SsjjFNLogManager and builds a payload around it. It then opens Huawei's
 * cashier with a request code that onActivityResult routes, and hands each paid result to
 * consumePurchase, which notifies the server before consuming. logEnterGame checks payment support
 * and sweeps owned purchases, so earlier unconfirmed payments get another delivery attempt.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one activity, listener set and order state per adapter instance. init, login, logout,
 * switchUser and pay move to the UI thread with runOnUiThread before they touch that state, and
 * Huawei task callbacks update it later.
 */
public class FNAdapterHuaWei4X extends SsjjFNAdapter {

    /**
     * Values of FNConfigHuaWei4X.REGION. initLang maps 0 to the default language and 1 to English.
     * isOverSea treats every value other than MAIN_LAND as overseas for payment, including 2.
     */
    public static final int MAIN_LAND = 0;
    public static final int OVER_SEA = 1;
    /**
     * Content provider that getReferrer queries, with the app's package name as the only selection
     * argument. Columns 0, 1 and 2 of the first row are logged as referrer, click time and install
     * time.
     */
    private static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Replaced by each call to init, login and pay. Every Huawei client, dialog and toast below is
     * created against the most recent activity.
     */
    private Activity mActivity;
    private SsjjFNInitListener mInitListener;
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);
    /**
     * Product of the latest pay call. onActivityResult reads it only to fill the $Purchase
     * analytics event, so a second pay before the first result returns makes that event describe
     * the second product.
     */
    private SsjjFNProduct mProductInfo = null;
    /**
     * Assumed true until isBillingSupported hears status 60054. pay and payMainLandEntry check it
     * and only log an error when it is false.
     */
    private boolean mIsSupportedpay = true;
    /**
     * Holds a default config until FNHttpUtils.getRealNameCfg answers during init.
     * handleHuaWeiAnti and the cached-time helpers read mTimeLimit.playTime from whichever object
     * is current at the time.
     */
    private FNRealNameConfig realNameConfig = new FNRealNameConfig();
    /**
     * Set only when Huawei's game service init succeeds. It gates every showFloatWindow and
     * hideFloatWindow call outside that success callback.
     */
    boolean isInit = false;

    /**
     * Holds the order id and the uid joined as orderId_uid, and readers take split("_")[0]. For
     * example, order 12345 for uid u9 is stored as 12345_u9 and read back as 12345. This round
     * trip works as long as the order id has no underscore of its own.
     */
    private String mFNSDKOrderId = "";
    private ProgressDialog mLoadingDialog = null;

    /**
     * The role fields are filled by logSelectServer, logCreateRole, logRoleLevel and logEnterGame,
     * and savePlayerRole and the analytics events send them together.
     */
    private String mRoleId = "";  // 角色ID
    private String mRoleName = ""; // 角色名称
    private String mRoleLevel = "1";// 角色等级
    private String mServerId = "";  // 区服ID，如果不分区服，可以赋值为0
    private String mServerName = ""; // 区服名称

    private boolean hasLogFinish = false;

    /**
     * Copies the Huawei-specific ids into the shared FNConfig fields when the adapter is built, so
     * toUser reads this platform's values for fnpid and fngid.
     */
    FNAdapterHuaWei4X() {
        FNConfig.fn_gameId = FNConfigHuaWei4X.fn_gameId;
        FNConfig.fn_platformId = FNConfigHuaWei4X.fn_platformId;
        FNConfig.fn_platformTag = FNConfigHuaWei4X.fn_platformTag;
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        // Lists the same three actions that invoke handles. Any other name returns false here and
        // also falls to the false branch in invoke.
        return isIn(funcName,
                "onRequestPermissionsResult",
                "onConfigurationChanged",
                "setChannelInfo");
    }

    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        // Runs on the UI thread because dialogs are built and shown inside this block and inside
        // the init failure callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                mInitListener = initListener;

                initLang();

                SsjjFNLogManager.getInstance().logAppOpen(activity);

                // 启动闪屏
                SsjjFNSplashManager.showSplash(activity);

                // 初始化 HuaweiAnalytics
                FNHuaweiAnalyticsHelper.init(mActivity.getApplicationContext());

                // The anti-addiction callback sent with these params ends the process through
                // leaveGame. gameOutListener also uses that path.
                final AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

                // Huawei calls this when the player must leave.
                AntiAddictionCallback callback = new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        leaveGame();
                    }
                };
                // On success the float window appears and initListener.onSucceed runs, and only
                // after that does the update check start. On failure, the status of an
                // ApiException chooses between a retry dialog, a network message and the raw
                // exception text.
                JosApps.getJosAppsClient(mActivity)
                        .init(new AppParams(authParams, callback))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                isInit = true;

                                LogUtil.i("显示华为浮窗");
                                Games.getBuoyClient(mActivity).showFloatWindow();
                                initListener.onSucceed();
                                checkAppUpdate();//检测更新
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    int status = apiException.getStatusCode();
                                    if (status == 7401) {
                                        // Both buttons close the dialog. The positive button calls
                                        // init again with the same listener, so the whole sequence
                                        // repeats, splash and real-name fetch included. The
                                        // negative button finishes every activity and kills the
                                        // process. The dialog cannot be cancelled, so the player
                                        // must pick one of the two.
                                        AlertDialog.Builder builder = getAlertDialogBuilder(mActivity);
                                        builder.setMessage("您未同意《联运游戏服务声明》，将无法进入游戏。确定吗？");
                                        builder.setTitle("温馨提示");
                                        builder.setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                init(mActivity, initListener);
                                            }
                                        });
                                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                FNHWApplication.finishAllActivity();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    } else if (status == 7002) {
                                        initListener.onFailed("网络异常，请检查网络连接");
                                    } else if (status == 907135003 ||
                                            status == -10 ||
                                            status == 30 ||
                                            status == 31) {
                                        // Shows the same two-button choice as the 7401 dialog for
                                        // this group of four statuses, with a message about HMS
                                        // Core being missing or too old.
                                        AlertDialog.Builder builder = getAlertDialogBuilder(mActivity);
                                        builder.setMessage("您的手机尚未安装HMS Core或HMS Core版本过低，如若取消安装将无法进入游戏。确定吗？");
                                        builder.setTitle("温馨提示");
                                        builder.setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                init(mActivity, initListener);
                                            }
                                        });
                                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                FNHWApplication.finishAllActivity();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    } else {
                                        initListener.onFailed(e.getMessage());
                                    }
                                }
                            }
                        });

                // Runs alongside the Huawei init task, with no order between the two. Until this
                // callback arrives, realNameConfig keeps its default object, so a play-time timer
                // started earlier uses the default limit.
                FNHttpUtils.getRealNameCfg(activity, new FNHttpUtils.CfgCallBack() {
                    @Override
                    public void onCallback(FNRealNameConfig data) {
                        realNameConfig = data;
                        LogUtil.i("=========realNameConfig============="+realNameConfig.mTimeLimit.toString());
                    }
                });


            }
        });
    }
    private void initLang(){
        // Region 0 leaves the language unchanged, and any value outside 0 to 2 also falls through
        // without a change.
        switch (FNConfigHuaWei4X.REGION) {
            case MAIN_LAND://中国大陆
                break;
            case OVER_SEA://海外
                SsjjFNLang.setLang(SsjjFNLangEN.class);
                LogUtil.i("英语地区..");
                break;
            case 2://港台
                SsjjFNLang.setLang(SsjjFNLangHK.class);
                LogUtil.i("港台地区..");
                break;
        }
    }

    /**
     * 获取华为应用市场的渠道信息
     */
    private void getReferrer(Activity activity) {
        // Reads the market's referrer string for this package and splits it on underscores. It
        // keeps only the digits of the first three parts as cid, aid and oid, and writes them by
        // reflection into static fields of ChannelEnv. Any exception is printed and ignored,
        // including a missing class or field, and the cursor is closed in finally. It runs when
        // invoke receives setChannelInfo.
        Cursor cursor = null;
        try {
            Uri URI = Uri.parse(REFERRER_PROVIDER_URI);
            cursor = activity.getContentResolver().query(URI, null, null, new String[]{getPackageName(activity)}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String referrer = cursor.getString(0);
                LogUtil.i("packageName=" + activity.getPackageName());
                LogUtil.i("referrer=" + referrer);
                LogUtil.i("clickTime=" + cursor.getString(1));
                LogUtil.i("installTime=" + cursor.getString(2));
                if(!TextUtils.isEmpty(referrer)){
                    String cid = "";
                    String aid= "";
                    String oid= "";
                    String[] referrers = new String[3];
                    // For example, a referrer of c12_a345_o6 gives cid 12, aid 345 and oid 6. With
                    // only one or two parts the remaining slots stay null, which TextUtils.isEmpty
                    // treats as empty, so those fields are left unset.
                    String[] datas = referrer.split("_");//客户端协商的字段以"_"分割
                    if(datas!=null&&datas.length>0){
                        for (int i = 0; i < datas.length; i++) {
                            referrers[i]=getValidId(datas[i]);
                        }
                        cid = referrers[0];
                        aid = referrers[1];
                        oid = referrers[2];
                        LogUtil.i("归因信息 cid:"+cid+" aid:"+aid+" oid:"+oid);
                        // cid 头条渠道号 aid 广告id oid 广告计划ID
                        Class clazz = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
                        // Each field is written only when its value kept some digits. A part such
                        // as abc becomes empty in getValidId, so that field keeps its existing
                        // value.
                        if (!TextUtils.isEmpty(cid) )
                            clazz.getField("cid").set(null, cid);

                        if(!TextUtils.isEmpty(aid))
                            clazz.getField("aid").set(null, aid);

                        if(!TextUtils.isEmpty(oid))
                            clazz.getField("oid").set(null, oid);
                    }else {
                        LogUtil.i("渠道参数解析失败，配置错误");
                    }

                }else {
                    LogUtil.i("referrer is null");
                }
            } else {
                LogUtil.i("cursor is null");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
    }

    /**
     * Keeps ASCII digits in their order and drops everything else, so x9y8 gives 98. Null or empty
     * input gives an empty string.
     */
    private String getValidId(String str){
        if (TextUtils.isEmpty(str)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            // 只保留数字部分
            if (temp >= '0' && temp <= '9')
                sb.append(temp);
        }
        return sb.toString();
    }
    private String getPackageName(Context context) {
        // Returns the package name that PackageManager reports for this context, or an empty
        // string if the lookup throws. getReferrer passes it as the provider's selection argument.
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // 获取包信息 0代表不获取附加信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Kept in a field so the callback in checkAppUpdate can call showUpdateDialog on the same
     * client that ran the check.
     */
    private AppUpdateClient appUpdateClient = null;

    /**
     * Only shows Huawei's update dialog when the result intent carries an ApkUpgradeInfo. The last
     * argument of showUpdateDialog is passed as true.
     */
    private void checkAppUpdate() {
        appUpdateClient = JosApps.getAppUpdateClient(mActivity);
        appUpdateClient.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        appUpdateClient.showUpdateDialog(mActivity, (ApkUpgradeInfo) info, true);
                    }
                }
            }

            // The three remaining callbacks have empty bodies, so market and store errors end the
            // check without any effect.
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        // Replaces the default listener. Login results, the logout from leaveGame and sign-in
        // failures all go to whichever listener was set last.
        mUserListener = listener;
    }

    public AccountAuthParams getHuaweiIdParams() {
        // Builds new params from the game default on each call. login passes them to the silent
        // sign-in.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNLogManager.getInstance().logBeforeLogin();

                mActivity = activity;
                // A result of 0 goes on to sign-in. Any other result is shown as the code in the
                // failure message after the float window is shown again.
                int result = HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(mActivity);
                if (result == 0) {
                    // Tries silent sign-in first, and on success fetches the player through
                    // getGamePlayer. Only a failure that is an ApiException falls back to the
                    // interactive sign-in activity. Its result returns through onActivityResult
                    // with SIGN_IN_INTENT and then handleSignInResult.
                    Task<AuthAccount> task = AccountAuthManager.getService(mActivity, getHuaweiIdParams()).silentSignIn();
                    task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                        @Override
                        public void onSuccess(AuthAccount authAccount) {
                            // Obtain the user's ID information.
                            LogUtil.i("signIn success");
                            LogUtil.i("display:" + authAccount.getDisplayName());
                            getGamePlayer();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The sign-in failed.
                            if (e instanceof ApiException) {
                                LogUtil.i("signIn failed:" + ((ApiException) e).getStatusCode());
                                LogUtil.i("start getSignInIntent");
                                // 调用华为帐号登录（通用版）
                                HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
                                HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(mActivity, authParams);
                                mActivity.startActivityForResult(mAuthManager.getSignInIntent(), SIGN_IN_INTENT);
                            }
                        }
                    });
                } else {
                    // 华为移动服务不可用
                    if (isInit) {
                        Games.getBuoyClient(mActivity).showFloatWindow();
                    }

                    if (mUserListener != null)
                        mUserListener.onLoginFailed("登录失败，请更新或安装华为服务后再登录，code：" + result);
                }

            }
        });

    }

    /**
     * 获取用户信息
     */
    public void getGamePlayer() {
        // Both silent and interactive sign-in end in currentPlayerInfo, which sets mClient, mUid
        // and isLogin.
        currentPlayerInfo();
    }

    private SsjjFNUser toUser(Player player) {
        // Uses the player id as the user uid. ext holds, as a JSON string, the platform and game
        // ids together with the values of getSignTs, getLevel and getPlayerSign. A JSONException
        // while ext is filled is printed, and the user is still returned with the keys put before
        // it.
        JSONObject ext = new JSONObject();
        String name = player.getDisplayName();
        String uid = player.getPlayerId();
        try {
            ext.put("uid", uid);
            ext.put("name", name);
            ext.put("sdkVersion", "1.0.0");
            ext.put("fnpid", FNConfig.fn_platformId);
            ext.put("fngid", FNConfig.fn_gameId);
            ext.put("versionSDK", "hms_3.0.0.302");
            ext.put("app_id", FNConfigHuaWei4X.app_id);
            ext.put("cpId", FNConfigHuaWei4X.cp_id);
            ext.put("playerId", player.getPlayerId());
            ext.put("ts", player.getSignTs());
            ext.put("playerLevel", player.getLevel() + "");
            ext.put("playerSSign", player.getPlayerSign());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        SsjjFNUser user = new SsjjFNUser();
        user.uid  = uid;
        user.name = name;
        user.ext  = ext.toString();

        return user;
    }

    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 不支持
            }
        });
    }

    @Override
    public void switchUser(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 不支持
            }
        });
    }

    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        // The region picks the path. Mainland requests an order, checks the price and opens the
        // cashier through startOpenHuaWeiPay; any other region goes through payOverSeaEntry. When
        // mIsSupportedpay is false, only an error is logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                mProductInfo = productInfo;
                if (mIsSupportedpay) {
                    if (!isOverSea()) {//大陆支付
                        LogUtil.i("大陆支付");
                        payMainLandEntry(mActivity, productInfo, listener);
                    } else {//海外支付
                        LogUtil.i("海外支付");
                        payOverSeaEntry(mActivity, productInfo, listener);
                    }
                } else {
                    LogUtil.e("支付服务不支持，错误详情请看日志");
                }

            }
        });
    }

    //海外支付
    private void payOverSeaEntry(final Activity activity, final SsjjFNProduct productInfo,
                                 final SsjjFNPayListener listener){
        // This first callback has no order id yet and is sent only as the ext of the order
        // request. Once the order id arrives, the payload for Huawei is rebuilt with the id in
        // front. For example, order 88, callbackInfo cb, server 3 and uid u1 give
        // 88c__cbs__3u__u1.
        String callback = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;

        JSONObject ext = new JSONObject();
        try {
            ext.put("callback", callback);
            ext.put("productId", productInfo.productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog cannot be cancelled, and both order callbacks close it on the UI
        // thread.
        showLoadingDialog(mActivity, "Generating order...");

        SsjjFNLogManager.getInstance().getOrderId(productInfo, ext.toString(), new SsjjFNOrderListener() {
            @Override
            public void onException(final SsjjFNException ex) {
                Log.d("fnsdk", "order fail: " + ex.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if(listener != null)
                            listener.onFailed("下单失败！\n" + ex.getMessage());
                    }
                });
            }

            @Override
            public void onCompleted(Bundle values) {
                // Stored before the switch to the UI thread, so the runnable reads the new id at
                // index 0 of the field.
                mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        String orderInfo = mFNSDKOrderId.split("_")[0];
                        LogUtil.i("蜂鸟生成订单号： " + orderInfo);
                        String callback = orderInfo + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
                        payOverSea(productInfo, callback, listener);
                    }
                });
            }
        });
    }
    //区分大陆支付的函数的入口
    private void payMainLandEntry(final Activity activity, final SsjjFNProduct productInfo,
                                  final SsjjFNPayListener listener) {
        // Unlike the overseas path, ext here holds only the callback, and no loading dialog is
        // shown while the order is requested.
        String callback = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
        JSONObject ext  = new JSONObject();
        try {
            ext.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SsjjFNLogManager.getInstance().getOrderId(productInfo, ext.toString() , new SsjjFNOrderListener() {
            @Override
            public void onException(SsjjFNException e) {
                //生成订单失败
                Log.d("mFNSDKOrderId", e.getMessage());
            }

            @Override
            public void onCompleted(final Bundle values) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // The price must parse as a whole number. For example, 6 passes, while 6.5
                        // or an empty string fail with onFailed and the cashier does not open. The
                        // parsed value is discarded, and notPmsPay later formats the original
                        // string itself.
                        mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;
                        try {
                            Integer.valueOf(productInfo.price).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            listener.onFailed("金额格式不正确，price=" + productInfo.price);
                            return;
                        }

                        // Checked again because isBillingSupported can clear the flag while the
                        // order is being created.
                        if (mIsSupportedpay) {
                            //开始拉取华为支付界面
                            startOpenHuaWeiPay(productInfo);
                        } else {
                            LogUtil.e("支付服务不支持，错误详情请看日志");
                        }
                    }
                });

            }
        });
    }

    private void payOverSea(final SsjjFNProduct productInfo, String developerPayload, final SsjjFNPayListener listener){
        // Opens the cashier for a product id with request code CONNECT_HA_SERVICE_SUC, which
        // onActivityResult handles the same way as OPEN_PAY_INTENT. Unlike pmsPay, a failed
        // request or launch here reaches the pay listener.
        PurchaseIntentReq purchaseReq = createPurchaseReq(productInfo, developerPayload);
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(purchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The cashier is started only when the returned status carries a resolution.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(mActivity, CONNECT_HA_SERVICE_SUC);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                        if (listener != null) {
                            LogUtil.i("onFailure,status" + status.getErrorString() + ",msg:" + exp.getMessage());
                            listener.onFailed("start hw IAP service exception : " + exp.getMessage());
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    LogUtil.i("onFailure,returnCode" + returnCode + ",status:" + status.getErrorString());
                    if (listener != null) {
                        listener.onFailed("connect hw sevice failed:" + returnCode + ",status:" + status.getErrorString());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("connect hw sevice failed:" + e.getMessage());
                    }
                }
            }
        });

    }
    private PurchaseIntentReq createPurchaseReq(SsjjFNProduct productInfo, String developerPayload) {
        // Builds the same request as pmsPay: the product id, price type 0 and the payload. The
        // payload comes back in the purchase data as the developer payload that consumePurchase
        // reads.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productInfo.productId);
        req.setPriceType(0);
        req.setDeveloperPayload(developerPayload);
        LogUtil.i("productId:" + productInfo.productId);
        LogUtil.i("PriceType:" + 0);
        LogUtil.i("DeveloperPayload:" + developerPayload);
        return req;
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog(Activity activity, String message) {
        showLoadingDialog(activity, message, null);
    }

    /**
     * 关闭加载框
     */
    private void hideLoadingDialog() {
        // Clears the field even when the dialog was already closed, so a second call, or a call
        // with no dialog, does nothing, and showLoadingDialog always starts from null.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * 显示加载框，listener 为空时不可取消
     */
    private void showLoadingDialog(Activity activity, String message, DialogInterface.OnCancelListener listener) {
        // Dismisses any dialog still shown first, so at most one loading dialog is tracked at a
        // time.
        hideLoadingDialog();
        mLoadingDialog = new ProgressDialog(activity);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
        if (listener == null) {
            mLoadingDialog.setCancelable(false);
        } else {
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setOnCancelListener(listener);
        }
    }

    /**
     * 开始拉取华为的支付界面
     *
     * @param productInfo 商品信息
     */
    private void startOpenHuaWeiPay(SsjjFNProduct productInfo) {
        // Takes the order id back out of mFNSDKOrderId and puts it in front of the same callback
        // layout used for the order request. The payload returns in the purchase data, where
        // consumePurchase sends it and uses it as its de-duplication key.
        String orderInfo = mFNSDKOrderId.split("_")[0];
        // 透传参数：订单号 + 回调信息 + 区服ID + uid
        String developerPayload = orderInfo + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
        // The config flag chooses between a request by product id alone and a request that carries
        // the product name and a CNY amount.
        if (FNConfigHuaWei4X.isPMSPay) {// 使用PMS配置的商品
            pmsPay(productInfo, developerPayload);
        } else {// 按金额拉起支付
            notPmsPay(productInfo, developerPayload);
        }
    }


    /**
     * pms的支付方式
     */
    private void pmsPay(SsjjFNProduct productInfo, String developerPayload) {
        // Opens the cashier with request code OPEN_PAY_INTENT. A failed request or launch is only
        // logged, so the result reaches the game solely through onActivityResult.
        LogUtil.i("use pms pay");
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productInfo.productId);
        req.setPriceType(0);
        req.setDeveloperPayload(developerPayload);
        LogUtil.i("start createPurchaseIntent");
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(mActivity, OPEN_PAY_INTENT);

                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    LogUtil.i("onFailure,returnCode" + returnCode + ",status:" + status.getErrorString());
                } else {
                    LogUtil.i("onFailure:" + e.getMessage());
                }
            }
        });
    }


    /**
     * 没有使用pms的支付方式，按金额拉起支付，金额单位为CNY人民币。
     */
    private void notPmsPay(SsjjFNProduct productInfo, String developerPayload) {
        // Sends the amount as text in CNY, with fixed catalog, channel and country values. The
        // cashier is launched only if CipherUtil.doCheck accepts the payment data and its
        // signature against the configured public key.
        LogUtil.i("use not pms pay");
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String price = "";
        try {
            // For example "6" becomes "6.00" and "6.5" becomes "6.50". The amount is written
            // with a "." whatever the device's language. If parsing fails, the amount stays "".
            price = String.format(Locale.US, "%.2f", decimalFormat.parse(productInfo.price).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseIntentWithPriceReq purchaseIntentWithPriceReq = new PurchaseIntentWithPriceReq();
        purchaseIntentWithPriceReq.setCurrency("CNY");
        purchaseIntentWithPriceReq.setDeveloperPayload(developerPayload);
        purchaseIntentWithPriceReq.setPriceType(0);
        purchaseIntentWithPriceReq.setSdkChannel("1");
        purchaseIntentWithPriceReq.setProductName(productInfo.productName);
        purchaseIntentWithPriceReq.setAmount(price);
        purchaseIntentWithPriceReq.setProductId(productInfo.productId);
        purchaseIntentWithPriceReq.setServiceCatalog("X6");
        purchaseIntentWithPriceReq.setCountry("CN");
        LogUtil.i("start createPurchaseIntentWithPrice");
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntentWithPrice(purchaseIntentWithPriceReq);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                String inAppPurchaseData = result.getPaymentData();
                String base64Str = result.getPaymentSignature();
                if (CipherUtil.doCheck(inAppPurchaseData, base64Str, FNConfigHuaWei4X.publicKey)) {
                    LogUtil.i("=开始拉起支付=");
                    Status status = result.getStatus();
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(mActivity, OPEN_PAY_INTENT);

                        } catch (IntentSender.SendIntentException exp) {
                            exp.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    LogUtil.i("拉起支付失败：returnCode：" + returnCode);
                    // Handles three return codes. 60050 starts login, and 60051 shows a toast and
                    // sweeps owned purchases. 60055 opens the pay agreement with
                    // OPEN_PAY_AGREEMENT, whose result shows a retry toast in onActivityResult.
                    // Every other code is only logged.
                    switch (returnCode) {
                        case 60050:// 未登录华为帐号
                            login(mActivity);
                            break;
                        // An unconsumed copy is already owned. Redelivery tries to settle it
                        // through getPurchasesFromHW.
                        case 60051://商品已拥有，查询未消耗的商品列表
                            Toast.makeText(mActivity, "您已经购买该商品,请收到货币后再购买", Toast.LENGTH_SHORT).show();
                            //进行消耗型商品补单操作
                            getPurchasesFromHW();
                            break;
                        case 60055: {// 需要同意支付协议
                            Status status = apiException.getStatus();
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(mActivity, OPEN_PAY_AGREEMENT);
                                } catch (IntentSender.SendIntentException exp) {
                                    exp.printStackTrace();
                                }
                            }

                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

    }


    @Override
    public void logLoginFinish(String uid) {
        // A null or blank uid leaves mUid as currentPlayerInfo set it, but the raw uid still goes
        // to the log manager. Only mainland builds start the game-begin report here, and that
        // report itself waits for isLogin.
        hasLogFinish = true;
        // 其它参数
        if (uid != null && uid.trim().length() > 0)
            mUid = uid;

        SsjjFNLogManager.getInstance().logLoginFinish(uid);
        if (!isOverSea()) {
            submitGameEnterEvent();
        }
    }

    /**
     * 是否是海外（非大陆）
     */
    private boolean isOverSea() {
        //REGION == 0 代表大陆　==1 海外　==2 港台
        return FNConfigHuaWei4X.REGION != MAIN_LAND;
    }

    /**
     * 保存用户游戏时间信息
     */
    private String mUid = "";

    /**
     * Stores the remaining time per player under huawei_cur_game_time followed by mUid, so uid 42
     * uses the key huawei_cur_game_time42. A null context or a missing value returns the
     * configured playTime. Before login mUid is empty, so all players share the bare key.
     */
    private int getCacheRemainTime(Context ctx) {
        if (ctx == null)
            return realNameConfig.mTimeLimit.playTime;
        SharedPreferences prefs = ctx.getSharedPreferences("huawei_anti_sp", Context.MODE_PRIVATE);
        return prefs.getInt("huawei_cur_game_time" + mUid, realNameConfig.mTimeLimit.playTime);
    }

    /**
     * A null context skips the write. apply saves the value without waiting, under the same
     * per-uid key that getCacheRemainTime reads.
     */
    private void saveRemainTime(Context ctx, int time) {
        if (ctx == null)
            return;
        SharedPreferences prefs = ctx.getSharedPreferences("huawei_anti_sp", Context.MODE_PRIVATE);
        prefs.edit().putInt("huawei_cur_game_time" + mUid, time).apply();
    }

    /**
     * Adult status defaults to true, both for a null context and for a player with nothing stored.
     * It uses the same per-uid key scheme as the remaining time.
     */
    private boolean getCacheIsAdult(Context ctx) {
        if (ctx == null)
            return true;
        SharedPreferences prefs = ctx.getSharedPreferences("huawei_anti_sp", Context.MODE_PRIVATE);
        return prefs.getBoolean("huawei_is_adult" + mUid, true);
    }

    private void saveIsAdult(Context ctx, boolean isAdult) {
        if (ctx == null)
            return;
        SharedPreferences prefs = ctx.getSharedPreferences("huawei_anti_sp", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("huawei_is_adult" + mUid, isAdult).apply();
    }

    /**
     * Looks through AlertDialog's nested classes by reflection for a Builder with a (Context, int)
     * constructor and builds it with the device default light theme. If that fails, the plain
     * Builder is used.
     */
    private AlertDialog.Builder getAlertDialogBuilder(Context context) {
        AlertDialog.Builder alertDialogBuilder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class<?>[] classes = AlertDialog.class.getDeclaredClasses();
                for (Class<?> clazz : classes) {
                    // Uses the first nested class whose name ends in Builder. Any exception, such
                    // as a missing (Context, int) constructor, leaves the builder null, and the
                    // plain Builder is used below.
                    if (clazz.getName().endsWith("Builder")) {
                        Constructor con = clazz.getConstructor(Context.class, int.class);
                        alertDialogBuilder = (AlertDialog.Builder) con.newInstance(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }

        return alertDialogBuilder;
    }

    /**
     * 关于防沉迷的处理方法 开始游戏事件
     */
    public PlayersClient mClient;
    /**
     * Set by the last successful getCurrentPlayer, the same call that assigns mClient.
     */
    public Player mPlayer;
    /**
     * Transaction id returned by the GAMEBEGIN report. submitGameEndEvent sends it with GAMEEND,
     * and it is null before the first begin report succeeds.
     */
    public String sessionId;

    /**
     * Reports GAMEBEGIN with a new random UUID, then restarts the play-time timer with the session
     * id from the response. The old timer is cancelled, and a new GetPlayTimeTask runs at once and
     * then every 15 × 60 × 1000 = 900000 ms. mClient must already be set; submitGameEnterEvent
     * ensures this by requiring isLogin, which is set only after currentPlayerInfo assigns
     * mClient.
     */
    private void handleHuaWeiAnti() {
        String transactionId = UUID.randomUUID().toString();
        LogUtil.i("===========================1================="
                + "：" + transactionId);
        mClient.submitPlayerEvent(transactionId, "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {

                    @Override
                    public void onSuccess(String successInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(successInfo);
                            sessionId = jsonObject.getString("transactionId");
                            LogUtil.i("===========================2================="
                                    + "：" + sessionId);
                            // 每15分钟查询一次游戏时长
                            if (playTimeTimer != null)
                                playTimeTimer.cancel();
                            playTimeTimer = new Timer();
                            playTimeTimer.schedule(new GetPlayTimeTask(mActivity, mClient,
                                    realNameConfig.mTimeLimit.playTime, sessionId, gameOutListener), 0, 15 * 60 * 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // Failures are only logged, and no timer is started, so no game-out check runs for
                // that session.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    String errorMsg = "rtnCode:" + rtnCode;
                    LogUtil.i("===========================3================="
                            + errorMsg);
                    if (rtnCode == 7022) {
                        LogUtil.i("The player is an adult or has not been authenticated by real name");
                    } else if (rtnCode == 7006) {
                        LogUtil.i("Allow the player to enter the game without checking the remaining time");
                    } else if (rtnCode == 7002) {
                        if (NetworkUtil.isNetworkAvailable(mActivity)) {
                            LogUtil.i("Allow the player to enter the game 7002 checking isNetworkAvailable");
                        }
                    }
                }
            }
        });
    }

    /**
     * At most one timer runs at a time: handleHuaWeiAnti cancels the old one before it schedules a
     * new one, and submitGameEndEvent cancels and clears it.
     */
    private Timer playTimeTimer;

    /**
     * A player who is not adult and has played the game time is made to leave, the way the
     * anti-addiction callback in init does it.
     */
    private GetPlayTimeTask.GameOutListener gameOutListener = new GetPlayTimeTask.GameOutListener() {
        @Override
        public void onGameOut(int code, boolean isAdult, int gametime, int realtime) {
            LogUtil.i("onGameOut code:" + code + " isAdult:" + isAdult + " gametime:" + gametime + " realtime:" + realtime);
            // For example, gametime 60 with realtime 60 ends the game, while realtime 59 does not.
            // An adult never leaves from here.
            if (!isAdult && realtime >= gametime) {
                leaveGame();
            }
        }
    };

    /**
     * Reports a logout, then finishes every activity and ends the process. Nothing after it runs.
     */
    private void leaveGame() {
        if (mUserListener != null) {
            mUserListener.onLogout();
        }
        FNHWApplication.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 关于防沉迷的处理方法 退出游戏事件
     */
    private void submitGameEndEvent() {
        // Does nothing before login. After login it stops the timer and reports GAMEEND with the
        // current sessionId. It is reached from onPause, exit and onDestroy, and any exception is
        // swallowed.
        try {
            if (!isLogin)
                return;
            if (playTimeTimer != null) {
                playTimeTimer.cancel();
                playTimeTimer = null;
            }
            mClient.submitPlayerEvent(sessionId, "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.i("上报退出游戏成功" + s);

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        String errorMsg = "rtnCode:" + apiException.getStatusCode();
                        LogUtil.i("上报退出游戏失败" + errorMsg);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Called from onResume and, on mainland only, from logLoginFinish. Each call reports a new
     * GAMEBEGIN and restarts the timer.
     */
    private void submitGameEnterEvent() {
        if (!isLogin)
            return;
        handleHuaWeiAnti();
    }

    @Override
    public void logSelectServer(String level, String userName, String serverId) {
        // Stores the level and server for later role reports, then forwards them to the log
        // manager and to analytics with mUid, which is empty if this runs before login.
        mRoleLevel = level;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logSelectServer(level, mUid, userName, serverId);
        SsjjFNParams params = new SsjjFNParams();
        params.put("$Uid", mUid);
        params.put("$Username", userName);
        params.put("$ServerId", mServerId);
        FNHuaweiAnalyticsHelper.sendEvent("$SelectServer", params);
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
        mServerName = serverName;
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
        SsjjFNParams params = new SsjjFNParams();
        params.put("$Uid", mUid);
        params.put("$ServerName", mServerName);
        params.put("$ServerId", mServerId);
        params.put("$RoleId", mRoleId);
        params.put("$RoleName", mRoleName);
        FNHuaweiAnalyticsHelper.sendEvent("$CreateRole", params);
    }

    @Override
    public void logRoleLevel(String level, String serverId) {
        // Only updates the level and server and logs them; no Huawei role call is made.
        mRoleLevel = level;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logRoleLevel(level, mUid, serverId);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String level, String serverId, String serverName) {
        // Saves the role to Huawei, then checks payment support, which on success sweeps owned
        // purchases. Entering the game is therefore where earlier unconfirmed payments get another
        // delivery attempt.
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = level;
        mServerId = serverId;
        mServerName = serverName;
        savePlayerRole();
        isBillingSupported();
        SsjjFNParams params = new SsjjFNParams();
        params.put("$Uid", mUid);
        params.put("$ServerName", mServerName);
        params.put("$ServerId", mServerId);
        params.put("$RoleId", mRoleId);
        params.put("$RoleName", mRoleName);
        FNHuaweiAnalyticsHelper.sendEvent("$EnterGame", params);

    }

    private void savePlayerRole() {
        // Uses mUid, the Huawei player id from toUser, as the player id. The outcome is only
        // logged.
        PlayerRoleInfo pri = new PlayerRoleInfo();
        pri.setRoleId(mRoleId);
        pri.setRoleName(mRoleName);
        pri.setServerName(mServerName);
        pri.setServerId(mServerId);
        pri.setPlayerId(mUid);

        Task<Void> task = Games.getPlayersClient(mActivity).savePlayerRole(pri);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.i("savePlayerRole succeeded.");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    LogUtil.i("savePlayerRole failed: " + ((ApiException) e).getStatusCode());
                }
            }
        });
    }
    /**
     * Request code for the cashier opened by payOverSea. onActivityResult handles it like
     * OPEN_PAY_INTENT.
     */
    private static final int CONNECT_HA_SERVICE_SUC = 6666;
    /**
     * 快速查询当前国家地区是否支持支付
     */
    private void isBillingSupported() {
        // Success sets the flag to true and sweeps owned purchases. Status 60050 restarts login
        // only when the status has a resolution, 60054 marks payment as unsupported, and any other
        // failure leaves the flag unchanged.
        Task<IsEnvReadyResult> task = Iap.getIapClient(mActivity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //支持支付
                mIsSupportedpay = true;
                LogUtil.i("==开始进行补单操作==");
                //查询消耗型商品
                getPurchasesFromHW();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();

                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            login(mActivity);
                        }
                    } else if (status.getStatusCode() == 60054) {
                        //当前地区不支持支付
                        mIsSupportedpay = false;
                    }
                }
            }
        });
    }

    /**
     * 获取未消耗的商品列表
     */
    private void getPurchasesFromHW() {
        // Lists owned purchases with price type 0 and passes each one with purchaseState 0 to
        // consumePurchase. Entries in other states, or whose JSON fails to parse, are skipped. It
        // is called from isBillingSupported, from the 60051 case in notPmsPay and from pay results
        // -1 and 60051.
        LogUtil.i("开始获未消费商品列表");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                //拿到商品列表
                LogUtil.i("成功返回未购买的商品列表");
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    //查询发货状态 purchaseState 0
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String purchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData data = new InAppPurchaseData(purchaseData);
                            int purchaseState = data.getPurchaseState();
                            LogUtil.i("====purchaseState:===" + purchaseState);
                            if (purchaseState == 0) {
                                //补单
                                consumePurchase(purchaseData);
                            }
                        } catch (JSONException e) {

                        }
                    }
                } else {
                    LogUtil.i("成功返回未购买的商品列表为空");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException exception = (IapApiException) e;
                    //商家处理获取未消耗商品异常逻辑
                    LogUtil.i("获取为消耗商品失败" + exception.getStatusCode());
                } else {
                    LogUtil.i("onFailure：" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Sends $Exit and starts the GAMEEND report, then tells the caller that exit is done
        // without waiting for either task.
        SsjjFNParams params = new SsjjFNParams();
        params.put("$Uid", mUid);
        FNHuaweiAnalyticsHelper.sendEvent("$Exit", params);

        submitGameEndEvent();

        listener.onCompleted();
    }

    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        // No platform dialog is shown; the game's listener is told to exit at once.
        listener.onExit();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // After init, shows the float window again. After login, reports GAMEBEGIN, which restarts
        // the play-time timer.
        super.onResume();
        if (isInit) {
            LogUtil.i("显示华为浮窗");
            Games.getBuoyClient(mActivity).showFloatWindow();
        }
        if (isLogin)
            submitGameEnterEvent();
        isOnBg = false;
    }

    /**
     * True from onPause until the next onResume.
     */
    boolean isOnBg = false;

    @Override
    public void onPause() {
        // Mirrors onResume: hides the float window and reports GAMEEND, which cancels the timer
        // while the game is in the background.
        super.onPause();
        if (isInit) {
            LogUtil.i("隐藏华为浮窗");
            Games.getBuoyClient(mActivity).hideFloatWindow();
        }
        if (isLogin)
            submitGameEndEvent();
        isOnBg = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        submitGameEndEvent();
    }

    /**
     * Request codes for startResolutionForResult and startActivityForResult. onActivityResult
     * routes on them, and 1002 shares the payment branch with CONNECT_HA_SERVICE_SUC.
     */
    private static final int OPEN_PAY_AGREEMENT = 1003;
    private static final int OPEN_PAY_INTENT = 1002;
    private static final int SIGN_IN_INTENT = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent info) {
        super.onActivityResult(requestCode, resultCode, info);
        // The three checks are independent ifs, and each request code matches at most one of them.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(info);
        }
        if (requestCode == OPEN_PAY_INTENT || requestCode == CONNECT_HA_SERVICE_SUC) {
            //调起结果
            if (info == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            //返回各种状态码信息，对应处理，发货状态需要在服务端进行验证
            PurchaseResultInfo result = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(info);
            LogUtil.i("pay 的返回信息：" + result.getReturnCode());

            // Code 0 passes the purchase to consumePurchase first and then sends $Purchase, built
            // from mProductInfo and the order id in mFNSDKOrderId. Codes -1 and 60051 sweep owned
            // purchases instead, and other codes are ignored.
            switch (result.getReturnCode()) {
                case 0: {
                    //支付成功
                    String inAppPurchaseData = result.getInAppPurchaseData();
                    String inAppSignature = result.getInAppDataSignature();
                    consumePurchase(inAppPurchaseData);
                    try {
                        // 上报购买事件
                        if (mProductInfo != null) {
                            SsjjFNParams params = new SsjjFNParams();
                            params.put("$Uid", mUid);
                            params.put("$Price", mProductInfo.price);
                            params.put("$ProductId", mProductInfo.productId);
                            params.put("$ProductName", mProductInfo.productName);
                            params.put("$ProductFeature", mProductInfo.productDesc);
                            params.put("$Quantity", mProductInfo.productCount);
                            params.put("$OrderId", mFNSDKOrderId.split("_")[0]);
                            FNHuaweiAnalyticsHelper.sendEvent("$Purchase", params);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case -1://支付失败，查询未消耗的商品列表
                case 60051: {//商品已经购买，查询消耗性商品列表
                    getPurchasesFromHW();
                    break;
                }
            }
        }

        if (requestCode == OPEN_PAY_AGREEMENT) {
            // Only a zero code shows the retry toast; the purchase does not restart on its own.
            int retCode = IapClientHelper.parseRespCodeFromIntent(info);
            if (retCode == 0) {
                //sign pay agreement succesful. please try again
                Toast.makeText(mActivity, "您已同意支付协议,请重新点击购买商品", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports a purchase to the FN server. The purchase is consumed at Huawei only after the
     * server confirms, so an unconfirmed purchase stays owned and is picked up again by
     * getPurchasesFromHW.
     */
    private void consumePurchase(String purchaseData) {
        // Reads the token, payload and product id from the purchase JSON; if parsing fails they
        // stay empty and are still sent. The payload is the de-duplication key. While a notify for
        // it is in flight, a second call returns at once, for example when a sweep and a pay
        // result deliver the same purchase.
        LogUtil.i("商品信息: " + purchaseData);
        String orderInfo = "";
        String productId = "";
        String purchaseToken = "";
        try {
            InAppPurchaseData data = new InAppPurchaseData(purchaseData);
            purchaseToken = data.getPurchaseToken();
            orderInfo = data.getDeveloperPayload();
            productId = data.getProductId();
        } catch (JSONException e) {
        }
        final ConsumeOwnedPurchaseReq cReq = new ConsumeOwnedPurchaseReq();
        cReq.setPurchaseToken(purchaseToken);
        //等待服务器返回成功通知
        //判断是否需要重试
        if (checkNotifyToFNServeing(orderInfo)) {
            LogUtil.i("正在处理相同订单，不重复校验，等待返回结果");
            return;
        }
        // The callback removes the entry using the orderInfo it receives, so the removal depends
        // on payNotifyToServe handing back the same payload. Consumption at Huawei happens only
        // when notifyResult is true.
        notifyCallBacks.put(orderInfo, purchaseData);
        FNHttpUtils.payNotifyToServe(mActivity, productId, orderInfo, purchaseToken, new NotifyCallBack() {
            @Override
            public void onCallback(boolean notifyResult, String orderInfo) {
                notifyCallBacks.remove(orderInfo);
                LogUtil.i("===========蜂鸟返回值====="+notifyResult);
                if (notifyResult) {
                    Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(cReq);
                    task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                        @Override
                        public void onSuccess(ConsumeOwnedPurchaseResult result) {
                            // Consume success
                            LogUtil.i("本次购买消费成功");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof IapApiException) {
                                IapApiException apiException = (IapApiException) e;
                                int returnCode = apiException.getStatusCode();
                                LogUtil.i("本次购买消费失败：" + "returnCode:" + returnCode);
                            }
                        }
                    });
                } else {
                    LogUtil.e("=充值失败通知蜂鸟服务器失败=====");
                }
            }
        });
    }

    //检测是否正在回调蜂鸟服务器
    private Map<String, String> notifyCallBacks = new HashMap<>();

    /**
     * True only when an entry exists for this payload; the null check and the size test only cut
     * the lookup short.
     */
    private boolean checkNotifyToFNServeing(String orderInfo) {
        boolean isNotifying = false;
        if (notifyCallBacks == null)
            return isNotifying;
        if (notifyCallBacks.size() > 0) {
            if (notifyCallBacks.containsKey(orderInfo))
                isNotifying = true;
        }
        return isNotifying;
    }

    /**
     * A null intent or a failed parse reports onLoginFailed. Success stores the account and
     * fetches the player, the same way silent sign-in does.
     */
    private void handleSignInResult(Intent intent) {
        if (null == intent) {
            mUserListener.onLoginFailed("登录失败：返回数据为空");
            return;
        }
        LogUtil.i("=====111======" + intent.getExtras());

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(intent);

        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                //获得帐号信息
                LogUtil.i("sign in success.");
                mAuthHuaweiId = huaweiAccount;
                currentPlayerInfo();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mUserListener.onLoginFailed("登录失败：" + e.getMessage());
                e.printStackTrace();
            }
        });
    }


    private AuthHuaweiId mAuthHuaweiId;

    /**
     * Assigns mClient before the request, so handleHuaWeiAnti can use it later. On success it
     * fills mPlayer and mUid, sets isLogin, notifies the listener, shows the float window if init
     * succeeded and sends $Login. Status 13 and unlisted codes report a failure and 7004 reports a
     * cancel. 907135003, -10 and 7018 rerun init with the saved listener instead of reporting.
     */
    private void currentPlayerInfo() {
        //Obtain the PlayersClient instance.
        mClient = Games.getPlayersClient(mActivity);
        //Obtain player information.
        mClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                                                            @Override
                                                            public void onSuccess(Player player) {
                                                                StringBuilder sb = new StringBuilder();
                                                                sb.append("displayName:").append(player.getDisplayName())
                                                                        .append("\nplayerId:").append(player.getPlayerId())
                                                                        .append("\nplayerlevel:").append("")
                                                                        .append("\nts:").append(player.getSignTs())
                                                                        .append("\nplayerSign:").append(player.getPlayerSign());
                                                                LogUtil.i("===============请求成功用户信息============" + sb.toString());
                                                                mPlayer = player;
                                                                SsjjFNUser fUser = toUser(player);
                                                                mUid = fUser.uid;
                                                                // Set before onLoginSucceed, so a game that calls
                                                                // logLoginFinish from that callback passes the
                                                                // isLogin guard in submitGameEnterEvent.
                                                                isLogin = true;
                                                                mUserListener.onLoginSucceed(fUser);
                                                                if (isInit) {
                                                                    LogUtil.i("显示华为浮窗");
                                                                    Games.getBuoyClient(mActivity).showFloatWindow();
                                                                }
                                                                SsjjFNParams params = new SsjjFNParams();
                                                                params.put("$Uid", fUser.uid);
                                                                params.put("$Username", fUser.name);
                                                                FNHuaweiAnalyticsHelper.sendEvent("$Login", params);
                                                            }
                                                        }

        )
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Log.e("==", "获取用户信息失败" + "getPlayerInfo failed, status: " + apiException.getStatusCode());
                            //对返回错误码做相应处理
                            int statusCode = apiException.getStatusCode();
                            if (statusCode == 13) {
                                mUserListener.onLoginFailed("获取用户信息失败" + "getPlayerInfo failed, status: " + apiException.getStatusCode());
                            } else if (statusCode == 7004) {
                                mUserListener.onLoginCancel();
                            } else if (statusCode == 907135003 ||
                                    statusCode == -10 ||
                                    statusCode == 7018) {
                                // 重新初始化
                                if (mInitListener != null) {
                                    init(mActivity, mInitListener);
                                }
                            } else {

                                mUserListener.onLoginFailed("获取用户信息失败" + "getPlayerInfo failed, status: " + apiException.getStatusCode());
                            }
                        }
                    }
                });
    }


    /**
     * Becomes true only in currentPlayerInfo and nothing in this class resets it. It gates the
     * GAMEBEGIN and GAMEEND reports.
     */
    private boolean isLogin = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean invoke(final Activity activity, String action, SsjjFNParams params, SsjjFNListener listener) {
        // Returns true for the three actions that isSurportFunc lists. Only setChannelInfo does
        // work, reading the market referrer into the channel fields.
        boolean ret = true;
        if (action.equalsIgnoreCase("onRequestPermissionsResult")) {
        } else if (action.equals("onConfigurationChanged")) {
            params.getObj("configuration");
        } else if (action.equals("setChannelInfo")) {// 设置渠道参数
            LogUtil.i("==开始获取华为渠道分包信息==");
            getReferrer(activity);

        } else {
            ret = false;
        }

        return ret;
    }
}
