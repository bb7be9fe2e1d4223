/*
 * Builds the SDK's custom dialog from the mg_dialog layout with up to three buttons. SLDialog
 * removes the window padding and sets a zero dim amount when it is constructed. Its Builder
 * creates the dialog and inflates the layout at once, and the setters write straight into the
 * views. create wires each button to dismiss the dialog and then call the listener stored for it.
 */
package com.syvador.game.slsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvador.game.slsdk.R;

/**
 * Dialog without decor padding; it dims behind, but dimAmount 0 leaves the background undimmed.
 */
public class SLDialog extends Dialog {

    /**
     * The window changes run in the constructor, so every SLDialog, including those the Builder
     * makes, has them before it is shown.
     */
    public SLDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.0F;
        getWindow().setAttributes(lp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * One Builder holds one dialog instance, and create rewires and returns that same instance on
     * every call.
     */
    public static class Builder {
        private View.OnClickListener mNegativeButtonClickListener;
        private View.OnClickListener mNeutralButtonClickListener;
        private View.OnClickListener mPositiveButtonClickListener;

        private final View mLayout;
        private final TextView mg_dialog_titleText;
        private TextView message;
        private Button negativeButton;
        // 中间的按钮
        private Button neutralButton;
        private Button positiveButton;
        private SLDialog mDialog;
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
            mDialog = new SLDialog(context, R.style.MGDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.mg_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            message = mLayout.findViewById(R.id.mg_dialog_Message);
            negativeButton = mLayout.findViewById(R.id.mg_dialog_NegativeButton);
            neutralButton = mLayout.findViewById(R.id.mg_dialog_NeutralButton);
            positiveButton = mLayout.findViewById(R.id.mg_dialog_PositiveButton);
            mg_dialog_titleText = mLayout.findViewById(R.id.mg_dialog_titleText);
        }

        public SLDialog create() {
            // Each listener field is read when its button is clicked, not when create runs, so a
            // setter called after create still takes effect. The dialog is dismissed before the
            // listener runs.
            negativeButton.setOnClickListener(v -> {
                mDialog.dismiss();
                mNegativeButtonClickListener.onClick(v);
            });
            neutralButton.setOnClickListener(v -> {
                mDialog.dismiss();
                mNeutralButtonClickListener.onClick(v);
            });
            positiveButton.setOnClickListener(v -> {
                mDialog.dismiss();
                mPositiveButtonClickListener.onClick(v);
            });
            mDialog.setContentView(mLayout);
            // The back key cancels the dialog, but a touch outside it does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        public void dismiss() {
            mDialog.dismiss();
        }

        public void setMessage(String message) {
            this.message.setText(message);
        }

        /**
         * These setters make their button visible; a button whose setter is never called keeps the
         * visibility the layout gives it.
         */
        public void setNegativeButtonOnclick(String text, View.OnClickListener clickListener) {
            this.negativeButton.setVisibility(View.VISIBLE);
            this.mNegativeButtonClickListener = clickListener;
            this.negativeButton.setText(text);
        }

        public void setNeutralButtonOnclick(String text, View.OnClickListener clickListener) {
            this.neutralButton.setVisibility(View.VISIBLE);
            this.neutralButton.setText(text);
            this.mNeutralButtonClickListener = clickListener;
        }

        public void setPositiveButtonOnclick(String text, View.OnClickListener clickListener) {
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setText(text);
            this.mPositiveButtonClickListener = clickListener;
        }

        public void setTitle(String title) {
            mg_dialog_titleText.setText(title);
        }
    }
}
