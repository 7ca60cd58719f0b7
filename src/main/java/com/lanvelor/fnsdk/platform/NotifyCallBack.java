package com.lanvelor.fnsdk.platform;

interface NotifyCallBack {
	public void onCallback(boolean succ, String orderInfo);
}
