/*
 * Publishes a listing whose four category ids and names arrive as intent extras. It builds a
 * one-image picker grid and copies the ids into a shared RequestSellOtherBean. It then asks
 * SellController for option data (message 37) at once when online, or defers that request until
 * onNetChange reports a connection. The option data, arriving as message 38, fills the lists
 * behind the pop-up rows. Each pick is written into the bean by selectItem. Submitting validates
 * the form with checkParams, copies the text fields into the same bean, sends it as message 39
 * with a wait dialog, and message 40 closes that dialog and routes to the next screen.
 */
package com.peldadex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.R;
import com.peldadex.app.bean.RIdName;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RSellOtherConditionResult;
import com.peldadex.app.bean.RWandIdResult;
import com.peldadex.app.bean.RequestSellOtherBean;
import com.peldadex.app.bean.SelectPhotoBean;
import com.peldadex.app.controller.SellController;
import com.peldadex.app.custom.GlideEngine;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.AlbumAdapter;
import com.peldadex.app.ui.SelectPhotoAdapter;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.widget.divider.Api21ItemDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * networkConnected, event, tips, getNetworkState and the hanlerMessage and onNetChange hooks are
 * not declared here, so they come from the superclass chain.
 */
public class SellSecondOtherActivity extends BaseActivity {
    /**
     * Set to this in initData and used by the back button and the event assignment in onCreate, so
     * both depend on initData having run.
     */
    private SellSecondOtherActivity nowActivity;
    private String categoryOneName;
    private String categoryTwoName;
    private String categoryThreeName;
    private String categoryFourName;
    /**
     * The category ids default to 0 when an extra is absent; categoryTwo alone decides whether the
     * send-type row and the player-delivery fields can appear.
     */
    private int categoryOne;
    private int categoryTwo;
    private int categoryThree;
    private int categoryFour;
    private TextView categorySelectOneNameTv;
    private TextView categorySelectOneArrowTv;
    private TextView categorySelectTwoNameTv;
    private TextView categorySelectTwoArrowTv;
    private TextView categorySelectThreeNameTv;
    private TextView categorySelectThreeArrowTv;
    private TextView categorySelectFourNameTv;
    private LinearLayout sendTypeLl;
    private TextView sendTypeSelectTv;
    private LinearLayout campLl;
    private TextView campSelectTv;

    private LinearLayout otherMoneyLl;
    private TextView otherMoneySelectTv;
    private LinearLayout timeStartLl;
    private TextView timeStartSelectTv;
    private LinearLayout timeEndLl;
    private TextView timeEndSelectTv;
    private LinearLayout ensureMoneyLl;
    private TextView ensureMoneyTv;
    private EditText sellAnswerEt;
    private EditText sellNameEt;
    private EditText sellDescEt;
    private EditText sellAccountEt;
    private EditText sellAccountPasswordEt;
    private EditText sellPriceEt;
    private LinearLayout sellSubmitLl;
    /**
     * The option lists stay null until handleCondition parses a successful reply; each RIdName
     * pairs the name shown in a pop-up with the id sent to the server.
     */
    private List<RIdName> camp;
    private List<RIdName> otherMoney;
    private List<RIdName> sendType;
    /**
     * Shared by the start and end time pickers; checkParams parses its ids as long values to
     * compare the two choices.
     */
    private List<RIdName> timeSelectArray;
    private List<RIdName> ensureMoney;
    private AlbumAdapter mAlbumAdapter;

