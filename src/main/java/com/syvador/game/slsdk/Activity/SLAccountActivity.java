/*
 * Screen listing the current user's sub-accounts. onCreate binds the views and then starts the
 * list request. On success the list request, a rename and a create each re-read the role list from
 * SLSDKConfig and install a fresh SLChildAccountAdapter. The rename and create dialog is kept in
 * the mDialog field so that the network success handlers can close it. Picking a sub-account
 * either logs it in directly or, when another one is already active, asks the user to log out.
 * Closing the screen may first demand real-name binding before the float view appears.
 */
package com.syvador.game.slsdk.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.adapter.SLChildAccountAdapter;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.model.SLRole;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLDialog;
import com.syvador.game.slsdk.utils.SLToast;

import java.util.List;

import org.json.JSONObject;

public class SLAccountActivity extends SLBaseActivity implements View.OnClickListener{

    private RecyclerView child_account_list;
    private ImageView child_account_back;
    private TextView child_account_name;
    private Button child_account_change;
    private RelativeLayout child_account_add_layout;

    /**
     * Replaced by a new instance after every successful load, rename or create, not updated in
     * place.
     */
    private SLChildAccountAdapter adapter;
    private List<SLRole> roleList;

    /**
     * Assigned only by showModifyAlert. modifyName and createChild dismiss it on success, so they
     * need showModifyAlert to have run first.
     */
    private Dialog mDialog;

    public List<SLRole> getRoleList() {
        return roleList;
    }
    public void setRoleList(List<SLRole> roleList) {
        this.roleList = roleList;
    }

