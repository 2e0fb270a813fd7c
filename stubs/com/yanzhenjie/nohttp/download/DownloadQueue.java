/*
 * Stand-in for NoHttp's DownloadQueue (see NoHttp.java). The app creates one and starts no
 * download, so it holds nothing.
 */
package com.yanzhenjie.nohttp.download;

public class DownloadQueue {
}
