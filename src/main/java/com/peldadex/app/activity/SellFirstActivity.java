/*
 * Runs the first step of publishing a listing: the user picks a category one level at a time from
 * a server-supplied tree, all shown in one RecyclerView, then moves on to a detail page. On create
 * and on restart it checks the network and, when online, asks SellController for the user's
 * profile. Replies arrive in hanlerMessage, where a complete profile leads to the category request
 * and an incomplete one opens UserInfoActivity. Each item click swaps the adapter's list for the
 * next level and records that level's id, position and name, while the back arrow and the system
 * back key undo the deepest choice first. A level-four click passes every recorded id and name on
 * as Intent extras.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.R;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RSellFirstCategory;
import com.peldadex.app.bean.RSellFirstCategoryResult;
import com.peldadex.app.bean.RUserInfoResult;
import com.peldadex.app.controller.SellController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.SellFirstAdapter;

import java.util.List;

public class SellFirstActivity extends BaseActivity {
    private SellController mController;
    private RecyclerView mRecyclerView;
    private SellFirstActivity nowActivity;
    private SellFirstAdapter mAdapter;
    /**
     * Holds the server's category list after loading, then the children of the chosen level-one
     * item; the back action restores it when leaving level two.
     */
    private List<RSellFirstCategory> conditionCategory;
    /**
     * Root list shown first; the level-two and level-three lists are rebuilt from its entry at
     * categoryOnePosition.
     */
    private List<RSellFirstCategory> conditionState;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private TextView categorySelectOneArrowTv;
    private TextView categorySelectOneNameTv;
    private TextView categorySelectTwoArrowTv;
    private TextView categorySelectTwoNameTv;
    private TextView categorySelectThreeArrowTv;
    private TextView categorySelectThreeNameTv;
    private TextView categorySelectFourNameTv;

    /**
     * Selected ids per level; a value above 0 marks that level as chosen, which is how both back
     * handlers decide how far to unwind. Positions index into the list that was on screen when the
     * item was clicked.
     */
    private int categoryOne;
    private int categoryTwo;
    private int categoryOnePosition;
    private int categoryTwoPosition;
    private int categoryThree;
    private int categoryThreePosition;
    private int categoryFour;
    private String categoryOneName;
    private String categoryTwoName;
    private String categoryThreeName;
    private String categoryFourName;

    /**
     * Stays 0 here; it is passed as the second argument of the profile request.
     */
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_first);
        initController();
        initData();
        initUI();
        event = this;
        // Looked up before checkNetworkConnection runs, since that method sets this view's
        // visibility.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到无线网络设置页
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        checkNetworkConnection();
        // The profile is requested only when online; its reply is handled in handleUserInfo and,
        // if complete, leads on to the category request, so an offline start shows no list.
        if(networkConnected){
            mController.sendAsyncMessage(89, noNetworkRequestId); // 获取个人信息
        }
        goBack();
    }

    @Override
    protected void onRestart() {
        // Runs each time the page comes back to the foreground, so returning from UserInfoActivity
        // re-checks the profile and reloads the categories.
        checkNetworkConnection();
        if(networkConnected){
            mController.sendAsyncMessage(89, noNetworkRequestId); // 获取个人信息
        }
        super.onRestart();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Dispatches controller replies: what 30 carries the category lists and what 90 the
        // profile; other codes are ignored.
        switch (msg.what){
            case 30:
                handleCategory((RResult)msg.obj);
                break;
            case 90:
                handleUserInfo((RResult)msg.obj);
                break;
            default:
                break;
        }
    }
    private void handleUserInfo(RResult result){
        if (result.getCode() != 200) {
            tips(result.getMsg());
        } else {
            RUserInfoResult userInfo = JSON.parseObject(result.getData(), RUserInfoResult.class);
            // Incomplete when any of the QQ, Alipay user name, Alipay real name or WeChat fields
            // is an empty string.
            boolean userInfoIncomplete = userInfo.getUser_qq().equals("") || userInfo.getAlipay_user_name().equals("")
                    || userInfo.getAlipay_true_name().equals("") || userInfo.getUser_qq().equals("")
                    || userInfo.getUser_wx().equals("");
            if(userInfoIncomplete){
                tips("亲，请先完善个人信息");
                // No category request is sent in this branch; it follows once the user returns and
                // onRestart fetches the profile again.
                Intent intent = new Intent(SellFirstActivity.this, UserInfoActivity.class);
                startActivity(intent);
            } else {
                // 获取分类信息
                checkNetworkConnection();
                if(networkConnected){
                    mController.sendAsyncMessage(29, 0);
                }
            }
        }
    }
    private void handleCategory(RResult result){
        if (result.getCode() != 200) {
            tips("亲，访问失败，请检查网络连接");
        } else if (categoryOne == 0) { // 已有选择时保留当前列表和选择状态
            RSellFirstCategoryResult masg = JSON.parseObject(result.getData(), RSellFirstCategoryResult.class);
            conditionCategory = JSON.parseArray(masg.getCategory(), RSellFirstCategory.class); // 保存原有的分类结构
            conditionState = JSON.parseArray(masg.getState(), RSellFirstCategory.class); // 保存state的分类结构
            mAdapter.setData(conditionState); // 默认显示state的分类
            mAdapter.notifyDataSetChanged(); // 更新Adapter
        }
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new SellController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView title = (TextView)findViewById(R.id.tool_bar_title_tv);
        title.setText("发布");
    }

    @Override
    protected void initUI() {
        // 初始化 RecyclerView
        mRecyclerView = findViewById(R.id.sell_first_rc);
        // Created before any data arrives; handleCategory fills it later.
        mAdapter = new SellFirstAdapter(this);
        mAdapter.setOnItemClickListener(new SellFirstAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 各级分类点击事件
                RSellFirstCategory now = mAdapter.getItem(position); // 获取当前的点击信息
                // Levels are matched by the item's string level, and each click moves one level
                // deeper and shows that level's breadcrumb label. For example, tapping a level-one
                // item at position 2 stores its id and position 2, then shows its children.
                if(now.getLevel().equals("1")){ // 如果点击的是一级分类
                    categoryOne = Integer.parseInt(now.getId()); // 记录分类
                    categoryOnePosition = position; // 记录位置
                    // Level-one children come from the clicked item's own category field and also
                    // replace conditionCategory, which back navigation later restores.
                    List<RSellFirstCategory> childrenList = JSON.parseArray(now.getCategory(), RSellFirstCategory.class); // 将当前数据进队列化
                    conditionCategory = childrenList; // 将队列存储到临时变量中
                    mAdapter.setData(childrenList); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectOneNameTv.setText(now.getName()); // 设置一级分类名
                    categorySelectOneNameTv.setVisibility(View.VISIBLE); //显示一级分类名
                    categoryOneName = now.getName();
                }
                if(now.getLevel().equals("2")) { // 如果点击的是二级分类
                    categoryTwo = Integer.parseInt(now.getId()); // 记录分类
                    categoryTwoPosition = position; // 记录位置
                    // The next list is parsed from the sub field of conditionState at
                    // categoryOnePosition, not from the clicked level-two item.
                    List<RSellFirstCategory> childrenList = JSON.parseArray(conditionState.get(categoryOnePosition).getSub(), RSellFirstCategory.class); // 将当前数据进队列化
                    mAdapter.setData(childrenList); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectTwoNameTv.setText(now.getName()); // 设置二级分类名
                    categorySelectTwoNameTv.setVisibility(View.VISIBLE); //显示二级分类名
                    categorySelectOneArrowTv.setVisibility(View.VISIBLE);
                    categoryTwoName = now.getName();
                }
                if(now.getLevel().equals("3")) { // 如果点击的是三级分类
                    categoryThree = Integer.parseInt(now.getId()); // 记录分类
                    categoryThreePosition = position; // 记录位置
                    // Parses that same level-two list again, takes its entry at the clicked
                    // position and shows the entry's sub list; for example, a click at position 1
                    // shows the sub list of the second entry.
                    List<RSellFirstCategory> childrenList = JSON.parseArray(JSON.parseArray(conditionState.get(categoryOnePosition).getSub(), RSellFirstCategory.class).get(position).getSub(), RSellFirstCategory.class); // 将当前数据进队列化
                    mAdapter.setData(childrenList); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectThreeNameTv.setText(now.getName()); // 设置三级分类名
                    categorySelectThreeNameTv.setVisibility(View.VISIBLE); //显示三级分类名
                    categorySelectTwoArrowTv.setVisibility(View.VISIBLE);
                    categoryThreeName = now.getName();
                }
                // Choosing a level-four item ends the selection; the ids and names recorded for
                // all four levels go out as extras, and this page stays on the back stack.
                if(now.getLevel().equals("4")) { // 如果点击的是四级分类，则说明选择已经完成，进入下一个界面
                    categoryFour = Integer.parseInt(now.getId());
                    categoryFourName = now.getName();
                    Intent intent;
                    if (categoryTwo == 6) { // 二级分类ID为6时，进入账号类商品页
                        intent = new Intent(SellFirstActivity.this, SellSecondAccountActivity.class);
                    } else { // 否则进入其他类商品页
                        intent = new Intent(SellFirstActivity.this, SellSecondOtherActivity.class);
                    }
                    intent.putExtra("category_one_id", categoryOne); // 一级分类ID
                    intent.putExtra("category_one_name", categoryOneName); // 一级分类名称
                    intent.putExtra("category_two_id", categoryTwo); // 二级分类ID
                    intent.putExtra("category_two_name", categoryTwoName); // 二级分类名称
                    intent.putExtra("category_three_id", categoryThree); // 三级分类ID
                    intent.putExtra("category_three_name", categoryThreeName); // 三级分类名称
                    intent.putExtra("category_four_id", categoryFour); // 四级分类ID
                    intent.putExtra("category_four_name", categoryFourName); // 四级分类名称
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        //各级分类和箭头
        categorySelectOneNameTv = findViewById(R.id.cate_one_name_tv);
        categorySelectOneArrowTv = findViewById(R.id.cate_one_arrow_tv);
        categorySelectTwoNameTv = findViewById(R.id.cate_two_name_tv);
        categorySelectTwoArrowTv = findViewById(R.id.cate_two_arrow_tv);
        categorySelectThreeNameTv = findViewById(R.id.cate_three_name_tv);
        categorySelectThreeArrowTv = findViewById(R.id.cate_three_arrow_tv);
        categorySelectFourNameTv = findViewById(R.id.cate_four_name_tv);


    }


    /**
     * 返回上一层布局事件
     */
    private void goBack() {
        ImageView goBack = (ImageView)findViewById(R.id.go_back_iv);
        nowActivity = this;
        goBack.setOnClickListener(new View.OnClickListener() { // 点击后返回上一级分类，无已选分类时关闭当前页
            @Override
            public void onClick(View view) {
                // Unwinds only the deepest chosen level per tap. After picking levels one, two and
                // three, the first tap shows the list from the level-two choice again, the second
                // shows conditionCategory, the third shows the state list, and a fourth closes the
                // page.
                if(categoryThree > 0){
                    // 如果已经选择三级分类，则返回到二级分类选择
                    categoryThree = 0;
                    categoryThreePosition = 0;
                    List<RSellFirstCategory> childrenList = JSON.parseArray(conditionState.get(categoryOnePosition).getSub(), RSellFirstCategory.class); // 将当前数据进队列化
                    mAdapter.setData(childrenList); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectTwoArrowTv.setVisibility(View.GONE);
                    categorySelectThreeNameTv.setVisibility(View.GONE);
                } else if(categoryTwo > 0){
                    // 如果已经选择二级分类，则进入一级分类选择页
                    categoryTwo = 0;
                    categoryTwoPosition = 0;
                    mAdapter.setData(conditionCategory); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectOneArrowTv.setVisibility(View.GONE);
                    categorySelectTwoNameTv.setVisibility(View.GONE);
                } else if(categoryOne > 0){
                    // 如果已经选择一级分类，则进入state分类选择页
                    categoryOne = 0;
                    categoryOnePosition = 0;
                    mAdapter.setData(conditionState); // 将队列加入到Adapter中
                    mAdapter.notifyDataSetChanged(); // 更新Adapter
                    categorySelectOneNameTv.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
    }
    /**
     * 点击物理返回键时触发
     */
    @Override
    public void onBackPressed() {
        // 如果已经选择三级分类，则返回到二级分类选择
        if(categoryThree > 0){
            // Same steps as the toolbar back arrow, so both unwind one level per press.
            categoryThree = 0;
            categoryThreePosition = 0;
            List<RSellFirstCategory> childrenList = JSON.parseArray(conditionState.get(categoryOnePosition).getSub(), RSellFirstCategory.class); // 将当前数据进队列化
            mAdapter.setData(childrenList); // 将队列加入到Adapter中
            mAdapter.notifyDataSetChanged(); // 更新Adapter
            categorySelectTwoArrowTv.setVisibility(View.GONE);
            categorySelectThreeNameTv.setVisibility(View.GONE);
        } else if(categoryTwo > 0){
            // 如果已经选择二级分类，则进入一级分类选择页
            categoryTwo = 0;
            categoryTwoPosition = 0;
            mAdapter.setData(conditionCategory); // 将队列加入到Adapter中
            mAdapter.notifyDataSetChanged(); // 更新Adapter
            categorySelectOneArrowTv.setVisibility(View.GONE);
            categorySelectTwoNameTv.setVisibility(View.GONE);
        } else if(categoryOne > 0){
            // 如果已经选择一级分类，则进入state分类选择页
            categoryOne = 0;
            categoryOnePosition = 0;
            mAdapter.setData(conditionState); // 将队列加入到Adapter中
            mAdapter.notifyDataSetChanged(); // 更新Adapter
            categorySelectOneNameTv.setVisibility(View.GONE);
        } else {
            // The system back key closes the page only when no level is chosen;
            // super.onBackPressed is not called.
            finish();
        }
    }

    /**
     * 检查网络连接状态
     */
    private void checkNetworkConnection(){
        // networkConnected is read right after getNetworkState; while offline the banner is shown
        // and a connectivity receiver is registered.
        getNetworkState();
        if(!networkConnected){ // 无网络条件下
            // 显示无网络提醒图标和文字
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                // 注册网络状态监听器
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver registered at most once, although this method
                // runs on create, on restart and after each profile reply.
                if(netBraodcastReceiver == null){
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e){
                // A failed registration is only logged; the offline banner still shows.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁时，注销监听器
        if(netBraodcastReceiver != null){
            // Unregisters only when a receiver exists, since one is created only while offline.
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netWorkState) { // 网络变化，需要执行的方法
        // Only state 1 counts as connected. It hides the banner but sends no request, so data is
        // next loaded by the profile request in onRestart.
        if(netWorkState == 1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE); // 隐藏无网络提醒界面
        }
    }
}
