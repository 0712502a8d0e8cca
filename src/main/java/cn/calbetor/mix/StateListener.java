package cn.calbetor.mix;

interface StateListener {
    void onStateChanged(boolean on);
}
