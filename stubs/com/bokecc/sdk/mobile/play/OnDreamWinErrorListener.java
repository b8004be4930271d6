// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): told when a cloud
// video cannot be played.
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.HuodeException;

public interface OnDreamWinErrorListener {
    void onPlayError(HuodeException e);
}
