/*
 * Shows the saved accounts as a popup list in which each row displays reName. A row tap goes to
 * the caller's item-click listener. A tap on the row's remove icon passes the row position and the
 * caller's list to the remove listener and then redraws. The adapter reads the caller's list
 * directly on every call, so whatever the listener changes in that list is what appears after the
 * redraw.
 */
package com.meltavio.sdk.v3.login.select;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

import java.util.List;

/**
 * 已登录账号的下拉列表：点一行选中该账号，点行尾图标删除该账号。
 */
public class SelectPhoneDialog extends PopupWindow {

    /**
     * The popup is sized to its content and created focusable by the last super argument, and the
     * layout's root must be a ListView because getContentView is cast to one below.
     */
    public SelectPhoneDialog(Context context, List<SelectPhone> data, AdapterView.OnItemClickListener itemClickListener, RemoveUserinfoListner removeUserinfoListner) {
        super(LayoutInflater.from(context).inflate(Utils.getIdentifier("hand_v3_select_account_popup", "layout"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 有背景时点外部才会收起
        setBackgroundDrawable(new ColorDrawable(Utils.getColor(Utils.getIdentifier("hand_v3_login_bg", "color"))));

        ListView listView = (ListView) getContentView();
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when offered, so its text and its remove listener are
                // set again on every call to match the current position.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(Utils.getIdentifier("hand_v3_select_account_item", "layout"), parent, false);
                TextView nameTv = item.findViewById(Utils.getIdentifier("hand_v3_select_item_name_tv", "id"));
                nameTv.setText(data.get(position).getReName());
                item.findViewById(Utils.getIdentifier("hand_v3_select_item_remove_iv", "id")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 监听方从 data 中删掉这一行，列表随后刷新
                        removeUserinfoListner.removeuserinfosuccess(position, data);
                        notifyDataSetChanged();
                    }
                });
                return item;
            }
        });
        listView.setOnItemClickListener(itemClickListener);
    }
}
