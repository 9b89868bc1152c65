// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop;

public class BaseAdvice {
    public BaseAdvice(Pointcut pointcut) {
    }
}
