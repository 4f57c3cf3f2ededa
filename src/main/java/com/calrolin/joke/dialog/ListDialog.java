/*
 * Shows a menu-like dialog whose rows come from ListDialogItem entries, each with a title and its
 * own click listener. The dialog passes its items list to ListDialogAdapter, which keeps that same
 * list. Entries added with addItem or addItems before show() therefore appear when the ListView
 * first draws. A row click runs only that item's listener; the dialog does not close on its own.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolin.joke.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 对话框列表项对话框，可以设置多个item选项
 *
 */
public class ListDialog extends Dialog {

    /** contentView*/
    View contentView;

    /** 列表*/
    ListView dialogList;

    /** 自定义适配器*/
    ListDialogAdapter adapter;

    /** 当前上下文*/
    Context context;

    /** 所有的项*/
    List<ListDialogItem> items = new ArrayList<>();

    public ListDialog(Context context) {
        super(context, R.style.Default_DialogTheme);
        this.context = context;
        initView();
        getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * 初始化View
     */
    private void initView() {

        contentView = View.inflate(context, R.layout.dialog_list_layout, null);

        dialogList = (ListView) contentView.findViewById(R.id.dialog_list);
        // items is never null here, so the adapter keeps this exact list instance instead of its
        // own empty one.
        adapter = new ListDialogAdapter(items, context);
        dialogList.setAdapter(adapter);

    }

    @Override
    public void show() {
        setContentView(contentView);
        super.show();
    }

    /**
     * 添加列表项
     * @param item 列表项
     */
    public void addItem(ListDialogItem item) {
        // Appends to the list the adapter reads, so order of calls is the row order.
        items.add(item);
    }

    /**
     * 添加列表项
     * @param items 列表项
     */
    public void addItems(List<ListDialogItem> items) {
        // Copies the entries into the shared list; a null argument makes addAll throw
        // NullPointerException.
        this.items.addAll(items);
    }

    /**
     * 适配器
     */
    class ListDialogAdapter extends BaseAdapter {

        List<ListDialogItem> items = new ArrayList<>();

        Context context;

        ListDialogAdapter(List<ListDialogItem> items, Context context) {
            this.context = context;
            // A null list leaves the adapter with its own empty list, so getCount returns 0.
            if(items != null) {
                this.items = items;
            }

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
            // looking up the text view again on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, null);
                ViewHolder holder= new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            ListDialogItem item = items.get(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            holder.itemdialoglistcontent.setText(item.title);
            // The listener is set on every bind because a recycled row may still carry an earlier
            // item's listener; a null listener leaves the row with no click action.
            convertView.setOnClickListener(item.listener);
            return convertView;
        }

        public class ViewHolder {

            public final View root;
            public final TextView itemdialoglistcontent;

            public ViewHolder(View view) {
                itemdialoglistcontent = (TextView) view.findViewById(R.id.item_dialog_list_content);
                this.root = view;
            }

        }

    }

    /**
     * 列表项
     */
    public static class ListDialogItem {

        /** 标题*/
        String title;
        /** 点击事件*/
        View.OnClickListener listener;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }
}
