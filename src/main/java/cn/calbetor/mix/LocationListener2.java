package cn.calbetor.mix;

interface LocationListener2 {
    void updateLocation(double longitude, double latitude);
}
