/*
 * Builds a bottom-anchored dialog in code: a rounded white block with an optional title and a
 * scrolling column of options, plus a separate rounded cancel button. builder() must run first
 * because it creates the views and the Dialog that setTitle, setCancelable and both show methods
 * use. addSheetItem only queues items; setSheetItems turns the queue into rows. show() rebuilds
 * the rows and opens the dialog, while showDialog() only opens it. Cancelling goes through the
 * Dialog's cancel listener and picking an item dismisses, so only cancelling reaches
 * OnDialogCancelListener.
 */
package com.ixsalio.myapplication.unit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixsalio.module_base.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：标题、若干选项和“取消”
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    private final List<SheetItem> sheetItemList = new ArrayList<>();
    private OnDialogCancelListener onDialogCancelListener;

    public enum SheetItemColor {
        /**
         * Each constant carries a colour string that itemView passes to Color.parseColor for the
         * option text.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    /**
     * One queued option; its listener receives the item's position in sheetItemList, counted from
     * 0.
     */
    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = UIUtils.dip2px(8);
        // The 8 dp side and bottom padding keeps both blocks off the screen edges, and the same
        // value spaces the cancel button from the options.
        root.setPadding(margin, 0, margin, margin);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackground(roundBg());
        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtTitle.setTextSize(13);
        txtTitle.setPadding(margin, UIUtils.dip2px(12), margin, UIUtils.dip2px(12));
        // The title stays hidden until setTitle is called; setSheetItems reads this visibility to
        // decide whether the first option gets a divider.
        txtTitle.setVisibility(View.GONE);
        top.addView(txtTitle);
        ScrollView scrollView = new ScrollView(context);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lLayoutContent);
        top.addView(scrollView);
        root.addView(top);

        TextView txtCancel = itemView("取消", "#037BFF");
        txtCancel.setBackground(roundBg());
        // Unlike dismiss(), cancel() fires the cancel listener set below, so this button reaches
        // OnDialogCancelListener.
        txtCancel.setOnClickListener(v -> dialog.cancel());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50));
        cancelParams.topMargin = margin;
        root.addView(txtCancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (onDialogCancelListener != null) {
                onDialogCancelListener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        // The transparent window background lets the blocks' rounded corners show. Bottom gravity
        // with full width and wrapped height pins the sheet to the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Back-key and outside-touch cancelling are switched together; when allowed, both lead to
        // the cancel listener.
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 取消（“取消”按钮、返回键或点外部）时回调；点选项不回调
     */
    public ActionSheetDialog setOnDialogCancelListener(OnDialogCancelListener listener) {
        onDialogCancelListener = listener;
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 按已添加的选项生成条目，which 从 0 开始
     */
    public void setSheetItems() {
        // Clearing first means repeated calls, such as a second show(), rebuild the rows instead
        // of appending duplicates.
        lLayoutContent.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i);
            // A 1 px divider goes before every option except the first, and before the first too
            // when a visible title sits above it. For example, a titled sheet with 2 items gets 2
            // dividers and an untitled one gets 1.
            if (i > 0 || txtTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                lLayoutContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = itemView(sheetItem.name, sheetItem.color.getName());
            textView.setOnClickListener(v -> {
                // dismiss() does not fire the cancel listener, so choosing an item is not reported
                // as a cancel.
                dialog.dismiss();
                sheetItem.itemClickListener.onClick(index);
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50)));
        }
    }

    public void showDialog() {
        // Shows the rows from the last setSheetItems call; items added since then do not appear.
        dialog.show();
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private TextView itemView(String text, String color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    private GradientDrawable roundBg() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UIUtils.dip2px(10));
        return bg;
    }
}
