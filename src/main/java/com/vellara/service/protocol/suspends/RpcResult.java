/*
 * Holds one service reply: a status code, a message, the decoded response and whether it came from
 * cache. isSuccess treats only code 0 as success.
 */
package com.vellara.service.protocol.suspends;

import com.dalvenix.core.ui.Toast2;

import kotlin.jvm.internal.Intrinsics;

/*
 * 泛型通用返回类型
 */
public final class RpcResult<RSP> implements Result {
	private final int code;
	private final String msg;
	private final RSP res;
	private final boolean fromCache;

	/**
	 * All four values are stored as given, and none are checked for null.
	 */
	public RpcResult(int code, String msg, RSP res, boolean fromCache) {
		this.code = code;
		this.msg = msg;
		this.res = res;
		this.fromCache = fromCache;
	}

	public RpcResult(int code, String msg, RSP res) {
		// Replies built with this constructor are always marked as not from cache.
		this(code, msg, res, false);
	}

	public final int getCode() {
		return this.code;
	}

	public final String getMsg() {
		return this.msg;
	}

	public final RSP getRes() {
		return this.res;
	}

	/** The answer, as the game service reads it. */
	public final RSP getData() {
		return this.res;
	}

	public final String getMessage() {
		return this.msg;
	}


	public final boolean isFromCache() {
		return this.fromCache;
	}

	public final boolean isSuccess() {
		return this.code == 0;
	}

	/*
	 * 对外提供弹出toast消息的方法
	 */
	public final void showMsgToast() {
		// A toast appears only for a non-null, non-empty msg; for example, msg "x" with code 5
		// shows "x(5)".
		if (this.msg != null && this.msg.length() > 0) {
			Toast2.show(this.msg + "(" + this.code + ")");
		}
	}

	public String toString() {
		// The text starts with ResultBean, not the class name.
		return "ResultBean(code=" + this.code + ", msg=" + this.msg + ", res=" + this.res + ", fromCache=" + this.fromCache + ")";
	}

	public int hashCode() {
		int result = this.code;
		// This is the usual 31-multiplier hash over the four fields, with null as 0; for example,
		// code 1, null msg, null res and fromCache true give ((1*31)*31)*31+1 = 29792.
		result = result * 31 + (this.msg != null ? this.msg.hashCode() : 0);
		result = result * 31 + (this.res != null ? this.res.hashCode() : 0);
		result = result * 31 + (this.fromCache ? 1 : 0);
		return result;
	}

	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof RpcResult) {
				RpcResult other = (RpcResult) o;
				// Intrinsics.areEqual compares msg and res null-safely, so two results with null
				// msg and equal other fields are equal.
				if (this.code == other.code && Intrinsics.areEqual(this.msg, other.msg) && Intrinsics.areEqual(this.res, other.res) && this.fromCache == other.fromCache) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
