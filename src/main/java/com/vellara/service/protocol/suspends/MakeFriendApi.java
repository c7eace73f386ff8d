/*
 * Wraps the matchmaking steps of the makefriend.MakeFriendExtObj service as suspending calls:
 * configuration, next step, timeout, queue list, attending and cancelling, snatching, forming a
 * pair, and taking a chair. Each public method builds its nano request, often with no fields set,
 * and hands it to request along with an empty response of the expected type and a command string.
 * request ties a ReqBuilder to the caller's continuation, sends, and returns the RpcResult or
 * COROUTINE_SUSPENDED. Every call here passes retry true and sets no cache policy.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.makefriend.GetMakeFriendFormFriendReq;
import proto.nano.makefriend.GetMakeFriendFormFriendRes;
import proto.nano.makefriend.MakeFriendAttendReq;
import proto.nano.makefriend.MakeFriendAttendRes;
import proto.nano.makefriend.MakeFriendCancelAttendReq;
import proto.nano.makefriend.MakeFriendCancelAttendRes;
import proto.nano.makefriend.MakeFriendChairQueueListReq;
import proto.nano.MakeFriendExt.MakeFriendChairQueueListRes;
import proto.nano.makefriend.MakeFriendConfReq;
import proto.nano.makefriend.MakeFriendConfResult;
import proto.nano.makefriend.MakeFriendFormFriendReq;
import proto.nano.makefriend.MakeFriendFormFriendRes;
import proto.nano.makefriend.MakeFriendNextStepReq;
import proto.nano.makefriend.MakeFriendNextStepRes;
import proto.nano.makefriend.MakeFriendOvertimeReq;
import proto.nano.makefriend.MakeFriendOvertimeRes;
import proto.nano.makefriend.MakeFriendSitChairReq;
import proto.nano.makefriend.MakeFriendSitChairRes;
import proto.nano.makefriend.MakeFriendSnatchCpReq;
import proto.nano.makefriend.MakeFriendSnatchCpRes;

public final class MakeFriendApi {
	public static final MakeFriendApi INSTANCE = new MakeFriendApi();

	private MakeFriendApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// The builder holds safeContinuation before send so the reply can resume the caller;
		// send$default with mask 1 keeps send's first parameter at its default.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("makefriend.MakeFriendExtObj").retry(retry), null, 1, null);
		// This yields the RpcResult if the reply came back during send; otherwise it yields the
		// suspension marker for the caller's state machine.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////

	/**
	 * 获取匹配配置
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendConf(Object tag, Continuation<? super RpcResult<MakeFriendConfResult>> c) {
		// The request carries no fields, so the command name alone tells the service what to
		// return; the response type is MakeFriendConfResult rather than a ...Res class.
		MakeFriendConfReq pReq = new MakeFriendConfReq();
		return request(tag, pReq, new MakeFriendConfResult(), "MakeFriendConf", true, c);
	}

	/**
	 * 下一步
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendNextStep(Object tag, Continuation<? super RpcResult<MakeFriendNextStepRes>> c) {
		MakeFriendNextStepReq pReq = new MakeFriendNextStepReq();
		return request(tag, pReq, new MakeFriendNextStepRes(), "MakeFriendNextStep", true, c);
	}

	/**
	 * 匹配超时
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendOvertime(Object tag, Continuation<? super RpcResult<MakeFriendOvertimeRes>> c) {
		MakeFriendOvertimeReq pReq = new MakeFriendOvertimeReq();
		return request(tag, pReq, new MakeFriendOvertimeRes(), "MakeFriendOvertime", true, c);
	}

	/**
	 * 获取匹配队列
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendChairQueueList(Object tag, Continuation<? super RpcResult<MakeFriendChairQueueListRes>> c) {
		MakeFriendChairQueueListReq pReq = new MakeFriendChairQueueListReq();
		// The response class comes from proto.nano.MakeFriendExt, not proto.nano.makefriend like
		// the others, so the right import is needed when this type is regenerated or moved.
		return request(tag, pReq, new MakeFriendChairQueueListRes(), "MakeFriendChairQueueList", true, c);
	}

	/**
	 * 取消匹配
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendCancelAttend(Object tag, Continuation<? super RpcResult<MakeFriendCancelAttendRes>> c) {
		MakeFriendCancelAttendReq pReq = new MakeFriendCancelAttendReq();
		return request(tag, pReq, new MakeFriendCancelAttendRes(), "MakeFriendCancelAttend", true, c);
	}

	/**
	 * 选择某项卦象
	 *
	 * @param choose 卦象编号
	 * @param c      协程上下文
	 */
	public final Object getMakeFriendAttend(int choose, Object tag, Continuation<? super RpcResult<MakeFriendAttendRes>> c) {
		MakeFriendAttendReq pReq = new MakeFriendAttendReq();
		// choose is passed through unchecked; any range rule is left to the service.
		pReq.choose = choose;
		return request(tag, pReq, new MakeFriendAttendRes(), "MakeFriendAttend", true, c);
	}

	/**
	 * 抢对象
	 *
	 * @param isBusy   是否抢福利房对象
	 * @param ifAccept 接不接受 CP 的匹配
	 * @param targetId 目标 userId
	 * @param cpId     配对 id
	 */
	public final Object snatchMakeFriendCp(boolean isBusy, boolean ifAccept, long targetId, long cpId, Object tag, Continuation<? super RpcResult<MakeFriendSnatchCpRes>> c) {
		MakeFriendSnatchCpReq pReq = new MakeFriendSnatchCpReq();
		pReq.targetId = targetId;
		pReq.isBusy = isBusy;
		pReq.cpId = cpId;
		pReq.ifAccept = ifAccept;
		// The command string is spelled MakeFriendSnatchCP with capital CP, unlike the method
		// name, and it must match the service exactly.
		return request(tag, pReq, new MakeFriendSnatchCpRes(), "MakeFriendSnatchCP", true, c);
	}

	/**
	 * 形成CP
	 *
	 * @param ifBusy   是否抢福利类型
	 * @param ifFree   是否抢自由类型
	 * @param choose   卦象编号
	 * @param ifAccept 是否接受
	 */
	public final Object formMakeFriend(boolean ifBusy, boolean ifFree, int choose, boolean ifAccept, Object tag, Continuation<? super RpcResult<MakeFriendFormFriendRes>> c) {
		MakeFriendFormFriendReq pReq = new MakeFriendFormFriendReq();
		// The fields are set in a different order from the parameters; each field is independent,
		// so the order of the assignments does not matter.
		pReq.ifBusy = ifBusy;
		pReq.choose = choose;
		pReq.ifFree = ifFree;
		pReq.ifAccept = ifAccept;
		return request(tag, pReq, new MakeFriendFormFriendRes(), "MakeFriendFormFriend", true, c);
	}

	/**
	 * 对象入座
	 *
	 * @param sitTime  题目倒计时
	 * @param qChoice  第几题
	 * @param qChoose  回答
	 * @param c        协程上下文
	 */
	public final Object sitMakeFriendChair(long sitTime, int qChoice, int qChoose, Object tag, Continuation<? super RpcResult<MakeFriendSitChairRes>> c) {
		MakeFriendSitChairReq pReq = new MakeFriendSitChairReq();
		// sitTime is a long while qChoice and qChoose are ints, matching the request's field
		// types.
		pReq.sitTime = sitTime;
		pReq.qChoice = qChoice;
		pReq.qChoose = qChoose;
		return request(tag, pReq, new MakeFriendSitChairRes(), "MakeFriendSitChair", true, c);
	}

	/**
	 * 获取形成CP配置
	 *
	 * @param c 协程上下文
	 */
	public final Object getMakeFriendFormFriend(Object tag, Continuation<? super RpcResult<GetMakeFriendFormFriendRes>> c) {
		GetMakeFriendFormFriendReq pReq = new GetMakeFriendFormFriendReq();
		return request(tag, pReq, new GetMakeFriendFormFriendRes(), "GetMakeFriendFormFriend", true, c);
	}

	////------------------------rpc request end--------------------------////
}
