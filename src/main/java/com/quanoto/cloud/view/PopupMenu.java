/*
 * Shows a list of menu rows in a popup placed below an anchor view. The constructor inflates the
 * content and finds the ListView; a setMenu overload then builds a SimpleAdapter whose rows are
 * maps keyed "txt" and optionally "img", and setMenuItemClickListener reports the tapped row index
 * before closing the popup. Each setMenu call replaces the previous adapter.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMenu extends PopupWindow {

    private ListView lvMenu;
    /**
     * Kept for the adapters, string lookups and dp conversions done after construction.
     */
    private Context context;

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        //导入布局
        View pwContent = View.inflate(context, R.layout.cloud_pw_menu, null);
        //设置布局到PopupWindow上
        setContentView(pwContent);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置pop外部可以点击
        setOutsideTouchable(true);
        //设置焦点
        setFocusable(true);
        //设置背景颜色为透明
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        lvMenu = (ListView) pwContent.findViewById(R.id.lv_menu);
    }

    public PopupMenu(Context context, String[] menus, MenuItemClickListener menuItemClickListener) {
        this(context);
        setMenu(menus);
        setMenuItemClickListener(menuItemClickListener);
    }

    public void setMenu(String[] menus) {
        List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        datas.clear();
        for (int i = 0; i < menus.length; i++) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("txt", menus[i]);
            datas.add(data);
        }
        // Each map's "txt" value is bound to R.id.tv_txt in cloud_lv_item_menu, so a row's
        // position equals its array index.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, datas, R.layout.cloud_lv_item_menu, new String[]{"txt"}, new int[]{R.id.tv_txt});
        lvMenu.setAdapter(simpleAdapter);
    }

    public void setMenu(Map<Integer, Integer> datas) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Keys are string resource IDs resolved through context.getString and values are drawable
        // IDs that SimpleAdapter sets on iv_drawable; rows follow the map's iteration order, so a
        // HashMap gives no fixed order and click positions follow it.
        for (final Map.Entry<Integer, Integer> entry : datas.entrySet()) {
            // Anonymous HashMap subclass filled in its instance initializer, which is why entry is
            // declared final.
            list.add(new HashMap<String, Object>() {
                {
                    put("txt", context.getString(entry.getKey()));
                    put("img", entry.getValue());
                }
            });
        }
        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.cloud_lv_item_menu,
                new String[]{"txt", "img"}, new int[]{R.id.tv_txt, R.id.iv_drawable});
        lvMenu.setAdapter(adapter);
    }

    /**
     * drawables must be at least as long as menus, or the loop throws
     * ArrayIndexOutOfBoundsException; extra drawables are ignored.
     */
    public void setMenu(final String[] menus, final int[] drawables) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i=0; i<menus.length; i++) {
            final int index = i;
            list.add(new HashMap<String, Object>() {
                {
                    put("txt", menus[index]);
                    put("img", drawables[index]);
                }
            });
        }
        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.cloud_lv_item_menu,
                new String[]{"txt", "img"}, new int[]{R.id.tv_txt, R.id.iv_drawable});
        lvMenu.setAdapter(adapter);
    }

    public void setMenuItemClickListener(final MenuItemClickListener listener) {
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in the current adapter, so the array or map-iteration
                // index used to build it; the popup is dismissed after the callback returns.
                listener.itemClickListener(position);
                PopupMenu.this.dismiss();
            }
        });
    }

    public PopupMenu show(View ivMenuMore) {
        // Both offsets are negative, so the popup moves 56 dp left and 8 dp up from the anchor's
        // bottom-left corner, each converted to pixels by DensityUtil.dip2px.
        showAsDropDown(ivMenuMore, -DensityUtil.dip2px(context, 56), -DensityUtil.dip2px(context, 8));
        return this;
    }

    public PopupMenu show(View ivMenuMore, int xOff) {
        // xOff is in dp and is negated, so show(anchor, 56) places the popup like show(anchor).
        showAsDropDown(ivMenuMore, -DensityUtil.dip2px(context, xOff), -DensityUtil.dip2px(context, 8));
        return this;
    }

    public interface MenuItemClickListener {
        void itemClickListener(int i);
    }
}
