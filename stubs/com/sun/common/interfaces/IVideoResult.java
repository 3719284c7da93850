// Stand-in for the ad SDK: the answer to a rewarded video.
package com.sun.common.interfaces;

public interface IVideoResult {
    void OnReward();

    void OnClose();

    void OnError(String error);
}
