/*
 * Success-or-failure notification that services call when an async request finishes.
 */
package com.meltazo.zhjjr.collect.bmap.data;

public interface CallBack {
    void success();

    void fail();
}
