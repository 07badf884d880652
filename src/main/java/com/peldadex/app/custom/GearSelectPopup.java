/*
 * Shows a bottom sheet that lists GearPositionBean items in a RecyclerView, with a search box that
 * narrows the list and cancel and confirm buttons. The list given to the constructor stays the
 * master copy. Each search builds a new filtered list and hands it to the same adapter, so the
 * adapter's selected index refers to whatever list it currently shows. On confirm, the chosen bean
 * is written into one of the host ActivityGear's numbered selectedItemBean fields, picked by
 * categoryId, and afterSelectItem is then called. The host Context must be an ActivityGear,
 * because the casts here and in touch handling assume it.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.activity.ActivityGear;
import com.peldadex.app.bean.GearPositionBean;
import com.peldadex.app.ui.GearPositionAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GearSelectPopup extends BottomPopupView {

    /**
     * Stroke width, in pixels, of the Paint used for the list dividers; it is protected, so a
     * subclass can change it before onCreate runs initUI.
     */
    protected float splitHeight = 0.1f;
    private RecyclerView mRecyclerView;
    private GearPositionAdapter mAdapter;
    /**
     * Full, unfiltered list from the constructor; every search filters from it and never from the
     * adapter's current data, so clearing the search box brings every item back.
     */
    private List<GearPositionBean> positionBeans;
    private Context mContext;
    private String positionName;
    /**
     * Key such as "1" to "19" that the confirm button maps onto a selectedItemBean field of
     * ActivityGear; it must be non-null, because switching on a null String throws
     * NullPointerException.
     */
    private String categoryId;

    /**
     * Leaves mContext, categoryId and positionBeans null, so confirm, search and the touch
     * handling need one of the other constructors.
     */
    public GearSelectPopup(@NonNull Context context) {
        super(context);
    }

    public GearSelectPopup(@NonNull Context context, String categoryId) {
        super(context);
        mContext = context;
        this.categoryId = categoryId;
    }

    /**
     * The constructor the list and search need, since positionBeans feeds both the first adapter
     * data and every search.
     */
    public GearSelectPopup(@NonNull Context context, String categoryId, String positionName, List<GearPositionBean> positionBeans) {
        super(context);
        mContext = context;
        this.categoryId = categoryId;
        this.positionName = positionName;
        this.positionBeans = positionBeans;
    }

    @Override
    protected void onCreate() {
        // initUI runs after super.onCreate, so the popup's content views from getImplLayoutId
        // exist for findViewById.
        super.onCreate();
        initUI();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.gear_select_popup;
    }

    // 初始化UI
    private void initUI() {
        mRecyclerView = findViewById(R.id.gear_select_rc);
        mAdapter = new GearPositionAdapter(getContext());

        // 修改分割线的颜色
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .showLastDivider()
                .build());

        // The adapter gets its data before it is attached; a click only records the position and
        // redraws so the adapter can mark that row, and nothing is stored until confirm.
        mAdapter.setData(positionBeans);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mAdapter.setOnItemClickListener(new GearPositionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.setSelectedItemId(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setLayoutManager(manager);

        final EditText editText = findViewById(R.id.gear_position_search_et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the match list on every edit from the full positionBeans. A bean
                // matches if the query is a substring of its name, else of name_en, else equals
                // its id exactly, and the else-if chain adds each bean at most once. An empty
                // query matches every bean, since indexOf("") returns 0. Example: query "12" keeps
                // a bean with id "12", but keeps one with id "120" only if its name or name_en
                // contains "12".
                List<GearPositionBean> searchResult_positionBeans = new ArrayList<>();
                for (GearPositionBean p : positionBeans) {
                    if (p.getName().indexOf(editText.getText().toString()) != -1) {
                        searchResult_positionBeans.add(p);
                    } else if (p.getName_en().indexOf(editText.getText().toString()) != -1) {
                        searchResult_positionBeans.add(p);
                    } else if (p.getId().equals(editText.getText().toString())) {
                        searchResult_positionBeans.add(p);
                    }
                }
                // The same adapter object gets the filtered list, so getItem on confirm reads what
                // is on screen; the new click listener also hides the soft keyboard from the
                // activity's focused view after a pick.
                mAdapter.setData(searchResult_positionBeans);
                mRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mAdapter.setOnItemClickListener(new GearPositionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mAdapter.setSelectedItemId(position);
                        mAdapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View v = ((ActivityGear) mContext).getCurrentFocus();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
                mRecyclerView.setLayoutManager(manager);
                mAdapter.notifyDataSetChanged();
                System.out.println("搜索后的长度：" + searchResult_positionBeans.size());
            }
        });

        final Button cancelButton = findViewById(R.id.position_cancle_bt);
        final Button sureButton = findViewById(R.id.position_sure_bt);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取用户选择的元素
                int id = mAdapter.getSelectedItemId();
                // A negative index means no row has been chosen; then nothing is stored,
                // afterSelectItem is not called, and the popup just closes.
                if (id >= 0) {
                    // getItem reads the adapter's current list, which after a search is the
                    // filtered one, so it matches the row the user tapped.
                    GearPositionBean positionBean = mAdapter.getItem(id);
                    // Each categoryId from "1" to "19" picks its own field; any other value
                    // matches no case, so no field changes, but afterSelectItem still runs with
                    // that id.
                    switch (categoryId) {
                        case "1":
                            ((ActivityGear) mContext).selectedItemBean1 = positionBean;
                            break;
                        case "2":
                            ((ActivityGear) mContext).selectedItemBean2 = positionBean;
                            break;
                        case "3":
                            ((ActivityGear) mContext).selectedItemBean3 = positionBean;
                            break;
                        case "4":
                            ((ActivityGear) mContext).selectedItemBean4 = positionBean;
                            break;
                        case "5":
                            ((ActivityGear) mContext).selectedItemBean5 = positionBean;
                            break;
                        case "6":
                            ((ActivityGear) mContext).selectedItemBean6 = positionBean;
                            break;
                        case "7":
                            ((ActivityGear) mContext).selectedItemBean7 = positionBean;
                            break;
                        case "8":
                            ((ActivityGear) mContext).selectedItemBean8 = positionBean;
                            break;
                        case "9":
                            ((ActivityGear) mContext).selectedItemBean9 = positionBean;
                            break;
                        case "10":
                            ((ActivityGear) mContext).selectedItemBean10 = positionBean;
                            break;
                        case "11":
                            ((ActivityGear) mContext).selectedItemBean11 = positionBean;
                            break;
                        case "12":
                            ((ActivityGear) mContext).selectedItemBean12 = positionBean;
                            break;
                        case "13":
                            ((ActivityGear) mContext).selectedItemBean13 = positionBean;
                            break;
                        case "14":
                            ((ActivityGear) mContext).selectedItemBean14 = positionBean;
                            break;
                        case "15":
                            ((ActivityGear) mContext).selectedItemBean15 = positionBean;
                            break;
                        case "16":
                            ((ActivityGear) mContext).selectedItemBean16 = positionBean;
                            break;
                        case "17":
                            ((ActivityGear) mContext).selectedItemBean17 = positionBean;
                            break;
                        case "18":
                            ((ActivityGear) mContext).selectedItemBean18 = positionBean;
                            break;
                        case "19":
                            ((ActivityGear) mContext).selectedItemBean19 = positionBean;
                            break;
                    }
                    ((ActivityGear) mContext).afterSelectItem(categoryId);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a press is checked, and the event is then passed on to super, so a tap
        // outside the search box both hides the keyboard and still reaches the tapped view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((ActivityGear) mContext).getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Caps the sheet at 85% of the window height, truncated to int: a 2000 px window gives 1700
     * px.
     */
    @Override
    protected int getMaxHeight() {
        // 85%的全屏高
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle. The view's window location gives left and top, and its size gives right and
     * bottom. The comparisons are strict, so a touch exactly on an edge counts as outside.
     * Example: an EditText at (40, 300) sized 600x100 spans x 40 to 640 and y 300 to 400; a touch
     * at (100, 350) returns false, and one at (100, 500) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


}
