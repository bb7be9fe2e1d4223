/*
 * Backs a ListView of messages with rows built in code rather than from a layout. Each row is a
 * vertical pair of text views: the title, then the content. Views are recycled through a holder
 * kept in the row's tag, so getView only builds a row when convertView is null.
 */
package com.game.sdk.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.domain.MessageListResultBean;

import java.util.List;

/**
 * 消息列表：标题（未读加 "●"）与内容
 */
public class MessageListAdapter extends BaseAdapter {
    /**
     * The list is kept as given, not copied, and must not be null, because getCount reads its
     * size. A change to it shows only after the list view is told to refresh.
     */
    private final List<MessageListResultBean.HuoMessage> messages;

    public static class ViewHolder {
        TextView title;
        TextView content;
    }

    public MessageListAdapter(List<MessageListResultBean.HuoMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its holder in its tag, so building views is needed only on
        // the first pass.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // Padding values are raw pixels, not density-independent units.
            row.setPadding(24, 16, 24, 16);
            holder = new ViewHolder();
            holder.title = new TextView(parent.getContext());
            holder.title.setTextColor(Color.BLACK);
            holder.content = new TextView(parent.getContext());
            holder.content.setTextColor(Color.DKGRAY);
            row.addView(holder.title);
            row.addView(holder.content);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageListResultBean.HuoMessage message = messages.get(position);
        // Only "1" adds the marker. For example, readed "1" with title "Hi" shows "● Hi", while
        // "2" or null shows "Hi".
        holder.title.setText(("1".equals(message.getReaded()) ? "● " : "") + message.getTitle());
        holder.content.setText(message.getContent());
        return convertView;
    }
}
