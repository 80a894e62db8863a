package com.dorlavan.constants;

/**
 * KTV相关
 */

public class KTVConstants {

    /**
     * 点歌流程
     */
    public interface KTVOrderSongType {
        //独唱
        int Single = 0;
        //合唱
        int Chorus = 1;
    }


    /**
     * Codes rise in step order, Wait then Ready then Play. Do not renumber them, or existing
     * comparisons read the wrong step.
     */
    public interface KTVOrderSongStatus {
        //未点歌
        int Wait = 0;
        //已点歌，准备播放
        int Ready = 1;
        //已点歌，正在播放
        int Play = 2;
    }

    /**
     * This is a separate set from KTVOrderSongRecordState below, although both use Default = 0. Do
     * not mix codes between the two.
     */
    public interface KTVOrderSongRecordStatus {
        //未点歌
        int Default = 0;
        //点歌成功
        int Success = 1;
    }

    /**
     * 点歌流程 （房间消息）
     */
    public interface KTVOrderSongOperationState {
        //默认
        int Default = 0;
        //点歌
        int Order = 1;
        //歌曲资源加载
        int ResourceLoading = 2;
        //歌曲资源完成(点歌完成)
        int Resource = 3;
        //歌曲开始播放
        int Playing = 4;
        //歌曲播放完成
        int Ended = 5;
        //歌曲完成
        int Finished = 6;
    }


    /***************           点歌记录相关            ***************/

    /**
     * 点歌记录
     */
    public interface KTVOrderSongRecordState {
        //默认
        int Default = 0;
        //单独播放
        int Play = 1;
        //播放完成
        int Finish = 2;
        //播放失败
        int Error = 3;
    }

    /***************           歌曲相关            ***************/
    /**
     * 歌曲版权方
     */
    public interface KTVSongCopyrightChannel {
        //音速达
        int Yinsuda = 0;

    }

    /**
     * 直播间--房间状态信息
     */
    public interface KTVSideInfoType {
        //播放歌曲信息（歌曲进度等）
        int SongProgress = 1;

    }
}
