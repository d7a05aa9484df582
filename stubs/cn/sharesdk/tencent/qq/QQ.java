// Stand-in for ShareSDK (cn.sharesdk.tencent.qq): the QQ platform; not available here (see
// cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
