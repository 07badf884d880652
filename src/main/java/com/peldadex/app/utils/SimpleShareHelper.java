/*
 * Builds and shows a bottom-anchored share dialog with one tappable item per enabled platform.
 * Setters return this so calls can be chained before show(). The set of enabled IDs filters the
 * fixed ALL_PLATFORMS list, and items keep that list's order. Each item click goes to the
 * registered listener if there is one, or to the built-in handleShare otherwise, and then closes
 * the dialog. handleShare can first check that the target app is installed, opens the system
 * chooser for the MORE entry, and shows a toast for every other platform.
 */
package com.peldadex.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldadex.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简易分享工具类 - 链式调用设置方式
 * 使用方法：
 * 1. new SimpleShareHelper(Context) - 实例化
 * 2. setOnShareItemClickListener - 设置监听器
 * 3. setCheckAppInstalled - 设置是否检测应用安装
 * 4. show() - 显示分享弹窗
 */
public class SimpleShareHelper {

    // 分享平台类型常量
    public static final int PLATFORM_WECHAT_FRIEND = 0;      // 微信好友
    /**
     * These IDs are matched against PlatformInfo.id in ALL_PLATFORMS and in setupPlatformView's
     * switch, and the listener receives them unchanged.
     */
    public static final int PLATFORM_WECHAT_MOMENTS = 1;     // 微信朋友圈
    public static final int PLATFORM_QQ_FRIEND = 2;           // QQ好友
    public static final int PLATFORM_QQ_ZONE = 3;            // QQ空间
    public static final int PLATFORM_WEIBO = 4;                // 微博
    public static final int PLATFORM_TIKTOK = 5;               // 抖音
    public static final int PLATFORM_ALIPAY = 6;               // 支付宝
    public static final int PLATFORM_DINGTALK = 7;             // 钉钉
    public static final int PLATFORM_MORE = 8;                 // 更多

    // 分享内容类型
    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_LOCATION = 3;

    // 平台信息
    private static class PlatformInfo {
        int id;
        String name;
        /**
         * Null only for the MORE entry, so the install check skips it; some platforms share one
         * package name.
         */
        String packageName;

        PlatformInfo(int id, String name, String packageName) {
            this.id = id;
            this.name = name;
            this.packageName = packageName;
        }
    }

    // 分享平台列表
    private static final List<PlatformInfo> ALL_PLATFORMS = Arrays.asList(
            new PlatformInfo(PLATFORM_WECHAT_FRIEND, "微信", "com.tencent.mm"),
            new PlatformInfo(PLATFORM_WECHAT_MOMENTS, "朋友圈", "com.tencent.mm"),
            new PlatformInfo(PLATFORM_QQ_FRIEND, "QQ", "com.tencent.mobileqq"),
            new PlatformInfo(PLATFORM_QQ_ZONE, "QQ空间", "com.tencent.mobileqq"),
            new PlatformInfo(PLATFORM_WEIBO, "微博", "com.sina.weibo"),
            new PlatformInfo(PLATFORM_TIKTOK, "抖音", "com.ss.android.ugc.aweme"),
            new PlatformInfo(PLATFORM_ALIPAY, "支付宝", "com.eg.android.AlipayGphone"),
            new PlatformInfo(PLATFORM_DINGTALK, "钉钉", "com.alibaba.android.rimet"),
            new PlatformInfo(PLATFORM_MORE, "更多", null)
    );

    private Context context;
    /**
     * show() replaces this with a new Dialog each time it is not already showing; click handlers
     * and destroy() act on whatever it holds.
     */
    private Dialog shareDialog;
    /**
     * When null, item clicks fall back to handleShare; when set, the default handling is skipped
     * entirely.
     */
    private OnShareItemClickListener listener;
    /**
     * Read only inside handleShare, so it has no effect while a listener is set.
     */
    private boolean checkAppInstalled = false;
    /**
     * Holds IDs only and is used for membership, not display order; duplicate IDs collapse to one
     * entry.
     */
    private Set<Integer> enabledPlatforms; // 启用的平台ID集合

