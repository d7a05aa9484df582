/*
 * Single no-argument callback that an implementer receives when it is signalled.
 */
package com.activity.wxgd.Activity.Inter;

public interface Playlistener {
    void palysuccess();
}
