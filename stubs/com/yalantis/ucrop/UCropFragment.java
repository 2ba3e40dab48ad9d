/* Replacement for the uCrop image cropper, whose served build lacks the members used here (UCropFragment). */
package com.yalantis.ucrop;

import android.content.Intent;

/**
 * Only its result type is used here: the crop runs as UCropActivity.
 */
public class UCropFragment {

    public static class UCropResult {

        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }
    }
}