    /**
     * 点击事件监听器
     */
    public interface OnShareItemClickListener {
        /**
         * platformType is one of the PLATFORM_* IDs and platformName is the label shown under the
         * icon.
         */
        void onShareItemClick(int platformType, String platformName);
    }

    /**
     * 设置分享项点击监听器
     */
    public SimpleShareHelper setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置是否检测应用安装（默认false）
     */
    public SimpleShareHelper setCheckAppInstalled(boolean checkInstall) {
        this.checkAppInstalled = checkInstall;
        return this;
    }

    /**
     * 设置启用的分享平台
     * @param platformIds 平台ID，例如：
     *                    PLATFORM_WECHAT_FRIEND, PLATFORM_QQ_FRIEND
     */
    public SimpleShareHelper setEnabledPlatforms(Integer... platformIds) {
        // The set is replaced, not merged, so calling with no arguments leaves it empty and show()
        // then only toasts. IDs missing from ALL_PLATFORMS are stored but never displayed.
        this.enabledPlatforms.clear();
        this.enabledPlatforms.addAll(Arrays.asList(platformIds));
        return this;
    }

    /**
     * 添加启用的分享平台
     */
    public SimpleShareHelper addEnabledPlatform(int platformId) {
        // The int is boxed to Integer; adding an ID that is already present changes nothing.
        this.enabledPlatforms.add(platformId);
        return this;
    }

    /**
     * 移除启用的分享平台
     */
    public SimpleShareHelper removeEnabledPlatform(int platformId) {
        // Set only has remove(Object), so the int is boxed and removed by value, not by position.
        this.enabledPlatforms.remove(platformId);
        return this;
    }

    /**
     * 构造函数
     */
    public SimpleShareHelper(Context context) {
        this.context = context;
        // The set must exist before the loop below fills it with all nine IDs, so every platform
        // shows by default.
        this.enabledPlatforms = new HashSet<>();
        // 默认启用所有平台
        for (PlatformInfo platform : ALL_PLATFORMS) {
            enabledPlatforms.add(platform.id);
        }
    }

