/*
 * Shows saved login history entries, stored as JSONObjects, as rows in a RecyclerView for
 * SLLoginActivity. Each row shows the ACCOUNT_LIST_USERNAME value. Tapping the name passes that
 * username and ACCOUNT_LIST_PASSWORD to the activity's setCurrentAccount. Tapping the remove icon
 * passes the username to removeHitoryAccount. JSON lookup failures are caught and logged rather
 * than thrown, and taps flagged by SLCommonUtils.isFastClick are ignored.
 */
package com.syvador.game.slsdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.Activity.SLLoginActivity;
import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.utils.SLCommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLHistoryAccountAdapter extends RecyclerView.Adapter<SLHistoryAccountAdapter.ViewHolder> {

    private SLLoginActivity activity;

    private List<JSONObject> list;

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView history_item_name;

        private ImageView history_item_remove;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            history_item_name = itemView.findViewById(R.id.history_item_name);
            history_item_remove = itemView.findViewById(R.id.history_item_remove);
        }
    }

    /**
     * A null history list becomes an empty list, so the adapter shows no rows instead of failing
     * in getItemCount.
     */
    public SLHistoryAccountAdapter(SLLoginActivity activity, List<JSONObject> history_list){
        this.activity = activity;
        this.list = history_list;
        if(this.list == null){
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final JSONObject item = this.list.get(position);
        holder.history_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                try {
                    // The entry is read again at the position captured at bind time; getString
                    // throws when a key is missing, which lands in the catch and only logs.
                    JSONObject item = list.get(position);
                    String username = SLCommonUtils.text(item.getString("ACCOUNT_LIST_USERNAME"));
                    String password = SLCommonUtils.text(item.getString("ACCOUNT_LIST_PASSWORD"));
                    activity.setCurrentAccount(username, password);
                }catch (Exception e){
                    SLCommonUtils.log("删除历史账号失败");
                }
            }
        });
        holder.history_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                if(activity != null){
                    try {
                        JSONObject item = list.get(position);
                        // The removal is keyed by username only; the activity decides what
                        // removing that name means.
                        activity.removeHitoryAccount(item.getString("ACCOUNT_LIST_USERNAME"));
                    }catch (Exception e){
                        SLCommonUtils.log("删除历史账号失败");
                    }
                }
            }
        });

        // On JSONException the name text is not set on this row and only a log line is written.
        try {
            String username = SLCommonUtils.text(item.getString("ACCOUNT_LIST_USERNAME"));
            holder.history_item_name.setText(username);

        } catch (JSONException e) {
            SLCommonUtils.log("历史账号列表item解析错误");
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the activity's context and left for the RecyclerView to attach.
        View v = LayoutInflater.from(this.activity).inflate(R.layout.activity_history_account_item, parent, false);
        return new ViewHolder(v);
    }
}
