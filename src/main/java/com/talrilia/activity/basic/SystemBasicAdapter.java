/*
 * Base list adapter that keeps its own copy of the item list and finds named views in a row layout
 * through reflection over R. A subclass names its layout with setLayoutName. The string resource
 * with that same name holds comma-separated view names; getViewInLayout resolves each one as an
 * id, tags the view with its name and returns the views keyed by name. Items are copied on
 * construction and in setitems, so later changes to the caller's list are not seen here.
 */
package com.talrilia.activity.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.metal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SystemBasicAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected HashMap<String, View> viewHashMapObj = null;

    protected List<Object> items;

    protected Context context;

    protected int resourceId;

    protected ListView listView;

    /**
     * Copies the given list into a new one; a null list throws from addAll.
     */
    public SystemBasicAdapter(Context context, List<?> it, ListView lv) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        items = new ArrayList<Object>();
        items.addAll(it);
        listView = lv;
    }

    /**
     * Same as the other constructor, but also keeps a layout resource id for subclasses.
     */
    public SystemBasicAdapter(Context context, List<?> it, ListView lv, int resourseId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        items = new ArrayList<Object>();
        items.addAll(it);
        listView = lv;
        this.resourceId = resourseId;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Clears the copy and notifies the list so the rows disappear at once.
     */
    public void removeAll() {
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A null list leaves the items unchanged. Unlike removeAll, this does not notify, so
     * notifyDataSetChanged has to follow.
     */
    public void setitems(List<?> it) {
        if (it != null) {
            if (items != null)
                items.clear();
            else
                items = new ArrayList<Object>();

            items.addAll(it);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {
        // Returns the recycled view as it is; subclasses build the rows.
        return convertView;
    }

    /**
     * Returns the text before the first underscore of setLayoutName(); for example, "stock_item"
     * gives "stock".
     */
    protected String getLayoutRoot(String layoutName) {
        return setLayoutName()
                .split("_")[0];
    }

    public abstract void setViewsProperty();

    public abstract String setLayoutName();

    /**
     * Finds the nested R class by its binary name, such as R$id for "id", and reads the static int
     * field. It returns -1 when no such nested class exists, and throws when the field is missing.
     */
    protected final int getResourceId(String innerClass, String fieldName)
            throws Exception {
        int id = -1;
        Class[] classInR = R.class.getClasses();
        String innerClassName = R.class.getPackage().getName() + ".R$"
                + innerClass;
        int numClassInR =classInR.length;
        for (int ii = 0; ii < numClassInR; ii++) {
            Class<?> tempClass = classInR[ii];
            if (tempClass.getName().equals(innerClassName)) {
                try {
                    id = tempClass.getField(fieldName).getInt(fieldName);
                } catch (Exception e) {
                    throw new Exception("not find R." + innerClass + "."
                            + fieldName);
                }
            }
        }
        return id;
    }

    protected final HashMap<String, View> getViewInLayout(View convertView)
            throws Exception {
        HashMap<String, View> viewHashMap = null;
        // The layout name also serves as the name of a string resource whose value lists the view
        // names.
        int id = getResourceId("string", this.setLayoutName());

        String[] viewNames = context.getString(id).split(",");
        if (viewNames != null && viewNames.length > 0) {
            viewHashMap = new HashMap<String, View>();
            int viewNum =viewNames.length;
            for (int ii = 0; ii < viewNum; ii++) {
                String viewName = viewNames[ii];
                int viewId = getResourceId("id", viewNames[ii]);
                // Names with no matching class give -1 and are skipped. Each view found is tagged
                // with its name, which eventHandlerProxy turns into an onClick method name.
                if (viewId > 0) {
                    View view = convertView.findViewById(viewId);
                    view.setTag(viewName);
                    viewHashMap.put(viewName, view);
                }
            }
        }
        return viewHashMap;
    }
    
    public class ViewHolder {
    }
}
