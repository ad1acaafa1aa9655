/*
 * Singleton that registers itself as an SDK message listener and forwards each received or pushed
 * message to its observers as the notification argument.
 */
package net.melsavo.company.modules.im.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

public class MessageNotifier extends Observable implements TIMMessageListener {
    private static volatile MessageNotifier           instance;

    /**
     * 私有的默认构造子
     */
    private MessageNotifier() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 创建实例
     */
    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        // Observers get one notification per message, in list order.
        for (TIMMessage msg : timMessages) {
            setChanged();
            notifyObservers(msg);
        }
        return false;
    }

    /**
     * Lets other code deliver a message to observers the same way received ones arrive.
     */
    public void notifyMessage(TIMMessage timMessage) {
        setChanged();
        notifyObservers(timMessage);
    }

    /**
     * 清除单例
     */
    public void reset() {
        // Unregisters before clearing the reference, so a later getInstance registers a fresh
        // listener.
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
