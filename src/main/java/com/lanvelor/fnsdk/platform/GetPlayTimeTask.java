package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.lanvelor.fnsdk.core.LogUtil;

import java.util.TimerTask;

public class GetPlayTimeTask extends TimerTask {

	private Activity mContext;
	private PlayersClient mClient;
	private String mSessionId;
	private int mGameTime = 90;
	private GameOutListener mListener;

	interface GameOutListener {
		void onGameOut(int code, boolean isAdult, int gametime, int realtime);
	}

	public GetPlayTimeTask(Activity activity, PlayersClient client, int gametime, String sessionId,
			GameOutListener listener) {
		this.mContext = activity;
		this.mSessionId = sessionId;
		this.mGameTime = gametime;
		this.mClient = client;
		this.mListener = listener;

	}

	@Override
	public void run() {
		getUserAntiInfo(mSessionId);
	}

	private void getUserAntiInfo(String sessionId) {
		LogUtil.i("主动查询一次用户状态sessionId:" + sessionId);
		mClient.getPlayerExtraInfo(sessionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {

			@Override
			public void onSuccess(PlayerExtraInfo extraInfo) {
				if (extraInfo != null) {
					LogUtil.i("是否实名制: " + extraInfo.getIsRealName() + ", 是否成年: "
							+ extraInfo.getIsAdult() + ", PlayerId: " + extraInfo.getPlayerId()
							+ ", PlayerDuration: " + extraInfo.getPlayerDuration());

					callBackOnUiThread(0, extraInfo.getIsAdult(), mGameTime, extraInfo.getPlayerDuration());
				} else {
					LogUtil.i("Player extra info is empty.");
					callBackOnUiThread(-1, true, mGameTime, 0);
				}
			}
		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int errorCode = apiException.getStatusCode();
					String desc = "rtnCode:" + errorCode;
					LogUtil.i("Player extra info is fail : " + desc);

					if (errorCode == 7023) {
						LogUtil.i("It is recommended to check every 15 minutes.");
						callBackOnUiThread(errorCode, false, mGameTime, 0);
					} else if (errorCode == 7002 && NetworkUtil.isNetworkAvailable(mContext)) {
						callBackOnUiThread(errorCode, true, mGameTime, 0);
					} else if (errorCode == 7006) {
						callBackOnUiThread(errorCode, true, mGameTime, 0);
						LogUtil.i("No additional user information was found and allow the player to enter the game");
					} else {
						callBackOnUiThread(errorCode, false, mGameTime, 0);
					}
				}
			}
		});
	}

	private void callBackOnUiThread(final int code, final boolean isAdult, final int gameTime, final int playTime) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGameOut(code, isAdult, gameTime, playTime);
				}
			}
		});
	}
}
