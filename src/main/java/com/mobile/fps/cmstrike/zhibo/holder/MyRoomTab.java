/*
 * Builds one tab Button per RoomType of a RoomList inside a LinearLayout and shows the selected
 * type's rooms in a ListView. createView rebuilds the tabs and selects the first one by clicking
 * it. onClick highlights the clicked tab, resets the others and installs a new RoomListAdapter for
 * that type's rooms. selecButtonId remembers the current tab's view id so that a repeat click does
 * nothing.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.adapter.RoomListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomType;
import com.mobile.fps.cmstrike.zhibo.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyRoomTab extends BaseHolder implements View.OnClickListener {

    public List<Button> buttons;
    public LinearLayout layout;
    public ListView lv_list;
    /**
     * View id of the highlighted tab; starts at 0 and is not reset by createView.
     */
    public int selecButtonId;

    public MyRoomTab(Context context, LinearLayout layout, ListView lv_list) {
        super(context);
        buttons = new ArrayList<>();
        this.layout = layout;
        this.lv_list = lv_list;
    }

    public void onMyResume() {
    }

    public void clear() {
    }

    public void createView(RoomList roomList) {
        // Clearing both the layout and buttons keeps the list matching the layout's children. A
        // null or empty roomList leaves no tabs.
        layout.removeAllViews();
        buttons.clear();
        if ((roomList != null) && (roomList.data != null) && (!roomList.data.isEmpty())) {
            Iterator<RoomType> iterator = roomList.data.iterator();
            while (iterator.hasNext()) {
                Button button = createButton(iterator.next());
                layout.addView(button);
                buttons.add(button);
            }
        }
        if (!buttons.isEmpty()) {
            // performClick runs onClick, which loads the list. The explicit background below still
            // marks the tab when onClick skips because its id equals selecButtonId.
            buttons.get(0).performClick();
            buttons.get(0).setBackgroundResource(R.drawable.icon_room_bg);
        }
    }

    private Button createButton(RoomType room) {
        Button button = new Button(context);
        button.setText(StringUtil.get(room.title));
        button.setTextColor(Color.parseColor("#ffffff"));
        // The id is room.hashCode(), which onClick compares with selecButtonId to detect a click
        // on the current tab.
        button.setId(room.hashCode());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTag(room);
        button.setPadding(3, 0, 3, 0);
        button.setOnClickListener(this);
        // Weight 1 shares leftover width evenly across tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        button.setLayoutParams(params);
        return button;
    }

    public void onClick(View view) {
        // Ignores non-Button views and the tab that is already selected, so re-clicking does not
        // rebuild the adapter.
        if (((view instanceof Button)) && (view.getId() != selecButtonId)) {
            Iterator<Button> iterator = buttons.iterator();
            while (iterator.hasNext()) {
                iterator.next().setBackgroundResource(R.color.tab_list);
            }
            view.setBackgroundResource(R.drawable.icon_room_bg);
            RoomType room = (RoomType) view.getTag();
            // A button with no RoomType tag is still highlighted and recorded, but the list keeps
            // its previous adapter.
            if (room != null) {
                //换了内容
                RoomListAdapter adapter = new RoomListAdapter(context, room.rooms);
                lv_list.setAdapter(adapter);
            }
            selecButtonId = view.getId();
        }
    }
}
