package com.lanvelor.fnsdk.platform;

/**
 * The anti-addiction config; FNHttpUtils fills it from the FN server.
 */
public class FNRealNameConfig {

	public TimeLimit mTimeLimit = new TimeLimit();

	public static class TimeLimit {
		// 未成年人可游戏时长（分钟）
		public int playTime = 90;

		@Override
		public String toString() {
			return "TimeLimit{playTime=" + playTime + "}";
		}
	}
}
