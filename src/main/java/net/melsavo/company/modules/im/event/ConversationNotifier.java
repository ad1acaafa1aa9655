/*
 * Singleton that registers itself as the SDK refresh listener and turns each refresh callback into
 * a java.util.Observable notification with no argument.
 */
package net.melsavo.company.modules.im.event;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

public class ConversationNotifier extends Observable implements TIMRefreshListener {
    private static volatile ConversationNotifier instance;

    private ConversationNotifier() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static ConversationNotifier getInstance() {
        if (instance == null) {
            synchronized (ConversationNotifier.class) {
                if (instance == null) {
                    instance = new ConversationNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        // setChanged is required because Observable notifies observers only while its changed flag
        // is set.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> timConversations) {
        setChanged();
        notifyObservers();
    }

    /**
     * 清除单例
     */
    public void reset() {
        // Drops the reference only; the next getInstance builds a new instance, which registers
        // itself again.
        instance = null;
    }
}
