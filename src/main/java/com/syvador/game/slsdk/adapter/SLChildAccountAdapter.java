/*
 * Shows a list of SLRole child accounts as rows in a RecyclerView for SLAccountActivity. Each row
 * shows the role's remark, or its nickname when the remark is empty. Tapping the row body asks the
 * activity to show the modify alert for that role, and the enter button calls the activity's
 * enterGame with the role's user id and display name. The enter button is hidden on the row whose
 * user id equals the child account held by SLSDKConfig, and shown on every other row. Both click
 * handlers drop taps that SLCommonUtils.isFastClick reports as too quick.
 */
package com.syvador.game.slsdk.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.Activity.SLAccountActivity;
import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.model.SLRole;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SLChildAccountAdapter extends RecyclerView.Adapter<SLChildAccountAdapter.ViewHolder> {

    private SLAccountActivity activity;

    private List<SLRole> list;

    /**
     * Looks up the row's three views once per inflated row, so binding a recycled row does no view
     * searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private Button child_item_enter;

        private TextView child_item_name;

        private RelativeLayout child_item_content;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            child_item_content = itemView.findViewById(R.id.child_item_content);
            child_item_name = itemView.findViewById(R.id.child_item_name);
            child_item_enter = itemView.findViewById(R.id.child_item_enter);
        }
    }

    /**
     * The adapter keeps the passed list reference; a null list becomes an empty one, so
     * getItemCount returns 0 instead of throwing.
     */
    public SLChildAccountAdapter(SLAccountActivity activity, List<SLRole> children){
        this.activity = activity;
        this.list = children;
        if(this.list == null){
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The row-body handler captures this role object; the enter handler below reads the list
        // again at the same bind-time position.
        final SLRole item = list.get(position);
        // 点击小号行修改昵称
        holder.child_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SLCommonUtils.isFastClick() && activity != null) {
                    activity.showModifyAlert(item, false);
                }
            }
        });

        holder.child_item_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                SLRole item = list.get(position);
                if(activity != null){
                    // Same name rule as the row label: remark "" and nickname "Ann" gives "Ann";
                    // remark "Boss" gives "Boss".
                    String nickname = SLCommonUtils.text(item.getRemark()).length() > 0 ? item.getRemark() : SLCommonUtils.text(item.getNickname());
                    activity.enterGame(item.getUserid(), nickname);
                }
            }
        });

        String name = SLCommonUtils.text(SLCommonUtils.text(item.getRemark()).length() > 0 ? item.getRemark() : item.getNickname());
        holder.child_item_name.setText(name);

        // Hidden first, so a recycled row never keeps a visibility from its previous role before
        // the check below runs.
        holder.child_item_enter.setVisibility(View.GONE);
        // The row for the child account already selected in SLSDKConfig gets no enter button.
        if(SLCommonUtils.text(item.getUserid()).equals(SLSDKConfig.getInstance().getChildAccount())){
            holder.child_item_enter.setVisibility(View.GONE);
        }
        else{
            if(SLCommonUtils.text(SLSDKConfig.getInstance().getChildAccount()).length() == 0){
                holder.child_item_enter.setText("进入游戏");
            }else
            {
                holder.child_item_enter.setText("进入游戏");
            }
            holder.child_item_enter.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(this.activity).inflate(R.layout.activity_child_account_item, parent, false);
        return new ViewHolder(v);
    }
}
