/*
 * Renders each ChatMessageItem into one reused row layout. Side and bubble drawable follow whether
 * the message is the user's own, and a time header appears only when the item's showTime flag, set
 * by setPreviousMessage, is true. A long press on the bubble opens a menu, and the choice is
 * passed to the ChatMessageItemListener; the adapter itself never copies or deletes. Without a
 * listener, the long press is consumed but nothing is shown.
 */
package net.melsavo.company.modules.im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMTextElem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.melsavo.company.R;
import net.melsavo.company.modules.im.model.ChatMessageItem;

/**
 * 聊天消息列表: own messages on the right, others on the left, the time above those that need it; a long press
 * offers copy (text only) and delete.
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatMessageItem> {

    public interface ChatMessageItemListener {
        void onCopy(ChatMessageItem item, int position);

        void onDelete(ChatMessageItem item, int position);
    }

    /**
     * The layout must contain the chat_item_time, chat_item_layout and chat_item_content views
     * that getView looks up.
     */
    private final int resource;
    private ChatMessageItemListener itemListener;

    public ChatMessageAdapter(Context context, int resource, List<ChatMessageItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    public void setItemListener(ChatMessageItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old visibility, gravity, background, text and listener, so each
        // of these is set again below for every position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final ChatMessageItem item = getItem(position);
        TextView timeLabel = (TextView) view.findViewById(R.id.chat_item_time);
        LinearLayout bubbleLayout = (LinearLayout) view.findViewById(R.id.chat_item_layout);
        TextView contentLabel = (TextView) view.findViewById(R.id.chat_item_content);

        if (item.isShowTime()) {
            timeLabel.setVisibility(View.VISIBLE);
            // timestamp() is taken as seconds, hence the multiply by 1000, e.g. 90 becomes 90000
            // ms, formatted as yyyy-MM-dd HH:mm.
            timeLabel.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(item.getMessage().timestamp() * 1000)));
        } else {
            timeLabel.setVisibility(View.GONE);
        }
        bubbleLayout.setGravity(item.getMessage().isSelf() ? Gravity.RIGHT : Gravity.LEFT);
        contentLabel.setBackgroundResource(item.getMessage().isSelf()
                ? R.drawable.chat_bubble_self : R.drawable.chat_bubble_other);
        contentLabel.setText(item.getSummary());
        contentLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is captured at bind time and handed to the listener together with the
                // item.
                showMenu(item, position);
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
        return view;
    }

    private void showMenu(final ChatMessageItem item, final int position) {
        if (itemListener == null) {
            return;
        }
        // Only the first element decides: a text message gets two entries, and any other message
        // gets delete alone.
        final boolean isText = item.getMessage().getElement(0) instanceof TIMTextElem;
        String[] actions = isText ? new String[] { "复制", "删除" } : new String[] { "删除" };
        new AlertDialog.Builder(getContext()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes actions: for text, 0 is copy and 1 is delete; otherwise 0 is
                // delete, which falls to the else branch.
                if (isText && which == 0) {
                    itemListener.onCopy(item, position);
                } else {
                    itemListener.onDelete(item, position);
                }
            }
        }).show();
    }
}
