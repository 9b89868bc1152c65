/*
 * Carries the outcome of a request: type names the operation, msg holds one of the MSG_ result
 * codes, errno holds a server error number and str holds a text.
 */
package com.selvobex.xietong.app.model;

public class Msg {

    public final static int MSG_UNDEFINE = 0x2000;
    public final static int MSG_SUCCESS  = 0x2001;
    public final static int MSG_FAILED   = 0x2002;
    public final static int MSG_TIMEOUT  = 0x2003;

    //编辑项目任务相关操作返回消息类型
    public final static int TYPE_TASK_PROJ_MEMBERS   = 0x1004;
    public final static int TYPE_TASK_OPT_ADD   = 0x1005;
    public final static int TYPE_TASK_OPT_EDIT  = 0x1006;
    public final static int TYPE_TOPIC_NEW      = 0x1009;

    public int type;
    public int msg;
    public int errno;

    public String str;
    /**
     * The default constructor marks both type and msg as MSG_UNDEFINE and leaves errno at 0.
     */
    public Msg(){
        msg = MSG_UNDEFINE;
        type = MSG_UNDEFINE;
        str = null;
    }

    public Msg(int _type, int _msg,int _errno, String _text) {
        type = _type;
        msg = _msg;
        errno = _errno;
        // The text is copied into a new String, and a null text stays null.
        if (_text != null)
            str = new String(_text);
        else
            str = null;

    }



}
