/*
 * Collects and submits a listing for a second-hand game account. The launching intent supplies
 * four category ids and names, which go into the request bean and the breadcrumb. The controller
 * is asked for the sell conditions; handleCondition turns them into option lists and only then
 * wires the option rows to MyClick popups, whose picks selectItem writes into the shared
 * requestSellBean. Up to five images are chosen through PictureSelector, and their paths also go
 * into the bean. The submit click runs checkParams, copies the text fields, and sends the bean if
 * the network is up. A condition request that could not be sent offline is replayed from
 * onNetChange.
 */
package com.peldadex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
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
import com.peldadex.app.bean.RSellSecondConditionResult;
import com.peldadex.app.bean.RWandIdResult;
import com.peldadex.app.bean.RequestSellBean;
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
 * 售卖二手小号
 */
public class SellSecondAccountActivity extends BaseActivity {

    /**
     * Created in initController with this activity as its listener. Used for both the condition
     * request and the submit request.
     */
    private SellController mController;
    /**
     * Set in initData and used only by the toolbar back button listener.
     */
    private SellSecondAccountActivity nowActivity;
    /**
     * Filled from the launching intent, with 0 when an extra is missing. They become the bean's
     * state, category, area and server ids, and categoryFour is also the argument of the condition
     * request.
     */
    private int categoryOne, categoryTwo, categoryThree, categoryFour;

    // 是否需要填写游戏密码和邮箱密码
    private String needAccountPwd = "0";
    private String needEmailPwd = "0";

    /**
     * Read from the intent in initData, then shown as the category breadcrumb by initUI, so
     * initData has to run first.
     */
    private String categoryOneName, categoryTwoName, categoryThreeName, categoryFourName;
    /**
     * Breadcrumb views. Three arrow views are kept, one after each of the first three names, and
     * none follows the fourth.
     */
    private TextView categorySelectOneNameTv, categorySelectOneArrowTv, categorySelectTwoNameTv, categorySelectTwoArrowTv, categorySelectThreeNameTv, categorySelectThreeArrowTv, categorySelectFourNameTv;
    /**
     * Tappable option rows. They get a click listener only after the conditions load successfully
     * in handleCondition.
     */
    private LinearLayout completeLl, emailLl, otherMoneyLl, campLl, raceLl, jobLl, levelLl, genderLl, ensureMoneyLl, checkAccountLl;
    /**
     * Each TextView shows the name picked for its row. checkParams treats an empty text as "not
     * chosen".
     */
    private TextView completeSelectTv, emailSelectTv, otherMoneySelectTv, campSelectTv, raceSelectTv, jobSelectTv, levelSelectTv, genderSelectTv, ensureMoneyTv, checkAccountTv, questionTv;
    private EditText sellNameEt, sellDescEt, sellPriceEt, sellAccountEt, sellAccountEmailEt, sellAccountPwdEt, sellEmailPwdEt, answerEt;
    private LinearLayout sellSubmitLl;

    /**
     * The single request object for the whole screen. selectItem, the image picker result and the
     * submit click each fill part of it, and the same instance is sent on every submit.
     */
    private RequestSellBean requestSellBean = new RequestSellBean();

    /**
     * Parsed from the condition response in handleCondition and null until then. MyClick reads
     * them to build its popups, and selectId reads them to map a picked name back to its id.
     */
    private List<RIdName> email, job, camp, race, gender, complete, otherMoney, level, ensureMoney;

    private AlbumAdapter mAlbumAdapter;

    /**
     * Grid of chosen images. The last item is always the "add" tile, marked with isAdd 1.
     */
    private RecyclerView mRecyclerView;
    private SelectPhotoAdapter mAdapter;

    private ArrayList<AlbumFile> mAlbumFiles;

    /**
     * The most recent picker result, null before the first pick. It is passed back to the picker
     * so that earlier choices open already selected.
     */
    private ArrayList<LocalMedia> selectedLists;
    /**
     * Upper limit on images per pick, passed to the picker as its maximum selection.
     */
    private int selectPhotoCount = 5;

    private boolean compressIsComplete = false;

