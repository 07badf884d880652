/*
 * Shows and edits the signed-in user's profile: it fetches the profile through UserController,
 * fills the rows from the reply and lets each empty or unchanged field be set once through an
 * input dialog. Requests go out as numbered async messages on mController, and every reply comes
 * back through hanlerMessage, keyed by msg.what. A network banner and a connectivity receiver hold
 * back the first fetch while offline and resend it once in onNetChange. The avatar row starts a
 * gallery pick, then a square UCrop crop, and sends the cropped file's path as message 153. Logout
 * clears the saved login data, stops MqService and returns to HomeActivity.
 */
package com.peldadex.app.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RModifyUserInfo;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RUserInfoResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.service.MqService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Depends on inherited BaseActivity state: networkConnected is refreshed by getNetworkState, and
 * tips shows messages. onCreate must run initController before any sendAsyncMessage call and
 * initUI before handleUserInfo touches the row views.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Built in initController; every server request in this screen goes through it as
     * sendAsyncMessage with a numeric code.
     */
    private UserController mController;

    /**
     * Seven profile rows, each made of a clickable row, a value text and an arrow icon. A hidden
     * arrow marks a read-only row, and a row is clickable only when handleUserInfo attached an
     * edit listener to it.
     */
    private LinearLayout mobileLl, nickLl, qqLl, wxLl, emailLl, alipayAccountLl, alipayRealNameLl;
    private TextView mobileTv, nickTv, qqTv, wxTv, emailTv, alipayAccountTv, alipayRealNameTv;
    private ImageView mobileArrowIv, nickArrowIv, qqArrowIv, wxArrowIv, emailArrowIv, alipayAccountArrowIv, alipayRealNameArrowIv;

    /**
     * Request code given to ActivityCompat.requestPermissions when pickFromGallery finds storage
     * read access missing.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Set in goback so the back-arrow listener can call onBackPressed on this activity.
     */
    private UserInfoActivity nowActivity;
    private TextView noNetworkTv;
    /**
     * Set to 1 in onCreate when the first profile fetch was skipped while offline; onNetChange
     * resets it to 0 as it resends, so the deferred fetch goes out at most once.
     */
    private int noNetworkRequestId = 0;
    /**
     * Registered lazily by checkNetworkConnection, at most once thanks to its null check, and
     * unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    private UCropFragment fragment;
    /**
     * Used as the request code for the gallery chooser, and onActivityResult compares against it.
     * With 1 the crop opens in UCrop's own activity; only a value equal to
     * REQUEST_SELECT_PICTURE_FOR_FRAGMENT embeds it as a fragment.
     */
    private int requestMode = 1;
    private static final int REQUEST_SELECT_PICTURE_FOR_FRAGMENT = 2;
    private ScrollView settingsView;
    private Toolbar toolbar;

    /**
     * Type keys: modifyInfoClick sends one with message 91, and case 92 matches
     * modifyUserInfo.getType() against them to pick the row to update, so they must equal the
     * server's field keys.
     */
    private static final String NICK_NAME = "user_name"; //昵称
    private static final String USER_QQ = "user_qq"; //QQ
    private static final String USER_WX = "user_wx"; //微信
    private static final String ALIPAY_ACCOUN = "alipay_user_name"; //支付宝账户
    private static final String ALIPAY_REAL_NAME = "alipay_true_name"; //支付宝姓名

    // 全局TitleBar配置变量
    private int mStatusBarColor;
    /**
     * Filled by setupViews from the crop intent's extras, or from the ucrop resource defaults,
     * then read by setupAppBar.
     */
    @ColorInt
    private int mToolbarColor;
    @ColorInt
    private int mToolbarWidgetColor;
    @DrawableRes
    private int mToolbarCancelDrawable;
    @DrawableRes
    private int mToolbarCropDrawable;
    private String mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Order matters: the controller must exist before the fetch below, and initUI must look up
        // the row views before any reply can reach handleUserInfo.
        initController();
        initData();
        initUI();

        goback();

        // Stores this activity in the inherited event field before checkNetworkConnection can
        // register the network receiver.
        event = this;

        // Must be looked up before checkNetworkConnection, which makes this banner visible when
        // offline; tapping it opens the system wireless settings.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        checkNetworkConnection();

        // Code 89 is the profile fetch. While offline it is not sent; noNetworkRequestId = 1
        // records it so onNetChange can send it once the connection returns.
        if (networkConnected) {
            mController.sendAsyncMessage(89, 0);
        } else {
            noNetworkRequestId = 1;
        }

        LinearLayout logout = findViewById(R.id.logout_ll);
        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.show(UserInfoActivity.this,
                        "提示",
                        "您确认要退出登录吗？",
                        "退出登录",
                        "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Clears the stored token and user id plus the in-memory login
                                // result, so other screens see no signed-in user.
                                LoginSave.getInstance().removeToken();
                                LoginSave.getInstance().removeUserId();
                                NfuApplication.getInstance().mRLoginResult = null;

                                // Stopping MqService is wrapped so a failure here is only printed
                                // and logout still goes ahead.
                                try {
                                    Intent intent = new Intent(getApplicationContext(), MqService.class);
                                    stopService(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // tab_card 0 asks HomeActivity for its first tab; finish removes
                                // this screen from the back stack.
                                Intent intent = new Intent(UserInfoActivity.this, HomeActivity.class);
                                intent.putExtra("tab_card", 0);
                                startActivity(intent);
                                finish();
                                return false;
                            }
                        }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });
    }

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 90:
                handleUserInfo((RResult) msg.obj);
                break;
            case 92:
                RModifyUserInfo modifyUserInfo = (RModifyUserInfo) msg.obj;
                RResult rResult = modifyUserInfo.getrResult();
                // On code 200 the saved value is shown and its row is locked by hiding the arrow
                // and swapping in an empty click listener. For example, a USER_QQ save fills qqTv,
                // and later taps on qqLl do nothing.
                if (rResult.getCode() == 200) {
                    tips(rResult.getMsg());
                    switch (modifyUserInfo.getType()) {
                        case NICK_NAME:
                            nickTv.setText(modifyUserInfo.getValue());
                            nickArrowIv.setVisibility(View.GONE);
                            nickLl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                        case USER_QQ:
                            qqTv.setText(modifyUserInfo.getValue());
                            qqArrowIv.setVisibility(View.GONE);
                            qqLl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                        case USER_WX:
                            wxTv.setText(modifyUserInfo.getValue());
                            wxArrowIv.setVisibility(View.GONE);
                            wxLl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                        case ALIPAY_ACCOUN:
                            alipayAccountTv.setText(modifyUserInfo.getValue());
                            alipayAccountArrowIv.setVisibility(View.GONE);
                            alipayAccountLl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                        case ALIPAY_REAL_NAME:
                            alipayRealNameTv.setText(modifyUserInfo.getValue());
                            alipayRealNameArrowIv.setVisibility(View.GONE);
                            alipayRealNameLl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            break;
                    }
                } else {
                    // On failure only the server message is shown; the row keeps its edit
                    // listener, so the user can try again.
                    tips(rResult.getMsg());
                }
                break;
            // Last case, so the missing break has no effect.
            case 154:
                tips(((RResult) msg.obj).getMsg());
        }
    }

    /**
     * Fills the rows from a profile reply and decides which rows can be edited. Any code other
     * than 200 only shows the message. Each field is checked against the empty string, so the
     * parsed result's getters must not return null.
     */
    private void handleUserInfo(RResult resut) {
        if (resut.getCode() != 200) {
            tips(resut.getMsg());
            return;
        }

        // getData holds the profile as a JSON string, which fastjson maps onto RUserInfoResult.
        RUserInfoResult rUserInfoResult = JSON.parseObject(resut.getData(), RUserInfoResult.class);

        // A non-empty avatar is loaded into the round image view and also copied to LoginSave and
        // to the application's mRLoginResult, which must not be null here.
        if (!rUserInfoResult.getUser_avator().equals("")) {
            MyGlideImagerLoader.load(UserInfoActivity.this, rUserInfoResult.getUser_avator(), (CircleImageView) findViewById(R.id.user_avator_iv), false);
            LoginSave.getInstance().setUserAvator(rUserInfoResult.getUser_avator());
            NfuApplication.getInstance().mRLoginResult.setUser_avator(rUserInfoResult.getUser_avator());
        }

        if (!rUserInfoResult.getUser_phone().equals("")) {
            mobileTv.setText(rUserInfoResult.getUser_phone());
        }
        if (!rUserInfoResult.getUser_name().equals("")) {
            nickTv.setText(rUserInfoResult.getUser_name());
        }

        // The nickname is locked by the name_is_change flag rather than by being empty: "1" hides
        // the arrow and attaches no listener, and any other value makes the row open the edit
        // dialog even when a name is shown.
        if (rUserInfoResult.getName_is_change().equals("1")) {
            nickArrowIv.setVisibility(View.GONE);
        } else {
            nickLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyInfoClick(NICK_NAME, "修改昵称", "注意：昵称只能修改一次", "请填写新的昵称", "亲，昵称不能为空");
                }
            });
        }
        // The remaining four fields share one rule: a non-empty value is shown and locked, and an
        // empty value makes the row clickable. For example, user_wx "" leaves wxLl opening the
        // edit dialog, and after a successful save case 92 locks it.
        if (!rUserInfoResult.getUser_qq().equals("")) {
            qqTv.setText(rUserInfoResult.getUser_qq());
            qqArrowIv.setVisibility(View.GONE);
        } else {
            qqLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyInfoClick(USER_QQ, "修改QQ号", "注意：QQ号只能修改一次", "请填写QQ号", "亲，QQ号不能为空");
                }
            });
        }
        if (!rUserInfoResult.getUser_wx().equals("")) {
            wxTv.setText(rUserInfoResult.getUser_wx());
            wxArrowIv.setVisibility(View.GONE);
        } else {
            wxLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyInfoClick(USER_WX, "修改微信号", "注意：微信号只能修改一次", "请填写微信号", "亲，微信号不能为空");
                }
            });
        }
        if (!rUserInfoResult.getAlipay_user_name().equals("")) {
            alipayAccountTv.setText(rUserInfoResult.getAlipay_user_name());
            alipayAccountArrowIv.setVisibility(View.GONE);
        } else {
            alipayAccountLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyInfoClick(ALIPAY_ACCOUN, "修改支付宝账户", "注意：支付宝账户只能修改一次", "请填写支付宝账户", "亲，支付宝账户不能为空");
                }
            });
        }
        if (!rUserInfoResult.getAlipay_true_name().equals("")) {
            alipayRealNameTv.setText(rUserInfoResult.getAlipay_true_name());
            alipayRealNameArrowIv.setVisibility(View.GONE);
        } else {
            alipayRealNameLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyInfoClick(ALIPAY_REAL_NAME, "修改支付宝姓名", "注意：支付宝姓名只能修改一次", "请填写支付宝姓名", "亲，支付宝姓名不能为空");
                }
            });
        }
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(this);
        // Registers this activity as the controller's mode-change listener.
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("个人信息");
    }

    @Override
    protected void initUI() {
        mobileLl = findViewById(R.id.mobile_ll);
        mobileTv = findViewById(R.id.mobile_tv);
        mobileArrowIv = findViewById(R.id.mobile_arrow_iv);
        // The mobile row gets its arrow hidden and no listener, so the phone number is
        // display-only.
        mobileArrowIv.setVisibility(View.GONE); //禁用箭头

        nickLl = findViewById(R.id.nick_ll);
        nickTv = findViewById(R.id.nick_tv);
        nickArrowIv = findViewById(R.id.nick_arrow_iv);

        qqLl = findViewById(R.id.qq_ll);
        qqTv = findViewById(R.id.qq_tv);
        qqArrowIv = findViewById(R.id.qq_arrow_iv);

        wxLl = findViewById(R.id.wx_ll);
        wxTv = findViewById(R.id.wx_tv);
        wxArrowIv = findViewById(R.id.wx_arrow_iv);

        emailLl = findViewById(R.id.email_ll);
        emailTv = findViewById(R.id.email_tv);
        emailArrowIv = findViewById(R.id.email_arrow_iv);

        alipayAccountLl = findViewById(R.id.alipay_account_ll);
        alipayAccountTv = findViewById(R.id.alipay_account_tv);
        alipayAccountArrowIv = findViewById(R.id.alipay_account_arrow_iv);

        alipayRealNameLl = findViewById(R.id.alipay_real_name_ll);
        alipayRealNameTv = findViewById(R.id.alipay_real_name_tv);
        alipayRealNameArrowIv = findViewById(R.id.alipay_real_name_arrow_iv);

        LinearLayout avatorLl = findViewById(R.id.avator_ll);
        // Avatar row starts the pick-then-crop flow; the result returns through onActivityResult.
        avatorLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromGallery();
            }
        });

        TextView userProtocolTv = findViewById(R.id.user_protocol_tv);
        // Both protocol links open MyWebViewActivity, passing the page address and title as the
        // web_url and web_title extras.
        userProtocolTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoActivity.this, MyWebViewActivity.class);
                intent.putExtra("web_url", "http://www.app.example/protocol/user.html");
                intent.putExtra("web_title", "NFU用户协议");
                startActivity(intent);
            }
        });

        TextView secretProtocolTv = findViewById(R.id.secret_protocol_tv);
        secretProtocolTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoActivity.this, MyWebViewActivity.class);
                intent.putExtra("web_url", "http://www.app.example/protocol/secret.html");
                intent.putExtra("web_title", "NFU隐私政策");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // Each crop writes to the same cache file, so a new crop replaces the previous
                    // one.
                    Uri destinationUri  = Uri.fromFile(new File(getCacheDir(), "nfu_crop_image.jpg"));
                    UCrop uCrop = UCrop.of(selectedUri, destinationUri);
                    // A 1:1 ratio gives a square avatar; the output is capped at 2400 by 2400
                    // pixels.
                    uCrop.withAspectRatio(1, 1);
                    uCrop.withMaxResultSize(2400, 2400);
                    if (requestMode == REQUEST_SELECT_PICTURE_FOR_FRAGMENT) {
                        setupFragment(uCrop);
                    } else {
                        uCrop.start(this);
                    }
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // Code 153 hands the cropped file's local path to the controller.
                mController.sendAsyncMessage(153, resultUri.getPath());

                System.out.println("select result: " + resultUri.getPath());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The crop error is read but only a generic toast is shown.
            UCrop.getError(data);
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JELLY_BEAN is API 16, where READ_EXTERNAL_STORAGE was introduced; below it the picker opens
     * at once. When the permission is missing this call only requests it and does not open the
     * picker, so the user must tap the avatar row again.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] mimeTypes = new String[]{"image/jpeg", "image/png"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), requestMode);
        }
    }

    /**
     * When the platform says a rationale should be shown, the request is deferred until the user
     * presses OK in the explanation dialog. Cancel has a null listener, so it only closes the
     * dialog.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Holds only the most recent dialog from showAlertDialog; each call replaces it.
     */
    private AlertDialog mAlertDialog;

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // builder.show both creates and displays the dialog, so onStop can check isShowing on it.
        mAlertDialog = builder.show();
    }

    public void setupFragment(UCrop uCrop) {
        // Builds the crop fragment from the same extras UCrop would pass to its own activity.
        fragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
        // commitAllowingStateLoss avoids an IllegalStateException when this runs from
        // onActivityResult after the activity state may already have been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, UCropFragment.TAG)
                .commitAllowingStateLoss();
        setupViews(uCrop.getIntent(this).getExtras());
    }

    public void setupViews(Bundle args) {
        // Hides the settings view so the crop fragment's container is what the user sees.
        settingsView.setVisibility(View.GONE);

        mStatusBarColor = args.getInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, ContextCompat.getColor(this, R.color.ucrop_color_statusbar));
        mToolbarColor = args.getInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        mToolbarCancelDrawable = args.getInt(UCrop.Options.EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE, R.drawable.ucrop_ic_cross);
        mToolbarCropDrawable = args.getInt(UCrop.Options.EXTRA_UCROP_WIDGET_CROP_DRAWABLE, R.drawable.ucrop_ic_done);
        mToolbarWidgetColor = args.getInt(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        mToolbarTitle = args.getString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        // A null title extra falls back to the ucrop edit-photo label.
        mToolbarTitle = mToolbarTitle != null ? mToolbarTitle : getResources().getString(R.string.ucrop_label_edit_photo);

        setupAppBar();
    }

    private void setupAppBar() {
        setStatusBarColor(mStatusBarColor);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);
        toolbar.setVisibility(View.VISIBLE);

        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);

        Drawable cancelbackbtn = ContextCompat.getDrawable(getBaseContext(), mToolbarCancelDrawable);
        if (cancelbackbtn != null) {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            cancelbackbtn.mutate();
            cancelbackbtn.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(cancelbackbtn);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is shown in the custom toolbar_title text view, so the action bar's own
            // title is turned off to avoid showing it twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                // setStatusBarColor takes effect only while the window draws the system bar
                // backgrounds, so the flag is added first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    private void goback() {
        ImageView goBackIv = findViewById(R.id.go_back_iv);

        nowActivity = this;
        goBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                nowActivity.onBackPressed();
            }
        });
    }

    /**
     * Opens a one-field input dialog for one profile field. USER_QQ gets a numeric keyboard, and
     * the two branches are otherwise the same. Empty input shows emptyTip and returns true without
     * doDismiss, leaving the dialog open. Otherwise message 91 with type and the input goes out
     * only if the network check passes, and the dialog is dismissed either way.
     */
    private void modifyInfoClick(final String type, String dialogTitle, String dialogMsg, String dialogHint, final String emptyTip) {
        if (type.equals(USER_QQ)) {
            InputDialog.show(UserInfoActivity.this, dialogTitle, dialogMsg, "保存", "取消")
                    .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER)).setHintText(dialogHint).setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    if ("".equals(inputStr)) {
                        tips(emptyTip);
                        return true;
                    }
                    // When offline the entered value is dropped: nothing is queued for
                    // onNetChange, and checkNetworkConnection only shows the banner.
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(91, type, inputStr);
                    }
                    baseDialog.doDismiss();
                    return false;
                }
            }).setOnCancelButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    baseDialog.doDismiss();
                    return false;
                }
            }).setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    baseDialog.doDismiss();
                    return false;
                }
            });
        } else {
            InputDialog.show(UserInfoActivity.this, dialogTitle, dialogMsg, "保存", "取消").setHintText(dialogHint).setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    if ("".equals(inputStr)) {
                        tips(emptyTip);
                        return true;
                    }
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(91, type, inputStr);
                    }
                    baseDialog.doDismiss();
                    return false;
                }
            }).setOnCancelButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    baseDialog.doDismiss();
                    return false;
                }
            }).setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    baseDialog.doDismiss();
                    return false;
                }
            });
        }
    }

    /**
     * getNetworkState refreshes the inherited networkConnected flag. When offline it shows the
     * banner and registers the connectivity receiver, which stays registered until onDestroy. Any
     * failure while registering is only printed.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (null == netBraodcastReceiver) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was registered, since unregistering one that never was
        // throws.
        if (null != netBraodcastReceiver) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netState) {
        if (netState == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(89, 0);
            }
        }
    }
}
