/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

	public AccountAuthParamsHelper(AccountAuthParams params) {
	}

	public AccountAuthParams createParams() {
		return new AccountAuthParams();
	}
}
