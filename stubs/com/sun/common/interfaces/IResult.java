// Stand-in for the ad SDK: the answer to a banner, template or custom ad.
package com.sun.common.interfaces;

public interface IResult {
    void OnShow();

    void OnClose();

    void OnError(String error);
}
