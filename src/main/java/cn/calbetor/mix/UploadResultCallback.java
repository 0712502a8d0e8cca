package cn.calbetor.mix;

import cn.calbetor.ctrl.module.RpBase;
import cn.calbetor.ctrl.module.RqUploadLocation;

final class UploadResultCallback implements Callback {
private final RqUploadLocation[] locations;

UploadResultCallback(LocationUploader uploader, RqUploadLocation[] locations) {
  this.locations = locations;
}


@Override
public final void onResult(RpBase payload, int resultCode, String errorLog) {
  LogUtil.log("上传" + locations.length + "个名片坐标,结果:" + errorLog);
}
}
