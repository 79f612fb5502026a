package com.cytato.commonutils.network.netstatelistener;

public interface PublicEnum {

    //播放器状态
    enum PlayerState {
        NOTINIT, //未初始化，无实例
        INIT, //调用过Init,但没有调用Load
        PREPARING, //正在缓冲视频
        READY, //已准备好视频，切换到此状态，必须调用过Load
        START, //正在播放
        PAUSE, //暂停状态
        RELEASE, //资源被释放，无法使用
    }

    //播放器操作
    enum PlayerOperate {
        INVALID, //无效
        PLAY, //播放
        PAUSE, //暂停
        STOP  //退出播放

    }

    /**
     * Network kind as this package reports it. Wired ethernet is also reported as WIFI.
     */
    enum NetState {
        OFF, //没网络
        WIFI, //wifi
        DATA //非wifi
    }

}
