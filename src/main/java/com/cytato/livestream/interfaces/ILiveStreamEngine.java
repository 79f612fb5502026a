package com.cytato.livestream.interfaces;

import android.view.TextureView;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 声明接口直播功能接口，接下来第三方直播具体实现
 * 方法执行流程必须按照顺序：
 * __1、首先joinChannel登录服务器
 * __2、接着可以执行其他业务的任何操作（比如开启前置本地流startPreview（预览第一人称视角的前置摄像头、startPushStream（推送本地音视流我到服务器或者不执行，我就是单纯的接收别人视频，但是自己不上传自己的音视频流）、startPlay（播放别人视频流，或者不播放）），当然这三个方法不能单独使用，而且前两个方法在本地任何一个生命周期方法中只能执行一个）
 * __3、部分方法在任何一个时期的执行不受强制的先后（pause、resume）流程的限制，但是请记得逻辑严谨！！！
 */
public interface ILiveStreamEngine {
    //视图模式：适应窗口大小，可能窗口不满 ---对应zego VIEW_MODE_ASPECT_FIT
    public final static int MODE_ASPECT_FIT = 0;
    //视图的模式：裁剪边框充满窗口  ---对应zego VIEW_MODE_ASPECT_FILL
    public final static int MODE_ASPECT_FILL = 1;
    //前置摄像头
    public final static int CAMERA_FRONT = 0;
    //后置摄像头
    public final static int CAMERA_BACK = 1;
    //1对1直播模式 默认
    public final static int ROOM_1V1 = 0;
    //1对多直播模式
    public final static int ROOM_1VN = 1;
    //是否展示预览界面
    public boolean isPreViewOpen();
    /**
     * SOURCE retention drops these markers at compile time, so nothing checks values at runtime;
     * valid values are the MODE_, ROOM_ and CAMERA_ constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface RoomMode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraPosition {}
    /**
     * 1、加入（登录）频道
     * 在 追播业务为StartPlay()之后调用StopPlay() 停止播放场景中播放流还原,zego-sdk在停止播放后，首次播放请求流id会提前1s 切换流
     * 地址为HLS流地址(HTTP协议流地址)，从而接收到该流id在RTMP协议下的相关回调
     * @param streamService  服务器地址
     * @param streamName  流id
     * @param token 登录token
     */
    public void joinChannel(String streamService, String streamName, String token);

 //---------------------------------------------------------自己的本地流推流方法组------------------------------------
    /**
     * 2、开始预览--useSurfaceView 参数只针对zego有效，其他第三方可自行被用、--其他第三方自行加以业务
     * 里面有的方法不强制流程顺序，更侧重于第三方的业务功能
     * --- 例如：可以多次调用，保证staopreview多次也不会执行两次或者崩溃、videoview、textureview必须保持与页面周期同步
     * @param videoView 预览使用的画布 ，做 setBackgroundColor
     */
    public void startPreview(TextureView videoView);
    /**
     * viewMode takes MODE_ASPECT_FIT (0, keeps the ratio and may leave empty space) or
     * MODE_ASPECT_FILL (1, crops the edges to fill the view).
     */
    public void startPreview(TextureView videoView,@ViewMode int viewMode);
    /**
     * Takes a container instead of a TextureView; the container must keep the same lifecycle as
     * the page.
     */
    public void startPreview(FrameLayout videoContainer);
    public void startPreview(FrameLayout videoContainer,@ViewMode int viewMode);

    /**
     * 该方法就是实时改变分辨率参数的过程，（具体实现由第三方提供），并且该参数限制在本地的推流或者预览之前哪怕先去请求获取分辨率的参数
     * @param width  宽
     * @param height 高
     */
    public void setPreviewResolution(int width, int height);

    /**
     * 停止推流之后，必须显示调用停止预览
     */
    public void stopPreView();

    /**
     * 3、开始推流(执行该功能，必须先执行---startPreview方法)
     * @param streamName 流ID
     */
    public void startPushStream(String streamName);

    /**
     * 4、设置摄像头（设置前置后置摄像头方向）（该方法一定要在推流和预览期间执行才有效
     * @param camreaPosition 前置后置
     * @return 成功或者失败
     */
    public boolean setCameraPosition(@CameraPosition int camreaPosition);

    /**
     * 5、获取、设置是否开启：防、回声的问题
     * @param enable 开启
     * @return 成功或者失败，如果失败，需要shutdown 该对象啊尝试重新new一个新的
     */
    public boolean enableMirror(boolean enable);

    /**
     * 6、设置麦克风--请在推流之前设置
     * @param enable 默认false
     */
    public void enableMicrophone(boolean enable);

    /**
     * 7、停止推流（）
     */
    public void stopPush();

    /**
     * 8、登出频道
     */
    public void leaveChannel();



    //-------------------------------------------------被动接收他人的远程流方法组----------------------------------
    /**
     * 1、 开始播放----这些方法与上方的预览事件无关
     * @param streamId  别人视频流的id
     * @param videoView 必须和预览的页面的TextureView相同,setBackgroundColor是否自己提供
     */
    public void startPlay(String streamId, TextureView videoView);

