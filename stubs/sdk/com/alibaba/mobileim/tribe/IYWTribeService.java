// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.tribe;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tribes shared by every kit in the process. Callbacks arrive on the main thread.
 */
public class IYWTribeService {
    private static final Map<Long, YWTribe> tribes = new LinkedHashMap<>();
    private final YWIMKit kit;
    private final List<IYWTribeChangeListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public IYWTribeService(YWIMKit kit) {
        this.kit = kit;
    }

    /**
     * The tribe with this id. A tribe not seen before is made, with the given user as its member
     * (an id is only known to its members).
     */
    public static synchronized YWTribe tribe(long tribeId, String userId) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe == null) {
            tribe = new YWTribe(tribeId, "");
            tribe.getMembers().add(new YWTribeMember(userId));
            tribes.put(tribeId, tribe);
        }
        return tribe;
    }

    /**
     * The IM's server side, as the app's backend uses it: the tribe gets this name and exactly these
     * members (made if new).
     */
    public static synchronized void putTribe(long tribeId, String name, List<String> userIds) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe == null) {
            tribe = new YWTribe(tribeId, name);
            tribes.put(tribeId, tribe);
        }
        tribe.setTribeName(name);
        tribe.getMembers().clear();
        for (String userId : userIds) {
            tribe.getMembers().add(new YWTribeMember(userId));
        }
    }

    private static YWTribeMember member(YWTribe tribe, String userId) {
        for (YWTribeMember member : tribe.getMembers()) {
            if (member.getUserId().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    public void addTribeListener(IYWTribeChangeListener listener) {
        listeners.add(listener);
    }

    public void removeTribeListener(IYWTribeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Answers the List of the user's tribes. */
    public void getAllTribesFromServer(final IWxCallback callback) {
        final List<YWTribe> mine = getAllTribes();
        main.post(() -> callback.onSuccess(mine));
    }

    public List<YWTribe> getAllTribes() {
        List<YWTribe> mine = new ArrayList<>();
        for (YWTribe tribe : tribes.values()) {
            if (member(tribe, kit.getUserId()) != null) {
                mine.add(tribe);
            }
        }
        return mine;
    }

    /** Answers the List of YWTribeMember. */
    public void getMembersFromServer(final IWxCallback callback, long tribeId) {
        final List<YWTribeMember> members = new ArrayList<>(tribe(tribeId, kit.getUserId()).getMembers());
        main.post(() -> callback.onSuccess(members));
    }

    public void modifyTribeInfo(final IWxCallback callback, long tribeId, String name, String notice) {
        final YWTribe tribe = tribe(tribeId, kit.getUserId());
        tribe.setTribeName(name);
        main.post(() -> {
            callback.onSuccess();
            for (IYWTribeChangeListener listener : listeners) {
                listener.onTribeInfoUpdated(tribe);
            }
        });
    }

    /** Makes a tribe with a new id, holding the user and the given members; answers the YWTribe. */
    public void createTribe(final IWxCallback callback, String name, String notice, List<String> userIds) {
        long id = 1;
        for (long known : tribes.keySet()) {
            id = Math.max(id, known + 1);
        }
        final YWTribe tribe = tribe(id, kit.getUserId());
        tribe.setTribeName(name);
        for (String userId : userIds) {
            if (member(tribe, userId) == null) {
                tribe.getMembers().add(new YWTribeMember(userId));
            }
        }
        main.post(() -> callback.onSuccess(tribe));
    }

    public void inviteMembers(IWxCallback callback, long tribeId, List<String> userIds) {
        YWTribe tribe = tribe(tribeId, kit.getUserId());
        for (String userId : userIds) {
            join(tribe, userId, null);
        }
        main.post(callback::onSuccess);
    }

    public void joinTribe(IWxCallback callback, long tribeId) {
        join(tribe(tribeId, kit.getUserId()), kit.getUserId(), callback);
    }

    private void join(final YWTribe tribe, String userId, final IWxCallback callback) {
        YWTribeMember existing = member(tribe, userId);
        final YWTribeMember member = existing != null ? existing : new YWTribeMember(userId);
        if (existing == null) {
            tribe.getMembers().add(member);
        }
        main.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            for (IYWTribeChangeListener listener : listeners) {
                listener.onUserJoin(tribe, member);
            }
        });
    }

    public void exitFromTribe(final IWxCallback callback, long tribeId) {
        final YWTribe tribe = tribe(tribeId, kit.getUserId());
        final YWTribeMember member = member(tribe, kit.getUserId());
        tribe.getMembers().remove(member);
        main.post(() -> {
            callback.onSuccess();
            for (IYWTribeChangeListener listener : listeners) {
                listener.onUserQuit(tribe, member);
            }
        });
    }

    /** Afterwards the user is no member; expelling a non-member succeeds too. */
    public void expelMember(final IWxCallback callback, long tribeId, final String userId) {
        final YWTribe tribe = tribe(tribeId, kit.getUserId());
        final YWTribeMember member = member(tribe, userId);
        tribe.getMembers().remove(member);
        main.post(() -> {
            callback.onSuccess();
            for (IYWTribeChangeListener listener : listeners) {
                listener.onUserRemoved(tribe, member != null ? member : new YWTribeMember(userId));
            }
        });
    }
}
