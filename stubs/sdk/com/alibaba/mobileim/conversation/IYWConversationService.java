// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations of every user in the process, kept in memory: per user a list, latest first.
 */
public class IYWConversationService {
    static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, List<YWConversation>> lists = new HashMap<>();
    private static final Map<String, List<YWMessage>> threads = new HashMap<>();
    private static final List<Runnable> changeListeners = new ArrayList<>();
    private final YWIMKit kit;
    private final YWConversationCreater creater = new YWConversationCreater(this);

    public IYWConversationService(YWIMKit kit) {
        this.kit = kit;
    }

    String userId() {
        return kit.getUserId();
    }

    public YWConversationCreater getConversationCreater() {
        return creater;
    }

    /** The P2P conversation with this user id, else the tribe one with this tribe id, else null. */
    public YWConversation getConversation(long id) {
        for (YWConversation conversation : list(userId())) {
            if (conversation.getConversationId().equals(String.valueOf(id))
                    || conversation.getConversationId().equals("tribe" + id)) {
                return conversation;
            }
        }
        return null;
    }

    public void deleteConversation(YWConversation conversation) {
        list(userId()).remove(conversation);
        changed();
    }

    public void markReaded(YWConversation conversation) {
        conversation.unread = 0;
        changed();
    }

    public List<YWConversation> getConversationList() {
        return new ArrayList<>(list(userId()));
    }

    /** Run on the main thread after any conversation or message change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private static List<YWConversation> list(String userId) {
        List<YWConversation> list = lists.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(userId, list);
        }
        return list;
    }

    static YWConversation conversation(String owner, String id, YWConversationType type, Object body, String threadKey) {
        for (YWConversation conversation : list(owner)) {
            if (conversation.getConversationId().equals(id)) {
                return conversation;
            }
        }
        List<YWMessage> thread = threads.get(threadKey);
        if (thread == null) {
            thread = new ArrayList<>();
            threads.put(threadKey, thread);
        }
        YWConversation conversation = new YWConversation(owner, id, type, body, thread);
        bump(conversation);
        return conversation;
    }

    static YWConversation p2p(String owner, String peer) {
        String threadKey = owner.compareTo(peer) < 0 ? owner + "|" + peer : peer + "|" + owner;
        return conversation(owner, peer, YWConversationType.P2P, new YWP2PConversationBody(peer), threadKey);
    }

    static YWConversation tribe(String owner, long tribeId) {
        YWTribe tribe = IYWTribeService.tribe(tribeId, owner);
        return conversation(owner, "tribe" + tribeId, YWConversationType.Tribe, new YWTribeConversationBody(tribe),
                "tribe" + tribeId);
    }

    /** Moves the conversation to the top of its owner's list. */
    static void bump(YWConversation conversation) {
        List<YWConversation> list = list(conversation.owner);
        list.remove(conversation);
        list.add(0, conversation);
        changed();
    }

    /** Stores a sent message and counts it unread for each receiver. */
    static void deliver(YWConversation from, YWMessage message) {
        message.authorUserId = from.owner;
        from.messages.add(message);
        bump(from);
        if (from.getConversationType() == YWConversationType.P2P) {
            String peer = from.getConversationId();
            if (!peer.equals(from.owner)) {
                YWConversation to = p2p(peer, from.owner);
                to.unread++;
                bump(to);
                notifyIfSignedIn(to, message);
            }
        } else if (from.getConversationType() == YWConversationType.Tribe) {
            YWTribe tribe = ((YWTribeConversationBody) from.getConversationBody()).getTribe();
            for (YWTribeMember member : tribe.getMembers()) {
                if (!member.getUserId().equals(from.owner)) {
                    YWConversation to = tribe(member.getUserId(), tribe.getTribeId());
                    to.unread++;
                    bump(to);
                    notifyIfSignedIn(to, message);
                }
            }
        }
    }

    /** The signed-in user of this process is told of a message that came in. */
    private static void notifyIfSignedIn(YWConversation to, YWMessage message) {
        YWIMKit kit = YWAPI.getIMKitInstance();
        if (to.owner.equals(kit.getUserId())) {
            kit.notifyMessage(to, message);
        }
    }

    private static void changed() {
        main.post(() -> {
            for (Runnable listener : new ArrayList<>(changeListeners)) {
                listener.run();
            }
        });
    }
}
