// Stand-in for the ad SDK: the callback that Sun.GetConfig answers.
package com.sun.common.interfaces;

public interface ICallBack {
    void Args(Object... param);

    void Done(Object... param);

    void Error(Object... param);
}
