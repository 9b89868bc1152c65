// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

/** getContent() is the local path of the recording. */
public class YWAudioMessageBody extends YWMessageBody {
}
