package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

public class FNSecialAdapterHuaWei4X extends SsjjFNSpecialAdapter {

	private Activity mActivity = null;
	private FNAdapter mAdapter;

	@Override
	public boolean isSurportApi(String api) {
		if (api.equalsIgnoreCase("getRealNameInfo")) {
			return true;
		}

		if (api.equalsIgnoreCase("openForumPage")) {
			return true;
		}

		if (api.equalsIgnoreCase("openTopicPage")) {
			return true;
		}

		return false;
	}

	@Override
	public void init(Activity activity, SsjjFNAdapter adapter) {
		this.mActivity = activity;
		this.mAdapter = (FNAdapter) adapter;
	}

	@Override
	public void invoke(final Activity activity, String api, SsjjFNParams params, final SsjjFNListener listener) {
		if (api.equalsIgnoreCase("getRealNameInfo")) {
			if (listener == null) {
				return;
			}

			this.mAdapter.mClient.getPlayerExtraInfo(this.mAdapter.sessionId)
			.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {

				@Override
				public void onSuccess(PlayerExtraInfo extraInfo) {
					if (extraInfo != null) {
						LogUtil.i("是否实名制: " + extraInfo.getIsRealName() + ", 是否成年: "
								+ extraInfo.getIsAdult() + ", PlayerId: " + extraInfo.getPlayerId()
								+ ", PlayerDuration: " + extraInfo.getPlayerDuration());

						if (extraInfo.getIsRealName()) {
							listener.onCallback(0, "已经实名认证", null);
						} else {
							listener.onCallback(1, "未实名认证", null);
						}
					} else {
						//获取额外用户信息为空
						listener.onCallback(1, "获取数据为空", null);
					}
				}
			}).addOnFailureListener(new OnFailureListener() {

				@Override
				public void onFailure(Exception e) {
					if (e instanceof ApiException) {
						ApiException apiException = (ApiException) e;
						String errorCode = "rtnCode:" + apiException.getStatusCode();
						LogUtil.i("Player extra info is fail : " + errorCode);
					}
					listener.onCallback(1, "查询失败", null);
				}
			});
		} else if (api.equalsIgnoreCase("openForumPage")) {
			String forumId = params.get("forum_id");
			String deepLink = getForumDeepLink(forumId);

			try {
				if (!TextUtils.isEmpty(deepLink)) {
					LogUtil.i("跳转的deeplink: " + deepLink);

					Intent intent = new Intent();

					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(deepLink));
					mActivity.startActivity(intent);

					if (listener != null) {
						listener.onCallback(0, "跳转成功", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (listener != null) {
					listener.onCallback(1, "跳转失败", null);
				}
			}
		} else if (api.equalsIgnoreCase("openTopicPage")) {
			String forumId = params.get("forum_id");
			String topicId = params.get("topic_id");
			String deepLink = getTopicDeepLink(forumId, topicId);

			try {
				if (!TextUtils.isEmpty(deepLink)) {
					LogUtil.i("跳转的deeplink: " + deepLink);

					Intent intent = new Intent();

					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(deepLink));
					mActivity.startActivity(intent);

					if (listener != null) {
						listener.onCallback(0, "跳转成功", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				if (listener != null) {
					listener.onCallback(1, "跳转失败", null);
				}
			}
		}
	}

	private String getForumDeepLink(String forumId) {
		String deep = "higame://com.huawei.gamebox?activityName=activityModule|Section@@@section_detail_activity&params={\"params\":[{\"name\":\"Uri\",\"type\":\"String\",\"value\":\"forum|forum_detail|1\"}]}&thirdId=4026620";

		// === 替换需要跳转的版块id ===
		deep = deep.replace("forum|forum_detail|1", String.format("forum|forum_detail|%s", forumId));
		// === 替换thirdId ===
		deep = deep.replace("4026620", forumId);

		return deep;
	}

	private String getTopicDeepLink(String forumId, String topicId) {
		String deep = "higame://com.huawei.gamebox?activityName=activityModule|Posts@@@post.detail.activity&params={\"params\":[{\"name\":\"Uri\",\"type\":\"String\",\"value\":\"forum|topic_detail|1233011701972992013\"}]}&thirdId=4026620";

		// === 替换需要跳转的话题id ===
		deep = deep.replace("forum|topic_detail|1233011701972992013", String.format("forum|topic_detail|%s", topicId));
		// === 替换thirdId ===
		deep = deep.replace("4026620", forumId);

		return deep;
	}

}