    public void startPlayAudio(String streamId);
    /**
     * The same two view modes as preview apply here, chosen separately for each played streamId.
     */
    public void startPlay(String streamId, TextureView videoView, @ViewMode int viewMode);
    public void startPlay(String streamId, TextureView videoView, @ViewMode int viewMode, String[] userId);
    public void startPlay(String streamId, FrameLayout videoView);
    public void startPlay(String streamId, FrameLayout videoView, @ViewMode int viewMode);
    public void startPlay(String streamId, FrameLayout videoView, @ViewMode int viewMode, String[] userId);

    /**
     * 2、（暂停或者恢复）播放---对抗----暂停、和恢复的条件操作，前提是先接收远程流、比如推流方摄像头的暂停，但是还要在接收方停止播放方法执行后去去除机器视图的surface，一次来显示黑视图
     * @param streamId 别人视频流的id
     * @param mute 是否暂停播放,true：暂停
     */
    public void pauseVideoPlay(String streamId, boolean mute);
    /**
     * mute true pauses and false resumes; audio and video are paused independently, and
     * isMuteAudio and isMuteVideo report each state for a streamId.
     */
    public void pauseAudioPlay(String streamId, boolean mute);
    public void setAudioVolume(String streamId, int volume);
    /**
     * These apply to every played stream at once instead of to a single streamId.
     */
    public void pauseAllVideoPlay(boolean mute);
    public void pauseAllAudioPlay(boolean mute);

    /**
     * 3、停止播放----该方法伴随 pausestream(true),而且必须执行
     * @param streamId 别人视频流的id
     */
    public void stopPlay(String streamId);

    /**
     * 停止推流，等同于暂停自己的推流，自己可以播放别人的视频流了
     * @param mute 是否暂停播放,true：暂停
     */
    public void pauseVideoPush(boolean mute);
    /**
     * Pauses only the local audio; isMutePushAudio reports the current state.
     */
    public void pauseAudioPush(boolean mute);

    /**
     * These report the state set by pauseVideoPush and pauseAudioPush.
     */
    public boolean isMutePushVideo();// 本地视频是否暂停
    public boolean isMutePushAudio();// 本地音频是否暂停

    /**
     * These report the state set by pauseVideoPlay and pauseAudioPlay for that streamId.
     */
    public boolean isMuteVideo(String streamId);// 指定流id视频是否暂停
    public boolean isMuteAudio(String streamId);// 指定流id音频是否暂停

    //-----------------------------------弱化业务功能，篡改成强化的通用方法----------------------------
    public void addLiveStreamCallBack(ILiveStreamCallBack iLiveStreamCallBack);
    /**
     * Removal matches the instance that was added; removeAll also drops callbacks registered
     * elsewhere.
     */
    public void removeLiveStreamCallback(ILiveStreamCallBack iLiveStreamCallBack);
    public void removeAllLiveStreamCallback();

    /**
     * Sound-level listeners are kept apart from the stream callbacks, so
     * removeAllLiveStreamCallback leaves them registered.
     */
    public void addSoundLevelUpdateCallBack(ISoundLevelCallBack iSoundLevelCallBack);
    public void removeSoundCallback(ISoundLevelCallBack iSoundLevelCallBack);
    public void removeAllSoundCallback();

    /**
     * 主动开启服务器录制(一般不用来主动调用录制，而是想服务器请求来控制——为什么是服务器的混屏录制而不是一个混屏录制呢？
     * 因为老师走讲台，或者走到教室中间全景，还有切换老师和同学的正背面，每一个流都是需要去单独录制
     * @param streamId
     */
    public void startServerRecordWithStreamId(String streamId, String fileName);

    /**
     * 关闭服务器录制
     */
    public void stopServerRecord();

    //暂时停止
    public void pause();

    //恢复
    public void resume();

    /**
     * 设置直播模式---主要决定，允许看到多少路流，必须第一次调用必须在join方法之前，之后调用必须要在stopPlay方法后面谈不上支持还是不支持
     * @param roomModel 1v1、1v16
     */
    public void setRoomMode(int roomModel);

    /**
     * 销毁
     */
    public void destroy(IEngineDestroyCallBack iEngineDestroyCallBack);

    /**
     * 获取各个服务器常量标识
     * @return 标识
     */
    public String getStreamService();

    /**
     * 设置预览铺满模式
     * @param streamId
     */
    public void setPlayMode(String streamId, @ViewMode int viewModel);


    /**
     * 设置采集分辨率（上推流的分辨率）
     * @param width
     * @param height
     */
    public void setEncodeResolution(int width, int height);

    /**
     * 恢复默认推流的分辨率
     */
    public void restoreDefaultEncodeResolution();

    /**
     * 恢复默认预览的分辨率
     */
    public void restoreDefaultPreviewResolution();
}