    /**
     * Asks the user to confirm switching accounts. Confirming closes the dialog, finishes this
     * activity and then calls SLGameSDK loginOut.
     */
    private void changeAccount() {
        final SLDialog mDialog = new SLDialog(this, R.style.MGDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.mg_auth_view, null, false);
        mDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With cancelable off, back or an outside tap cannot close the dialog, so its two buttons
        // are the only way out.
        mDialog.setCancelable(false);
        mDialog.setContentView(contentView);
        mDialog.show();

        TextView tipsView = contentView.findViewById(R.id.dialog_tips);
        EditText contentTV = contentView.findViewById(R.id.dialog_content);
        Button cancelBtn = contentView.findViewById(R.id.dialog_cancel);
        Button doneBtn = contentView.findViewById(R.id.dialog_done);

        tipsView.setText("温馨提示");
        contentTV.setText("是否切换账号");
        cancelBtn.setText("取消");
        doneBtn.setText("确定");

        // 取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that SLCommonUtils.isFastClick() reports as too quick is dropped, so
                // repeated taps don't dismiss twice.
                if (SLCommonUtils.isFastClick()) {
                    return;
                }
                mDialog.dismiss();
            }
        });

        // 切换
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) {
                    return;
                }
                mDialog.dismiss();
                finish();
                SLGameSDK.instance.loginOut();
            }
        });
    }

    /**
     * Closes the screen, then decides whether the float view may appear.
     */
    private void dismissView() {
        finish();

        boolean constRealName = SLSDKConfig.getInstance().isConstRealName();

        // Binding is demanded only when both conditions hold. For example, is_real false with
        // constRealName true shows the binding alert, while is_real true skips straight to the
        // else branch.
        if ((!SLSDKConfig.getInstance().getCurrentUser().getIs_real()) && constRealName ) {
            SLCommonUtils.showBindingNameAlert(new SLUICallback() {
                // The float view appears only after binding finishes and checkAllowEnterGame
                // passes.
                @Override
                public void done() {
                    if (SLCommonUtils.checkAllowEnterGame()) {
                        SLGameSDK.instance.showFloatView();
                    }
                }

                // Cancelling binding does nothing, so the float view stays hidden.
                @Override
                public void cancel() {

                }
            });
        } else {
            if (SLCommonUtils.checkAllowEnterGame()){
                SLGameSDK.instance.showFloatView();
            }
        }
    }

    /**
     * Fills the title and requests the sub-account list. The list stays empty until the request
     * succeeds.
     */
    private void initData() {
        // When no sub-account is recorded, the back button is hidden. dismissView is then
        // unreachable from this screen.
        if (SLCommonUtils.text(SLSDKConfig.getInstance().getChildAccount()).length() == 0) {
            child_account_back.setVisibility(View.GONE);
        }

        String title = "我的账号:" + SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
        child_account_name.setText(title);
        String username = SLCommonUtils.text(SLSDKConfig.getInstance().getCurrentUser().getUsername());
        String accToken = SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken());
        // On success the JSON payload is ignored, and the list is read from SLSDKConfig instead.
        // On failure the error is only logged and no adapter is set.
        SLHttpManager.instance.getChildListWithUsername(username, accToken, new SLResponseCallback() {
            @Override
            public void success(JSONObject object) {
                setRoleList(SLSDKConfig.getInstance().getRoleList());
                adapter = new SLChildAccountAdapter(SLAccountActivity.this,roleList);
                child_account_list.setAdapter(adapter);
            }

            @Override
            public void failure(JSONObject error) {
                SLCommonUtils.log("获取小号列表失败:" + error.toString());
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void setupView() {
        child_account_back = findViewById(R.id.child_account_back);
        child_account_name = findViewById(R.id.child_account_name);
        child_account_change = findViewById(R.id.child_account_change);
        child_account_list = findViewById(R.id.child_account_list);
        child_account_add_layout = findViewById(R.id.child_account_add_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        child_account_list.setLayoutManager(linearLayoutManager);

        // All three views share this activity as their listener. onClick routes the tap by view
        // id.
        child_account_back.setOnClickListener(this);
        child_account_change.setOnClickListener(this);
        child_account_add_layout.setOnClickListener(this);
    }

    /**
     * Renames one sub-account. An empty name shows a toast and sends no request.
     */
    private void modifyName(SLRole role, String name) {

        if (name.length() == 0) {
            SLToast.showToast("请输入昵称");
            return;
        }

        String userid = role.getUserid();
        SLHttpManager.instance.editSmallAccountWithUserID(userid, name, new SLResponseCallback() {
            @Override
            public void success(JSONObject object) {
                // Closes the rename dialog held in the field, then rebuilds the adapter so the new
                // name shows.
                SLAccountActivity.this.mDialog.dismiss();
                SLToast.showToast("修改成功");
                setRoleList(SLSDKConfig.getInstance().getRoleList());
                adapter = new SLChildAccountAdapter(SLAccountActivity.this,roleList);
                child_account_list.setAdapter(adapter);
            }

            @Override
            public void failure(JSONObject error) {
                // The dialog stays open on failure, so the user can edit the text and retry.
                SLToast.showToast("修改失败");
            }
        });
    }

    /**
     * Creates a sub-account with the given remark. Empty text is rejected with a toast before any
     * request is sent.
     */
    public void createChild(String remark) {
        if (remark.length() == 0) {
            SLToast.showToast("请输入小号名称");
            return;
        }
        SLHttpManager.instance.addSmallAccountWithRemark(remark, new SLResponseCallback() {
            @Override
            public void success(JSONObject object) {
                // On success the dialog is closed and the list rebuilt. On failure it stays open
                // for another try.
                SLAccountActivity.this.mDialog.dismiss();
                SLToast.showToast("创建成功");

                setRoleList(SLSDKConfig.getInstance().getRoleList());
                adapter = new SLChildAccountAdapter(SLAccountActivity.this,roleList);
                child_account_list.setAdapter(adapter);
            }

            @Override
            public void failure(JSONObject error) {
                SLToast.showToast("修改失败");
            }
        });
    }

    /**
     * Switches play to the chosen sub-account.
     */
    public void enterGame(String userid, String username) {
        String childAccount = SLCommonUtils.text(SLSDKConfig.getInstance().getChildAccount());

        // Choosing the sub-account that is already active does nothing.
        if (childAccount.equals(userid)) {
            return;
        }

        // When a different sub-account is active, the player is not switched directly. For
        // example, active "7" and chosen "42" show a dialog whose confirm button logs out. Active
        // empty and chosen "42" finish the screen and log in as "42".
        if (childAccount.length() > 0) {
            final SLDialog mDialog = new SLDialog(this, R.style.MGDialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View contentView = inflater.inflate(R.layout.mg_auth_view, null, false);
            mDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCancelable(false);
            mDialog.setContentView(contentView);
            mDialog.show();

            TextView tipsView = contentView.findViewById(R.id.dialog_tips);
            EditText contentTV = contentView.findViewById(R.id.dialog_content);
            Button cancelBtn = contentView.findViewById(R.id.dialog_cancel);
            Button doneBtn = contentView.findViewById(R.id.dialog_done);

            tipsView.setText("温馨提示");
            contentTV.setText("你将要离开游戏，请确认");
            cancelBtn.setText("取消");
            doneBtn.setText("确定");

            // 取消
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SLCommonUtils.isFastClick()) {
                        return;
                    }
                    mDialog.dismiss();
                }
            });

            // 退出登录
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SLCommonUtils.isFastClick()) {
                        return;
                    }
                    mDialog.dismiss();
                    finish();
                    SLGameSDK.instance.loginOut();
                }
            });
        } else {
            // The activity finishes before the network login returns. The login callbacks do not
            // touch this screen's views.
            finish();

            // When checkAllowEnterGame fails, the screen still closes but no login is sent.
            if (SLCommonUtils.checkAllowEnterGame())
                loginWithChildUserId(userid, username);
        }
    }

    /**
     * Logs in as the sub-account, using the stored access token. Success shows the float view and
     * the login-success notice. Failure is only logged.
     */
    public void loginWithChildUserId(String userid, String username) {

        String accToken = SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken());

        SLHttpManager.instance.childAccountLoginWithChildUserid(userid, username, accToken, new SLResponseCallback() {
            @Override
            public void success(JSONObject object) {
                SLGameSDK.instance.showFloatView();
                SLCommonUtils.showLoginSuccess();
            }

            @Override
            public void failure(JSONObject error) {
                SLCommonUtils.log("小号登录失败:" + error.toString());
            }
        });

    }

    /**
     * Shows one dialog for both create and rename, and stores it in mDialog for the request
     * handlers. When isCreate is true, role may be null, as onClick passes it, because that path
     * never reads role.
     */
    public void showModifyAlert(SLRole role, boolean isCreate) {
        mDialog = new SLDialog(this, R.style.MGDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.activity_modify_child_name, null, false);
        mDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(contentView);
        mDialog.show();

        TextView tipsView = contentView.findViewById(R.id.child_modify_tips);
        final TextView contentTV = contentView.findViewById(R.id.child_modify_name_text);
        Button cancelBtn = contentView.findViewById(R.id.child_modify_cancel);
        Button doneBtn = contentView.findViewById(R.id.child_modify_done);

        if (isCreate) {
            tipsView.setText("新建小号");
        } else {
            String remark = SLCommonUtils.text(role.getRemark());
            // The prefill uses the remark when it is non-empty, else the nickname. For example,
            // remark "" with nickname "abc" fills "abc".
            String name = SLCommonUtils.text(remark.length() > 0 ? role.getRemark() : role.getNickname());
            contentTV.setText(name);
            tipsView.setText("修改小号昵称");
        }

        // 取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) {
                    return;
                }
                mDialog.dismiss();
            }
        });

        // 保存
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) {
                    return;
                }

                // Saving does not close the dialog here. Only a successful createChild or
                // modifyName dismisses it.
                if (isCreate) {
                    createChild(contentTV.getText().toString());
                } else {
                    modifyName(role, contentTV.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account_list);

        setupView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored for all three buttons at once.
        if (SLCommonUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.child_account_back) {
            dismissView();
        } else if (v.getId() == R.id.child_account_change) {
            changeAccount();
        } else if (v.getId() == R.id.child_account_add_layout) {
            showModifyAlert(null, true);
        }
    }
}
