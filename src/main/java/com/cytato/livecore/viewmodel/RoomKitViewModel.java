/*
 * Turns JSON classroom commands from a ChannelService into Listener callbacks, and sends the
 * student's replies back over the same channel or through ApiManger requests. Incoming
 * "channel_notify" events are parsed by their "api" field. The sign-in, online-test and responder
 * messages are stored in fields, and the later send and report methods read them. Outgoing
 * messages are built as model objects, serialized with JSONUtils, and either broadcast or sent
 * directly to the teacher ID found in the WcrContext class join info. setWcrContext and
 * setChannelService must be called before events arrive or any send method runs; setApp must be
 * called before the API calls.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.DiceMsg;
import com.cytato.livecore.model.OnlineReadCmd;
import com.cytato.livecore.model.OnlineTestMsg;
import com.cytato.livecore.model.OnlineTestResultMsg;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.RedPacketMsg;
import com.cytato.livecore.model.ResponderCmd;
import com.cytato.livecore.model.SignInMsg;
import com.cytato.livecore.model.SmallClassHandUpCmd;
import com.cytato.livecore.model.SmallClassOnlineTestCmd;
import com.cytato.livecore.model.SubmitAnswerResult;
import com.cytato.livecore.model.SyncRequest;
import com.cytato.livecore.model.TimerMsg;
import com.cytato.livecore.model.UserRedPacketInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomKitViewModel extends AbstractViewModel {
    /**
     * Handed to each BaseSubscriber created for the ApiManger requests, so it must be set before
     * signIn, reportUnSign or submitAnswerToApi.
     */
    public Application app;
    public WcrContext wcrContext;
    /**
     * May be null: every dispatch checks it first, and the incoming message is still parsed and
     * stored when no listener is set.
     */
    public Listener listener;
    /**
     * Holds the last "signIn" message; signIn and reportUnSign do nothing while it is null and
     * reuse its command id.
     */
    public SignInMsg signInMsg;
    /**
     * Set only by "onlineTest" messages whose class type is neither 7 nor TYPE_GROUP_CLASS;
     * submitAnswerToTeacher reads it without a null check, submitAnswerToApi checks it.
     */
    public OnlineTestMsg mOnlineTestMsg;

    /**
     * Last "responder" message received; sendResponder echoes its command id and sends nothing
     * until one has arrived.
     */
    public ResponderCmd mResponderCmd;
    public ChannelService channelService;

    public RoomKitViewModel() {
    }

    /**
     * Registered under "channel_notify" by setChannelService; input that is not valid JSON is
     * printed and dropped, and unknown "api" values match no case and are ignored.
     */
    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String data) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // optString yields an empty string when "api" is missing, so the switch never gets
            // null and such a message falls through every case.
            String api = jsonObject.optString("api");
            switch (api) {
                case "timer": {
                    //计时器
                    TimerMsg timerMsg = JSONUtils.toObject(data, TimerMsg.class);
                    if (listener != null) {
                        // The command's cause is passed in the listener's roomid position.
                        listener.onTimer(timerMsg.getCommand().getCmd(), timerMsg.getCommand().getCause(), timerMsg.getCommand().getState(), timerMsg.getCommand().getSeconds());
                    }
                    break;
                }
                case "signIn": {
                    //通知客户端开始签到,签到的倒计时开始
                    signInMsg = JSONUtils.toObject(data, SignInMsg.class);
                    if (listener != null) {
                        logTag("RoomKitViewModel", "Receive roll call");
                        listener.onNoticeSignIn(signInMsg.getCommand().getDuration());
                    }
                    break;
                }
                case "signOut": {
                    //客户端签到倒计时停止
                    if (listener != null) {
                        listener.onReceiveFinishSign();
                    }
                    break;
                }
                case "dice": {
                    //骰子
                    DiceMsg diceMsg = JSONUtils.toObject(data, DiceMsg.class);
                    if (listener != null) {
                        listener.onDice(diceMsg.getCommand().getCmd(), diceMsg.getCommand().getNumber());
                    }
                    break;
                }
                case "onlineTest": {//在线测试
                    // Requires wcrContext to be set with class info, or this throws when an
                    // online-test message arrives.
                    int classtype = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
                    if (classtype== 7){
                        SmallClassOnlineTestCmd onlineTestCmd = JSONUtils.toObject(data, SmallClassOnlineTestCmd.class);
                        SmallClassOnlineTestCmd.Command command = onlineTestCmd.getCommand();
                        if (listener != null) {
                            // The args object is taken from the raw JSON, not from the parsed
                            // model, so all its fields reach the listener as a JSON string; an
                            // empty string is passed when "command" or "args" is absent.
                            JSONObject commandJson = jsonObject.optJSONObject("command");
                            JSONObject argsJson = null;
                            if (commandJson!=null){
                                argsJson = commandJson.optJSONObject("args");
                            }
                            listener.onOnlineTestCmd(command.getId(), command.getCmd(), command.getUrl(),argsJson!=null?argsJson.toString():"");
                        }

                    }else if (wcrContext.getClassJoinInfo().getClassInfo().getClasstype()== WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS){
                        SmallClassOnlineTestCmd onlineTestCmd = JSONUtils.toObject(data, SmallClassOnlineTestCmd.class);
                        SmallClassOnlineTestCmd.Command command = onlineTestCmd.getCommand();
                        if (listener != null) {
                            JSONObject commandJson = jsonObject.optJSONObject("command");
                            // Missing fields default to mode 1 and 0 for the rest; for example,
                            // command {"mode":2,"args":{"q":1}} yields an args string holding q 1,
                            // mode 2, timestamp 0 and both teacher ids 0.
                            int mode = commandJson != null ? commandJson.optInt("mode",1) : 1;
                            int timestamp = commandJson != null ? commandJson.optInt("timestamp",0) : 0;
                            int msTeacherId = commandJson != null ? commandJson.optInt("ms_teacher_id",0) : 0;
                            int weTeacherId = commandJson != null ? commandJson.optInt("we_teacher_id",0) : 0;
                            JSONObject argsJson = null;
                            // The four values are merged only into an existing args object; if
                            // args is absent they are not sent and the listener gets an empty
                            // string.
                            if (commandJson!=null){
                                argsJson = commandJson.optJSONObject("args");
                                if (argsJson!=null){
                                    try {
                                        argsJson.put("mode",mode);
                                        argsJson.put("timestamp",timestamp);
                                        argsJson.put("ms_teacher_id",msTeacherId);
                                        argsJson.put("we_teacher_id",weTeacherId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            listener.onOnlineTestCmd(command.getId(), command.getCmd(), command.getUrl(),argsJson!=null?argsJson.toString():"");
                        }

                    }else {
                        // Stored for submitAnswerToTeacher and submitAnswerToApi, which report
                        // against its ids.
                        mOnlineTestMsg = JSONUtils.toObject(data, OnlineTestMsg.class);
                        OnlineTestMsg.Command command = mOnlineTestMsg.getCommand();
                        String cmd1 = command.getCmd();
                        // Only "start" and "stop" reach the listener; other cmd values are still
                        // stored but not forwarded.
                        if ("start".equals(cmd1)) {
                            if (listener != null) {
                                listener.onStartQuestionAndAnswer(command.getUrl(), command.getArgs().getType(), command.getId(), cmd1);
                            }
                        } else if ("stop".equals(cmd1)) {
                            //结束答题
                            if (listener != null) {
                                listener.onStopQuestionAndAnswer(command.getId());
                            }
                        }
                    }
                    break;
                }

                case "responder": {//抢答器
                    // Stored even with no listener, so sendResponder can answer it later.
                    mResponderCmd = JSONUtils.toObject(data, ResponderCmd.class);
                    if (listener != null) {
                        ResponderCmd.Command command = mResponderCmd.getCommand();
                        listener.onResponder(command.getCmd(), command.getWinuserid(), command.getWinusername());
                    }
                    break;
                }
                case "userState":{
                    //状态通知
                    JSONObject statesJSON=jsonObject.optJSONObject("states");
                    // A message without a "states" object is skipped.
                    if (statesJSON==null){
                        break;
                    }
                    String cmd = statesJSON.optString("cmd");
                    if (cmd==null){
                        return;
                    }
                    // Only the "handup" state is handled; other state commands are ignored.
                    if (cmd.equals("handup")){
                        //举手
                        SmallClassHandUpCmd handUpCmd = JSONUtils.toObject(data, SmallClassHandUpCmd.class);
                        if (listener != null) {
                            // A result of 1 means raised and any other value lowered, matching the
                            // 1 or 0 that sendHandUp writes.
                            boolean bln = handUpCmd.getStates().getResult() == 1;
                            listener.onHandUp(handUpCmd.getActorId(),bln);
                        }
                    }
                    break;
                }
                // "onlineRead" shares the red-packet branch: it is parsed as a RedPacketCmd and
                // delivered through redPacket, with the api argument telling the two apart.
                case "onlineRead":
                case "redPacket": {//红包
                    logTag("RoomKitViewModel", "RedPacket===> " + data);
                    RedPacketCmd redPacketCmd = JSONUtils.toObject(data, RedPacketCmd.class);
                    RedPacketCmd.CommandBean command = redPacketCmd.getCommand();
                    if (listener != null) {
                        listener.redPacket(api, command);
                    }
                    break;
                }
            }
        }

    };


    public void setApp(Application app) {
        this.app = app;
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    public void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    /**
     * Unregisters from the previous service first so the same events are not handled twice; the
     * new service must be non-null because registration is called on it.
     */
    public void setChannelService(ChannelService channelService) {
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);
    }

    //发送举手
    public void sendHandUp(String actorId, boolean isHandUp, StreamMessage.Callback callback) {
        SmallClassHandUpCmd handUpCmd = new SmallClassHandUpCmd();
        handUpCmd.setApi("userState");
        handUpCmd.setVersion("1.0");
        SmallClassHandUpCmd.States states = new SmallClassHandUpCmd.States();
        states.setCmd("handup");
        states.setNeedAck("0");
        if (isHandUp) {
            states.setResult(1);
        } else {
            states.setResult(0);
        }
        handUpCmd.setStates(states);
        handUpCmd.setActorId(actorId);
        String handUpCmdString = JSONUtils.getString(handUpCmd);
        channelService.sendBroadcast(handUpCmdString, callback);
    }

    //发送红包接口回调给sdk
    public void sendRedPacketToService(String api, UserRedPacketInfo info, StreamMessage.Callback callback) {
        RedPacketMsg redPacketMsg = new RedPacketMsg();
        redPacketMsg.setApi(api);
        redPacketMsg.setVersion("1.0");
        RedPacketMsg.CommandBean commandBean = new RedPacketMsg.CommandBean();
        commandBean.setCmd(info.getCmd());
        commandBean.setTargetid(info.getTargetid());
        redPacketMsg.setCommand(commandBean);
        RedPacketMsg.CommandBean.ArgsBean argsBean = new RedPacketMsg.CommandBean.ArgsBean();
        argsBean.setInteractionId(info.getArgs().getInteractionId());
        argsBean.setScore(info.getArgs().getScore());
        argsBean.setStudentId(info.getArgs().getStudentId());
        argsBean.setUserImg(info.getArgs().getUserImg());
        argsBean.setUserName(info.getArgs().getUserName());
        argsBean.setUserTime(info.getArgs().getUserTime());
        argsBean.setType(info.getArgs().getType());
        commandBean.setArgs(argsBean);
        redPacketMsg.setCommand(commandBean);
        String redPacketString = JSONUtils.getString(redPacketMsg);
        String targetId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        channelService.sendDirectMessage(redPacketString, targetId, callback);
    }

    /**
     * Sends an "answer" reply for the last responder message, carrying the stored command id with
     * this user's id, name and real class id; a non-zero result code is only logged.
     */
    public void sendResponder() {
        if (mResponderCmd != null) {
            ResponderCmd responderCmd = new ResponderCmd();
            ResponderCmd.Command command = new ResponderCmd.Command();

            responderCmd.setApi("responder");
            responderCmd.setVersion("1.0");
            responderCmd.setCommand(command);
            command.setCmd("answer");
            command.setId(mResponderCmd.getCommand().getId());
            command.setUserid(wcrContext.getClassJoinInfo().getUser().getUserId());
            command.setUsername(wcrContext.getClassJoinInfo().getUser().getUserName());
            command.setRoomid(wcrContext.getClassJoinInfo().getClassInfo().getRealClassID());
            channelService.sendDirectMessage(JSONUtils.getString(responderCmd),
                    wcrContext.getClassJoinInfo().getClassInfo().getTeacherID(), new StreamMessage.Callback() {
                        @Override
                        public void call(MessageResult messageResult) {
                            if (messageResult.getCode() != 0) {
                                logTagE("sendResponder", messageResult.toString());
                            }
                        }
                    });
        }
    }

    // 处理答题
    public void sendTestAnswer(int id, String option, StreamMessage.Callback callback) {
        OnlineTestResultMsg testResultMsg = new OnlineTestResultMsg();
        testResultMsg.setApi("onlineTest");
        testResultMsg.setVersion("1.0");
        OnlineTestResultMsg.Command commandBean = new OnlineTestResultMsg.Command();
        commandBean.setCmd("report");
        OnlineTestResultMsg.Command.Question argsBean = new OnlineTestResultMsg.Command.Question();

        argsBean.setQoption(option);
        commandBean.setId(id);
        commandBean.setArgs(argsBean);
        testResultMsg.setCommand(commandBean);
        String testResultString = JSONUtils.getString(testResultMsg);
        String targetId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        channelService.sendDirectMessage(testResultString, targetId, callback);
    }

    //提交答案给老师
    public void submitAnswerToTeacher(String selectedOption) {
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);
        String teacherId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        SubmitAnswerResult answerModel = new SubmitAnswerResult();
        answerModel.setApi("onlineTest");
        answerModel.setVersion("1.0");
        SubmitAnswerResult.Command.Question question = new SubmitAnswerResult.Command.Question();
        question.setQid(mOnlineTestMsg.getCommand().getArgs().getTid());
        question.setQoption(selectedOption);
        SubmitAnswerResult.Command answerModelCommand = new SubmitAnswerResult.Command();
        answerModelCommand.setCmd("report");
        answerModelCommand.setId(mOnlineTestMsg.getCommand().getId());
        answerModelCommand.setArgs(question);
        answerModel.setCommand(answerModelCommand);

        String submitAnswerToTeacher = JSONUtils.getString(answerModel);
        channelService.sendDirectMessage(submitAnswerToTeacher, teacherId, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                if (result.getCode() != 0) {
                    logTagE("error", "QuestionViewWrapper send msg failed");
                }
            }
        });
    }

    //提交答案给api
    public void submitAnswerToApi(String selectedOption) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo wcrClassJoinInfo = wcrContext.getClassJoinInfo();
        if (mOnlineTestMsg != null) {
            ApiManger.getInstance().submitAnswerResult(wcrClassJoinInfo, mOnlineTestMsg, selectedOption).compose(RxUtils.io_main()).subscribe(new BaseSubscriber<ApiResult>(app) {

                @Override
                public void onSuccess(ApiResult response) {

                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    logTagE("error", "QuestionViewWrapper api send report result failed");
                }
            });
        }
    }

    //请求消息同步
    public void requestMessageSync() {
        if (channelService == null) { //sdk未准备好
            return;
        }
        WcrClassJoinInfo wcrClassJoinInfo = wcrContext.getClassJoinInfo();
        SyncRequest syncRequest = new SyncRequest();
        SyncRequest.CommandBean command = new SyncRequest.CommandBean();
        command.setCmd("sync");
        command.setUserid(wcrClassJoinInfo.getUser().getUserId());
        command.setUserrole("student");
        command.setRoomid(wcrClassJoinInfo.getClassInfo().getClassUUID());
        syncRequest.setCommand(command);
        syncRequest.setVersion("1.0");
        String syncString = JSONUtils.getString(syncRequest);
        String targetRoleId = wcrClassJoinInfo.getClassInfo().getTeacherID();
        // The result is only logged; a failed sync is not retried here.
        channelService.sendDirectMessage(syncString, targetRoleId,
                messageResult -> log("request time sync result ->%s", messageResult));
    }


    //远程调用 学生签到,
    public void signIn() {
        logTag("RoomKitViewModel", "signIn");
        if (signInMsg != null) {
            ApiManger.getInstance().signStudent(wcrContext.getClassJoinInfo(), signInMsg.getCommand().getId()).compose(RxUtils.io_main()).subscribe(new BaseSubscriber<ApiResult>(app) {

                @Override
                public void onSuccess(ApiResult response) {
                    logTag("RoomKitViewModel", "signIn is onSuccess");
                    if (listener != null) {
                        listener.onSign();
                    }
                }
            });
        }
    }

    // 远程调用，学生未签到上报
    public void reportUnSign() {
        logTag("RoomKitViewModel", "reportUnSign()");
        if (signInMsg != null) {
            ApiManger.getInstance().reportUnSign(wcrContext.getClassJoinInfo(), signInMsg.getCommand().getId()).compose(RxUtils.io_main()).subscribe(new BaseSubscriber<ApiResult>(app) {

                @Override
                public void onSuccess(ApiResult response) {
                    logTag("RoomKitViewModel", "reportUnSign is onSuccess");
                    if (listener != null) {
                        listener.onUnSign();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for classroom events; the sign methods fire from ApiManger subscribers, the rest
     * from eventListener, and onlineRead is never called from this class.
     */
    public interface Listener {
        void onNoticeSignIn(int duration);

        void onSign();

        void onUnSign();

        void onReceiveFinishSign();

        void onTimer(String cmd, String roomid, String state, int duration);

        void onDice(String cmd, int number);

        void onStartQuestionAndAnswer(String cmdUrl, String id, int cmdId, String cmd);

        void onStopQuestionAndAnswer(int cmdId);

        void onOnlineTestCmd(int cmdId, String cmd, String cmdUrl,String args);

        void onResponder(String cmd, String winuserid, String winusername);

        // 在线阅读
        void onlineRead(String api, String cmd, OnlineReadCmd.CommandBean.ArgsBean msg);

        // 红包
        void redPacket(String api, RedPacketCmd.CommandBean msg);

        void onHandUp(String actorId,boolean handUp);
    }

    /**
     * Empty implementations of every callback, so a caller can override only the events it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onNoticeSignIn(int duration) {
        }

        @Override
        public void onSign() {

        }

        @Override
        public void onUnSign() {

        }

        @Override
        public void onReceiveFinishSign() {

        }

        @Override
        public void onTimer(String cmd, String roomid, String state, int seconds) {

        }

        @Override
        public void onDice(String cmd, int number) {

        }

        @Override
        public void onStartQuestionAndAnswer(String cmdUrl, String id, int cmdId, String cmd) {

        }

        @Override
        public void onStopQuestionAndAnswer(int cmdId) {

        }

        @Override
        public void onOnlineTestCmd(int cmdId, String cmd, String cmdUrl,String args) {

        }

        @Override
        public void onResponder(String cmd, String winuserid, String winusername) {

        }

        @Override
        public void onlineRead(String api, String cmd, OnlineReadCmd.CommandBean.ArgsBean msg) {

        }

        @Override
        public void redPacket(String api, RedPacketCmd.CommandBean msg) {

        }

        @Override
        public void onHandUp(String actorId,boolean handUp) {

        }
    }
}
