/* Replacement for the uCrop image cropper, whose served build lacks the members used here (UCropFragment). */
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
