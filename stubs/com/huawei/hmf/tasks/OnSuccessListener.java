/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
