/*
 * ExpandableListView adapter over a list of GroupBean. Each group row shows schoolname, childnum
 * and one arrow image rotated according to whether the group is expanded. Each child row shows the
 * contact's name, the zw in parentheses when it is present, and the phone number. Rows reuse
 * convertView, and every text is set again on each call so recycled rows never show stale values.
 */
package com.garvanix.ynkfdx.main.tongxunlu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.main.tongxunlu.bean.GroupBean;
import com.garvanix.ynkfdx.util.Validate;

import java.util.List;

/**
 * 分组通讯录适配器：组为单位（group），子项为联系人（child）
 */
public class DataAdapter extends BaseExpandableListAdapter {
    private List<GroupBean> groups;
    private LayoutInflater inflater;

    public DataAdapter(List<GroupBean> groups, Context cont) {
        this.groups = groups;
        inflater = LayoutInflater.from(cont);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the list view then asks for no children or views.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose items are null counts as empty, and the framework then never calls
        // getChild or getChildView for it.
        List<ChildBean> items = groups.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids: child 0 of every group has id 0, so ids are not unique, which is
        // consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.group, parent, false);
        }
        // childnum is a String, so setText treats it as text; an int there would be read as a
        // resource id.
        GroupBean bean = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.text)).setText("");
        ((TextView) convertView.findViewById(R.id.school_name)).setText(bean.getSchoolname());
        ((TextView) convertView.findViewById(R.id.child_num)).setText(bean.getChildnum());
        // 展开时箭头朝下，收起时朝右
        ImageView arrow = convertView.findViewById(R.id.arrow);
        arrow.setImageResource(R.drawable.arrow_down);
        // One down-pointing drawable serves both states: 0 degrees when expanded, and -90 turns it
        // to point right when collapsed.
        arrow.setRotation(isExpanded ? 0 : -90);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child, parent, false);
        }
        // The zw branch sets the same view in both cases, so a recycled row never keeps a previous
        // contact's title.
        ChildBean bean = groups.get(groupPosition).getItems().get(childPosition);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(bean.getName());
        // 与搜索结果一致：职务显示在括号内，电话单独一行
        if ("".equals(Validate.isNullTodefault(bean.getZw(), ""))) {
            ((TextView) convertView.findViewById(R.id.item_bumen)).setText("");
        } else {
            ((TextView) convertView.findViewById(R.id.item_bumen)).setText("  （" + bean.getZw() + "）");
        }
        ((TextView) convertView.findViewById(R.id.item_zhiwu)).setText(Validate.isNullTodefault(bean.getPhone(), ""));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子项可点击，才会触发 OnChildClickListener
        return true;
    }
}
