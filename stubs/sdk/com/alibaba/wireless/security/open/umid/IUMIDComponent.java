// Stand-in for the Alibaba security SDK (not served by any registry): only the members this app's files call.
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {

    void initUMID(String appKey, int environment, String postfix, IUMIDInitListener listener) throws SecException;
}
