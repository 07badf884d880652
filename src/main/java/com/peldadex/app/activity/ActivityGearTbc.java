/*
 * Lets the user build a gear set for a role: 19 equipment slots, each showing an item chosen from
 * a popup list, beside a panel of base attributes and a summary of the role details passed in by
 * the launching Intent. onCreate reads the extras, checks connectivity, creates the controller and
 * binds the views. When online, it then sends message 229 with the job and race ids. Replies come
 * through hanlerMessage: 230 fills the attribute panel, 228 caches one position's item list and
 * opens its popup, and 232 reports a publish result. Each slot's chosen item id is kept in
 * categoryParams, which saveGear checks and forwards to GearRoleListActivity together with the
 * role details.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearBaseInfoBean;
import com.peldadex.app.bean.GearPositionBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearTbcConditionController;
import com.peldadex.app.custom.GearTbcSelectPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.HashMap;
import java.util.List;

public class ActivityGearTbc extends BaseActivity {

    /**
     * Role details copied from the launching Intent in initData. The ids are sent on save, and the
     * names only label the summary text views. These initial values last only until initData runs,
     * because getStringExtra returns null for an extra the caller did not put.
     */
    String jobId = "-1";
    String jobName = "";
    String spellId = "-1";
    String spellName = "";
    String raceId = "-1";
    String raceName = "";
    String genderId = "-1";
    String genderName = "";
    String categoryId = "-1";
    String categoryName = "";
    String serverId = "";
    String serverName = "";

    /**
     * Role name and description, shown in the summary and copied into categoryParams as game_name
     * and content when saving.
     */
    private String gameName = "";
    private String contentText = "";
    private String campId;
    private String campName;

    /**
     * Each of the 19 equipment slots has a text view for the item name and an image view for its
     * icon and quality border. The number in each name is the position id used in requests, in
     * categoryParams keys and in the layout ids.
     */
    private TextView category1Tv;
    private ImageView category1Iv;
    /**
     * Per-position item lists, filled by the 228 branch of hanlerMessage. Null means not fetched
     * yet, which makes PositionClick request the list instead of opening the popup; PositionClick
     * reads these through mActivity.
     */
    public List<GearPositionBean> positionBeans1 = null;
    private TextView category2Tv;
    private ImageView category2Iv;
    public List<GearPositionBean> positionBeans2 = null;
    private TextView category3Tv;
    private ImageView category3Iv;
    public List<GearPositionBean> positionBeans3 = null;
    private TextView category4Tv;
    private ImageView category4Iv;
    public List<GearPositionBean> positionBeans4 = null;
    private TextView category5Tv;
    private ImageView category5Iv;
    public List<GearPositionBean> positionBeans5 = null;
    private TextView category6Tv;
    private ImageView category6Iv;
    public List<GearPositionBean> positionBeans6 = null;
    private TextView category7Tv;
    private ImageView category7Iv;
    public List<GearPositionBean> positionBeans7 = null;
    private TextView category8Tv;
    private ImageView category8Iv;
    public List<GearPositionBean> positionBeans8 = null;
    private TextView category9Tv;
    private ImageView category9Iv;
    public List<GearPositionBean> positionBeans9 = null;
    private TextView category10Tv;
    private ImageView category10Iv;
    public List<GearPositionBean> positionBeans10 = null;
    private TextView category11Tv;
    private ImageView category11Iv;
    public List<GearPositionBean> positionBeans11 = null;
    private TextView category12Tv;
    private ImageView category12Iv;
    public List<GearPositionBean> positionBeans12 = null;
    private TextView category13Tv;
    private ImageView category13Iv;
    public List<GearPositionBean> positionBeans13 = null;
    private TextView category14Tv;
    private ImageView category14Iv;
    private TextView category15Tv;
    private ImageView category15Iv;
    public List<GearPositionBean> positionBeans15 = null;
    private TextView category16Tv;
    private ImageView category16Iv;
    public List<GearPositionBean> positionBeans16 = null;
    private TextView category17Tv;
    private ImageView category17Iv;
    private TextView category18Tv;
    private ImageView category18Iv;
    private TextView category19Tv;
    private ImageView category19Iv;

    /**
     * Caches for positions 14 and 17 to 19, declared apart from the others but used the same way.
     */
    public List<GearPositionBean> positionBeans14 = null;
    public List<GearPositionBean> positionBeans17 = null;
    public List<GearPositionBean> positionBeans18 = null;
    public List<GearPositionBean> positionBeans19 = null;

    /**
     * Item picked for each position. afterSelectItem dereferences the one matching its positionId
     * without a null check, so it must be set before that call; this class itself only reads them.
     */
    public GearPositionBean selectedItemBean1 = null;
    public GearPositionBean selectedItemBean2 = null;
    public GearPositionBean selectedItemBean3 = null;
    public GearPositionBean selectedItemBean4 = null;
    public GearPositionBean selectedItemBean5 = null;
    public GearPositionBean selectedItemBean6 = null;
    public GearPositionBean selectedItemBean7 = null;
    public GearPositionBean selectedItemBean8 = null;
    public GearPositionBean selectedItemBean9 = null;
    public GearPositionBean selectedItemBean10 = null;
    public GearPositionBean selectedItemBean11 = null;
    public GearPositionBean selectedItemBean12 = null;
    public GearPositionBean selectedItemBean13 = null;
    public GearPositionBean selectedItemBean14 = null;
    public GearPositionBean selectedItemBean15 = null;
    public GearPositionBean selectedItemBean16 = null;
    public GearPositionBean selectedItemBean17 = null;
    public GearPositionBean selectedItemBean18 = null;
    public GearPositionBean selectedItemBean19 = null;

    /**
     * Created and registered only when the connectivity check in onCreate finds no network.
     * onDestroy unregisters it only when it is set, so registration and removal stay paired.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;

    /**
     * Built in initController. Every request sent here goes through it: 229 from onCreate and 227
     * from PositionClick.
     */
    private GearTbcConditionController mController;
    /**
     * Request parameters keyed category_1 to category_19, each holding the chosen item id for that
     * position or "0" while the slot is empty. saveGear adds the role fields and passes the whole
     * map on.
     */
    HashMap<String, String> categoryParams = new HashMap<>();

    /**
     * Set first thing in onCreate. Listeners and popups use it as their context and as the holder
     * of the cached lists.
     */
    ActivityGearTbc mActivity;

    /**
     * Order matters here. initData must fill the role fields before initUI writes them into the
     * summary. noNetworkTv must be found before checkNetworkConnection may show it. The controller
     * must exist before the first request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_tbc_publish);

        // The back arrow behaves like the system back key.
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        // 返回
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Banner shown only when the check finds no network. Tapping it opens the system wireless
        // settings screen through that settings action string.
        this.noNetworkTv = findViewById(R.id.net_not_working_tv);
        this.noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });


        // 加载数据
        initData();
        // 判断网络连通性
        checkNetworkConnection();
        // 初始化控制器
        initController();
        // 初始化UI
        initUI();
        // networkConnected holds the result of the check in checkNetworkConnection. When offline,
        // the attribute request is skipped, and no other code in this class sends 229.
        if (this.networkConnected) {
            // 找出基准值
            // The job and race ids read in initData, whose names initUI has shown; saveGear sends
            // the same ones.
            mController.sendAsyncMessage(229, jobId, raceId);
        }
    }

    /**
     * Dispatches replies by msg.what. Each branch casts msg.obj to the type it expects, so the
     * sender of each code must attach that type: a GearBaseInfoBean for 230 and an RResult for 228
     * and 232.
     */
    @Override
    protected void hanlerMessage(Message msg) {

        int type = msg.what;
        String positionId = "";
        String positionName = "";
        // Filled by the 228 branch and handed to positionPop. They stay empty and null when the
        // reply names no known position.
        List<GearPositionBean> itemList = null;

        RResult result;
        GearBaseInfoBean baseInfoBean;
        switch (type) {
            // A null bean is ignored, leaving the attribute panel as laid out. The println only
            // writes to the console.
            case 230:
                baseInfoBean = (GearBaseInfoBean) msg.obj;
                if (null != baseInfoBean) {
                    this.afterGetBaseRow(baseInfoBean);
                    System.out.println("基本属性：血量 - " + baseInfoBean.getHp());
                }
                break;
            case 228:
                // Closes the wait dialog that PositionClick shows when it sends 227, on success
                // and on failure alike.
                WaitDialog.dismiss();
                result = (RResult) msg.obj;
                // Any code other than 200 shows msg as the error text and opens no popup. The
                // position's cache stays null, so the next tap on that slot requests it again.
                if (result.getCode() != 200) {
                    this.tips(result.getMsg());
                    return;
                }

                System.out.println("position2: " + result.getMsg());
                // On success, msg carries the position id rather than a message. The parsed list
                // is stored in the matching cache so later taps on that slot skip the request. For
                // example, msg "9" with a three-item data array fills positionBeans9 with three
                // beans and opens the 手套 popup.
                switch (result.getMsg()) {
                    case "1":   // 头部
                        // fastjson parses the data string into GearPositionBean objects. This same
                        // list is both cached and shown, so the popup and later taps see one
                        // object.
                        positionBeans1 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans1;
                        positionId = "1";
                        positionName = "头部";
                        break;
                    case "2":   // 颈部
                        positionBeans2 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans2;
                        positionId = "2";
                        positionName = "颈部";
                        break;
                    case "3":   // 肩膀
                        positionBeans3 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans3;
                        positionId = "3";
                        positionName = "肩部";
                        break;
                    case "4":   // 披风
                        positionBeans4 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans4;
                        positionId = "4";
                        positionName = "披风";
                        break;
                    case "5":   // 胸部
                        positionBeans5 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans5;
                        positionId = "5";
                        positionName = "胸甲";
                        break;
                    case "6":   // 衬衣
                        positionBeans6 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans6;
                        positionId = "6";
                        positionName = "衬衣";
                        break;
                    case "7":   // 战袍
                        positionBeans7 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans7;
                        positionId = "7";
                        positionName = "战袍";
                        break;
                    case "8":   // 手腕
                        positionBeans8 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans8;
                        positionId = "8";
                        positionName = "手腕";
                        break;
                    case "9":   // 手套
                        positionBeans9 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans9;
                        positionId = "9";
                        positionName = "手套";
                        break;
                    case "10":  // 腰带
                        positionBeans10 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans10;
                        positionId = "10";
                        positionName = "腰带";
                        break;
                    case "11":  // 腿部
                        positionBeans11 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans11;
                        positionId = "11";
                        positionName = "腿部";
                        break;
                    case "12":  // 脚部
                        positionBeans12 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans12;
                        positionId = "12";
                        positionName = "脚部";
                        break;
                    case "13":   // 戒子
                        positionBeans13 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans13;
                        positionId = "13";
                        // Positions 13 and 14 share the title 手指, as 15 and 16 share 饰品. Only the
                        // id, cache and categoryParams key tell them apart.
                        positionName = "手指";
                        break;
                    case "14":   // 戒指
                        positionBeans14 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans14;
                        positionId = "14";
                        positionName = "手指";
                        break;
                    case "15":   // 饰品
                        positionBeans15 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans15;
                        positionId = "15";
                        positionName = "饰品";
                        break;
                    case "16":   // 饰物
                        positionBeans16 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans16;
                        positionId = "16";
                        positionName = "饰品";
                        break;
                    case "17":   // 主手
                        positionBeans17 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans17;
                        positionId = "17";
                        positionName = "主手";
                        break;
                    case "18":   // 副手
                        positionBeans18 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans18;
                        positionId = "18";
                        positionName = "副手";
                        break;
                    case "19":   // 远程
                        positionBeans19 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        itemList = positionBeans19;
                        positionId = "19";
                        positionName = "远程";
                        break;
                    // An unmatched id leaves positionId and positionName empty and itemList null,
                    // and the popup below is still opened with those values.
                    default:
                        break;
                }

                this.positionPop(positionId, positionName, itemList);
                break;
            case 232:
                // A publish result, handed to afterPublish, which owns the dialog and navigation.
                result = (RResult) msg.obj;
                this.afterPublish(result);
                break;
            default:
                break;
        }
    }

    /**
     * Closes any wait dialog first. On failure it shows msg as a tip and stays on this screen. On
     * code 200 it shows msg in a message dialog, and both the OK button and any dismissal of that
     * dialog start ToolActivity.
     */
    private void afterPublish(RResult result) {
        WaitDialog.dismiss();
        if (result.getCode() != 200) {
            this.tips(result.getMsg());
            return;
        }

        MessageDialog.show(this, "提示", result.getMsg()).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                Intent intent = new Intent(ActivityGearTbc.this, ToolActivity.class);
                startActivity(intent);
                return false;
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent(ActivityGearTbc.this, ToolActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Copies each base attribute from the bean into its text view. The views are looked up by id
     * on every call, and the getter values are passed to setText directly, with no formatting.
     */
    private void afterGetBaseRow(GearBaseInfoBean baseInfoBean) {
        TextView hpTv = findViewById(R.id.gear_attr_hp_tv);
        TextView mpTv = findViewById(R.id.gear_attr_mp_tv);
        TextView hp5Tv = findViewById(R.id.gear_attr_hp5_tv);
        TextView strengthTv = findViewById(R.id.gear_attr_strength_tv);
        TextView agilityTv = findViewById(R.id.gear_attr_agility_tv);
        TextView staminaTv = findViewById(R.id.gear_attr_stamina_tv);
        TextView intellectTv = findViewById(R.id.gear_attr_intellect_tv);
        TextView spiritTv = findViewById(R.id.gear_attr_spirit_tv);

        TextView meleeAttachRateTv = findViewById(R.id.gear_attr_melee_attach_rate_tv);
        TextView meleeAttachPowerTv = findViewById(R.id.gear_attr_melee_attach_power_tv);
        TextView mainhandDamageTv = findViewById(R.id.gear_attr_mainhand_damage_tv);
        TextView offhandDamageTv = findViewById(R.id.gear_attr_offhand_damage_tv);
        TextView meleeCritRateTv = findViewById(R.id.gear_attr_melee_crit_rate_tv);
        TextView meleeHitRateTv = findViewById(R.id.gear_attr_melee_hit_rate_tv);

        TextView spellPowerTv = findViewById(R.id.gear_attr_spell_power_tv);
        TextView spellCritRateTv = findViewById(R.id.gear_attr_spell_crit_rate_tv);
        TextView spellHitRateTv = findViewById(R.id.gear_attr_spell_hit_rate_tv);
        TextView spellHealthTv = findViewById(R.id.gear_attr_spell_health_tv);
        TextView mp5Tv = findViewById(R.id.gear_attr_mp5_tv);

        TextView rangedAttachRateTv = findViewById(R.id.gear_attr_ranged_attach_rate_tv);
        TextView rangedAttachPowerTv = findViewById(R.id.gear_attr_ranged_attach_power_tv);
        TextView rangedDamageTv = findViewById(R.id.gear_attr_ranged_damage_tv);
        TextView rangedCritRateTv = findViewById(R.id.gear_attr_ranged_crit_rate_tv);
        TextView rangedHitRateTv = findViewById(R.id.gear_attr_ranged_hit_rate_tv);

        TextView armorTv = findViewById(R.id.gear_attr_armor_tv);
        TextView defenceTv = findViewById(R.id.gear_attr_defence_tv);
        TextView dodgeTv = findViewById(R.id.gear_attr_dodge_tv);
        TextView parryTv = findViewById(R.id.gear_attr_parry_tv);
        TextView shieldBlockTv = findViewById(R.id.gear_attr_shield_block_tv);
        TextView blockTv = findViewById(R.id.gear_attr_block_tv);

        TextView arcaneResTv = findViewById(R.id.gear_attr_arcane_res_tv);
        TextView fireResTv = findViewById(R.id.gear_attr_fire_res_tv);
        TextView natureResTv = findViewById(R.id.gear_attr_nature_res_tv);
        TextView frostResTv = findViewById(R.id.gear_attr_frost_res_tv);
        TextView shadowResTv = findViewById(R.id.gear_attr_shadow_res_tv);

        hpTv.setText(baseInfoBean.getHp());
        mpTv.setText(baseInfoBean.getMp());
        hp5Tv.setText(baseInfoBean.getHp5());
        strengthTv.setText(baseInfoBean.getStrength());
        agilityTv.setText(baseInfoBean.getAgility());
        staminaTv.setText(baseInfoBean.getStamina());
        intellectTv.setText(baseInfoBean.getIntellect());
        spiritTv.setText(baseInfoBean.getSpirit());
        meleeAttachRateTv.setText(baseInfoBean.getMelee_attach_rate());
        meleeAttachPowerTv.setText(baseInfoBean.getMelee_attach_power());
        // Main-hand and off-hand damage are set to the literal "0" rather than read from the bean.
        // mp5 below is set the same way.
        mainhandDamageTv.setText("0");
        offhandDamageTv.setText("0");
        meleeCritRateTv.setText(baseInfoBean.getMelee_crit_rate());
        meleeHitRateTv.setText(baseInfoBean.getMelee_hit_rate());
        spellPowerTv.setText(baseInfoBean.getSpell_power());
        spellCritRateTv.setText(baseInfoBean.getSpell_crit_rate());
        spellHitRateTv.setText(baseInfoBean.getSpell_hit_rate());
        spellHealthTv.setText(baseInfoBean.getSpell_health());
        mp5Tv.setText("0");
        rangedAttachRateTv.setText(baseInfoBean.getRanged_attach_rate());
        rangedAttachPowerTv.setText(baseInfoBean.getRanged_attach_power());
        rangedDamageTv.setText(baseInfoBean.getRanged_damage());
        rangedCritRateTv.setText(baseInfoBean.getRanged_crit_rate());
        rangedHitRateTv.setText(baseInfoBean.getRanged_hit_rate());
        armorTv.setText(baseInfoBean.getArmor());
        defenceTv.setText(baseInfoBean.getDefence());
        dodgeTv.setText(baseInfoBean.getDodge());
        parryTv.setText(baseInfoBean.getParry());
        shieldBlockTv.setText(baseInfoBean.getShield_block());
        blockTv.setText(baseInfoBean.getBlock());
        arcaneResTv.setText(baseInfoBean.getArcane_res());
        fireResTv.setText(baseInfoBean.getFire_res());
        natureResTv.setText(baseInfoBean.getNature_res());
        frostResTv.setText(baseInfoBean.getFrost_res());
        shadowResTv.setText(baseInfoBean.getShadow_res());
    }

    /**
     * Opens the item picker for one position as a custom XPopup anchored at the top, with a
     * status-bar shadow. The popup gets the position id, its title and the list to show. The list
     * is either the cache handed over by PositionClick or the list just parsed in the 228 branch.
     */
    private void positionPop(String categoryId, String popName, List<GearPositionBean> itemList) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Top)
                .hasStatusBarShadow(true)
                .asCustom(new GearTbcSelectPopup(mActivity, categoryId, popName, itemList)).show();
    }

    /**
     * 初始化控制器
     */
    @Override
    protected void initController() {
        // The activity is passed both to the controller's constructor and as its mode-change
        // listener. This must run before any sendAsyncMessage call.
        this.mController = new GearTbcConditionController(this);
        this.mController.setIModeChangeListener(this);
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUI() {
        // Binds the 19 slot views and points all 38 of them at one listener. Then it fills the
        // role summary and wires the two save controls. It reads the role fields, so it must run
        // after initData.
        category1Tv = findViewById(R.id.category_1_position_tv);
        category1Iv = findViewById(R.id.category_1_iv);
        category2Tv = findViewById(R.id.category_2_position_tv);
        category2Iv = findViewById(R.id.category_2_iv);
        category3Tv = findViewById(R.id.category_3_position_tv);
        category3Iv = findViewById(R.id.category_3_iv);
        category4Tv = findViewById(R.id.category_4_position_tv);
        category4Iv = findViewById(R.id.category_4_iv);
        category5Tv = findViewById(R.id.category_5_position_tv);
        category5Iv = findViewById(R.id.category_5_iv);
        category6Tv = findViewById(R.id.category_6_position_tv);
        category6Iv = findViewById(R.id.category_6_iv);
        category7Tv = findViewById(R.id.category_7_position_tv);
        category7Iv = findViewById(R.id.category_7_iv);
        category8Tv = findViewById(R.id.category_8_position_tv);
        category8Iv = findViewById(R.id.category_8_iv);
        category9Tv = findViewById(R.id.category_9_position_tv);
        category9Iv = findViewById(R.id.category_9_iv);

        category10Tv = findViewById(R.id.category_10_position_tv);
        category10Iv = findViewById(R.id.category_10_iv);
        category11Tv = findViewById(R.id.category_11_position_tv);
        category11Iv = findViewById(R.id.category_11_iv);
        category12Tv = findViewById(R.id.category_12_position_tv);
        category12Iv = findViewById(R.id.category_12_iv);
        category13Tv = findViewById(R.id.category_13_position_tv);
        category13Iv = findViewById(R.id.category_13_iv);
        category14Tv = findViewById(R.id.category_14_position_tv);
        category14Iv = findViewById(R.id.category_14_iv);
        category15Tv = findViewById(R.id.category_15_position_tv);
        category15Iv = findViewById(R.id.category_15_iv);
        category16Tv = findViewById(R.id.category_16_position_tv);
        category16Iv = findViewById(R.id.category_16_iv);
        category17Tv = findViewById(R.id.category_17_position_tv);
        category17Iv = findViewById(R.id.category_17_iv);
        category18Tv = findViewById(R.id.category_18_position_tv);
        category18Iv = findViewById(R.id.category_18_iv);
        category19Tv = findViewById(R.id.category_19_position_tv);
        category19Iv = findViewById(R.id.category_19_iv);

        // One PositionClick serves every slot and tells them apart by the clicked view's id. The
        // view passed to its constructor therefore does not decide which slot opens.
        PositionClick positionClick = new PositionClick(category1Iv);
        category1Tv.setOnClickListener(positionClick);
        category1Iv.setOnClickListener(positionClick);
        category2Tv.setOnClickListener(positionClick);
        category2Iv.setOnClickListener(positionClick);
        category3Tv.setOnClickListener(positionClick);
        category3Iv.setOnClickListener(positionClick);
        category4Tv.setOnClickListener(positionClick);
        category4Iv.setOnClickListener(positionClick);
        category5Tv.setOnClickListener(positionClick);
        category5Iv.setOnClickListener(positionClick);
        category6Tv.setOnClickListener(positionClick);
        category6Iv.setOnClickListener(positionClick);
        category7Tv.setOnClickListener(positionClick);
        category7Iv.setOnClickListener(positionClick);
        category8Tv.setOnClickListener(positionClick);
        category8Iv.setOnClickListener(positionClick);
        category9Tv.setOnClickListener(positionClick);
        category9Iv.setOnClickListener(positionClick);

        category10Tv.setOnClickListener(positionClick);
        category10Iv.setOnClickListener(positionClick);
        category11Tv.setOnClickListener(positionClick);
        category11Iv.setOnClickListener(positionClick);
        category12Tv.setOnClickListener(positionClick);
        category12Iv.setOnClickListener(positionClick);
        category13Tv.setOnClickListener(positionClick);
        category13Iv.setOnClickListener(positionClick);
        category14Tv.setOnClickListener(positionClick);
        category14Iv.setOnClickListener(positionClick);
        category15Tv.setOnClickListener(positionClick);
        category15Iv.setOnClickListener(positionClick);
        category16Tv.setOnClickListener(positionClick);
        category16Iv.setOnClickListener(positionClick);
        category17Tv.setOnClickListener(positionClick);
        category17Iv.setOnClickListener(positionClick);
        category18Tv.setOnClickListener(positionClick);
        category18Iv.setOnClickListener(positionClick);
        category19Tv.setOnClickListener(positionClick);
        category19Iv.setOnClickListener(positionClick);

        TextView serverTv = findViewById(R.id.gear_server_tv);
        TextView categoryTv = findViewById(R.id.gear_category_tv);
        TextView gameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView jobTv = findViewById(R.id.gear_job_tv);
        TextView raveTv = findViewById(R.id.gear_rave_tv);
        TextView typeTv = findViewById(R.id.gear_type_tv);
        TextView contentTv = findViewById(R.id.gear_content_tv);

        // Race and gender share one line, separated by a space. Java string concatenation turns a
        // null field into the text "null" after its label.
        serverTv.setText("服务器：" + serverName);
        categoryTv.setText("类型：" + categoryName);
        gameNameTv.setText("角色：" + gameName);
        jobTv.setText("职业：" + jobName);
        raveTv.setText("种族：" + raceName + " " + genderName);
        typeTv.setText("专精：" + spellName);
        contentTv.setText("描述：" + contentText);

        // The bottom save area and the toolbar save text both run the same check and navigation in
        // saveGear.
        LinearLayout saveLL = findViewById(R.id.gear_save_ll);
        saveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGear();
            }
        });

        TextView saveTv = findViewById(R.id.gear_save_top_tv);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGear();
            }
        });
    }

    /**
     * 保存配装
     */
    protected void saveGear() {


        // Requires a chosen item in every position except 6, 7 and 18, which may stay empty. At
        // the first required slot still at "0", it shows a tip and stops. Otherwise it adds the
        // role fields to categoryParams and opens GearRoleListActivity with the map.
        String category;
        // i runs from 1 to 19, one pass per position key. Each value is fetched before the skip
        // test but parsed only for required slots.
        for (int i = 1; i < 20; i++) {
            category = categoryParams.get("category_" + i);

            // Positions 6, 7 and 18, titled 衬衣, 战袍 and 副手, are optional and never block saving.
            if (i == 6 || i == 7 || i == 18) {
                continue;
            }

            // Each value is either the "0" seeded by initData or an id stored by afterSelectItem,
            // so it is never null here; an id that is not an integer string would make parseInt
            // throw. Example: with category_1 = "27" and the rest at "0", i = 1 passes, i = 2
            // parses 0, and the tip appears.
            if (Integer.parseInt(category) <= 0) {
                this.tips("亲，请完善您的配装，再提交！");
                return;
            }
        }

        // The role fields go into the same map as the slot ids, so repeated saves overwrite these
        // keys instead of adding new ones. spellId is sent under the key type.
        categoryParams.put("category", this.categoryId);
        categoryParams.put("job", this.jobId);
        categoryParams.put("race", this.raceId);
        categoryParams.put("type", this.spellId);
        categoryParams.put("game_name", gameName);
        categoryParams.put("content", contentText);
        categoryParams.put("server_id", this.serverId);
        // trans is always sent as "0" from this screen.
        categoryParams.put("trans", "0");

        Intent intent = new Intent(this.mActivity, GearRoleListActivity.class);
        // HashMap is Serializable, so the whole map travels as a single extra. jumpCategory "1" is
        // passed alongside it.
        intent.putExtra("params", this.categoryParams);
        intent.putExtra("jumpCategory", "1");
        // 跳转界面
        startActivity(intent);
    }

    /**
     * Copies the role details from the launching Intent into fields, sets the toolbar title, and
     * seeds all 19 slot keys with "0".
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, which replaces the
        // field's initial value.
        this.jobId = intent.getStringExtra("jobId");
        this.jobName = intent.getStringExtra("jobName");
        this.spellId = intent.getStringExtra("spellId");
        this.spellName = intent.getStringExtra("spellName");
        this.raceId = intent.getStringExtra("raceId");
        this.raceName = intent.getStringExtra("raceName");
        this.genderId = intent.getStringExtra("genderId");
        this.genderName = intent.getStringExtra("genderName");
        this.categoryId = intent.getStringExtra("categoryId");
        this.categoryName = intent.getStringExtra("categoryName");
        this.serverId = intent.getStringExtra("serverId");
        this.serverName = intent.getStringExtra("serverName");
        this.gameName = intent.getStringExtra("gameName");
        this.contentText = intent.getStringExtra("contentText");

        this.campId = intent.getStringExtra("campId");
        this.campName = intent.getStringExtra("campName");

        // The toolbar title is set here rather than in initUI.
        TextView textView = findViewById(R.id.tool_bar_title_tv);
        textView.setText("配装模拟");

        // 装备属性
        categoryParams.put("category_1", "0");
        // These "0" entries, from category_1 through category_19, mark every slot empty and keep
        // saveGear's parseInt from ever receiving null for a slot that was never chosen.
        categoryParams.put("category_2", "0");
        categoryParams.put("category_3", "0");
        categoryParams.put("category_4", "0");
        categoryParams.put("category_5", "0");
        categoryParams.put("category_6", "0");
        categoryParams.put("category_7", "0");
        categoryParams.put("category_8", "0");
        categoryParams.put("category_9", "0");

        categoryParams.put("category_10", "0");
        categoryParams.put("category_11", "0");
        categoryParams.put("category_12", "0");
        categoryParams.put("category_13", "0");
        categoryParams.put("category_14", "0");
        categoryParams.put("category_15", "0");
        categoryParams.put("category_16", "0");
        categoryParams.put("category_17", "0");
        categoryParams.put("category_18", "0");
        categoryParams.put("category_19", "0");
    }

    /**
     * 选择完装备后的绘制UI
     *
     * @param positionId 部位编号
     */
    public void afterSelectItem(String positionId) {
        // Shows the selected item for one position and records its id in categoryParams under the
        // matching key. The matching selectedItemBean must already be set, because it is
        // dereferenced without a check. An id outside "1" to "19" does nothing.
        switch (positionId) {
            case "1":   // 头部
                // The id is stored only after rendering succeeds. saveGear later reads only the
                // stored id, never the bean.
                this.afterSelectItemRender(category1Tv, category1Iv, selectedItemBean1);
                categoryParams.put("category_1", selectedItemBean1.getId());
                break;
            case "2":   // 颈部
                this.afterSelectItemRender(category2Tv, category2Iv, selectedItemBean2);
                categoryParams.put("category_2", selectedItemBean2.getId());
                break;
            case "3":   // 肩膀
                this.afterSelectItemRender(category3Tv, category3Iv, selectedItemBean3);
                categoryParams.put("category_3", selectedItemBean3.getId());
                break;
            case "4":   // 披风
                this.afterSelectItemRender(category4Tv, category4Iv, selectedItemBean4);
                categoryParams.put("category_4", selectedItemBean4.getId());
                break;
            case "5":   // 胸部
                this.afterSelectItemRender(category5Tv, category5Iv, selectedItemBean5);
                categoryParams.put("category_5", selectedItemBean5.getId());
                break;
            case "6":   // 衬衣
                this.afterSelectItemRender(category6Tv, category6Iv, selectedItemBean6);
                categoryParams.put("category_6", selectedItemBean6.getId());
                break;
            case "7":   // 战袍
                this.afterSelectItemRender(category7Tv, category7Iv, selectedItemBean7);
                categoryParams.put("category_7", selectedItemBean7.getId());
                break;
            case "8":   // 手腕
                this.afterSelectItemRender(category8Tv, category8Iv, selectedItemBean8);
                categoryParams.put("category_8", selectedItemBean8.getId());
                break;
            case "9":   // 手套
                this.afterSelectItemRender(category9Tv, category9Iv, selectedItemBean9);
                categoryParams.put("category_9", selectedItemBean9.getId());
                break;

            case "10":   // 腰带
                this.afterSelectItemRender(category10Tv, category10Iv, selectedItemBean10);
                categoryParams.put("category_10", selectedItemBean10.getId());
                break;
            case "11":   // 腿部
                this.afterSelectItemRender(category11Tv, category11Iv, selectedItemBean11);
                categoryParams.put("category_11", selectedItemBean11.getId());
                break;
            case "12":   // 脚部
                this.afterSelectItemRender(category12Tv, category12Iv, selectedItemBean12);
                categoryParams.put("category_12", selectedItemBean12.getId());
                break;
            case "13":  // 戒指
                this.afterSelectItemRender(category13Tv, category13Iv, selectedItemBean13);
                categoryParams.put("category_13", selectedItemBean13.getId());
                break;
            case "14":   // 戒指
                this.afterSelectItemRender(category14Tv, category14Iv, selectedItemBean14);
                categoryParams.put("category_14", selectedItemBean14.getId());
                break;
            case "15":  // 饰品
                this.afterSelectItemRender(category15Tv, category15Iv, selectedItemBean15);
                categoryParams.put("category_15", selectedItemBean15.getId());
                break;
            case "16":   // 饰物
                this.afterSelectItemRender(category16Tv, category16Iv, selectedItemBean16);
                categoryParams.put("category_16", selectedItemBean16.getId());
                break;
            case "17":   // 主手
                this.afterSelectItemRender(category17Tv, category17Iv, selectedItemBean17);
                categoryParams.put("category_17", selectedItemBean17.getId());
                break;
            case "18":   // 副手
                this.afterSelectItemRender(category18Tv, category18Iv, selectedItemBean18);
                categoryParams.put("category_18", selectedItemBean18.getId());
                break;
            case "19":   // 远程
                this.afterSelectItemRender(category19Tv, category19Iv, selectedItemBean19);
                categoryParams.put("category_19", selectedItemBean19.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Writes the item name into the slot's text view, loads its icon into the image view, and
     * colours both by quality. item_set_name must not be null, since equals is called on it.
     */
    protected void afterSelectItemRender(TextView textView, ImageView imageView, GearPositionBean currentItemBean) {

        // 设置名称
        if (!currentItemBean.getItem_set_name().equals("")) {
            // An item that belongs to a set shows the set name on a second line after 套装. An empty
            // set name shows the item name alone.
            textView.setText(currentItemBean.getName() + "\n套装: " + currentItemBean.getItem_set_name());
        } else {
            textView.setText(currentItemBean.getName());
        }
        // 设置图片
        MyGlideImagerLoader.load(this.mActivity, currentItemBean.getIconname(), imageView, true);

        // 颜色与边框
        int color = changeColor(this.mActivity, R.color.item_quality);
        // Defaults kept for any quality string without a case, such as "11" or "12".
        int borderColor = R.drawable.gear_common_border;
        // Quality is matched as a string. For example, "4" picks the item_quality4 text colour and
        // the gear_item_q4_border background.
        switch (currentItemBean.getQuality()) {
            case "0":
                color = changeColor(this.mActivity, R.color.item_quality0);
                borderColor = R.drawable.gear_item_q0_border;
                break;
            case "1":
                color = changeColor(this.mActivity, R.color.item_quality1);
                borderColor = R.drawable.gear_item_q1_border;
                break;
            case "2":
                color = changeColor(this.mActivity, R.color.item_quality2);
                borderColor = R.drawable.gear_item_q2_border;
                break;
            case "3":
                color = changeColor(this.mActivity, R.color.item_quality3);
                borderColor = R.drawable.gear_item_q3_border;
                break;
            case "4":
                color = changeColor(this.mActivity, R.color.item_quality4);
                borderColor = R.drawable.gear_item_q4_border;
                break;
            case "5":
                color = changeColor(this.mActivity, R.color.item_quality5);
                borderColor = R.drawable.gear_item_q5_border;
                break;
            case "6":
                color = changeColor(this.mActivity, R.color.item_quality6);
                borderColor = R.drawable.gear_item_q6_border;
                break;
            case "7":
                color = changeColor(this.mActivity, R.color.item_quality7);
                borderColor = R.drawable.gear_item_q7_border;
                break;
            case "8":
                color = changeColor(this.mActivity, R.color.item_quality8);
                borderColor = R.drawable.gear_item_q8_border;
                break;
            case "9":
                color = changeColor(this.mActivity, R.color.item_quality9);
                borderColor = R.drawable.gear_item_q9_border;
                break;
            case "10":
                color = changeColor(this.mActivity, R.color.item_quality10);
                borderColor = R.drawable.gear_item_q10_border;
                break;
            case "13":
                color = changeColor(this.mActivity, R.color.item_quality13);
                borderColor = R.drawable.gear_item_q13_border;
                break;
            default:
                break;
        }

        // The text takes a resolved colour value, while the image background takes the drawable
        // resource id.
        textView.setTextColor(color);
        imageView.setBackgroundResource(borderColor);
    }

    /**
     * 改变颜色
     */
    @Override
    protected int changeColor(Context context, int resId) {
        // Resolves a colour resource to its value: through ContextCompat from API 23 (M) up, and
        // through Resources.getColor on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    /**
     * Called once from onCreate. getNetworkState runs first and networkConnected is read right
     * after it. When offline, the banner is shown and a receiver for connectivity-change
     * broadcasts is registered.
     */
    private void checkNetworkConnection() {
        this.getNetworkState();

        if (!this.networkConnected) {
            // 显示无网络TV
            this.noNetworkTv.setVisibility(View.VISIBLE);

            try {
                //声明广播接收者
                IntentFilter filter = new IntentFilter();
                /*网络状态发生变化时的广播是：android.net.conn.CONNECTIVITY_CHANGE*/
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");


                // The null check allows at most one registration, matching the single
                // unregisterReceiver call in onDestroy.
                if (this.netBraodcastReceiver == null) {
                    //注册广播接收者
                    this.netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(this.netBraodcastReceiver, filter);
                }

            } catch (Exception e) {
                // Registration errors are only printed. The screen carries on with the banner
                // shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler for every slot view. If the clicked position's list is cached, it opens the
     * popup at once. If not, it sends request 227 with the position id and shows a wait dialog;
     * the 228 branch of hanlerMessage closes that dialog and opens the popup with the parsed list.
     */
    private class PositionClick implements View.OnClickListener {
        private View mView;
        /**
         * This categoryId is the listener's own field and shadows the activity's categoryId, so
         * setting it here never changes the category that saveGear sends. It and positionName keep
         * their values between clicks.
         */
        String categoryId = "";
        private String positionName;

        public PositionClick(View v) {
            this.mView = v;
        }

        @Override
        public void onClick(View v) {
            // sendMsg chooses between a request and an immediate popup. itemBeanList stays null on
            // the request path.
            List<GearPositionBean> itemBeanList = null;
            boolean sendMsg = false;
            switch (v.getId()) {
                case R.id.category_1_position_tv:
                case R.id.category_1_iv:
                    categoryId = "1";
                    positionName = "头部";
                    // Only null triggers a request. A non-null list, even an empty one, is reused
                    // without fetching again.
                    if (null == mActivity.positionBeans1) {
                        categoryId = "1";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans1;
                    }
                    break;
                case R.id.category_2_position_tv:
                case R.id.category_2_iv:
                    categoryId = "2";
                    positionName = "颈部";
                    if (null == mActivity.positionBeans2) {
                        categoryId = "2";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans2;
                    }
                    break;
                case R.id.category_3_position_tv:
                case R.id.category_3_iv:
                    categoryId = "3";
                    positionName = "肩部";
                    if (null == mActivity.positionBeans3) {
                        categoryId = "3";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans3;
                    }
                    break;
                case R.id.category_4_position_tv:
                case R.id.category_4_iv:
                    categoryId = "4";
                    positionName = "披风";
                    if (null == mActivity.positionBeans4) {
                        categoryId = "4";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans4;
                    }
                    break;
                case R.id.category_5_position_tv:
                case R.id.category_5_iv:
                    categoryId = "5";
                    positionName = "胸甲";
                    if (null == mActivity.positionBeans5) {
                        categoryId = "5";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans5;
                    }
                    break;
                case R.id.category_6_position_tv:
                case R.id.category_6_iv:
                    categoryId = "6";
                    positionName = "衬衣";
                    if (null == mActivity.positionBeans6) {
                        categoryId = "6";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans6;
                    }
                    break;

                case R.id.category_7_position_tv:
                case R.id.category_7_iv:
                    categoryId = "7";
                    positionName = "战袍";
                    if (null == mActivity.positionBeans7) {
                        categoryId = "7";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans7;
                    }
                    break;
                case R.id.category_8_position_tv:
                case R.id.category_8_iv:
                    categoryId = "8";
                    positionName = "手腕";
                    if (null == mActivity.positionBeans8) {
                        categoryId = "8";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans8;
                    }
                    break;
                case R.id.category_9_position_tv:
                case R.id.category_9_iv:
                    categoryId = "9";
                    positionName = "手套";
                    if (null == mActivity.positionBeans9) {
                        categoryId = "9";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans9;
                    }
                    break;

                case R.id.category_10_position_tv:
                case R.id.category_10_iv:
                    categoryId = "10";
                    positionName = "腰带";
                    if (null == mActivity.positionBeans10) {
                        categoryId = "10";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans10;
                    }
                    break;
                case R.id.category_11_position_tv:
                case R.id.category_11_iv:
                    categoryId = "11";
                    positionName = "腿部";
                    if (null == mActivity.positionBeans11) {
                        categoryId = "11";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans11;
                    }
                    break;
                case R.id.category_12_position_tv:
                case R.id.category_12_iv:
                    categoryId = "12";
                    positionName = "脚部";
                    if (null == mActivity.positionBeans12) {
                        categoryId = "12";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans12;
                    }
                    break;

                case R.id.category_13_position_tv:
                case R.id.category_13_iv:
                    categoryId = "13";
                    positionName = "手指";
                    if (null == mActivity.positionBeans13) {
                        categoryId = "13";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans13;
                    }
                    break;
                case R.id.category_14_position_tv:
                case R.id.category_14_iv:
                    categoryId = "14";
                    positionName = "手指";
                    if (null == mActivity.positionBeans14) {
                        categoryId = "14";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans14;
                    }
                    break;
                case R.id.category_15_position_tv:
                case R.id.category_15_iv:
                    categoryId = "15";
                    positionName = "饰品";
                    if (null == mActivity.positionBeans15) {
                        categoryId = "15";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans15;
                    }
                    break;
                case R.id.category_16_position_tv:
                case R.id.category_16_iv:
                    categoryId = "16";
                    positionName = "饰品";
                    if (null == mActivity.positionBeans16) {
                        categoryId = "16";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans16;
                    }
                    break;
                case R.id.category_17_position_tv:
                case R.id.category_17_iv:
                    categoryId = "17";
                    positionName = "主手";
                    if (null == mActivity.positionBeans17) {
                        categoryId = "17";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans17;
                    }
                    break;
                case R.id.category_18_position_tv:
                case R.id.category_18_iv:
                    categoryId = "18";
                    positionName = "副手";
                    if (null == mActivity.positionBeans18) {
                        categoryId = "18";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans18;
                    }
                    break;
                case R.id.category_19_position_tv:
                case R.id.category_19_iv:
                    categoryId = "19";
                    positionName = "远程";
                    if (null == mActivity.positionBeans19) {
                        categoryId = "19";
                        sendMsg = true;
                    } else {
                        itemBeanList = mActivity.positionBeans19;
                    }
                    break;
                // Only the 38 views wired in initUI use this listener, so this branch runs only if
                // it is attached to some other view. It would then request again with the
                // categoryId left over from the previous click.
                default:
                    sendMsg = true;
                    break;
            }

            if (sendMsg) {
                // The wait dialog is shown right after the request is queued, and the 228 branch
                // of hanlerMessage dismisses it.
                mController.sendAsyncMessage(227, categoryId);
                WaitDialog.show(ActivityGearTbc.this, "数据获取中...");
            } else {
                // Cached path: no request is sent and no wait dialog is shown.
                positionPop(categoryId, positionName, itemBeanList);
            }

        }
    }

    /**
     * Unregisters the connectivity receiver if checkNetworkConnection registered one, before the
     * base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
