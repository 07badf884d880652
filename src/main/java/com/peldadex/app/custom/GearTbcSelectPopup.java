/*
 * Shows a searchable list of gear positions in a bottom popup and hands the confirmed choice back
 * to the hosting ActivityGearTbc. The list given to the four-argument constructor feeds the
 * RecyclerView, and each change in the search box rebuilds the adapter's data from that full list.
 * Tapping a row only records its index in the adapter. The confirm button reads that index, stores
 * the item in the activity field picked by categoryId, calls afterSelectItem and dismisses. On a
 * touch outside a focused EditText, the soft keyboard is hidden.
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
import com.peldadex.app.activity.ActivityGearTbc;
import com.peldadex.app.bean.GearPositionBean;
import com.peldadex.app.ui.GearPositionAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GearTbcSelectPopup extends BottomPopupView {

    /**
     * The full, unfiltered list. Every search filters from this list, so clearing the query brings
     * all items back.
     */
    private List<GearPositionBean> positionBeans;

    /**
     * Cast to ActivityGearTbc when confirming and when hiding the keyboard, so the popup must be
     * created with that activity as its context.
     */
    private Context mContext;
    /**
     * Expected to be "1" to "19", naming which selectedItemBean field of the activity receives the
     * confirmed item. Any other value stores nothing, but afterSelectItem is still called; null
     * makes the string switch throw NullPointerException.
     */
    private String categoryId;
    private String positionName;

    private RecyclerView mRecyclerView;
    private GearPositionAdapter mAdapter;

    /**
     * Stroke width of the row divider paint. It is protected so a subclass can change it before
     * onCreate builds the list.
     */
    protected float splitHeight = 0.1F;

    public GearTbcSelectPopup(@NonNull Context context) {
	super(context);
    }

    public GearTbcSelectPopup(@NonNull Context context,String categoryId) {
        super(context);
        mContext=context;
        this.categoryId=categoryId;
    }

    public GearTbcSelectPopup(@NonNull Context context,String categoryId,String positionName,List<GearPositionBean> list) {
        super(context);
        mContext=context;
        this.categoryId=categoryId;
        this.positionName=positionName;
        // Keeps the caller's list reference itself, so the search reads whatever the list holds at
        // each keystroke.
        this.positionBeans=list;
    }



    @Override
    protected void onCreate() {
	super.onCreate();
        // initUI looks up views from the layout given by getImplLayoutId, so it runs after
        // super.onCreate.
        initUI();
    }

    private void initUI(){

        mRecyclerView = findViewById(R.id.gear_select_rc);
        mAdapter=new GearPositionAdapter(getContext());


        // 分割线
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        // showLastDivider also draws a line below the final row, so the last row is closed off
        // like the others.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .showLastDivider()
                .build());

        mAdapter.setData(positionBeans);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
        // First click handler: stores the tapped position as the selection and redraws all rows so
        // the highlight can move. The position refers to the list the adapter currently shows.
        mAdapter.setOnItemClickListener(new GearPositionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v,int position) {
                mAdapter.setSelectedItemId(position);
                mAdapter.notifyDataSetChanged();

            }
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);

        EditText editText=findViewById(R.id.gear_position_search_et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps an item when its name contains the query, else when its English name
                // contains it, else when its id equals it exactly; the else chain adds each item
                // at most once. Matching is case-sensitive, and an empty query matches every item
                // because indexOf("") is 0. Example: for query "12", an item with id "123" is kept
                // only if one of its names contains "12".
                List<GearPositionBean> list=new ArrayList<GearPositionBean>();
                for(GearPositionBean resultBean:positionBeans){
                    if(resultBean.getName().indexOf(editText.getText().toString())!=-1){
                        list.add(resultBean);
                    }else{
                        if(resultBean.getName_en().indexOf(editText.getText().toString())!=-1){
                            list.add(resultBean);
                        }else{
                            if(resultBean.getId().equals(editText.getText().toString())){
                                list.add(resultBean);
                            }
                        }
                    }

                }
                // The filtered list replaces the adapter data, then the same adapter and a fresh
                // LinearLayoutManager are set again.
                mAdapter.setData(list);
                mRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
                // Replaces the first click handler. After recording the selection it also hides
                // the keyboard, using the window token of the activity's focused view.
                mAdapter.setOnItemClickListener(new GearPositionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v,int position) {
                        mAdapter.setSelectedItemId(position);
                        mAdapter.notifyDataSetChanged();
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((ActivityGearTbc)mContext).getCurrentFocus().getWindowToken(),
                                0);

                    }
                });
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mAdapter.notifyDataSetChanged();
                // Logs the number of matches to standard output.
                System.out.println("搜索后的长度："+list.size());
            }
        });

        Button cancleBt=findViewById(R.id.position_cancle_bt);
        Button sureBt=findViewById(R.id.position_sure_bt);
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored index points into the adapter's current, possibly filtered, list, so
                // getItem returns the row the user saw. A negative value means no row was picked
                // and the popup just closes.
                int selectedItemPosition= mAdapter.getSelectedItemId();
                if(selectedItemPosition>=0){
                    GearPositionBean gearPositionBean=mAdapter.getItem(selectedItemPosition);
                    // Copies the chosen item into the activity field named by categoryId; for
                    // example, "4" sets selectedItemBean4. afterSelectItem then runs with the same
                    // categoryId.
                    switch (categoryId) {
                        case "1":
                            ((ActivityGearTbc)mContext).selectedItemBean1=gearPositionBean;
                            break;
                        case "2":
                            ((ActivityGearTbc)mContext).selectedItemBean2=gearPositionBean;
                            break;
                        case "3":
                            ((ActivityGearTbc)mContext).selectedItemBean3=gearPositionBean;
                            break;
                        case "4":
                            ((ActivityGearTbc)mContext).selectedItemBean4=gearPositionBean;

                            break;
                        case "5":
                            ((ActivityGearTbc)mContext).selectedItemBean5=gearPositionBean;
                            break;
                        case "6":
                            ((ActivityGearTbc)mContext).selectedItemBean6=gearPositionBean;
                            break;
                        case "7":
                            ((ActivityGearTbc)mContext).selectedItemBean7=gearPositionBean;

                            break;
                        case "8":
                            ((ActivityGearTbc)mContext).selectedItemBean8=gearPositionBean;
                            break;
                        case "9":
                            ((ActivityGearTbc)mContext).selectedItemBean9=gearPositionBean;
                            break;
                        case "10":
                            ((ActivityGearTbc)mContext).selectedItemBean10=gearPositionBean;

                            break;
                        case "11":
                            ((ActivityGearTbc)mContext).selectedItemBean11=gearPositionBean;
                            break;
                        case "12":
                            ((ActivityGearTbc)mContext).selectedItemBean12=gearPositionBean;

                            break;
                        case "13":
                            ((ActivityGearTbc)mContext).selectedItemBean13=gearPositionBean;
                            break;
                        case "14":
                            ((ActivityGearTbc)mContext).selectedItemBean14=gearPositionBean;

                            break;
                        case "15":
                            ((ActivityGearTbc)mContext).selectedItemBean15=gearPositionBean;
                            break;
                        case "16":
                            ((ActivityGearTbc)mContext).selectedItemBean16=gearPositionBean;

                            break;
                        case "17":
                            ((ActivityGearTbc)mContext).selectedItemBean17=gearPositionBean;

                            break;
                        case "18":
                            ((ActivityGearTbc)mContext).selectedItemBean18=gearPositionBean;

                            break;
                        case "19":
                            ((ActivityGearTbc)mContext).selectedItemBean19=gearPositionBean;

                            break;
                    }
                    ((ActivityGearTbc)mContext).afterSelectItem(categoryId);
                }

                // With or without a selection, confirming closes the popup.
                dismiss();
            }
        });

    }
    @Override
    protected int getImplLayoutId() {
	return R.layout.gear_select_popup;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so drags and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((ActivityGearTbc)mContext).getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager)  mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
            }
        }
//     必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height; for example, a 2000 px window gives 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    /**
     * 根据当前焦点view和motionEvent 判断否需要隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds; null or any other view returns false. Bounds come from its window position plus
        // its size. The comparisons are strict, so a touch on an edge counts as outside. Example:
        // left 100 and width 300 give right 400, so with the touch inside vertically, x 250
        // returns false and x 400 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
