// Stand-in for the video cloud SDK's upload description (com.bokecc.sdk, not served): the facts
// of one video upload.
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {
}