    private RecyclerView mRecyclerView;
    private SelectPhotoAdapter mAdapter;
    /**
     * Handed back to the picker as the preselection, so reopening it shows the previous choice;
     * each picker result replaces it.
     */
    private ArrayList<LocalMedia> selectedLists;
    private ArrayList<AlbumFile> mAlbumFiles;
    /**
     * Accumulates the whole request: category ids in initData, option ids in selectItem, image
     * paths in the picker result and text fields on submit.
     */
    private RequestSellOtherBean requestSellBean = new RequestSellOtherBean();
    /**
     * Upper bound passed to setMaxSelectNum, so at most one image can be chosen.
     */
    private int selectPhotoCount = 1;
    private SellController mController;
    private boolean compressIsComplete = false;
    private int isShowAccount = 0;
    /**
     * Created and registered at most once, the first time checkNetworkConnection finds no network,
     * and unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * 1 means the option request was skipped because the device was offline in onCreate;
     * onNetChange sends it once and resets this to 0.
     */
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which look up views in this layout.
        setContentView(R.layout.sell_second_other);
        //图片选择
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int horizontalDecoration = 10;
        int verticalDecoration = 10;
        // A transparent divider with 10 horizontal and 10 vertical spacing, used only as a gap
        // between grid cells.
        Api21ItemDivider it = new Api21ItemDivider(Color.TRANSPARENT, horizontalDecoration, verticalDecoration);
        recyclerView.addItemDecoration(it);

        mAlbumAdapter = new AlbumAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        recyclerView.setAdapter(mAlbumAdapter);

