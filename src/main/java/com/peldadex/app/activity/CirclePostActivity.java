/*
 * Lets the user compose a post of up to 1000 characters of text, up to six gallery images and an
 * optional plate, then publish it through PostController. onCreate builds the photo grid and calls
 * initController, initUI and initData in that order. It then checks connectivity and, only when
 * connected, sends message 263. Controller replies arrive in hanlerMessage: code 264 fills the
 * plate choices, while 142 and 162 end the screen on success. Gallery results rewrite
 * canCompressPhotos and selectedLists, and both publish views send those paths with the text and
 * plateId; networkConnected is refreshed by checkNetworkConnection and set by onNetChange.
 */
package com.peldadex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.peldadex.app.bean.CirclePlateBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.SelectPhotoBean;
import com.peldadex.app.controller.PostController;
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

public class CirclePostActivity extends BaseActivity {
    private LinearLayout postBoxLl;
    private EditText postEt;
    private TextView postEtCountTv;
    private LinearLayout selectPlateLl;
    private TextView selectPlateTv;

    private LinearLayout publishLl;
    private ArrayList<AlbumFile> mAlbumFiles;
    private AlbumAdapter mAlbumAdapter;
    private RecyclerView mRecyclerView;
    private SelectPhotoAdapter mAdapter;
    /**
     * Upper bound handed to the picker's setMaxSelectNum, so one selection holds at most six
     * images.
     */
    private int selectPhotoCount = 6;
    /**
     * Real file paths of the current selection, in picker order. Publishing sends this list, and
     * the empty-post check reads its size; each gallery result clears and refills it.
     */
    private List<String> canCompressPhotos = new ArrayList<>();
    /**
     * Handed back to the picker through setSelectedData so earlier picks open already checked;
     * each gallery result replaces the whole list.
     */
    private List<LocalMedia> selectedLists = new ArrayList<>();
    private CirclePostActivity mActivity;
    private PostController mController;
    /**
     * Filled together with plateList in handleCirclePlate, so that position i in the bottom list
     * names the bean at index i, whose id becomes plateId.
     */
    private List<CirclePlateBean> circlePlateBeanList = new ArrayList<>();
    private List<String> plateList = new ArrayList<>();
    /**
     * Stays null until a plate is chosen from the bottom list, and is sent with publish as it
     * stands.
     */
    private String plateId;
    /**
     * Registered at most once, by checkNetworkConnection while offline, and unregistered in
     * onDestroy only if it was created.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_post);

        // Three-column grid with a transparent 10 by 10 divider; the same divider instance also
        // decorates the selected-photo grid below.
        RecyclerView albumRecyclerView = findViewById(R.id.recycler_view);
        albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        Api21ItemDivider mDivider = new Api21ItemDivider(Color.TRANSPARENT, 10, 10);
        albumRecyclerView.addItemDecoration(mDivider);
        mAlbumAdapter = new AlbumAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        albumRecyclerView.setAdapter(mAlbumAdapter);

        mRecyclerView = (RecyclerView) findViewById(R.id.select_photo_rc);
        mAdapter = new SelectPhotoAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(mDivider);
        // The photo grid starts with a single add tile (isAdd 1). Each gallery result rebuilds the
        // list as the images followed by one add tile at the end.
        List<SelectPhotoBean> list = new ArrayList<>();
        SelectPhotoBean photo = new SelectPhotoBean();
        photo.setIsAdd(1);
        list.add(photo);
        mAdapter.setData(list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 如果点击的是添加
                if (mAdapter.getItemIsAdd(position) == 1) {
                    // On Q and later, MANAGE_EXTERNAL_STORAGE and CAMERA are requested first, and
                    // the picker opens only when all of them are granted, so a partial grant does
                    // nothing. Below Q the picker opens at once and its intercept listener asks
                    // for permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        XXPermissions.with(CirclePostActivity.this)
                                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                .permission(Manifest.permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        if (all){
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

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        // Kept so the anonymous click listener can reach the activity.
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        initController();
        initUI();
        initData();
        event = this;
        // noNetworkTv must be looked up before checkNetworkConnection, which makes it visible when
        // offline.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Message 263 goes out only if the device is online at this point; onNetChange later hides
        // the banner but does not send it.
        checkNetworkConnection();
        System.out.println("网络：" + networkConnected);
        if (networkConnected) {
            mController.sendAsyncMessage(263, 0);
        }
    }

    /**
     * Dispatches controller replies by msg.what, casting msg.obj to RResult. Codes other than the
     * three listed are ignored.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 142:
                handlePublishCircle((RResult) msg.obj);
                break;
            case 162:
                handlePublishThing((RResult) msg.obj);
                break;
            case 264:
                handleCirclePlate((RResult) msg.obj);
                break;
        }
    }

    /**
     * Dismisses the wait dialog shown at publish. Only codes 200 and 202 count as success; any
     * other code shows the server message and keeps the screen open so the user can retry. On
     * success, a dialog that cannot be cancelled shows the message, and both the OK button and
     * dismissal finish the activity.
     */
    private void handlePublishThing(RResult rResult) {
        WaitDialog.dismiss();
        if (rResult.getCode() != 200 && rResult.getCode() != 202){
            tips(rResult.getMsg());
            return;
        }
        // DialogSettings.cancelable is a static field, so the false value persists for dialogs
        // shown afterwards until something resets it.
        DialogSettings.cancelable = false;
        MessageDialog.show(this,"提示", rResult.getMsg())
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * Handles reply 142 with the same rules as handlePublishThing: 200 or 202 shows a final dialog
     * and finishes, while anything else shows a tip and stays.
     */
    private void handlePublishCircle(RResult rResult) {
        WaitDialog.dismiss();
        if (rResult.getCode() != 200 && rResult.getCode() != 202){
            tips(rResult.getMsg());
            return;
        }
        DialogSettings.cancelable = false;
        MessageDialog.show(this,"提示", rResult.getMsg())
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * No wait dialog is shown for this request, so none is dismissed. An error reply leaves both
     * plate lists unchanged.
     */
    private void handleCirclePlate(RResult rResult) {
        if (rResult.getCode() != 200 && rResult.getCode() != 202){
            tips(rResult.getMsg());
            return;
        }

        // fastjson parses the data string as a JSON array of CirclePlateBean. Names are then
        // appended to plateList in the same order, which keeps positions aligned with the bean
        // list.
        circlePlateBeanList = JSON.parseArray(rResult.getData(), CirclePlateBean.class);
        for (CirclePlateBean circlePlateBean : circlePlateBeanList){
            plateList.add(circlePlateBean.getName());
        }
    }

    @Override
    protected void initController() {
        // The controller must exist before onCreate sends message 263 and before any publish
        // click.
        mController =new PostController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        TextView publishTv = findViewById(R.id.publish_tv);
        publishLl = (LinearLayout) findViewById(R.id.publish_ll);
        // publishLl and publishTv run the same logic. A post is refused only when the trimmed text
        // is empty and no photo is selected: "   " with no photos is rejected, while "   " with
        // one photo is sent with empty content. When offline, checkNetworkConnection shows the
        // banner and nothing is sent. The wait dialog stays up until reply 142 or 162 dismisses
        // it.
        publishLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = postEt.getText().toString().trim();
                if (TextUtils.isEmpty(content) && canCompressPhotos.size() == 0){
                    tips("亲，文字描述与图片不能同时为空");
                    return;
                }

                checkNetworkConnection();
                if (networkConnected){
                    mController.sendAsyncMessage(161, content, canCompressPhotos, plateId);
                    WaitDialog.show(CirclePostActivity.this,"提交中...");
                }
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = postEt.getText().toString().trim();
                if (TextUtils.isEmpty(content) && canCompressPhotos.size() == 0){
                    tips("亲，文字描述与图片不能同时为空");
                    return;
                }

                checkNetworkConnection();
                if (networkConnected){
                    mController.sendAsyncMessage(161, content, canCompressPhotos, plateId);
                    WaitDialog.show(CirclePostActivity.this,"提交中...");
                }
            }
        });

