// Stand-in for the Alibaba security SDK (not served by any registry): only the members this app's files call.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListener {

    void onUMIDInitFinished(String token, int resultCode);
}
