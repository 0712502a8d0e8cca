package cn.calbetor.mix;

import cn.calbetor.ctrl.module.RpBase;

public interface Callback {
    void onResult(RpBase payload, int resultCode, String errorLog);
}