    /**
     * Shown when no connection is found. Tapping it opens the system wireless settings.
     */
    private TextView noNetworkTv;
    /**
     * Created and registered at most once, by checkNetworkConnection, and unregistered in
     * onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    /**
     * Set to 1 when the condition request cannot be sent at start-up. onNetChange resets it to 0
     * and sends the request on reconnection.
     */
    private int noNetworkRequestId = 0; // 当前请求是哪一个接口，0表示无，1表示获取条件

    /**
     * Builds two 3-column grids, then runs initData, initController and initUI in that order.
     * initUI shows names that initData reads, and the controller created by initController is used
     * at the end. Finally it checks the network and either requests the conditions or marks that
     * request as pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_second_account);
        // First grid, with 10-pixel transparent spacing from Api21ItemDivider.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Api21ItemDivider itemDecoration = new Api21ItemDivider(Color.TRANSPARENT, 10, 10);
        recyclerView.addItemDecoration(itemDecoration);
        mAlbumAdapter = new AlbumAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(mAlbumAdapter);

        // Second grid, which holds the chosen images and the add tile.
        mRecyclerView = findViewById(R.id.select_photo_rc);
        mAdapter = new SelectPhotoAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Api21ItemDivider decoration = new Api21ItemDivider(Color.TRANSPARENT, 10, 10);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Starts the grid with one add tile and no images, so the user first sees just the button.
        List<SelectPhotoBean> selectPhotoBeans = new ArrayList<>();
        SelectPhotoBean selectPhotoBean = new SelectPhotoBean();
        selectPhotoBean.setIsAdd(1);
        selectPhotoBeans.add(selectPhotoBean);
        mAdapter.setData(selectPhotoBeans);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SelectPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only the add tile reacts to a tap. Tapping an image tile does nothing here.
                if (mAdapter.getItemIsAdd(postion) == 1) {
                    // On Q and later, storage-management and camera permissions are requested
                    // first, and the picker opens only if every one is granted. Below Q the picker
                    // opens at once, and its own interceptor in selectImage handles permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        XXPermissions.with(SellSecondAccountActivity.this)
                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                        // With a partial grant the picker does not open.
                                        if (allGranted) {
                                            selectImage();
                                        }
                                    }
                                });
                    } else {
                        selectImage();
                    }


                }
            }
        });

        // initData must come before initUI, because initUI shows the category names read from the
        // intent.
        initData();
        initController();
        initUI();
        this.event = this;
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the settings screen. The return to a working connection is handled by
                // onNetChange, not here.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(wifiSettingsIntent);
            }
        });

        // 检查网络
        checkNetworkConnection();
        // networkConnected is refreshed by the checkNetworkConnection call just above.
        if (this.networkConnected) {
            // 获取发布小号的条件
            mController.sendAsyncMessage(31, categoryFour + "");
        } else {
            // Leaves the condition request pending until onNetChange sees a connection.
            this.noNetworkRequestId = 1;
        }
    }

    /**
     * Dispatches on msg.what. Code 32 goes to handleCondition, 34 is accepted and ignored, 36
     * carries the submit result, and any other code falls through.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        RResult response;
        switch (msg.what) {
            // 获取发布小号的条件
            case 32:
                handleCondition((RResult) msg.obj);
                break;

            case 34:
                break;
            // 开始发布
            case 36:
                // Both branches below dismiss the wait dialog that the submit click showed.
                response = (RResult) msg.obj;
                int code = response.getCode();
                if (code == 200) {
                    WaitDialog.dismiss();
                    // This sets the dialog library's global cancelable flag, so the dialogs below
                    // cannot be dismissed by cancelling. Nothing in this class sets it back.
                    DialogSettings.cancelable = false;
                    // The data field is itself a JSON string, parsed here into want_id and
                    // ensure_money.
                    RWandIdResult swandIdResult = JSON.parseObject(response.getData(), RWandIdResult.class);
                    // A want_id of "1" takes the plain success path. Both OK and dismiss open
                    // HomeActivity with tab_card 1 and close this screen.
                    if (swandIdResult.getWant_id().equals("1")) {
                        MessageDialog.show(SellSecondAccountActivity.this, "提示", "提交成功").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent intent = new Intent(SellSecondAccountActivity.this, HomeActivity.class);
                                intent.putExtra("tab_card", 1);
                                startActivity(intent);
                                finish();
                                return false;
                            }
                        }).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Intent intent = new Intent(SellSecondAccountActivity.this, HomeActivity.class);
                                intent.putExtra("tab_card", 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        // For any other want_id the user is offered a deposit payment. OK passes
                        // want_id and ensure_money to PayEnsureMoneyActivity and finishes. The
                        // second button has no listener, so the user stays on this form.
                        MessageDialog.show(SellSecondAccountActivity.this, "提示", "提交成功，是否支付保证金？", "前往支付", "不支付").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent intent = new Intent(SellSecondAccountActivity.this, PayEnsureMoneyActivity.class);
                                intent.putExtra("want_id", swandIdResult.getWant_id());
                                intent.putExtra("ensure_money", swandIdResult.getEnsure_money());
                                startActivity(intent);
                                finish();
                                return false;
                            }
                        });
                    }
                } else {
                    WaitDialog.dismiss(); // a refusal closes the wait dialog too
                    // Shows the server's message, and the form keeps its contents for another try.
                    tips(((RResult) msg.obj).getMsg());
                }
                break;
        }
    }

    /**
     * Runs only on code 200. The response data is a JSON object whose option fields are JSON array
     * strings, so each one is parsed a second time into a List of RIdName. Listeners are attached
     * to the option rows only on this path. After a failure the rows keep no listener from this
     * class and only the server message is shown.
     */
    private void handleCondition(RResult response) {
        int code = response.getCode();
        if (code == 200) {
            String data = response.getData();
            RSellSecondConditionResult rSellSecondConditionResult = JSON.parseObject(data, RSellSecondConditionResult.class);
            email = JSON.parseArray(rSellSecondConditionResult.getEmail(), RIdName.class);
            job = JSON.parseArray(rSellSecondConditionResult.getJob(), RIdName.class);
            camp = JSON.parseArray(rSellSecondConditionResult.getCamp(), RIdName.class);
            race = JSON.parseArray(rSellSecondConditionResult.getRace(), RIdName.class);
            gender = JSON.parseArray(rSellSecondConditionResult.getGender(), RIdName.class);
            complete = JSON.parseArray(rSellSecondConditionResult.getComplete(), RIdName.class);
            otherMoney = JSON.parseArray(rSellSecondConditionResult.getOther_money(), RIdName.class);
            level = JSON.parseArray(rSellSecondConditionResult.getLevel(), RIdName.class);
            ensureMoney = JSON.parseArray(rSellSecondConditionResult.getEnsure_money(), RIdName.class);
            // Replaces the "0" defaults. From here on, checkParams and the field visibility below
            // follow the server's values.
            needAccountPwd = rSellSecondConditionResult.getNeed_account_pwd();
            needEmailPwd = rSellSecondConditionResult.getNeed_email_pwd();
            // Shown as-is as the entries of the security-question popup.
            final String[] questions = rSellSecondConditionResult.getQuestions();

            // One shared listener for every option row. It picks the list from the clicked view's
            // id, so the view passed in does not decide the popup.
            MyClick myClick = new MyClick(campLl);
            completeLl.setOnClickListener(myClick);
            emailLl.setOnClickListener(myClick);
            otherMoneyLl.setOnClickListener(myClick);

            campLl.setOnClickListener(myClick);
            raceLl.setOnClickListener(myClick);
            jobLl.setOnClickListener(myClick);
            levelLl.setOnClickListener(myClick);
            genderLl.setOnClickListener(myClick);
            ensureMoneyLl.setOnClickListener(myClick);
            checkAccountLl.setOnClickListener(myClick);

            // Same ids as sellAccountPwdEt and sellEmailPwdEt from initUI. They are looked up
            // again here only to toggle visibility.
            TextView accountPwdTv = findViewById(R.id.sell_account_pwd_et);
            TextView emailPwdTv = findViewById(R.id.sell_email_pwd_et);

            LinearLayout questionsLl = findViewById(R.id.questions_ll);
            questionTv = findViewById(R.id.questions_tv);
            answerEt = findViewById(R.id.answer_et);

            // Writes the chosen question to both the label and the bean. The answer is read from
            // answerEt only at submit.
            questionsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(SellSecondAccountActivity.this)
                            .asCenterList("安全问题", questions,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String selectString) {
                                            questionTv.setText(selectString);
                                            requestSellBean.setQuestion(selectString);

                                        }
                                    })
                            .show();
                }
            });
            // The account-password flag also controls the security question and the answer field,
            // matching the answer check in checkParams.
            if (needAccountPwd.equals("1")) {
                accountPwdTv.setVisibility(View.VISIBLE);
                questionsLl.setVisibility(View.VISIBLE);
                answerEt.setVisibility(View.VISIBLE);
            } else {
                accountPwdTv.setVisibility(View.GONE);
                questionsLl.setVisibility(View.GONE);
                answerEt.setVisibility(View.GONE);

            }
            // Hiding the field does not clear its text; the submit click copies it into the bean
            // either way.
            if (needEmailPwd.equals("1")) {
                emailPwdTv.setVisibility(View.VISIBLE);
            } else {
                emailPwdTv.setVisibility(View.GONE);
            }
        } else {
            tips(response.getMsg());
        }
    }

    /**
     * Sets the title and back button, then copies the four category ids and names from the intent.
     * Each id is stored in the bean as a string, for example category_one_id 7 becomes state_id
     * "7", and a missing id becomes "0".
     */
    @Override
    protected void initData() {
        super.initData();
        TextView toolBarTitleTv = (TextView) findViewById(R.id.tool_bar_title_tv);
        toolBarTitleTv.setText("发布");

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to onBackPressed, so the toolbar arrow behaves like the system back
                // key.
                nowActivity.onBackPressed();
            }
        });
        Intent intent = getIntent();
        categoryOne = intent.getIntExtra("category_one_id", 0);
        categoryTwo = intent.getIntExtra("category_two_id", 0);
        categoryThree = intent.getIntExtra("category_three_id", 0);
        categoryFour = intent.getIntExtra("category_four_id", 0);
        requestSellBean.setState_id(categoryOne + "");
        requestSellBean.setCategory_id(categoryTwo + "");
        requestSellBean.setArea_id(categoryThree + "");
        requestSellBean.setServer_id(categoryFour + "");
        categoryOneName = intent.getStringExtra("category_one_name");
        categoryTwoName = intent.getStringExtra("category_two_name");
        categoryThreeName = intent.getStringExtra("category_three_name");
        categoryFourName = intent.getStringExtra("category_four_name");
    }

    /**
     * Must run before the end of onCreate, which sends the first request through mController.
     */
    @Override
    protected void initController() {
        super.initController();
        mController = new SellController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Binds every form view and shows the breadcrumb. It also installs the submit listener, which
     * validates, copies the text fields into the bean and sends it.
     */
    @Override
    protected void initUI() {

        categorySelectOneNameTv = findViewById(R.id.cate_one_name_tv);
        categorySelectOneArrowTv = findViewById(R.id.cate_one_arrow_tv);
        categorySelectOneNameTv.setText(categoryOneName);
        categorySelectOneNameTv.setVisibility(View.VISIBLE);

        categorySelectTwoNameTv = findViewById(R.id.cate_two_name_tv);
        categorySelectTwoArrowTv = findViewById(R.id.cate_two_arrow_tv);
        categorySelectTwoNameTv.setText(categoryTwoName);
        categorySelectTwoNameTv.setVisibility(View.VISIBLE);

        // Arrow after the first name. The arrows after the second and third names are turned on
        // further down.
        categorySelectOneArrowTv.setVisibility(View.VISIBLE);

        categorySelectThreeNameTv = findViewById(R.id.cate_three_name_tv);
        categorySelectThreeArrowTv = findViewById(R.id.cate_three_arrow_tv);
        categorySelectThreeNameTv.setText(categoryThreeName);
        categorySelectThreeNameTv.setVisibility(View.VISIBLE);


        categorySelectTwoArrowTv.setVisibility(View.VISIBLE);

        categorySelectFourNameTv = findViewById(R.id.cate_four_name_tv);
        categorySelectFourNameTv.setText(categoryFourName);
        categorySelectFourNameTv.setVisibility(View.VISIBLE);

        categorySelectThreeArrowTv.setVisibility((View.VISIBLE));

        completeLl = findViewById(R.id.complete_ll);
        completeSelectTv = findViewById(R.id.complete_select_tv);

        emailLl = findViewById(R.id.email_ll);
        emailSelectTv = findViewById(R.id.email_select_tv);

        otherMoneyLl = findViewById(R.id.other_money_ll);
        otherMoneySelectTv = findViewById(R.id.other_money_select_tv);

        campLl = findViewById(R.id.camp_ll);
        campSelectTv = findViewById(R.id.camp_select_tv);

        raceLl = findViewById(R.id.race_ll);
        raceSelectTv = findViewById(R.id.race_select_tv);

        jobLl = findViewById(R.id.job_ll);
        jobSelectTv = findViewById(R.id.job_select_tv);

        levelLl = findViewById(R.id.level_ll);
        levelSelectTv = findViewById(R.id.level_select_tv);

        genderLl = findViewById(R.id.gender_ll);
        genderSelectTv = findViewById(R.id.gender_select_tv);

        ensureMoneyLl = findViewById(R.id.ensure_money_ll);
        ensureMoneyTv = findViewById(R.id.ensure_money_tv);

        checkAccountLl = findViewById(R.id.check_account_ll);
        checkAccountTv = findViewById(R.id.check_account_select_tv);

        sellSubmitLl = findViewById(R.id.sell_submit_ll);
        sellNameEt = findViewById(R.id.sell_name_et);
        sellDescEt = findViewById(R.id.sell_desc_et);
        sellPriceEt = findViewById(R.id.sell_price_et);
        sellAccountEt = findViewById(R.id.sell_account_et);
        sellAccountEmailEt = findViewById(R.id.sell_account_email_et);
        sellAccountPwdEt = findViewById(R.id.sell_account_pwd_et);
        sellEmailPwdEt = findViewById(R.id.sell_email_pwd_et);
        // checkParams runs before anything is copied, so a failed check leaves the bean's text
        // fields as they were from the last attempt.
        sellSubmitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkParams()) {
                    return;
                }
                // Values are trimmed before storing, so " 120 " is sent as "120".
                requestSellBean.setName(sellNameEt.getText().toString().trim());
                requestSellBean.setContent(sellDescEt.getText().toString().trim());
                requestSellBean.setPrice(sellPriceEt.getText().toString().trim());
                requestSellBean.setAccount(sellAccountEt.getText().toString().trim());
                requestSellBean.setAccount_email(sellAccountEmailEt.getText().toString().trim());
                requestSellBean.setAccount_pwd(sellAccountPwdEt.getText().toString().trim());
                requestSellBean.setEmail_pwd(sellEmailPwdEt.getText().toString().trim());
                requestSellBean.setAnswer(answerEt.getText().toString().trim());
                // 检查网络
                checkNetworkConnection();
                // When offline, checkNetworkConnection has shown the banner and nothing is sent.
                // Unlike the condition request, a submit is not marked pending and is not replayed
                // on reconnection.
                if (networkConnected) {
                    // 开始发布
                    mController.sendAsyncMessage(35, requestSellBean);
                    // The wait dialog is shown after the request is queued. case 36 dismisses it.
                    WaitDialog.show(SellSecondAccountActivity.this, "提交中...");
                }

            }
        });
    }

    /**
     * Opens PictureSelector for multiple images, up to selectPhotoCount, with the previous result
     * preselected and Glide for loading. Permission requests go through the interceptor below. The
     * result replaces the grid contents and the bean's image list.
     */
    private void selectImage() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(selectPhotoCount)
                .setSelectedData(selectedLists)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                        // With missing input it returns without invoking call.
                        if (permissionArray == null || fragment == null || fragment.getContext() == null) {
                            return;
                        }
                        // On Q and above the requested permissions, less READ_EXTERNAL_STORAGE,
                        // are reported back as granted; below Q the system is asked for them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later nothing is asked of the system. For example,
                            // [READ_EXTERNAL_STORAGE, CAMERA] is reported as onCall([CAMERA],
                            // true).
                            List<String> set = new ArrayList<>(Arrays.asList(permissionArray));
                            if (set.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                set.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            call.onCall(set.toArray(new String[0]), true);

                        } else {
                            // Below Q, XXPermissions asks for the full array. Its outcome is
                            // forwarded with the original array: the "all" flag on a grant, false
                            // on a denial.
                            XXPermissions.with(fragment.getContext())
                                    .permission(permissionArray)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                            call.onCall(permissionArray, all);
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                                            call.onCall(permissionArray, false);
                                        }
                                    });
                        }
                    }

                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        if (permissionArray == null || fragment == null) {
                            return false;
                        }

                        return false;
                    }
                })
                .setPermissionDeniedListener(new OnPermissionDeniedListener() {
                    @Override
                    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {

                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // The result is the whole new selection, because the earlier one was passed in
                    // through setSelectedData. One image tile is built per image from its real
                    // path, and the add tile is appended last. For example, three images give four
                    // items. The same paths become the bean's waiting list, which checkParams
                    // requires to be non-empty.
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<String> mSelected = new ArrayList<>();
                        selectedLists = result;
                        List<SelectPhotoBean> selectPhotoBeans = new ArrayList<>();
                        for (int i = 0; i < result.size(); ++i) {
                            SelectPhotoBean selectPhotoBean = new SelectPhotoBean();
                            selectPhotoBean.setIsAdd(0);
                            selectPhotoBean.setContent(result.get(i).getRealPath());
                            mSelected.add(result.get(i).getRealPath());
                            selectPhotoBeans.add(selectPhotoBean);
                        }
                        // The add tile is kept even with five images chosen. Tapping it reopens
                        // the picker with all five selected, so the choice can still be changed.
                        SelectPhotoBean selectPhotoBean = new SelectPhotoBean();
                        selectPhotoBean.setIsAdd(1);
                        selectPhotoBeans.add(selectPhotoBean);

                        // Clears the old items and views before the new list is set and redrawn.
                        mAdapter.clearItems();
                        mRecyclerView.removeAllViews();
                        mAdapter.setData(selectPhotoBeans);
                        mAdapter.notifyDataSetChanged();
                        requestSellBean.setWaiteCompressList(mSelected);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Maps the popup type to its label and bean setter. Ids come from selectId, which looks the
     * picked name up in the matching list. check_account is decided from the name alone. The
     * picked name is then shown in the label, which is what checkParams checks.
     */
    private void selectItem(String type, int position, String name) {
        TextView selectTv = null;
        switch (type) {
            case "complete":
                selectTv = completeSelectTv;
                String selectId = selectId(complete, name);
                requestSellBean.setIs_complete(selectId(complete, name));
                // An is_complete id of "0" shows the email row. Any other id clears
                // not_complete_email and hides the row, so an email picked earlier is not sent
                // with a later complete choice.
                if ("0".equals(selectId(complete, name))){
                    emailLl.setVisibility(View.VISIBLE);
                }else {
                    requestSellBean.setNot_complete_email("");
                    emailLl.setVisibility(View.GONE);
                }
                break;
            case "email":
                selectTv = emailSelectTv;
                requestSellBean.setNot_complete_email(selectId(email, name));
                break;
            case "other_money":
                selectTv = otherMoneySelectTv;
                requestSellBean.setNo_more_money(selectId(otherMoney, name));
                break;
            case "camp":
                selectTv = campSelectTv;
                requestSellBean.setCamp_id(selectId(camp, name));
                break;
            case "race":
                selectTv = raceSelectTv;
                requestSellBean.setRace_id(selectId(race, name));
                break;
            case "job":
                selectTv = jobSelectTv;
                requestSellBean.setJob_id(selectId(job, name));
                break;
            case "level":
                selectTv = levelSelectTv;
                requestSellBean.setLevel_id(selectId(level, name));
                break;
            case "gender":
                selectTv = genderSelectTv;
                requestSellBean.setGender_id(selectId(gender, name));
                break;
            case "ensure_money":
                selectTv = ensureMoneyTv;
                requestSellBean.setEnsure_money(selectId(ensureMoney, name));
                break;
            case "check_account":
                selectTv = checkAccountTv;
                // The name "不验号" maps to "0", and any other name maps to "1". This matches the two
                // options that MyClick builds.
                String checkString = "不验号".equals(name) ? "0" : "1";
                requestSellBean.setCan_check_account(checkString);
                break;
        }
        selectTv.setText(name);
    }

    /**
     * Linear scan by exact name match. It returns the id of the first match, so with duplicate
     * names the first entry wins, and it returns null when no name matches.
     */
    private String selectId(List<RIdName> list, String name) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getName().equals(name)) {
                return list.get(i).getId();
            }
        }
        return null;
    }

    /**
     * Stops at the first failing field and shows only that field's tip, so the order below sets
     * which message the user sees. The password, answer and email-password checks apply only when
     * the matching flag is "1".
     */
    private boolean checkParams() {
        // 检查标题
        if (!checkString(sellNameEt)) {
            tips("亲，标题不能为空");
            return false;
        }

        // 检查描述
        if (!checkString(sellDescEt)) {
            tips("亲，描述不能为空");
            return false;
        }

        // 检查游戏号
        if (!checkString(sellAccountEt)) {
            tips("亲，游戏账户不能为空");
            return false;
        }

        // 检查游戏密码
        if (needAccountPwd.equals("1") && !checkString(sellAccountPwdEt)) {
            tips("亲，游戏密码不能为空");
            return false;
        }

        // 检查游戏邮箱
        if (!checkString(sellAccountEmailEt)) {
            tips("亲，游戏邮箱不能为空");
            return false;
        }

        // 检查邮箱密码
        if (needEmailPwd.equals("1") && !checkString(sellEmailPwdEt)) {
            tips("亲，邮箱密码不能为空");
            return false;
        }

        if (needAccountPwd.equals("1") && !checkString(answerEt)) {
            tips("亲，安全问题答案不能为空");
            return false;
        }

        // 检查价格
        if (!checkInt(sellPriceEt)) {
            tips("亲，价格请填写整数");
            return false;
        }

        // 检查完美过户类型
        if (!checkString(completeSelectTv)) {
            tips("亲，请选择完美过户的类型");
            return false;
        }

        // 检查不完美过户邮箱
        if (!"0".equals(requestSellBean.getIs_complete()) || checkString(emailSelectTv)) { // the id, not the shown name
        } else {
            // Reached only when is_complete is "0" and the email label is still empty.
            tips("亲，请选择不完美过户的邮箱");
            return false;
        }

        // 检查手续费
        if (!checkString(otherMoneySelectTv)) {
            tips("亲，请选择手续费的类型");
            return false;
        }

        if (!checkString(campSelectTv)) {
            tips("亲，请选择阵营的类型");
            return false;
        }

        if (!checkString(raceSelectTv)) {
            tips("亲，请选择种族的类型");
            return false;
        }

        if (!checkString(jobSelectTv)) {
            tips("亲，请选择职业的类型");
            return false;
        }

        if (!checkString(levelSelectTv)) {
            tips("亲，请选择等级的类型");
            return false;
        }

        if (!checkString(genderSelectTv)) {
            tips("亲，请选择性别的类型");
            return false;
        }

        if (!checkString(ensureMoneyTv)) {
            tips("亲，请选择是否支付保证金");
            return false;
        }

        // This list is set by the image picker's onResult.
        if (requestSellBean.getWaiteCompressList().size() == 0) {
            tips("亲，请选择图片");
            return false;
        }

        return true;
    }

    /**
     * Two overloads are needed because both EditText and TextView fields are checked. Text made
     * only of spaces counts as empty.
     */
    private boolean checkString(EditText editText) {
        String s = editText.getText().toString().trim();
        return !TextUtils.isEmpty(s);
    }

    private boolean checkString(TextView textView) {
        String s = textView.getText().toString().trim();
        return !TextUtils.isEmpty(s);
    }

    /**
     * Trims, then parses as an int and accepts only values above zero. For example, " 120 "
     * passes, "0" and "-5" fail, "12.5" and "" fail on parsing, and "3000000000" fails because it
     * overflows int.
     */
    private boolean checkInt(EditText editText) {
        String s = editText.getText().toString().trim();
        int price;
        try {
            price = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        if (price > 0) {
            return true;
        }
        return false;
    }

    /**
     * 检查网络连接，如果没有网络，显示没有网络的视图
     */
    private void checkNetworkConnection() {
        // getNetworkState is expected to refresh the inherited networkConnected flag that is read
        // just below.
        getNetworkState();
        if (!this.networkConnected) {
            // The banner is only shown here. Hiding it is left to onNetChange.
            this.noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps repeated offline checks from registering a second receiver.
                if (this.netBraodcastReceiver == null) {
                    this.netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if a receiver was registered, which happens only after some offline
        // check.
        if (this.netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only a netMobile of 1 counts as connected, and any other value changes nothing. The flag is
     * reset before the request is sent, so a pending condition request is sent only once even if
     * more connect events follow.
     */
    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 1) {
            networkConnected = true;
            this.noNetworkTv.setVisibility(View.GONE);
            if (this.noNetworkRequestId == 1) {
                this.noNetworkRequestId = 0;
                // 获取发布小号的条件
                mController.sendAsyncMessage(31, categoryFour + "");
            }
        }
    }

    /**
     * Shared click handler for every option row. It chooses the option list and type key from the
     * clicked view's id, shows the names in a centred popup, and hands the pick to selectItem.
     */
    private class MyClick implements View.OnClickListener {

        private View mView;

        public MyClick(View view) {
            this.mView = view;
        }

        @Override
        public void onClick(View v) {
            List<RIdName> selectCondition = new ArrayList<>();
            List<String> selectConditionString = new ArrayList<>();
            String conditionType = "";
            switch (v.getId()) {
                case R.id.complete_ll:
                    selectCondition = complete;
                    conditionType = "complete";
                    break;
                case R.id.email_ll:
                    selectCondition = email;
                    conditionType = "email";
                    break;
                case R.id.other_money_ll:
                    selectCondition = otherMoney;
                    conditionType = "other_money";
                    break;
                case R.id.camp_ll:
                    selectCondition = camp;
                    conditionType = "camp";
                    break;
                case R.id.race_ll:
                    selectCondition = race;
                    conditionType = "race";
                    break;
                case R.id.job_ll:
                    selectCondition = job;
                    conditionType = "job";
                    break;
                case R.id.level_ll:
                    selectCondition = level;
                    conditionType = "level";
                    break;
                case R.id.gender_ll:
                    selectCondition = gender;
                    conditionType = "gender";
                    break;
                case R.id.ensure_money_ll:
                    selectCondition = ensureMoney;
                    conditionType = "ensure_money";
                    break;
                // These two options are built fresh on each click: id "0" for "不验号" and id "1" for
                // "验号".
                case R.id.check_account_ll:
                    selectCondition = new ArrayList<>();
                    RIdName ridName = new RIdName();
                    ridName.setId("0");
                    ridName.setName("不验号");
                    selectCondition.add(ridName);
                    RIdName ridName2 = new RIdName();
                    ridName2.setId("1");
                    ridName2.setName("验号");
                    selectCondition.add(ridName2);
                    conditionType = "check_account";
                    break;
            }
            // The popup shows names in list order. selectItem still resolves the pick by name, not
            // by position.
            for (int i = 0; i < selectCondition.size(); ++i) {
                selectConditionString.add(selectCondition.get(i).getName());
            }
            String[] options = selectConditionString.toArray(new String[0]);
            // A final copy is needed so the anonymous listener can capture the type key.
            final String finalConditionType = conditionType;
            new XPopup.Builder(SellSecondAccountActivity.this)
                    .asCenterList("请选择", options,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String selectString) {
                                    selectItem(finalConditionType, position, selectString);
                                }
                            })
                    .show();
        }
    }
}
