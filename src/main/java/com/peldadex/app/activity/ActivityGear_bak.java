/*
 * Drives a gear-loadout screen with nineteen equipment slots, filled in from values passed in the
 * launching Intent. onCreate reads those values, checks connectivity, builds a
 * GearConditionController and binds the slot views, and then, when online, sends request 205 with
 * the job and race ids. Results come back through hanlerMessage under codes 204, 206 and 208. A
 * slot tap either reuses a cached item list or sends request 203 and opens the picker once the
 * list arrives. saveGear checks that every required slot holds an item id, then submits the whole
 * categoryParams map as request 207.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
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
import com.peldadex.app.controller.GearConditionController;
import com.peldadex.app.custom.GearSelectPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.HashMap;
import java.util.List;

/**
 * Holds all per-slot state as nineteen parallel sets of fields (item list, chosen item, icon,
 * label) plus one shared parameter map, so any change to the slot count must touch every set and
 * every switch that names them.
 */
public class ActivityGear_bak extends BaseActivity {
    /**
     * Set to this in onCreate; the anonymous listeners, the picker popup and PositionClick reach
     * the activity's slot fields through it, so it must be assigned before any view can be
     * clicked.
     */
    ActivityGear_bak mActivity;

    private GearConditionController mController;

    /**
     * Defaults of "-1" and "" last only until initData, which replaces every one of these from
     * Intent extras; getStringExtra returns null for an absent extra, so a missing key leaves the
     * field null, not the default.
     */
    String jobId = "-1";
    String jobName = "";// 职业名
    String spellId = "-1";
    String spellName = "";// 天赋名
    String raceId = "-1";
    String raceName = "";// 种族名
    String genderId = "-1";
    String genderName = "";// 性别名
    String categoryId = "-1";
    String categoryName = "";// 装备类型名
    String serverId = "";// 服务器id
    String serverName = "";// 服务器名称
    private String gameName = "";//游戏名称
    private String contentText = "";//描述
    private String campId;// 阵营
    private String campName;// 阵营名称

    //各分类数据
    public List<GearPositionBean> positionBeans1 = null;
    public List<GearPositionBean> positionBeans2 = null;
    public List<GearPositionBean> positionBeans3 = null;
    public List<GearPositionBean> positionBeans4 = null;
    public List<GearPositionBean> positionBeans5 = null;
    public List<GearPositionBean> positionBeans6 = null;
    public List<GearPositionBean> positionBeans7 = null;
    public List<GearPositionBean> positionBeans8 = null;
    public List<GearPositionBean> positionBeans9 = null;
    public List<GearPositionBean> positionBeans10 = null;
    public List<GearPositionBean> positionBeans11 = null;
    public List<GearPositionBean> positionBeans12 = null;
    public List<GearPositionBean> positionBeans13 = null;
    public List<GearPositionBean> positionBeans14 = null;
    public List<GearPositionBean> positionBeans15 = null;
    public List<GearPositionBean> positionBeans16 = null;
    public List<GearPositionBean> positionBeans17 = null;
    public List<GearPositionBean> positionBeans18 = null;
    public List<GearPositionBean> positionBeans19 = null;

    /**
     * The item chosen for each slot; positionBeansN above caches the list that slot N was picked
     * from. afterSelectItem reads selectedItemBeanN for the slot it is given, so the field must
     * already be set before that call is made.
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
     * Icon views for slots 1 to 19, bound in initUI; afterSelectItemRender loads the item icon
     * into them and swaps their border drawable by quality.
     */
    private ImageView category1Iv;
    private ImageView category2Iv;
    private ImageView category3Iv;
    private ImageView category4Iv;
    private ImageView category5Iv;
    private ImageView category6Iv;
    private ImageView category7Iv;
    private ImageView category8Iv;
    private ImageView category9Iv;
    private ImageView category10Iv;
    private ImageView category11Iv;
    private ImageView category12Iv;
    private ImageView category13Iv;
    private ImageView category14Iv;
    private ImageView category15Iv;
    private ImageView category16Iv;
    private ImageView category17Iv;
    private ImageView category18Iv;
    private ImageView category19Iv;

    /**
     * Label views for slots 1 to 19; each shows the item name, plus its set name on a second line
     * when there is one, tinted with the quality colour.
     */
    private TextView category1Tv;
    private TextView category2Tv;
    private TextView category3Tv;
    private TextView category4Tv;
    private TextView category5Tv;
    private TextView category6Tv;
    private TextView category7Tv;
    private TextView category8Tv;
    private TextView category9Tv;
    private TextView category10Tv;
    private TextView category11Tv;
    private TextView category12Tv;
    private TextView category13Tv;
    private TextView category14Tv;
    private TextView category15Tv;
    private TextView category16Tv;
    private TextView category17Tv;
    private TextView category18Tv;
    private TextView category19Tv;