        mRecyclerView = findViewById(R.id.select_photo_rc);
        mAdapter = new SelectPhotoAdapter(SellSecondOtherActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SellSecondOtherActivity.this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        Api21ItemDivider it1 = new Api21ItemDivider(Color.TRANSPARENT, horizontalDecoration, verticalDecoration);
        mRecyclerView.addItemDecoration(it);
        List<SelectPhotoBean> selectPhotoItems = new ArrayList<>();

        // The grid starts with a single item whose isAdd is 1; that item is the add tile that
        // opens the picker.
        SelectPhotoBean selectPhotoItem = new SelectPhotoBean();
        selectPhotoItem.setIsAdd(1);
        selectPhotoItems.add(selectPhotoItem);
        mAdapter.setData(selectPhotoItems);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the add tile reacts; taps on image tiles (isAdd 0) fall through and do
                // nothing.
                int isAddState = mAdapter.getItemIsAdd(position);
                if (isAddState == 1) {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                        // On Q and above, storage management and camera permissions are requested
                        // first, and the picker opens only when all of them are granted.
                        XXPermissions.with(SellSecondOtherActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).permission(Permission.CAMERA).request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                if (all) {
                                    selectImage();
                                }
                            }

                        });
                    }else {
                        // Below Q the picker opens directly, and its permission intercept listener
                        // asks the system instead.
                        selectImage();
                    }
                }
            }
        });

        // Order matters: initData loads the category fields that initUI displays, and initUI binds
        // the views that handleCondition and the submit button later touch.
        initData();
        initController();
        initUI();

        // nowActivity is already this here because initData has just set it.
        event = nowActivity;
        // Bound before checkNetworkConnection, which shows this banner when offline; tapping it
        // opens the system wireless settings.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        checkNetworkConnection();
        // Offline, nothing is sent and the flag is set so onNetChange can send the option request
        // later.
        if (networkConnected) {
            mController.sendAsyncMessage(37, "");
        } else {
            noNetworkRequestId = 1;
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only messages 38 and 40 are handled; any other what value is ignored.
        switch (msg.what) {
            case 38:
                handleCondition((RResult)msg.obj);
                break;
            case 40:
                RResult result=(RResult) msg.obj;
                // Code 200 is the success branch; any other code shows the server message through
                // tips.
                if(result.getCode()==200){
                    WaitDialog.dismiss();
                    // This is a static library setting, so it also applies to dialogs shown after
                    // this one.
                    DialogSettings.cancelable=false;
                    // The data field is a JSON string that is parsed into the want id and
                    // ensure-money values.
                    RWandIdResult requestData = JSON.parseObject(result.getData(), RWandIdResult.class);
                    // A want id of "1" shows a plain success dialog whose OK button and dismiss
                    // listener both open HomeActivity with tab_card 1 and close this screen.
                    if(requestData.getWant_id().equals("1")){
                        MessageDialog.show(SellSecondOtherActivity.this, "提示", "提交成功")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        Intent intent = new Intent(SellSecondOtherActivity.this, HomeActivity.class);
                                        intent.putExtra("tab_card", 1);
                                        startActivity(intent);
                                        finish();
                                        return false;
                                    }
                                }).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Intent intent = new Intent(SellSecondOtherActivity.this, HomeActivity.class);
                                intent.putExtra("tab_card", 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }else {
                        // For any other want id, a two-button dialog offers payment; OK opens
                        // PayEnsureMoneyActivity with the want id and ensure money from the reply,
                        // and the second button has no listener here, so this screen stays open.
                        MessageDialog.show(SellSecondOtherActivity.this, "提示", "提交成功，是否支付保证金？", "前往支付", "不支付").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent intent = new Intent(SellSecondOtherActivity.this, PayEnsureMoneyActivity.class);
                                intent.putExtra("want_id", requestData.getWant_id());
                                intent.putExtra("ensure_money", requestData.getEnsure_money());
                                startActivity(intent);
                                finish();
                                return false;
                            }
                        });
                    }

                }else{
                    WaitDialog.dismiss(); // a refusal closes the wait dialog too
                    tips(result.getMsg());
                }
        }
    }

    /**
     * Turns the option reply into the five picker lists and attaches the row click handlers. On a
     * non-200 code it returns early, so the lists stay null and the rows keep no listener, which
     * makes taps on them do nothing.
     */
    private void handleCondition(RResult result) {
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        // Each field of the parsed data is itself a JSON array string, so it is parsed a second
        // time into a list of RIdName.
        RSellOtherConditionResult requestData = JSON.parseObject(result.getData(), RSellOtherConditionResult.class);
        camp = JSON.parseArray(requestData.getCamp(), RIdName.class);
        otherMoney = JSON.parseArray(requestData.getOther_money(), RIdName.class);
        timeSelectArray = JSON.parseArray(requestData.getTime_array(), RIdName.class);
        ensureMoney = JSON.parseArray(requestData.getEnsure_money(), RIdName.class);
        sendType = JSON.parseArray(requestData.getSend_type(), RIdName.class);
        isShowAccount = requestData.getRequire_account();
        //选择发货方式
        if (categoryTwo == 2 || categoryTwo == 4)
        {
            sendTypeLl.setVisibility(View.VISIBLE);
        } else {
            sendTypeLl.setVisibility(View.GONE);
        }
        // The player-delivery fields start hidden; selectItem reveals them only after the matching
        // send type is chosen.
        timeStartLl.setVisibility(View.GONE);
        timeEndLl.setVisibility(View.GONE);
        sellAccountEt.setVisibility(View.GONE);
        sellAccountPasswordEt.setVisibility(View.GONE);
        sellAnswerEt.setVisibility(View.GONE);
        // One listener serves every row because MyClick switches on the clicked view's id; the
        // view passed to the constructor is stored but not read in onClick.
        MyClick myClick = new MyClick(otherMoneyLl);
        campLl.setOnClickListener(myClick);
        otherMoneyLl.setOnClickListener(myClick);
        timeStartLl.setOnClickListener(myClick);
        timeEndLl.setOnClickListener(myClick);
        ensureMoneyLl.setOnClickListener(myClick);
        sendTypeLl.setOnClickListener(myClick);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("发布");

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        this.nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
        // Missing int extras become 0, while missing name extras become null.
        Intent intent = getIntent();
        categoryOne = intent.getIntExtra("category_one_id", 0);
        categoryTwo = intent.getIntExtra("category_two_id", 0);
        categoryThree = intent.getIntExtra("category_three_id", 0);
        categoryFour = intent.getIntExtra("category_four_id", 0);
        // The ids are turned into strings by concatenation; for example, categoryOne 5 becomes "5"
        // and an absent extra becomes "0".
        requestSellBean.setState_id("" + categoryOne);
        requestSellBean.setCategory_id("" + categoryTwo);
        requestSellBean.setArea_id("" + categoryThree);
        requestSellBean.setServer_id("" + categoryFour);
        categoryOneName = intent.getStringExtra("category_one_name");
        categoryTwoName = intent.getStringExtra("category_two_name");
        categoryThreeName = intent.getStringExtra("category_three_name");
        categoryFourName = intent.getStringExtra("category_four_name");
    }

    @Override
    protected void initController() {
        super.initController();
        // The controller is built with this activity, which also registers itself as the
        // controller's mode-change listener.
        mController = new SellController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // All four category names are shown, with an arrow after each of the first three to form a
        // breadcrumb.
        categorySelectOneNameTv = findViewById(R.id.cate_one_name_tv);
        categorySelectOneArrowTv = findViewById(R.id.cate_one_arrow_tv);
        categorySelectOneNameTv.setText(categoryOneName);
        categorySelectOneNameTv.setVisibility(View.VISIBLE);
        categorySelectTwoNameTv = findViewById(R.id.cate_two_name_tv);
        categorySelectTwoArrowTv = findViewById(R.id.cate_two_arrow_tv);
        categorySelectTwoNameTv.setText(categoryTwoName);
        categorySelectTwoNameTv.setVisibility(View.VISIBLE);
        categorySelectOneArrowTv.setVisibility(View.VISIBLE);
        categorySelectThreeNameTv = findViewById(R.id.cate_three_name_tv);
        categorySelectThreeArrowTv = findViewById(R.id.cate_three_arrow_tv);
        categorySelectThreeNameTv.setText(categoryThreeName);
        categorySelectThreeNameTv.setVisibility(View.VISIBLE);
        categorySelectTwoArrowTv.setVisibility(View.VISIBLE);
        categorySelectFourNameTv = findViewById(R.id.cate_four_name_tv);
        categorySelectFourNameTv.setText(categoryFourName);
        categorySelectFourNameTv.setVisibility(View.VISIBLE);
        categorySelectThreeArrowTv.setVisibility(View.VISIBLE);

        campLl = findViewById(R.id.camp_ll);
        campSelectTv = findViewById(R.id.camp_select_tv);
        otherMoneyLl = findViewById(R.id.other_money_ll);
        otherMoneySelectTv = findViewById(R.id.other_money_select_tv);
        timeStartLl = findViewById(R.id.time_start_ll);
        timeStartSelectTv = findViewById(R.id.time_start_select_tv);
        timeEndLl = findViewById(R.id.time_end_ll);
        timeEndSelectTv = findViewById(R.id.time_end_select_tv);
        ensureMoneyLl = findViewById(R.id.ensure_money_ll);
        ensureMoneyTv = findViewById(R.id.ensure_money_tv);

        sendTypeLl = findViewById(R.id.send_type_ll);
        sendTypeSelectTv = findViewById(R.id.send_type_select_tv);
        sellAnswerEt = findViewById(R.id.answer_et);

        sellSubmitLl = findViewById(R.id.sell_submit_ll);
        sellNameEt = findViewById(R.id.sell_name_et);
        sellDescEt = findViewById(R.id.sell_desc_et);
        sellPriceEt = findViewById(R.id.sell_price_et);
        sellAccountEt = findViewById(R.id.sell_account_et);
        sellAccountPasswordEt = findViewById(R.id.sell_account_password_et);
        sellSubmitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkParams shows its own tip on the first failure, so the click simply stops
                // here.
                if (!checkParams()) {
                    return;
                }

                // Every text field is copied and trimmed, including the account fields, which are
                // still sent as empty strings when they are hidden.
                requestSellBean.setName(sellNameEt.getText().toString().trim());
                requestSellBean.setContent(sellDescEt.getText().toString().trim());
                requestSellBean.setPrice(sellPriceEt.getText().toString().trim());
                requestSellBean.setAccount(sellAccountEt.getText().toString().trim());
                requestSellBean.setAccount_password(sellAccountPasswordEt.getText().toString().trim());
                requestSellBean.setAnswer_other(sellAnswerEt.getText().toString().trim());
                // The request is sent and the wait dialog shown only when online; offline,
                // checkNetworkConnection shows the banner and nothing is submitted.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(39, requestSellBean);
                    WaitDialog.show(SellSecondOtherActivity.this, "提交中...");
                }

            }
        });

    }

    /**
     * Opens the image-only gallery capped at selectPhotoCount, preselecting selectedLists. It
     * answers the picker's permission questions itself, then rebuilds the grid and the bean's path
     * list from the result.
     */
    private void selectImage() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(selectPhotoCount)
                .setSelectedData(selectedLists)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                        // When any argument is null, call is never invoked, so the picker gets no
                        // answer.
                        if (permissionArray != null && fragment != null && fragment.getContext() != null) {
                            // On Q and above, READ_EXTERNAL_STORAGE is dropped and the rest is
                            // reported as granted without asking; for example, storage and camera
                            // become just camera, reported with true.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                List<String> list = new ArrayList<>(Arrays.asList(permissionArray));
                                if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    list.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                call.onCall(list.toArray(new String[0]), true);
                            } else {
                                // Below Q the system is asked for the permissions.
                                XXPermissions.with(fragment.getContext())
                                        .permission(permissionArray)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                // The full original array is passed back together
                                                // with the all flag, even when only some permissions
                                                // were granted.
                                                call.onCall(permissionArray, all);
                                            }

                                            @Override
                                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                call.onCall(permissionArray, false);
                                            }
                                        });
                            }
                        }
                    }

                    // Returns false in every branch, so the picker always goes through
                    // requestPermission above.
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissions) {
                        if (permissions != null && fragment != null) {
                            return false;
                        }
                        return false;
                    }
                })
                .setPermissionDeniedListener(new OnPermissionDeniedListener() {
                    // The body is empty, so a denial produces no message here.
                    @Override
                    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Each chosen image becomes an isAdd 0 tile holding its real path, and the
                        // same path goes into waitList.
                        List<String> waitList = new ArrayList<>();
                        selectedLists = result;
                        List<SelectPhotoBean> selectedItems = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            SelectPhotoBean item = new SelectPhotoBean();
                            item.setIsAdd(0);
                            item.setContent(result.get(i).getRealPath());
                            waitList.add(result.get(i).getRealPath());
                            selectedItems.add(item);
                        }
                        // The add tile is appended again after the images; for example, one pick
                        // gives the list [image, add tile].
                        SelectPhotoBean item = new SelectPhotoBean();
                        item.setIsAdd(1);
                        selectedItems.add(item);
                        mAdapter.clearItems();
                        // The adapter is cleared and the old child views are removed before the
                        // new list is set and redrawn.
                        mRecyclerView.removeAllViews();
                        mAdapter.setData(selectedItems);
                        mAdapter.notifyDataSetChanged();
                        // This replaces the bean's previous path list, so picking again discards
                        // the earlier images.
                        requestSellBean.setWaiteCompressList(waitList);
                    }

                    // Cancelling leaves the current images and the bean untouched.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Maps the picked name back to its id with selectId, stores that id in the bean field for the
     * given type, and shows the name in the row. The position argument is not used.
     */
    private void selectItem(String type, int position, String value) {
        TextView textView = null;
        switch (type) {
            case "camp":
                textView = campSelectTv;
                requestSellBean.setCamp_id(selectId(camp, value));
                break;
            case "other_money":
                textView = otherMoneySelectTv;
                requestSellBean.setNo_more_money(selectId(otherMoney, value));
                break;
            case "time_start":
                textView = timeStartSelectTv;
                requestSellBean.setTime_start(selectId(timeSelectArray, value));
                break;
            case "time_end":
                textView = timeEndSelectTv;
                requestSellBean.setTime_end(selectId(timeSelectArray, value));
                break;
            case "ensure_money":
                textView = ensureMoneyTv;
                // The id is looked up twice; the local variable is not read afterwards.
                String selectId = selectId(ensureMoney, value);
                requestSellBean.setEnsure_money(selectId(ensureMoney, value));
                break;

            case "send_type":
                textView = sendTypeSelectTv;
                String send_type = selectId(sendType, value);
                // Only send type "1" combined with categoryTwo 2 or 4 reveals the time rows and
                // the account, password and answer fields.
                if ("1".equals(send_type)) {
                    //选择期游戏玩家发货
                    if (categoryTwo == 2 || categoryTwo == 4) {
                        timeStartLl.setVisibility(View.VISIBLE);
                        timeEndLl.setVisibility(View.VISIBLE);

                        sellAccountEt.setVisibility(View.VISIBLE);
                        sellAccountPasswordEt.setVisibility(View.VISIBLE);
                        sellAnswerEt.setVisibility(View.VISIBLE);
                    } else {
                        timeStartLl.setVisibility(View.GONE);
                        timeEndLl.setVisibility(View.GONE);
                        sellAccountEt.setVisibility(View.GONE);
                        sellAccountPasswordEt.setVisibility(View.GONE);
                        sellAnswerEt.setVisibility(View.GONE);
                    }
                } else {
                    timeStartLl.setVisibility(View.GONE);
                    timeEndLl.setVisibility(View.GONE);
                    sellAccountEt.setVisibility(View.GONE);
                    sellAccountPasswordEt.setVisibility(View.GONE);
                }
                // The id is stored even when selectId returns null because no name matched.
                requestSellBean.setSend_type(send_type);
                break;
        }
        // Only the six known types set textView before this call.
        textView.setText(value);
    }

    /**
     * Linear scan for the first entry whose name equals value, returning its id or null. For
     * example, with [{id "3", name "A"}, {id "4", name "A"}] and value "A", it returns "3" because
     * duplicates resolve to the first match.
     */
    private String selectId(List<RIdName> list, String value) {
        String id = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(value)) {
                id = list.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * Opens a centred list pop-up for the tapped row and forwards the chosen name to selectItem.
     */
    private class MyClick implements View.OnClickListener {
        private View mView;

        public MyClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            String type = "";
            List<RIdName> list = new ArrayList<>();
            List<String> itemList = new ArrayList<>();
            // An id outside these six cases leaves type empty and the list empty, so the pop-up
            // has no entries.
            switch (v.getId()) {

                case R.id.camp_ll://阵营选择
                    type = "camp";
                    list = camp;
                    break;
                case R.id.other_money_ll://其它费用
                    type = "other_money";
                    list = otherMoney;
                    break;
                case R.id.time_start_ll://开始时间
                    type = "time_start";
                    list = timeSelectArray;
                    break;
                case R.id.time_end_ll://结束时间
                    type = "time_end";
                    list = timeSelectArray;
                    break;
                case R.id.ensure_money_ll://是否需要保证金
                    type = "ensure_money";
                    list = ensureMoney;
                    break;
                case R.id.send_type_ll://发货方式
                    type = "send_type";
                    list = sendType;
                    break;
            }

            // Names are added in list order, so the pop-up position equals the list index.
            for (int i = 0; i < list.size(); i++) {
                itemList.add(list.get(i).getName());
            }
            String[] itemStringArray = itemList.toArray(new String[0]);
            // type is reassigned above and so cannot be captured by the anonymous listener; this
            // copy can.
            String TYPE = type;
            new XPopup.Builder(SellSecondOtherActivity.this).asCenterList("请选择", itemStringArray,
                    new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            selectItem(TYPE, position, text);
                        }
                    })
                    .show();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one tip at a
     * time.
     */
    private boolean checkParams() {
        if (!checkString(sellNameEt)) {
            tips("亲，标题不能为空");
            return false;
        }
        if (!checkString(sellDescEt)) {
            tips("亲，描述不能为空");
            return false;
        }
        //二级分类为2或4，并且是游戏玩家发货时，参数为必填
        if ("1".equals(requestSellBean.getSend_type()) && (categoryTwo == 2 || categoryTwo == 4)) {
            if (!checkString(timeStartSelectTv)) {
                tips("亲，交易开始时间不能为空");
                return false;
            }
            if (!checkString((timeEndSelectTv))) {
                tips("亲，交易结束时间不能为空");
                return false;
            }
            if (!checkString(sellAnswerEt)) {
                tips("亲，安全问题答案不能为空");
                return false;
            }
            // The shown names are matched back to their ids, which must be numeric because
            // Long.parseLong throws otherwise. A name with no match leaves its value at 0.
            long startTimeStamp = 0;
            long endTimeStamp = 0;
            for (int i = 0; i < timeSelectArray.size(); i++) {
                //判断结束时间戳不能小于开始时间戳
                if (timeStartSelectTv.getText().toString().trim().equals(timeSelectArray.get(i).getName())) {
                    startTimeStamp = Long.parseLong(timeSelectArray.get(i).getId());
                }
                if (timeEndSelectTv.getText().toString().trim().equals(timeSelectArray.get(i).getName())) {
                    endTimeStamp = Long.parseLong(timeSelectArray.get(i).getId());
                }
            }
            // Equal values are rejected too; for example, start "1700" and end "1600" fail, and so
            // does 1700 with 1700.
            if (startTimeStamp >= endTimeStamp) {
                tips("亲，交易结束时间不能大于开始时间");
                return false;
            }
            if (!checkString(sellAccountEt)) {
                tips("亲，游戏账户不能为空");
                return false;
            }
            if (!checkString(sellAccountPasswordEt)) {
                tips("亲，游戏密码不能为空");
                return false;
            }
        }
        // The price must parse as an int greater than zero; "0" fails, "12.5" fails and "007"
        // passes as 7.
        if (!checkInt(sellPriceEt)) {
            tips("亲，价格请填写整数");
            return false;
        }
        if (!checkString(campSelectTv)) {
            tips("亲，请选择阵营的类型");
            return false;
        }
        if (!checkString(otherMoneySelectTv)) {
            tips("亲，请选择手续费的类型");
            return false;
        }
        if (!checkString(ensureMoneyTv)) {
            tips("亲，请选择是否支付保证金");
            return false;
        }
        // This is the path list set by the last picker result.
        if (requestSellBean.getWaiteCompressList().size() == 0) {
            tips("亲，请选择图片");
            return false;
        }
        return true;
    }

    /**
     * Trims first, so text made only of spaces counts as empty.
     */
    private boolean checkString(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    /**
     * Used for the pop-up selection labels, which stay empty until something is picked.
     */
    private boolean checkString(TextView textView) {
        if (TextUtils.isEmpty(textView.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    /**
     * Values outside the int range also throw NumberFormatException, so they count as invalid.
     */
    private boolean checkInt(EditText editText) {
        int num;
        try {
            num = Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (num <= 0) {
            return false;
        }
        return true;
    }

    //检查网络连接。如果未连接显示：当前无网络
    private void checkNetworkConnection() {
        // Refreshes the inherited networkConnected flag before it is read.
        getNetworkState();
        if (!networkConnected)//如果未连接
        {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver from being registered twice when this runs
                // repeatedly; registration errors are only printed.
                if (netBraodcastReceiver == null) {
                    //注册广播
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if checkNetworkConnection ever registered the receiver.
        if (netBraodcastReceiver != null) {
            this.unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();    // 放在后面

    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected; any other value leaves the flag and the banner
        // unchanged.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Sends the option request that onCreate deferred, and resets the flag first so it is
            // sent only once.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(37, "");
            }
        }
    }

}
