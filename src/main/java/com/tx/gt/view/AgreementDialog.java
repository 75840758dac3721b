/*
 * Builds and shows a modal agreement dialog from the dialog_agreement layout, whose message
 * carries tappable links that open AgreementActivity. Callers set the title, message, button texts
 * and listeners on the Builder, then call create or show. create inflates the layout, hides any
 * part whose text is empty, wires the button listeners and turns the message into a
 * SpannableString through getClickableSpan. The Builder keeps the Activity and the two button
 * views as shared state, so button text set after create updates the live buttons. A button click
 * clears the Activity reference, which ends the builder's use.
 */
package com.tx.gt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.activity.AgreementActivity;

/**
 * Plain Dialog subclass; all of its content and behaviour come from Builder.create.
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Used for resource lookup, inflation and starting AgreementActivity; either button's
         * click handler sets it to null, after which getText, create and the link taps can no
         * longer use it.
         */
        private Activity context;
        private CharSequence title, message, positiveButtonText, negativeButtonText;
        /**
         * Defaults to false, so the created dialog ignores the back key and outside touches and
         * only its buttons close it.
         */
        private boolean cancelable = false;
        /**
         * When true the positive button dismisses the dialog before calling its listener; nothing
         * in the Builder changes it.
         */
        private boolean isCancel = true;
        /**
         * Applied to the message view in create; no setter in the Builder changes it.
         */
        private int gravity = Gravity.LEFT;
        private DialogInterface.OnClickListener positiveClickListener, negativeClickListener;
        /**
         * Null until create looks them up; after that the button text setters also push new text
         * onto the visible buttons.
         */
        private TextView btnPositive, btnNegative;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setPositiveButton(int textId) {
            this.positiveButtonText = context.getText(textId);
            if (btnPositive != null) {
                btnPositive.setText(this.positiveButtonText);
            }
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            this.positiveButtonText = text;
            if (btnPositive != null) {
                btnPositive.setText(this.positiveButtonText);
            }
            return this;
        }

        public Builder setPositiveButton(int textId,
                                         final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(textId);
            if (btnPositive != null) {
                btnPositive.setText(this.positiveButtonText);
            }
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,
                                         final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            if (btnPositive != null) {
                btnPositive.setText(this.positiveButtonText);
            }
            this.positiveClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         */
        public Builder setPositiveButton(int textId, int txtColor,
                                         final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(textId);
            if (btnPositive != null) {
                btnPositive.setText(this.positiveButtonText);
            }
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId) {
            this.negativeButtonText = context.getText(textId);
            if (btnNegative != null) {
                btnNegative.setText(this.negativeButtonText);
            }
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            this.negativeButtonText = text;
            if (btnNegative != null) {
                btnNegative.setText(this.negativeButtonText);
            }
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         */
        public Builder setNegativeButton(int textId,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(textId);
            if (btnNegative != null) {
                btnNegative.setText(this.negativeButtonText);
            }
            this.negativeClickListener = listener;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call inflates a fresh layout and a new dialog and rebinds btnPositive and
         * btnNegative to it, so later text setters affect only the most recent dialog.
         */
        public AgreementDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AgreementDialog dialog = new AgreementDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_agreement, null);
            btnPositive = (TextView) layout.findViewById(R.id.tv_positive);
            // set the confirm button
            if (!TextUtils.isEmpty(positiveButtonText)) {
                btnPositive.setText(positiveButtonText);
                // Dismissing before the listener runs means a listener that opens another dialog
                // does so after this one is gone.
                btnPositive.setOnClickListener(view -> {
                    if (isCancel) {
                        dialog.dismiss();
                    }
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dropping the Activity here means a later create on this Builder would fail
                    // on the null context.
                    context = null;
                });
            } else {
                // if no confirm button just set the visibility to GONE
                btnPositive.setVisibility(View.GONE);
            }
            // set the cancel button
            btnNegative = (TextView) layout.findViewById(R.id.tv_cancel);
            if (!TextUtils.isEmpty(negativeButtonText)) {
                btnNegative.setText(negativeButtonText);
                // Unlike the positive button, this one dismisses regardless of isCancel.
                btnNegative.setOnClickListener(view -> {
                    dialog.dismiss();
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    context = null;
                });
            } else {
                // if no cancel button just set the visibility to GONE
                btnNegative.setVisibility(View.GONE);
            }
            // set the dialog title
            TextView btnTitle = (TextView) layout.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(title)) {
                btnTitle.setText(title);
            } else {
                // if no title just set the visibility to GONE
                btnTitle.setVisibility(View.GONE);
            }
            // set the content message
            TextView btnMessage = (TextView) layout.findViewById(R.id.tv_message);
            btnMessage.setGravity(gravity);
            if (!TextUtils.isEmpty(message)) {
                // The message is rebuilt by getClickableSpan rather than set as given, and
                // LinkMovementMethod is what lets the clickable spans react to taps.
                btnMessage.setText(getClickableSpan());
                btnMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // if no message just set the visibility to GONE
                btnMessage.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        // 为协议文字设置点击事件和颜色
        private SpannableString getClickableSpan() {
            // One listener serves all four link ranges; the tag on the tapped view picks the page:
            // 0 puts extra "type" = 2, any other value puts 1.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer tag = (Integer) view.getTag();
                    Intent intent = new Intent(context, AgreementActivity.class);
                    if (tag == 0) {
                        intent.putExtra("type", 2);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    // Reads context at tap time, so a tap after a button click has nulled it would
                    // not get a usable Activity.
                    context.startActivity(intent);
                }
            };
            // Converting to String drops any spans already on the message CharSequence.
            String text = message.toString();
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0277bd"));
            //设置被点击文字的区域
            int f = text.indexOf("《服务协议》");
            // Each marker is six characters including the brackets, so f + 6 is the exclusive end;
            // a marker at index 10 covers 10 to 16.
            int l1 = f + 6;
            spannableString.setSpan(new Clickable(l, 0), f, l1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置前景色
            spannableString.setSpan(span, f, l1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // lastIndexOf reaches a second mention of the marker; when it appears only once, f2
            // equals f and the same range gets a second Clickable.
            int f2 = text.lastIndexOf("《服务协议》");
            int l2 = f2 + 6;
            spannableString.setSpan(new Clickable(l, 0), f2, l2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置前景色
            spannableString.setSpan(span, f2, l2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same presence rule and six-character length as the first marker, with tag 1 in the
            // Clickable.
            int f3 = text.indexOf("《隐私政策》");
            int l3 = f3 + 6;
            // SPAN_INCLUSIVE_EXCLUSIVE here, so text inserted at the start of this range would
            // join the link, while the service ranges are exclusive on both sides.
            spannableString.setSpan(new Clickable(l, 1), f3, l3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置前景色
            spannableString.setSpan(span, f3, l3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int f4 = text.lastIndexOf("《隐私政策》");
            int l4 = f4 + 6;
            spannableString.setSpan(new Clickable(l, 1), f4, l4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置前景色
            spannableString.setSpan(span, f4, l4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Create and show the custom dialog
         */
        @SuppressWarnings("UnusedReturnValue")
        public AgreementDialog show() {
            // Builds a fresh dialog through create on every call, so calling show twice yields two
            // separate dialogs.
            AgreementDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