        postBoxLl = findViewById(R.id.post_box_ll);
        postEt = findViewById(R.id.content_et);
        postEtCountTv = findViewById(R.id.edit_text_char_tv);

        postEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the text at 1000 characters. Pasting until the text is 1005 characters long
            // makes setText keep the first 1000. That triggers this method again with length 1000,
            // which only updates the counter. Because setText replaces the content, the cursor is
            // placed explicitly at the end, and the counter reads "1000/1000".
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                int limitLength = 1000;
                if (length > limitLength){
                    postEt.setText(s.subSequence(0, limitLength));
                    //将光标移到文本末尾
                    Selection.setSelection(postEt.getText(), limitLength);
                    length = limitLength;
                }
                String str = length + "/" + limitLength;
                postEtCountTv.setText(str);
            }
        });
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        // A tap anywhere in the box focuses the field and asks the input method to show the
        // keyboard, so the whole area behaves like the text field.
        postBoxLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEt.requestFocus();
                postEt.performClick();
                // 显示打开软件盘
                inputMethodManager.showSoftInput(postEt,0);
            }
        });

        // Focuses the field and opens the keyboard as the screen appears.
        postEt.requestFocus();
        postEt.performClick();
        // 显示打开软件盘
        inputMethodManager.showSoftInput(postEt,0);

        selectPlateTv = findViewById(R.id.select_plate_tv);
        selectPlateLl = findViewById(R.id.select_plate_ll);
        // Shows plateList as a bottom list. The chosen position indexes circlePlateBeanList to get
        // plateId, and the label shows the chosen name. If no plate reply has arrived, the list is
        // empty.
        selectPlateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(CirclePostActivity.this)
                        .asBottomList("请选择一项", plateList.toArray(new String[plateList.size()]),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        System.out.println("click " + text);
                                        selectPlateTv.setText(text);
                                        plateId = circlePlateBeanList.get(position).getId();
                                        System.out.println("板块ID: "+plateId+": "+circlePlateBeanList.get(position).getName());
                                    }
                                })
                        .show();
            }
        });

        final View focusView = getCurrentFocus();
        focusView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        focusView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = focusView.getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom);
                    }
                });
    }

    @Override
    protected void initData() {
        // Sets the toolbar title to "发布".
        TextView toolbarTitleTv = findViewById(R.id.tool_bar_title_tv);
        toolbarTitleTv.setText("发布");
    }

    /**
     * Opens the picker for images only, in multiple-selection mode, capped at selectPhotoCount and
     * with the previous picks preselected. On Q and later the intercept listener asks for nothing:
     * it removes READ_EXTERNAL_STORAGE from the requested array and reports the rest as granted.
     * Below Q, XXPermissions asks for the exact array and passes its all-granted flag back, and a
     * denial reports false.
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
                    public void requestPermission(Fragment fragment, String[] permissionArray,
                                                  OnRequestPermissionListener call) {
                        if (permissionArray == null || fragment == null || fragment.getContext() == null) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            List<String> permissionList = new ArrayList<>(Arrays.asList(permissionArray));
                            if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                permissionList.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            call.onCall(permissionList.toArray(new String[0]), true);

                        } else {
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
                    public void onDenied(final Fragment fragment, final String[] permissionArray,
                                         int requestCode, final OnCallbackListener<Boolean> call) {
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Because setSelectedData preselects earlier picks, the result is the full
                        // selection, so paths and tiles are rebuilt from scratch rather than
                        // appended. With two images picked and one more added later, the result
                        // holds three paths, and the grid gets three image tiles plus the add
                        // tile, four items.
                        selectedLists = result;
                        // the result already contains the previously selected photos
                        canCompressPhotos.clear();
                        List<SelectPhotoBean> photos = new ArrayList<>();
                        for (int i=0; i<result.size(); i++) {
                            SelectPhotoBean photo = new SelectPhotoBean();
                            photo.setIsAdd(0);
                            photo.setContent(result.get(i).getRealPath());
                            canCompressPhotos.add(result.get(i).getRealPath());
                            photos.add(photo);
                        }
                        SelectPhotoBean add = new SelectPhotoBean();
                        add.setIsAdd(1);
                        photos.add(add);
                        mAdapter.clearItems();
                        mRecyclerView.removeAllViews();
                        mAdapter.setData(photos);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * getNetworkState refreshes the inherited networkConnected flag. When offline, this method
     * shows the banner and registers the connectivity receiver once; the null check prevents a
     * second registration, and any registration exception is printed and swallowed. When online,
     * it does not hide the banner; onNetChange does that.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected){
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (netBraodcastReceiver == null){
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if checkNetworkConnection actually registered the receiver, and does so
        // before the base class tears down.
        if (netBraodcastReceiver != null){
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int result) {
        // Only result 1 changes anything: it marks the device connected and hides the banner.
        // Other values leave networkConnected as it was until checkNetworkConnection refreshes it.
        if (result == 1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }
}