    private TextView noNetworkTv;// 无网提示
    private int noNetworkRequestId = 0;
    /**
     * Created and registered at most once, and only when the screen opens without a connection;
     * the null check in checkNetworkConnection relies on this field staying set after
     * registration.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    private String categoryNowId;

    /**
     * Request payload for the save. initData seeds keys category_1 through category_19 with "0",
     * afterSelectItem overwrites them with item ids, and saveGear adds the descriptive keys before
     * sending. The map lives as long as the activity, so a second save reuses and overwrites the
     * same entries.
     */
    HashMap<String, String> categoryParams = new HashMap<>();

    /**
     * The order of the calls here matters: initData must run before initUI because initUI prints
     * the names it loads, and initController must run before the 205 request because that request
     * goes through mController.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_publish);

        // The back arrow goes through onBackPressed, so it behaves exactly like the system back
        // key.
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = findViewById(R.id.net_not_working_tv);
        // The no-network banner is tappable and opens the system wireless settings page.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        // checkNetworkConnection comes after noNetworkTv is bound because it may make that view
        // visible.
        initData();
        checkNetworkConnection();
        initController();
        initUI();

        // networkConnected is filled in by getNetworkState inside checkNetworkConnection; when
        // offline the base-attribute request is simply not sent and the attribute panel keeps its
        // layout values.
        if (networkConnected) {
            //进来时需要先拿到所选的基本属性
            mController.sendAsyncMessage(205, jobId, raceId);
        }

    }

    /**
     * Receives controller results on the activity's handler: 206 carries the base attributes, 204
     * carries one slot's item list, and 208 carries the save result. Any other code is ignored.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 206:
                // A null bean is skipped quietly, leaving the attribute panel as it was.
                GearBaseInfoBean object = (GearBaseInfoBean) msg.obj;
                if (object != null) {
                    afterGetBaseRow(object);
                    System.out.println("基本属性：血量 - " + object.getHp());
                }
                break;

            case 208:
                afterPublish((RResult) msg.obj);
                break;

            // The wait dialog shown by PositionClick before request 203 is closed first, so it
            // also disappears when the reply is an error.
            case 204:
                WaitDialog.dismiss();
                RResult rlist = (RResult) msg.obj;
                // On success the msg field carries the slot number rather than a message, and data
                // carries the JSON array of items for that slot.
                if (rlist.getCode() != 200) {
                    // 错误信息
                    tips(rlist.getMsg());
                    return;
                }
                // Stays empty with a null list when msg is not "1" to "19"; in that case
                // positionPop is still called with those values.
                String position2 = "";
                String position2Name = "";
                List<GearPositionBean> list2 = null;

                System.out.println("position2: " + rlist.getMsg());
                // Each case parses the JSON once and stores it in positionBeansN, so later taps on
                // that slot open the picker from the cache without another request. For example,
                // msg "9" fills positionBeans9 and opens the picker titled with slot 9's name.
                switch (rlist.getMsg()) {
                    case "1":
                        position2 = "1";
                        position2Name = "头部";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans1 = list2;
                        break;
                    case "2":
                        position2 = "2";
                        position2Name = "颈部";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans2 = list2;
                        break;
                    case "3":
                        position2 = "3";
                        position2Name = "肩部";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans3 = list2;
                        break;
                    case "4":
                        position2 = "4";
                        position2Name = "披风";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans4 = list2;
                        break;
                    case "5":
                        position2 = "5";
                        position2Name = "胸甲";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans5 = list2;
                        break;
                    case "6":
                        position2 = "6";
                        position2Name = "衬衣";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans6 = list2;
                        break;
                    case "7":
                        position2 = "7";
                        position2Name = "战袍";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans7 = list2;
                        break;
                    case "8":
                        position2 = "8";
                        position2Name = "手腕";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans8 = list2;
                        break;
                    case "9":
                        position2 = "9";
                        position2Name = "手套";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans9 = list2;
                        break;
                    case "10":
                        position2 = "10";
                        position2Name = "腰带";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans10 = list2;
                        break;
                    case "11":
                        position2 = "11";
                        position2Name = "腿部";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans11 = list2;
                        break;
                    case "12":
                        position2 = "12";
                        position2Name = "脚部";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans12 = list2;
                        break;
                    case "13":
                        position2 = "13";
                        position2Name = "手指";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans13 = list2;
                        break;
                    case "14":
                        position2 = "14";
                        position2Name = "手指";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans14 = list2;
                        break;
                    case "15":
                        position2 = "15";
                        position2Name = "饰品";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans15 = list2;
                        break;
                    case "16":
                        position2 = "16";
                        position2Name = "饰品";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans16 = list2;
                        break;
                    case "17":
                        position2 = "17";
                        position2Name = "主手";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans17 = list2;
                        break;
                    case "18":
                        position2 = "18";
                        position2Name = "副手";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans18 = list2;
                        break;
                    case "19":
                        position2 = "19";
                        position2Name = "远程";
                        list2 = JSON.parseArray(rlist.getData(), GearPositionBean.class);
                        positionBeans19 = list2;
                        break;
                    default:

                }
                // Opens the picker straight away with the freshly loaded list, so the first tap on
                // a slot ends in the same popup as later, cached taps.
                positionPop(position2, position2Name, list2);

                break;

            default:
                break;
        }
    }

    //提交结果处理
    private void afterPublish(RResult rResult) {
        // Closes the "submitting" wait dialog that saveGear opened, whatever the outcome.
        WaitDialog.dismiss();
        // A non-200 code shows the server message as a tip and leaves the user on this screen with
        // the loadout intact, so it can be resubmitted.
        if (rResult.getCode() != 200) {
            // 错误信息
            tips(rResult.getMsg());
            return;
        }
        // On success the server message is shown in a dialog, and both the OK button and the
        // dismiss listener start ToolActivity, so closing the dialog either way leaves this
        // screen.
        MessageDialog.show(this, "提示", rResult.getMsg()).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                Intent intent = new Intent(ActivityGear_bak.this, ToolActivity.class);
                startActivity(intent);
                return false;
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent(ActivityGear_bak.this, ToolActivity.class);
                startActivity(intent);
            }
        });
    }

    //显示基本属性
    private void afterGetBaseRow(GearBaseInfoBean object) {
        // Looks up every attribute view on each call and copies the matching bean getters into
        // them; the views come from activity_gear_publish, so the layout must define all of these
        // ids.
        TextView gearAttrHpTv = findViewById(R.id.gear_attr_hp_tv);
        TextView gearAttrMpTv = findViewById(R.id.gear_attr_mp_tv);

        TextView gearAttrHp5Tv = findViewById(R.id.gear_attr_hp5_tv);
        TextView gearAttrStrengthTv = findViewById(R.id.gear_attr_strength_tv);
        TextView gearAttrAgilityTv = findViewById(R.id.gear_attr_agility_tv);
        TextView gearAttrStaminaTv = findViewById(R.id.gear_attr_stamina_tv);
        TextView gearAttrIntellectTv = findViewById(R.id.gear_attr_intellect_tv);
        TextView gearAttrSpiritTv = findViewById(R.id.gear_attr_spirit_tv);

        TextView gearAttrMeleeAttachRateTv = findViewById(R.id.gear_attr_melee_attach_rate_tv);
        TextView gearAttrMeleeAttachPowerTv = findViewById(R.id.gear_attr_melee_attach_power_tv);

        TextView gearAttrMainhandDamageTv = findViewById(R.id.gear_attr_mainhand_damage_tv);
        TextView gearAttrOffhandDamageTv = findViewById(R.id.gear_attr_offhand_damage_tv);

        TextView gearAttrMeleeCritRateTv = findViewById(R.id.gear_attr_melee_crit_rate_tv);
        TextView gearAttrMeleeHitRateTv = findViewById(R.id.gear_attr_melee_hit_rate_tv);

        TextView gearAttrSpellPowerTv = findViewById(R.id.gear_attr_spell_power_tv);
        TextView gearAttrSpellCritRateTv = findViewById(R.id.gear_attr_spell_crit_rate_tv);

        TextView gearAttrSpellHitRateTv = findViewById(R.id.gear_attr_spell_hit_rate_tv);
        TextView gearAttrSpellHealthTv = findViewById(R.id.gear_attr_spell_health_tv);

        TextView gearAttrMp5Tv = findViewById(R.id.gear_attr_mp5_tv);

        TextView gearAttrRangedAttachRateTv = findViewById(R.id.gear_attr_ranged_attach_rate_tv);
        TextView gearAttrRangedAttachPowerTv = findViewById(R.id.gear_attr_ranged_attach_power_tv);

        TextView gearAttrRangedDamageTv = findViewById(R.id.gear_attr_ranged_damage_tv);
        TextView gearAttrRangedCritRateTv = findViewById(R.id.gear_attr_ranged_crit_rate_tv);
        TextView gearAttrRangedHitRateTv = findViewById(R.id.gear_attr_ranged_hit_rate_tv);

        TextView gearAttrArmorTv = findViewById(R.id.gear_attr_armor_tv);
        TextView gearAttrDefenceTv = findViewById(R.id.gear_attr_defence_tv);
        TextView gearAttrDodgeTv = findViewById(R.id.gear_attr_dodge_tv);
        TextView gearAttrParryTv = findViewById(R.id.gear_attr_parry_tv);
        TextView gearAttrShieldBlockTv = findViewById(R.id.gear_attr_shield_block_tv);
        TextView gearAttrBlockTv = findViewById(R.id.gear_attr_block_tv);

        TextView gearAttrArcaneResTv = findViewById(R.id.gear_attr_arcane_res_tv);
        TextView gearAttrFireResTv = findViewById(R.id.gear_attr_fire_res_tv);
        TextView gearAttrNatureResTv = findViewById(R.id.gear_attr_nature_res_tv);
        TextView gearAttrFrostResTv = findViewById(R.id.gear_attr_frost_res_tv);
        TextView gearAttrShadowResTv = findViewById(R.id.gear_attr_shadow_res_tv);

        gearAttrHpTv.setText(object.getHp());
        gearAttrMpTv.setText(object.getMp());

        gearAttrHp5Tv.setText(object.getHp5());
        gearAttrStrengthTv.setText(object.getStrength());
        gearAttrAgilityTv.setText(object.getAgility());
        gearAttrStaminaTv.setText(object.getStamina());
        gearAttrIntellectTv.setText(object.getIntellect());
        gearAttrSpiritTv.setText(object.getSpirit());

        gearAttrMeleeAttachRateTv.setText(object.getMelee_attach_rate());
        gearAttrMeleeAttachPowerTv.setText(object.getMelee_attach_power());

        // Main-hand and off-hand damage are written as "0" instead of being read from the bean.
        gearAttrMainhandDamageTv.setText("0");
        gearAttrOffhandDamageTv.setText("0");

        gearAttrMeleeCritRateTv.setText(object.getMelee_crit_rate());
        gearAttrMeleeHitRateTv.setText(object.getMelee_hit_rate());

        gearAttrSpellPowerTv.setText(object.getSpell_power());
        gearAttrSpellCritRateTv.setText(object.getSpell_crit_rate());

        gearAttrSpellHitRateTv.setText(object.getSpell_hit_rate());
        gearAttrSpellHealthTv.setText(object.getSpell_health());

        // Mana regeneration is also written as a fixed "0".
        gearAttrMp5Tv.setText("0");

        gearAttrRangedAttachRateTv.setText(object.getRanged_attach_rate());
        gearAttrRangedAttachPowerTv.setText(object.getRanged_attach_power());

        gearAttrRangedDamageTv.setText(object.getRanged_damage());
        gearAttrRangedCritRateTv.setText(object.getRanged_crit_rate());

        gearAttrRangedHitRateTv.setText(object.getRanged_hit_rate());

        gearAttrArmorTv.setText(object.getArmor());
        gearAttrDefenceTv.setText(object.getDefence());

        gearAttrDodgeTv.setText(object.getDodge());
        gearAttrParryTv.setText(object.getParry());

        gearAttrShieldBlockTv.setText(object.getShield_block());
        gearAttrBlockTv.setText(object.getBlock());

        gearAttrArcaneResTv.setText(object.getArcane_res());
        gearAttrFireResTv.setText(object.getFire_res());

        gearAttrNatureResTv.setText(object.getNature_res());
        gearAttrFrostResTv.setText(object.getFrost_res());

        gearAttrShadowResTv.setText(object.getShadow_res());
    }

    //装备弹出选择框
    private void positionPop(String position2, String position2Name, List<GearPositionBean> list2) {
        // Shows GearSelectPopup from the top of the screen with a status-bar shadow; the popup
        // gets the activity, the slot id, its display name and the item list to choose from.
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Top)//弹窗位置
                .hasStatusBarShadow(true)//是否有状态栏阴影
                .asCustom(new GearSelectPopup(mActivity, position2, position2Name, list2))
                .show();
    }

    /**
     * The controller is given this activity as its mode-change listener; the requests it receives
     * are 203 for a slot list, 205 for base attributes and 207 for the save.
     */
    @Override
    protected void initController() {
        mController = new GearConditionController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Binds the nineteen label and icon pairs, attaches one shared click handler to all of them,
     * prints the chosen server, type, character, job, race, gender, spec and description, and
     * wires both save buttons.
     */
    @Override
    protected void initUI() {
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

        // A single PositionClick instance serves all thirty-eight views and works out the slot
        // from the clicked view's id, so the view passed here does not decide which slot opens.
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

        TextView gearServerTv = findViewById(R.id.gear_server_tv);
        TextView gearCategoryTv = findViewById(R.id.gear_category_tv);
        TextView gearGameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView gearJobTv = findViewById(R.id.gear_job_tv);
        // The race line combines race name and gender name separated by a space, for example race
        // "A" and gender "B" print as "种族：A B".
        TextView gearRaceTv = findViewById(R.id.gear_rave_tv);
        TextView gearTypeTv = findViewById(R.id.gear_type_tv);
        TextView gearContentTv = findViewById(R.id.gear_content_tv);

        // These strings come straight from initData; any extra that was missing prints as "null"
        // after the label.
        gearServerTv.setText("服务器：" + serverName);
        gearCategoryTv.setText("类型：" + categoryName);
        gearGameNameTv.setText("角色：" + gameName);
        gearJobTv.setText("职业：" + jobName);
        gearRaceTv.setText("种族：" + raceName + " " + genderName);
        gearTypeTv.setText("专精：" + spellName);
        gearContentTv.setText("描述：" + contentText);

        // The bottom save area and the top save text both call saveGear, so the same validation
        // applies whichever one is tapped.
        LinearLayout gearSave = findViewById(R.id.gear_save_ll);
        gearSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGear();
            }
        });

        TextView gearSaveTop = findViewById(R.id.gear_save_top_tv);
        gearSaveTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGear();
            }
        });
    }


    //保存当前装备并上传
    protected void saveGear() {

        //检查是否都填了 - 衬衣、战袍、副手可不填
        for (int i = 1; i < 20; i++) {
            // Slots are checked from 1 to 19 by building the key from the loop index; every value
            // must parse as an integer, and the seeded "0" counts as not chosen.
            String ss = categoryParams.get("category_" + i);
            // Slots 6, 7 and 18 skip the check and may be submitted as "0". For example, if slot 3
            // was never picked, category_3 is "0", parseInt gives 0, 0 <= 0 holds, the tip is
            // shown and nothing is sent.
            if (i != 6 && i != 7 && i != 18) {
                if (Integer.parseInt(ss) <= 0) {
                    tips("亲，请完善您的配装，再提交！");
                    return;
                }
            }
        }

        // Written only after validation passes; these keys sit in the same map as the slot ids and
        // are sent together with them.
        categoryParams.put("category", categoryId);// 配装方案所属装备分类
        categoryParams.put("job", jobId);// 配装方案所属职业
        categoryParams.put("race", raceId);// 配装方案所属种族
        categoryParams.put("type", spellId);// 配装方案所属天赋
        categoryParams.put("game_name", gameName);// 所属角色名
        categoryParams.put("content", contentText);// 方案描述
        categoryParams.put("server_id", serverId);//服务器id
        categoryParams.put("trans", "0");

        // The request is sent before the wait dialog is shown; afterPublish closes that dialog
        // when result 208 arrives.
        mController.sendAsyncMessage(207, categoryParams);
        WaitDialog.show(ActivityGear_bak.this, "提交中...");
    }


    /**
     * Copies the launch selections out of the Intent, sets the toolbar title and seeds the
     * nineteen slot entries; it must run before initUI and before saveGear can succeed.
     */
    @Override
    protected void initData() {
        // Each extra is read by a fixed key, so the launching screen must use these same key
        // names; campId and campName are read here too.
        Intent intent = getIntent();
        jobId = intent.getStringExtra("jobId"); // 配装方案所属职业
        jobName = intent.getStringExtra("jobName");// 职业名 - 配装方案
        spellId = intent.getStringExtra("spellId");// 天赋id
        spellName = intent.getStringExtra("spellName");// 天赋名-配装方案
        raceId = intent.getStringExtra("raceId");
        raceName = intent.getStringExtra("raceName");// 种族名
        genderId = intent.getStringExtra("genderId");
        genderName = intent.getStringExtra("genderName");// 性别名
        categoryId = intent.getStringExtra("categoryId");
        categoryName = intent.getStringExtra("categoryName");// 装备类型名
        serverId = intent.getStringExtra("serverId");
        serverName = intent.getStringExtra("serverName");
        gameName = intent.getStringExtra("gameName");
        contentText = intent.getStringExtra("contentText");
        campId = intent.getStringExtra("campId");
        campName = intent.getStringExtra("campName");

        // The toolbar title is set here rather than in initUI, which works because setContentView
        // has already run in onCreate.
        TextView headTitleTv = findViewById(R.id.tool_bar_title_tv);
        headTitleTv.setText("配装模拟");

        //初始化所有分类的对应商品
        categoryParams.put("category_1", "0");
        // Each slot starts as "0", which saveGear treats as empty; afterSelectItem replaces it
        // with the chosen item's id.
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

    //选完商品回调 - 更新
    public void afterSelectItem(String categoryId_) {
        // Called with the slot number as a string after selectedItemBeanN has been set; it redraws
        // that slot and stores the item id under category_N. Numbers outside "1" to "19" change
        // nothing.
        switch (categoryId_) {
            case "1":
                // Rendering comes first and the map update second; both read the same selected
                // bean, so choosing a new item for a slot replaces its earlier id.
                afterSelectItemRender(category1Tv, category1Iv, selectedItemBean1);
                categoryParams.put("category_1", selectedItemBean1.getId());
                break;
            case "2":
                afterSelectItemRender(category2Tv, category2Iv, selectedItemBean2);
                categoryParams.put("category_2", selectedItemBean2.getId());
                break;
            case "3":
                afterSelectItemRender(category3Tv, category3Iv, selectedItemBean3);
                categoryParams.put("category_3", selectedItemBean3.getId());
                break;
            case "4":
                afterSelectItemRender(category4Tv, category4Iv, selectedItemBean4);
                categoryParams.put("category_4", selectedItemBean4.getId());
                break;
            case "5":
                afterSelectItemRender(category5Tv, category5Iv, selectedItemBean5);
                categoryParams.put("category_5", selectedItemBean5.getId());
                break;
            case "6":
                afterSelectItemRender(category6Tv, category6Iv, selectedItemBean6);
                categoryParams.put("category_6", selectedItemBean6.getId());
                break;
            case "7":
                afterSelectItemRender(category7Tv, category7Iv, selectedItemBean7);
                categoryParams.put("category_7", selectedItemBean7.getId());
                break;
            case "8":
                afterSelectItemRender(category8Tv, category8Iv, selectedItemBean8);
                categoryParams.put("category_8", selectedItemBean8.getId());
                break;
            case "9":
                afterSelectItemRender(category9Tv, category9Iv, selectedItemBean9);
                categoryParams.put("category_9", selectedItemBean9.getId());
                break;
            case "10":
                afterSelectItemRender(category10Tv, category10Iv, selectedItemBean10);
                categoryParams.put("category_10", selectedItemBean10.getId());
                break;
            case "11":
                afterSelectItemRender(category11Tv, category11Iv, selectedItemBean11);
                categoryParams.put("category_11", selectedItemBean11.getId());
                break;
            case "12":
                afterSelectItemRender(category12Tv, category12Iv, selectedItemBean12);
                categoryParams.put("category_12", selectedItemBean12.getId());
                break;
            case "13":
                afterSelectItemRender(category13Tv, category13Iv, selectedItemBean13);
                categoryParams.put("category_13", selectedItemBean13.getId());
                break;
            case "14":
                afterSelectItemRender(category14Tv, category14Iv, selectedItemBean14);
                categoryParams.put("category_14", selectedItemBean14.getId());
                break;
            case "15":
                afterSelectItemRender(category15Tv, category15Iv, selectedItemBean15);
                categoryParams.put("category_15", selectedItemBean15.getId());
                break;
            case "16":
                afterSelectItemRender(category16Tv, category16Iv, selectedItemBean16);
                categoryParams.put("category_16", selectedItemBean16.getId());
                break;
            case "17":
                afterSelectItemRender(category17Tv, category17Iv, selectedItemBean17);
                categoryParams.put("category_17", selectedItemBean17.getId());
                break;
            case "18":
                afterSelectItemRender(category18Tv, category18Iv, selectedItemBean18);
                categoryParams.put("category_18", selectedItemBean18.getId());
                break;
            case "19":
                afterSelectItemRender(category19Tv, category19Iv, selectedItemBean19);
                categoryParams.put("category_19", selectedItemBean19.getId());
                break;
            default:
                break;
        }
    }

    //刷新对应ui
    protected void afterSelectItemRender(TextView tv, ImageView iv, GearPositionBean obj) {
        // The set name is compared with "", so the bean must return a non-null set name; a
        // non-empty one is appended on a new line after the item name.
        if (!obj.getItem_set_name().equals("")) {
            tv.setText(obj.getName() + "\n套装: " + obj.getItem_set_name());
        } else {
            tv.setText(obj.getName());
        }
        // Loads the item icon by its icon name into the slot's ImageView through the app's
        // Glide-based loader.
        MyGlideImagerLoader.load(mActivity, obj.getIconname(), iv, true);
        // Default colour and border, kept when the quality value matches no case below.
        int color = changeColor(mActivity, R.color.item_quality);
        int bbk = R.drawable.gear_common_border;
        // Quality arrives as a string and selects a matching colour and border pair, for example
        // "4" gives item_quality4 and gear_item_q4_border; "11" and "12" have no case and fall to
        // the default.
        switch (obj.getQuality()) {
            case "0":
                color = changeColor(mActivity, R.color.item_quality0);
                bbk = R.drawable.gear_item_q0_border;
                break;
            case "1":
                color = changeColor(mActivity, R.color.item_quality1);
                bbk = R.drawable.gear_item_q1_border;
                break;
            case "2":
                color = changeColor(mActivity, R.color.item_quality2);
                bbk = R.drawable.gear_item_q2_border;
                break;
            case "3":
                color = changeColor(mActivity, R.color.item_quality3);
                bbk = R.drawable.gear_item_q3_border;
                break;
            case "4":
                color = changeColor(mActivity, R.color.item_quality4);
                bbk = R.drawable.gear_item_q4_border;
                break;
            case "5":
                color = changeColor(mActivity, R.color.item_quality5);
                bbk = R.drawable.gear_item_q5_border;
                break;
            case "6":
                color = changeColor(mActivity, R.color.item_quality6);
                bbk = R.drawable.gear_item_q6_border;
                break;
            case "7":
                color = changeColor(mActivity, R.color.item_quality7);
                bbk = R.drawable.gear_item_q7_border;
                break;
            case "8":
                color = changeColor(mActivity, R.color.item_quality8);
                bbk = R.drawable.gear_item_q8_border;
                break;
            case "9":
                color = changeColor(mActivity, R.color.item_quality9);
                bbk = R.drawable.gear_item_q9_border;
                break;
            case "10":
                color = changeColor(mActivity, R.color.item_quality10);
                bbk = R.drawable.gear_item_q10_border;
                break;
            case "13":
                color = changeColor(mActivity, R.color.item_quality13);
                bbk = R.drawable.gear_item_q13_border;
                break;

            default:
                break;
        }
        // Colour and border are applied together at the end so that every path, including the
        // default, sets both.
        tv.setTextColor(color);
        iv.setBackgroundResource(bbk);
    }

    //取色
    @Override
    protected int changeColor(Context context, int texts_res_id) {
        // Resolves a colour resource id to an ARGB int; the activity passes itself as the context.
        int text_color;
        // From API 23 (Android 6.0) the ContextCompat call is used; older releases go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23 是Android 6.0的意思
            text_color = ContextCompat.getColor(context, texts_res_id);
        } else {
            text_color = context.getResources().getColor(texts_res_id);
        }
        return text_color;
    }


    /**
     * 检查网络，如果没有网络，显示无网Tv 及注册无网广播
     */
    private void checkNetworkConnection() {
        // getNetworkState updates networkConnected, which both this method and onCreate read right
        // after.
        getNetworkState();
        // Nothing is done when online: the banner keeps its layout visibility and no receiver is
        // registered.
        if (!networkConnected) {// 无网时
            noNetworkTv.setVisibility(View.VISIBLE);
            // Any exception thrown while registering is printed and swallowed, so the screen still
            // opens with the banner showing.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps a second call from registering a second receiver for the
                // same connectivity broadcast.
                if (netBraodcastReceiver == null) {// 需要判断一下，不然可能会重复注册该广播
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared click handler for all slot labels and icons: it maps the clicked view's id to a slot
     * number and name, then either opens the picker from the cached list or requests the list from
     * the controller.
     */
    private class PositionClick implements View.OnClickListener {
        /**
         * Kept as fields on the single shared instance, so they hold whichever slot was tapped
         * last; a tap on an unmatched id reuses those values.
         */
        String categoryId = "";
        private View mView;
        private String positionName;

        /**
         * Stores the given view, which onClick does not read; the slot always comes from the
         * clicked view.
         */
        public PositionClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View clickedView) {
            // 0 means the slot's list has not been loaded and must be requested; 1 means a cached
            // list is at hand.
            int flag = 0;
            List<GearPositionBean> list = null;
            // The icon and the label of a slot share a case, so both open the same slot.
            switch (clickedView.getId()) {
                case R.id.category_1_iv:
                case R.id.category_1_position_tv:
                    categoryId = "1";
                    positionName = "头部";
                    // A null cache means no 204 result has come in for this slot yet, so the
                    // network path is taken; an empty but non-null list still counts as cached.
                    if (mActivity.positionBeans1 == null) {
                        categoryId = "1";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans1;
                        flag = 1;
                    }
                    break;
                case R.id.category_2_iv:
                case R.id.category_2_position_tv:
                    categoryId = "2";
                    positionName = "颈部";
                    if (mActivity.positionBeans2 == null) {
                        categoryId = "2";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans2;
                        flag = 1;
                    }
                    break;
                case R.id.category_3_iv:
                case R.id.category_3_position_tv:
                    categoryId = "3";
                    positionName = "肩部";
                    if (mActivity.positionBeans3 == null) {
                        categoryId = "3";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans3;
                        flag = 1;
                    }
                    break;
                case R.id.category_4_iv:
                case R.id.category_4_position_tv:
                    categoryId = "4";
                    positionName = "披风";
                    if (mActivity.positionBeans4 == null) {
                        categoryId = "4";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans4;
                        flag = 1;
                    }
                    break;
                case R.id.category_5_iv:
                case R.id.category_5_position_tv:
                    categoryId = "5";
                    positionName = "胸甲";
                    if (mActivity.positionBeans5 == null) {
                        categoryId = "5";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans5;
                        flag = 1;
                    }
                    break;
                case R.id.category_6_iv:
                case R.id.category_6_position_tv:
                    categoryId = "6";
                    positionName = "衬衣";
                    if (mActivity.positionBeans6 == null) {
                        categoryId = "6";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans6;
                        flag = 1;
                    }
                    break;
                case R.id.category_7_iv:
                case R.id.category_7_position_tv:
                    categoryId = "7";
                    positionName = "战袍";
                    if (mActivity.positionBeans7 == null) {
                        categoryId = "7";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans7;
                        flag = 1;
                    }
                    break;
                case R.id.category_8_iv:
                case R.id.category_8_position_tv:
                    categoryId = "8";
                    positionName = "手腕";
                    if (mActivity.positionBeans8 == null) {
                        categoryId = "8";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans8;
                        flag = 1;
                    }
                    break;
                case R.id.category_9_iv:
                case R.id.category_9_position_tv:
                    categoryId = "9";
                    positionName = "手套";
                    if (mActivity.positionBeans9 == null) {
                        categoryId = "9";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans9;
                        flag = 1;
                    }
                    break;
                case R.id.category_10_iv:
                case R.id.category_10_position_tv:
                    categoryId = "10";
                    positionName = "腰带";
                    if (mActivity.positionBeans10 == null) {
                        categoryId = "10";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans10;
                        flag = 1;
                    }
                    break;
                case R.id.category_11_iv:
                case R.id.category_11_position_tv:
                    categoryId = "11";
                    positionName = "腿部";
                    if (mActivity.positionBeans11 == null) {
                        categoryId = "11";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans11;
                        flag = 1;
                    }
                    break;
                case R.id.category_12_iv:
                case R.id.category_12_position_tv:
                    categoryId = "12";
                    positionName = "脚部";
                    if (mActivity.positionBeans12 == null) {
                        categoryId = "12";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans12;
                        flag = 1;
                    }
                    break;
                case R.id.category_13_iv:
                case R.id.category_13_position_tv:
                    categoryId = "13";
                    positionName = "手指";
                    if (mActivity.positionBeans13 == null) {
                        categoryId = "13";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans13;
                        flag = 1;
                    }
                    break;
                case R.id.category_14_iv:
                case R.id.category_14_position_tv:
                    categoryId = "14";
                    positionName = "手指";
                    if (mActivity.positionBeans14 == null) {
                        categoryId = "14";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans14;
                        flag = 1;
                    }
                    break;
                case R.id.category_15_iv:
                case R.id.category_15_position_tv:
                    categoryId = "15";
                    positionName = "饰品";
                    if (mActivity.positionBeans15 == null) {
                        categoryId = "15";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans15;
                        flag = 1;
                    }
                    break;
                case R.id.category_16_iv:
                case R.id.category_16_position_tv:
                    categoryId = "16";
                    positionName = "饰品";
                    if (mActivity.positionBeans16 == null) {
                        categoryId = "16";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans16;
                        flag = 1;
                    }
                    break;
                case R.id.category_17_iv:
                case R.id.category_17_position_tv:
                    categoryId = "17";
                    positionName = "主手";
                    if (mActivity.positionBeans17 == null) {
                        categoryId = "17";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans17;
                        flag = 1;
                    }
                    break;
                case R.id.category_18_iv:
                case R.id.category_18_position_tv:
                    categoryId = "18";
                    positionName = "副手";
                    if (mActivity.positionBeans18 == null) {
                        categoryId = "18";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans18;
                        flag = 1;
                    }
                    break;
                case R.id.category_19_iv:
                case R.id.category_19_position_tv:
                    categoryId = "19";
                    positionName = "远程";
                    if (mActivity.positionBeans19 == null) {
                        categoryId = "19";
                        flag = 0;
                    } else {
                        list = mActivity.positionBeans19;
                        flag = 1;
                    }
                    break;

                // With no matching id, flag stays 0 and the request goes out with the last slot id
                // kept in the field, or "" before any slot has been tapped.
                default:
                    break;
            }
            // Request 203 carries the slot number; the 204 result fills positionBeansN and opens
            // the picker, and the wait dialog shown here is closed in hanlerMessage.
            if (flag == 0) {
                mController.sendAsyncMessage(203, categoryId);
                WaitDialog.show(ActivityGear_bak.this, "数据获取中...");
            } else if (flag == 1) {
                positionPop(categoryId, positionName, list);
            }
        }
    }
}
