/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hmf.tasks;

/** A task that has already finished: each listener added hears its outcome at once. */
public class Task<T> {

	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> success(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> failure(Exception exception) {
		return new Task<>(null, exception);
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}
}