    /**
     * 检查应用是否安装
     */
    private boolean isAppInstalled(String packageName) {
        if (packageName == null) return true; // 更多按钮不需要检测
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when no package with this name is found, which is
            // mapped to false.
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取可用的平台列表
     */
    private List<PlatformInfo> getAvailablePlatforms() {
        // Iterates ALL_PLATFORMS rather than the set, so enabled IDs {4, 0} yield WeChat friend
        // first, then Weibo.
        List<PlatformInfo> available = new ArrayList<>();
        for (PlatformInfo platform : ALL_PLATFORMS) {
            if (enabledPlatforms.contains(platform.id)) {
                available.add(platform);
            }
        }
        return available;
    }

    /**
     * 显示分享弹窗
     */
    public void show() {
        // Stops a second tap from stacking another dialog over the visible one.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }

        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        Button btnCancel = customView.findViewById(R.id.btn_cancel);
        LinearLayout shareItemContainer = customView.findViewById(R.id.share_item_container);

        shareDialog = new Dialog(context, R.style.ShareDialogStyle);
        shareDialog.setContentView(customView);

        Window window = shareDialog.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and 80 is Gravity.BOTTOM,
            // giving a full-width sheet at the bottom of the screen.
            window.setLayout(-1, -2);
            window.setGravity(80);
        }

        // 清空容器
        shareItemContainer.removeAllViews();

        List<PlatformInfo> availablePlatforms = getAvailablePlatforms();

        // One params object is shared by every item added below.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // With nothing enabled, the method toasts and returns before show(), so the unshown dialog
        // is simply rebuilt on the next call.
        if (!availablePlatforms.isEmpty()) {
            // 添加可用的平台按钮
            for (PlatformInfo platform : availablePlatforms) {
                // Copied into locals so the click lambda captures per-item values.
                int platformType = platform.id;
                String name = platform.name;
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_share_platform, null);
                setupPlatformView(itemView, platformType, name);

                itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onShareItemClick(platformType, name);
                    } else {
                        // 默认处理
                        handleShare(platformType, name);
                    }
                    // Runs after either branch, so the dialog closes even if the listener or
                    // handleShare shows something else.
                    shareDialog.dismiss();
                });

                shareItemContainer.addView(itemView, params);
            }
        } else {
            Toast.makeText(context, "没有可用的分享平台", Toast.LENGTH_SHORT).show();
            return;
        }

        // The cancel button only dismisses; no callback is fired.
        btnCancel.setOnClickListener(v -> shareDialog.dismiss());

        shareDialog.show();
    }

    /**
     * 处理未设置监听器时的点击
     */
    private void handleShare(int platformType, String platformName) {
        // Looks up the package by ID; it stays null for MORE or for an ID not in ALL_PLATFORMS.
        String packageName = null;
        for (PlatformInfo platform : ALL_PLATFORMS) {
            if (platform.id == platformType) {
                packageName = platform.packageName;
                break;
            }
        }

        // For example, with checking on and the QQ app absent, tapping QQ空间 shows the
        // not-installed tip and nothing else happens.
        if (checkAppInstalled && packageName != null && !isAppInstalled(packageName)) {
            showAppNotInstalledTip(platformName);
            return;
        }

        // 分享逻辑
        if (platformType == PLATFORM_MORE) {
            // The MORE entry opens the system chooser with fixed title, text and link values.
            systemShare(context,
                    "分享标题",
                    "分享内容",
                    "https://www.example.com");
        } else {
            // Every other platform only shows a toast naming the target.
            Toast.makeText(context, "分享到" + platformName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示应用未安装的提示
     */
    private void showAppNotInstalledTip(String platformName) {
        // The platform's display name is placed into the message text.
        String tip = "您还未安装" + platformName + "客户端，无法直接分享";
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置平台按钮
     */
    private void setupPlatformView(View itemView, int platformType, String name) {
        CircleImageView ivIcon = itemView.findViewById(R.id.iv_platform_icon);
        TextView tvName = itemView.findViewById(R.id.tv_platform_name);

        // The name label is set before the switch, so it appears even when the icon stays unset.
        tvName.setText(name);

        // An ID outside these cases keeps whatever icon the item layout defines.
        switch (platformType) {
            case PLATFORM_WECHAT_FRIEND:
                ivIcon.setImageResource(R.drawable.ic_wechat_friend);
                break;
            case PLATFORM_WECHAT_MOMENTS:
                ivIcon.setImageResource(R.drawable.ic_wechat_moments);
                break;
            case PLATFORM_QQ_FRIEND:
                ivIcon.setImageResource(R.drawable.ic_qq_friend);
                break;
            case PLATFORM_QQ_ZONE:
                ivIcon.setImageResource(R.drawable.ic_qq_zone);
                break;
            case PLATFORM_WEIBO:
                ivIcon.setImageResource(R.drawable.ic_weibo);
                break;
            case PLATFORM_TIKTOK:
                // TikTok, Alipay, DingTalk and MORE all reuse the same ic_default drawable.
                ivIcon.setImageResource(R.drawable.ic_default); // 使用默认图标
                break;
            case PLATFORM_ALIPAY:
                ivIcon.setImageResource(R.drawable.ic_default); // 使用默认图标
                break;
            case PLATFORM_DINGTALK:
                ivIcon.setImageResource(R.drawable.ic_default); // 使用默认图标
                break;
            case PLATFORM_MORE:
                ivIcon.setImageResource(R.drawable.ic_default); // 更多按钮也使用默认图标
                break;
            default:
                break;
        }
    }

    /**
     * 系统分享
     */
    public static void systemShare(Context context, String title, String content, String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended after one space, e.g. "A" and "B" become "A B".
        shareIntent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        // Wrapping the intent in a chooser shows the app picker each time instead of using a saved
        // default.
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Only closes a visible dialog; the field, listener and settings are kept, so show() can
        // still be called again afterwards.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}
