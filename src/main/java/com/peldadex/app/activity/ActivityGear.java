/*
 * Runs a gear-planning screen for one character. The character's details arrive as intent extras,
 * the player picks one item for each of nineteen equipment positions, and the chosen item ids are
 * handed on to GearRoleListActivity. Requests go out through
 * GearConditionController.sendAsyncMessage, and results come back through hanlerMessage keyed by
 * message code: 206 fills the base attribute panel, 204 caches and shows one position's item list,
 * and 208 reports a publish outcome. PositionClick is one listener shared by every slot view; it
 * opens GearSelectPopup straight from the per-position cache or requests the list first.
 * afterSelectItem renders a chosen item in its slot and records its id in categoryParams, which
 * saveGear validates and forwards.
 */
package com.peldadex.app.activity;

import android.annotation.SuppressLint;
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
import com.peldadex.app.controller.GearConditionController;
import com.peldadex.app.custom.GearSelectPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps all screen state in fields addressed by the same position numbers 1 to 19: a cached item
 * list, a selected item, and a text and icon view for each position, plus the character details
 * read from the intent.
 */
public class ActivityGear extends BaseActivity {

    /**
     * Created in initController, and every list and base-attribute request goes through it, so it
     * must exist before onCreate sends message 205 and before any slot can be tapped.
     */
    private GearConditionController mController;

    /**
     * Set to this at the very start of onCreate so the anonymous listeners and the inner
     * PositionClick can reach the activity's public caches and helpers; it is null until then.
     */
    ActivityGear mActivity;

    /**
     * These defaults last only until initData, which overwrites every id and name with the
     * matching intent extra; getStringExtra yields null for any extra the caller did not supply.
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
     * Shown in the summary lines in initUI and sent as game_name and content by saveGear.
     */
    private String gameName = "";
    private String contentText = "";

    /**
     * Banner made visible by checkNetworkConnection when the screen starts without a connection;
     * tapping it opens the system wireless settings.
     */
    private TextView noNetworkTv;

    /**
     * Registered at most once, only when the screen starts offline, and unregistered in onDestroy
     * only if it was created.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    /**
     * Per-position cache of item lists, numbered like the position ids. Null means not fetched
     * yet, so PositionClick sends a request; case 204 of hanlerMessage fills the matching field
     * from the reply, and later taps on that slot reuse it without a request.
     */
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
     * Item chosen for each position. afterSelectItem reads the field whose number matches its
     * argument, so that field must be set before the call, and its id becomes the category_N value
     * that saveGear checks.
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

    private String campId;
    private String campName;

    /**
     * Text and icon view pair for each slot, looked up in initUI; both views of a pair go through
     * the same click path and are repainted together by afterSelectItemRender.
     */
    private TextView category1Tv;
    private String categoryNowId;
    private ImageView category1Iv;
    private TextView category2Tv;
    private ImageView category2Iv;
    private TextView category3Tv;
    private ImageView category3Iv;
    private TextView category4Tv;
    private ImageView category4Iv;
    private TextView category5Tv;
    private ImageView category5Iv;
    private TextView category6Tv;
    private ImageView category6Iv;
    private TextView category7Tv;
    private ImageView category7Iv;
    private TextView category8Tv;
    private ImageView category8Iv;
    private TextView category9Tv;
    private ImageView category9Iv;
    private TextView category10Tv;
    private ImageView category10Iv;
    private TextView category11Tv;
    private ImageView category11Iv;
    private TextView category12Tv;
    private ImageView category12Iv;
    private TextView category13Tv;
    private ImageView category13Iv;
    private TextView category14Tv;
    private ImageView category14Iv;
    private TextView category15Tv;
    private ImageView category15Iv;
    private TextView category16Tv;
    private ImageView category16Iv;
    private TextView category17Tv;
    private ImageView category17Iv;
    private TextView category18Tv;
    private ImageView category18Iv;
    private TextView category19Tv;
    private ImageView category19Iv;

    private int noNetworkRequestId = 0;

    /**
     * Request parameters built up during the session: initData seeds category_1 to category_19
     * with "0", afterSelectItem overwrites a slot with the chosen item's id, and saveGear adds the
     * character fields before passing the whole map on.
     */
    HashMap<String, String> categoryParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, including the toolbar lookup
        // inside initData.
        setContentView(R.layout.activity_gear_publish);

        // 返回上页
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        // Assigned before any listener is created, because the click handlers below and
        // PositionClick dereference it.
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back arrow through the normal back handling, so it closes
                // the screen the same way the system back key does.
                mActivity.onBackPressed();
            }
        });

        // 无网络提示点击事件
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the user to the system wireless settings screen so they can reconnect.
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // initData must run first: it fills the ids and names that initUI prints and that the
        // request below sends, and it seeds the slot parameters saveGear checks.
        initData();

        // 检查网络
        checkNetworkConnection();

        // The controller has to exist before the base-attribute request below and before any slot
        // tap reaches sendAsyncMessage.
        initController();

        // Binds the slot views and listeners and prints the character summary, so it relies on the
        // values initData has just read.
        initUI();

        // networkConnected is the inherited flag checked in checkNetworkConnection; when the
        // screen starts offline, no base-attribute request is sent and the attribute panel is not
        // filled from here.
        if (networkConnected) {
            // The job and race read from the intent in initData; saveGear sends the same ones.
            mController.sendAsyncMessage(205, jobId, raceId);
        }

    }

    /**
     * Handles controller results by their what code. Each case casts obj to the type its branch
     * expects, so the code and the object's type must agree.
     */
    @Override
    protected void hanlerMessage(Message messages) {
        switch (messages.what) {
            // Base attributes for the character; a null result leaves the attribute panel as it
            // was.
            case 206: {
                GearBaseInfoBean result = (GearBaseInfoBean) messages.obj;
                if (result != null) {
                    afterGetBaseRow(result);
                    System.out.println("基本属性：血量 - " + result.getHp());
                }
                break;
            }
            // Item list for one position. The wait dialog shown by PositionClick is dismissed
            // first, so it closes on success and on failure alike.
            case 204: {
                WaitDialog.dismiss();
                RResult result = (RResult) messages.obj;
                // A code other than 200 shows the server's message and leaves this position's
                // cache empty, so the next tap on that slot sends a new request.
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    break;
                }
                // These locals shadow the activity's categoryId field. Here categoryId is only the
                // position number passed to the popup, not the character category that saveGear
                // sends.
                String title = "";
                String categoryId = "";

                // Points at whichever cache field the matching case fills, so the popup gets the
                // same list object that later taps will reuse.
                List<GearPositionBean> positionBeans = null;

                System.out.println("position2: " + result.getMsg());
                // On success msg carries the position id rather than text, and data carries a JSON
                // array of items. For example, msg "3" parses data into positionBeans3 and opens
                // the popup with the shoulder title.
                switch (result.getMsg()) {
                    case "1":
                        title = "头部";
                        categoryId = "1";
                        // fastjson builds a new GearPositionBean list from the JSON array,
                        // replacing any list cached earlier for this position.
                        positionBeans1 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans1;
                        break;
                    case "2":
                        title = "颈部";
                        categoryId = "2";
                        positionBeans2 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans2;
                        break;
                    case "3":
                        title = "肩部";
                        categoryId = "3";
                        positionBeans3 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans3;
                        break;
                    case "4":
                        title = "披风";
                        categoryId = "4";
                        positionBeans4 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans4;
                        break;
                    case "5":
                        title = "胸甲";
                        categoryId = "5";
                        positionBeans5 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans5;
                        break;
                    case "6":
                        title = "衬衣";
                        categoryId = "6";
                        positionBeans6 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans6;
                        break;
                    case "7":
                        title = "战袍";
                        categoryId = "7";
                        positionBeans7 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans7;
                        break;
                    case "8":
                        title = "手腕";
                        categoryId = "8";
                        positionBeans8 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans8;
                        break;
                    case "9":
                        title = "手套";
                        categoryId = "9";
                        positionBeans9 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans9;
                        break;
                    case "10":
                        title = "腰带";
                        categoryId = "10";
                        positionBeans10 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans10;
                        break;
                    case "11":
                        title = "腿部";
                        categoryId = "11";
                        positionBeans11 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans11;
                        break;
                    case "12":
                        title = "脚部";
                        categoryId = "12";
                        positionBeans12 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans12;
                        break;
                    // Positions 13 and 14 share one title, as do 15 and 16, so the two finger
                    // slots and the two trinket slots are told apart only by their ids.
                    case "13":
                        title = "手指";
                        categoryId = "13";
                        positionBeans13 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans13;
                        break;
                    case "14":
                        title = "手指";
                        categoryId = "14";
                        positionBeans14 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans14;
                        break;
                    case "15":
                        title = "饰品";
                        categoryId = "15";
                        positionBeans15 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans15;
                        break;
                    case "16":
                        title = "饰品";
                        categoryId = "16";
                        positionBeans16 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans16;
                        break;
                    case "17":
                        title = "主手";
                        categoryId = "17";
                        positionBeans17 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans17;
                        break;
                    case "18":
                        title = "副手";
                        categoryId = "18";
                        positionBeans18 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans18;
                        break;
                    case "19":
                        title = "远程";
                        categoryId = "19";
                        positionBeans19 = JSON.parseArray(result.getData(), GearPositionBean.class);
                        positionBeans = positionBeans19;
                        break;
                }

                // An msg outside "1" to "19" matches no case, so the popup is opened with empty id
                // and title strings and a null list.
                positionPop(categoryId, title, positionBeans);

                break;
            }
            // Publish outcome; the RResult is handled by afterPublish.
            case 208: {
                afterPublish((RResult) messages.obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes the wait dialog, shows the server's message as a tip on failure, and on success shows
     * it in a message dialog that leads on to ToolActivity.
     */
    private void afterPublish(RResult result) {
        WaitDialog.dismiss();
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }

        // Both the OK handler and the dismiss listener start ToolActivity, so the user is taken
        // there however the dialog is closed.
        MessageDialog.show(this, "提示", result.getMsg())
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        Intent intent = new Intent(ActivityGear.this, ToolActivity.class);
                        startActivity(intent);
                        return false;
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Intent intent = new Intent(ActivityGear.this, ToolActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Looks up each of the 35 attribute TextViews on every call, instead of keeping them in
     * fields, then writes the matching value from the result into each one.
     */
    private void afterGetBaseRow(GearBaseInfoBean result) {
        TextView hp = (TextView) findViewById(R.id.gear_attr_hp_tv);
        TextView mp = (TextView) findViewById(R.id.gear_attr_mp_tv);
        TextView hp5 = (TextView) findViewById(R.id.gear_attr_hp5_tv);
        TextView strength = (TextView) findViewById(R.id.gear_attr_strength_tv);
        TextView agility = (TextView) findViewById(R.id.gear_attr_agility_tv);
        TextView stamina = (TextView) findViewById(R.id.gear_attr_stamina_tv);
        TextView intellect = (TextView) findViewById(R.id.gear_attr_intellect_tv);
        TextView spirit = (TextView) findViewById(R.id.gear_attr_spirit_tv);
        TextView melee_attach_rate = (TextView) findViewById(R.id.gear_attr_melee_attach_rate_tv);
        TextView melee_attach_power = (TextView) findViewById(R.id.gear_attr_melee_attach_power_tv);
        TextView mainhand_damage = (TextView) findViewById(R.id.gear_attr_mainhand_damage_tv);
        TextView offhand_damage = (TextView) findViewById(R.id.gear_attr_offhand_damage_tv);
        TextView melee_crit_rate = (TextView) findViewById(R.id.gear_attr_melee_crit_rate_tv);
        TextView melee_hit_rate = (TextView) findViewById(R.id.gear_attr_melee_hit_rate_tv);
        TextView spell_power = (TextView) findViewById(R.id.gear_attr_spell_power_tv);
        TextView spell_crit_rate = (TextView) findViewById(R.id.gear_attr_spell_crit_rate_tv);
        TextView spell_hit_rate = (TextView) findViewById(R.id.gear_attr_spell_hit_rate_tv);
        TextView spell_health = (TextView) findViewById(R.id.gear_attr_spell_health_tv);
        TextView mp5 = (TextView) findViewById(R.id.gear_attr_mp5_tv);
        TextView ranged_attach_rate = (TextView) findViewById(R.id.gear_attr_ranged_attach_rate_tv);
        TextView ranged_attach_power = (TextView) findViewById(R.id.gear_attr_ranged_attach_power_tv);
        TextView ranged_damage = (TextView) findViewById(R.id.gear_attr_ranged_damage_tv);
        TextView ranged_crit_rate = (TextView) findViewById(R.id.gear_attr_ranged_crit_rate_tv);
        TextView ranged_hit_rate = (TextView) findViewById(R.id.gear_attr_ranged_hit_rate_tv);
        TextView armor = (TextView) findViewById(R.id.gear_attr_armor_tv);
        TextView defence = (TextView) findViewById(R.id.gear_attr_defence_tv);
        TextView dodge = (TextView) findViewById(R.id.gear_attr_dodge_tv);
        TextView parry = (TextView) findViewById(R.id.gear_attr_parry_tv);
        TextView shield_block = (TextView) findViewById(R.id.gear_attr_shield_block_tv);
        TextView block = (TextView) findViewById(R.id.gear_attr_block_tv);
        TextView arcane_res = (TextView) findViewById(R.id.gear_attr_arcane_res_tv);
        TextView fire_res = (TextView) findViewById(R.id.gear_attr_fire_res_tv);
        TextView nature_res = (TextView) findViewById(R.id.gear_attr_nature_res_tv);
        TextView frost_res = (TextView) findViewById(R.id.gear_attr_frost_res_tv);
        TextView shadow_res = (TextView) findViewById(R.id.gear_attr_shadow_res_tv);

        // Each getter's value goes straight into setText, in the same order as the lookups above.
        hp.setText(result.getHp());
        mp.setText(result.getMp());
        hp5.setText(result.getHp5());
        strength.setText(result.getStrength());
        agility.setText(result.getAgility());
        stamina.setText(result.getStamina());
        intellect.setText(result.getIntellect());
        spirit.setText(result.getSpirit());
        melee_attach_rate.setText(result.getMelee_attach_rate());
        melee_attach_power.setText(result.getMelee_attach_power());
        // Main-hand and off-hand damage are written as a fixed "0" here instead of being read from
        // the result.
        mainhand_damage.setText("0");  // 主手武器伤害
        offhand_damage.setText("0");   // 副手武器伤害
        melee_crit_rate.setText(result.getMelee_crit_rate());
        melee_hit_rate.setText(result.getMelee_hit_rate());
        spell_power.setText(result.getSpell_power());
        spell_crit_rate.setText(result.getSpell_crit_rate());
        spell_hit_rate.setText(result.getSpell_hit_rate());
        spell_health.setText(result.getSpell_health());
        // Mana per five is likewise written as a fixed "0", not taken from the result.
        mp5.setText("0");  // 五秒回蓝
        ranged_attach_rate.setText(result.getRanged_attach_rate());
        ranged_attach_power.setText(result.getRanged_attach_power());
        ranged_damage.setText(result.getRanged_damage());
        ranged_crit_rate.setText(result.getRanged_crit_rate());
        ranged_hit_rate.setText(result.getRanged_hit_rate());
        armor.setText(result.getArmor());
        defence.setText(result.getDefence());
        dodge.setText(result.getDodge());
        parry.setText(result.getParry());
        shield_block.setText(result.getShield_block());
        block.setText(result.getBlock());
        arcane_res.setText(result.getArcane_res());
        fire_res.setText(result.getFire_res());
        nature_res.setText(result.getNature_res());
        frost_res.setText(result.getFrost_res());
        shadow_res.setText(result.getShadow_res());
    }

    /**
     * Opens GearSelectPopup anchored to the top of the screen with a status bar shadow, handing it
     * the position id, its title and the item list; the cached path and the freshly fetched path
     * both end here.
     */
    private void positionPop(String positionId, String title, List<GearPositionBean> positionBeans) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Top)
                .hasStatusBarShadow(true)
                .asCustom(new GearSelectPopup(
                        mActivity, positionId, title, positionBeans
                ))
                .show();
    }

    @Override
    protected void initController() {
        // Registers this activity as the controller's listener right after construction, before
        // onCreate sends its first request.
        mController = new GearConditionController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Suppresses the lint warning about building the summary labels by concatenating literal text
     * with runtime values.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initUI() {
        // Slot views for positions 1 to 19, numbered the same way as the cache and selection
        // fields.
        category1Tv = (TextView) findViewById(R.id.category_1_position_tv);
        category1Iv = (ImageView) findViewById(R.id.category_1_iv);
        category2Tv = (TextView) findViewById(R.id.category_2_position_tv);
        category2Iv = (ImageView) findViewById(R.id.category_2_iv);
        category3Tv = (TextView) findViewById(R.id.category_3_position_tv);
        category3Iv = (ImageView) findViewById(R.id.category_3_iv);
        category4Tv = (TextView) findViewById(R.id.category_4_position_tv);
        category4Iv = (ImageView) findViewById(R.id.category_4_iv);
        category5Tv = (TextView) findViewById(R.id.category_5_position_tv);
        category5Iv = (ImageView) findViewById(R.id.category_5_iv);
        category6Tv = (TextView) findViewById(R.id.category_6_position_tv);
        category6Iv = (ImageView) findViewById(R.id.category_6_iv);
        category7Tv = (TextView) findViewById(R.id.category_7_position_tv);
        category7Iv = (ImageView) findViewById(R.id.category_7_iv);
        category8Tv = (TextView) findViewById(R.id.category_8_position_tv);
        category8Iv = (ImageView) findViewById(R.id.category_8_iv);
        category9Tv = (TextView) findViewById(R.id.category_9_position_tv);
        category9Iv = (ImageView) findViewById(R.id.category_9_iv);
        category10Tv = (TextView) findViewById(R.id.category_10_position_tv);
        category10Iv = (ImageView) findViewById(R.id.category_10_iv);
        category11Tv = (TextView) findViewById(R.id.category_11_position_tv);
        category11Iv = (ImageView) findViewById(R.id.category_11_iv);
        category12Tv = (TextView) findViewById(R.id.category_12_position_tv);
        category12Iv = (ImageView) findViewById(R.id.category_12_iv);
        category13Tv = (TextView) findViewById(R.id.category_13_position_tv);
        category13Iv = (ImageView) findViewById(R.id.category_13_iv);
        category14Tv = (TextView) findViewById(R.id.category_14_position_tv);
        category14Iv = (ImageView) findViewById(R.id.category_14_iv);
        category15Tv = (TextView) findViewById(R.id.category_15_position_tv);
        category15Iv = (ImageView) findViewById(R.id.category_15_iv);
        category16Tv = (TextView) findViewById(R.id.category_16_position_tv);
        category16Iv = (ImageView) findViewById(R.id.category_16_iv);
        category17Tv = (TextView) findViewById(R.id.category_17_position_tv);
        category17Iv = (ImageView) findViewById(R.id.category_17_iv);
        category18Tv = (TextView) findViewById(R.id.category_18_position_tv);
        category18Iv = (ImageView) findViewById(R.id.category_18_iv);
        category19Tv = (TextView) findViewById(R.id.category_19_position_tv);
        category19Iv = (ImageView) findViewById(R.id.category_19_iv);

        // One PositionClick instance serves all 38 slot views and tells them apart by view id, so
        // its categoryId and positionName fields hold whatever the last tap set.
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

        // Character summary lines built from the extras read in initData; an extra that was
        // missing shows as the text null after its label, because Java string concatenation turns
        // a null into "null".
        TextView serverTv = (TextView) findViewById(R.id.gear_server_tv);
        TextView categoryTv = (TextView) findViewById(R.id.gear_category_tv);
        TextView gameNameTv = (TextView) findViewById(R.id.gear_game_name_tv);
        TextView jobTv = (TextView) findViewById(R.id.gear_job_tv);
        TextView raveTv = (TextView) findViewById(R.id.gear_rave_tv);
        TextView typeTv = (TextView) findViewById(R.id.gear_type_tv);
        TextView contentTv = (TextView) findViewById(R.id.gear_content_tv);

        serverTv.setText("服务器：" + serverName);
        categoryTv.setText("类型：" + categoryName);
        gameNameTv.setText("角色：" + gameName);
        jobTv.setText("职业：" + jobName);
        // Race and gender share one line, separated by a space.
        raveTv.setText("种族：" + raceName + " " + genderName);
        typeTv.setText("专精：" + spellName);
        contentTv.setText("描述：" + contentText);

        // The bottom save area and the top save label both run the same saveGear check.
        LinearLayout save1 = (LinearLayout) findViewById(R.id.gear_save_ll);
        save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGear();
            }
        });

        TextView save2 = (TextView) findViewById(R.id.gear_save_top_tv);
        save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGear();
            }
        });
    }

    /**
     * Validates the chosen slots and, only when every required position is filled, adds the
     * character fields to categoryParams and opens GearRoleListActivity with the map; nothing is
     * sent to the server from here.
     */
    protected void saveGear() {
        // Walks positions 1 to 19. Positions 6, 7 and 18 are skipped, and every other one must
        // hold a positive item id. For example, with every slot chosen except position 9,
        // category_9 is still "0", parseInt gives 0, and the user gets the incomplete-gear tip
        // with no navigation.
        for (int i = 1; i < 20; i++) {
            // The value is fetched before the skip check but is parsed only for required
            // positions.
            String v = categoryParams.get("category_" + i);
            if (i == 6 || i == 7 || i == 18) {
                continue;
            }
            if (Integer.parseInt(v) <= 0) {
                tips("亲，请完善您的配装，再提交！");
                return;
            }
        }

        // These keys go into the same map that holds the slot ids, so saving again overwrites them
        // with the same values instead of adding duplicates.
        categoryParams.put("category", categoryId);
        categoryParams.put("job", jobId);
        categoryParams.put("race", raceId);
        categoryParams.put("type", spellId);
        categoryParams.put("game_name", gameName);
        categoryParams.put("content", contentText);
        categoryParams.put("server_id", serverId);
        categoryParams.put("trans", "0");
        Intent intent = new Intent(mActivity, GearRoleListActivity.class);
        // HashMap is Serializable, so the whole map travels as one serializable extra under the
        // key params.
        intent.putExtra("params", categoryParams);
        intent.putExtra("jumpCategory", "0");
        startActivity(intent);
    }

    /**
     * Reads the character details passed by the previous screen, sets the toolbar title and seeds
     * every slot with "0"; onCreate calls it before initUI and the first request, which both rely
     * on these values.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Every field is replaced by its extra, including the "-1" and empty-string defaults
        // declared above.
        jobId = intent.getStringExtra("jobId");
        jobName = intent.getStringExtra("jobName");
        spellId = intent.getStringExtra("spellId");
        spellName = intent.getStringExtra("spellName");
        raceId = intent.getStringExtra("raceId");
        raceName = intent.getStringExtra("raceName");
        genderId = intent.getStringExtra("genderId");
        genderName = intent.getStringExtra("genderName");
        categoryId = intent.getStringExtra("categoryId");
        categoryName = intent.getStringExtra("categoryName");
        serverId = intent.getStringExtra("serverId");
        serverName = intent.getStringExtra("serverName");
        gameName = intent.getStringExtra("gameName");
        contentText = intent.getStringExtra("contentText");
        campId = intent.getStringExtra("campId");
        campName = intent.getStringExtra("campName");

        // The toolbar title view comes from the layout set in onCreate, which is why this method
        // must run after setContentView.
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title_tv);
        toolBarTitle.setText("配装模拟");

        // "0" marks an empty slot: saveGear treats any value that parses to zero or less as not
        // yet chosen.
        categoryParams.put("category_1", "0");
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
     * 选择装备后的事件处理
     *
     * @param position 部位
     */
    public void afterSelectItem(String position) {
        // Position arrives as the string "1" to "19"; any other value matches no case and changes
        // nothing.
        switch (position) {
            case "1":
                afterSelectItemRender(category1Tv, category1Iv, selectedItemBean1);
                // Choosing again for the same position re-renders the slot and overwrites its
                // category_N entry with the new id.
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
        }
    }

    /**
     * Shows the item name, plus a second line with the set name when the item belongs to a set. It
     * then loads the item's icon and colours the text and the icon border by the quality code.
     */
    protected void afterSelectItemRender(TextView tv, ImageView iv, GearPositionBean bean) {
        // An empty set name means no set. For example, name X with set Y becomes two lines: X,
        // then the set label followed by Y. The set name must be non-null for this check.
        if (bean.getItem_set_name().equals("")) {
            tv.setText(bean.getName());
        } else {
            tv.setText(bean.getName() + "\n套装: " + bean.getItem_set_name());
        }
        // The bean's icon name is passed to the shared Glide loader together with the target view.
        MyGlideImagerLoader.load(this.mActivity, bean.getIconname(), iv, true);

        // These defaults apply when the quality code matches no case below, for example "11", "12"
        // or any code above "13".
        int color = changeColor(this.mActivity, R.color.item_quality);
        int bg = R.drawable.gear_common_border;
        // Quality codes "0" to "10" and "13" each select the colour resource and border drawable
        // that carry the same number in their names.
        switch (bean.getQuality()) {
            case "0":
                color = changeColor(this.mActivity, R.color.item_quality0);
                bg = R.drawable.gear_item_q0_border;
                break;
            case "1":
                color = changeColor(this.mActivity, R.color.item_quality1);
                bg = R.drawable.gear_item_q1_border;
                break;
            case "2":
                color = changeColor(this.mActivity, R.color.item_quality2);
                bg = R.drawable.gear_item_q2_border;
                break;
            case "3":
                color = changeColor(this.mActivity, R.color.item_quality3);
                bg = R.drawable.gear_item_q3_border;
                break;
            case "4":
                color = changeColor(this.mActivity, R.color.item_quality4);
                bg = R.drawable.gear_item_q4_border;
                break;
            case "5":
                color = changeColor(this.mActivity, R.color.item_quality5);
                bg = R.drawable.gear_item_q5_border;
                break;
            case "6":
                color = changeColor(this.mActivity, R.color.item_quality6);
                bg = R.drawable.gear_item_q6_border;
                break;
            case "7":
                color = changeColor(this.mActivity, R.color.item_quality7);
                bg = R.drawable.gear_item_q7_border;
                break;
            case "8":
                color = changeColor(this.mActivity, R.color.item_quality8);
                bg = R.drawable.gear_item_q8_border;
                break;
            case "9":
                color = changeColor(this.mActivity, R.color.item_quality9);
                bg = R.drawable.gear_item_q9_border;
                break;
            case "10":
                color = changeColor(this.mActivity, R.color.item_quality10);
                bg = R.drawable.gear_item_q10_border;
                break;
            case "13":
                color = changeColor(this.mActivity, R.color.item_quality13);
                bg = R.drawable.gear_item_q13_border;
                break;
        }
        // Text colour and icon border are applied together, so both reflect the same quality.
        tv.setTextColor(color);
        iv.setBackgroundResource(bg);
    }

    /**
     * Resolves a colour resource id to a colour int: from API 23 through ContextCompat, and below
     * it through the Resources call that takes no theme.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected int changeColor(Context c, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(c, colorId);
        } else {
            return c.getResources().getColor(colorId);
        }
    }

    // 检查是否有网络
    private void checkNetworkConnection() {
        // The inherited networkConnected flag is tested right after getNetworkState runs.
        getNetworkState();
        // When the screen starts online, nothing else happens here: no receiver is registered, so
        // onDestroy has nothing to unregister.
        if (!networkConnected) {
            // 提示用户无网络
            noNetworkTv.setVisibility(View.VISIBLE);
            // 注册广播接收
            try {
                IntentFilter intentFilter = new IntentFilter();
                // Subscribes to the connectivity-change broadcast so the receiver is told when the
                // connection state changes.
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check keeps the receiver from being registered twice if this method
                // runs again.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler for every slot. It maps the tapped view to its position id and title, then
     * either shows the cached list or asks the controller for it.
     */
    private class PositionClick implements View.OnClickListener {

        /**
         * Shadows the activity's categoryId field; inside this class it always means the tapped
         * position number.
         */
        String categoryId = "";
        private String positionName;

        /**
         * Holds the view passed in at construction, which is the first slot's icon.
         */
        private View mView;

        public PositionClick(View v) {
            this.mView = v;
        }

        @Override
        public void onClick(View v) {
            // isCache records whether this position's list has already been fetched; it stays
            // false while the matching cache field is null.
            List<GearPositionBean> positionBeans = null;
            boolean isCache = false;
            // The icon and the label of one slot share a case, so tapping either behaves the same.
            // For example, a tap on position 4's label while positionBeans4 is still null sets
            // categoryId to "4" and leaves isCache false, which leads to request 203.
            switch (v.getId()) {
                case R.id.category_1_iv:
                case R.id.category_1_position_tv:
                    categoryId = "1";
                    positionName = "头部";
                    if (mActivity.positionBeans1 == null) {
                        categoryId = "1";
                        break;
                    }
                    positionBeans = mActivity.positionBeans1;
                    isCache = true;
                    break;
                case R.id.category_2_iv:
                case R.id.category_2_position_tv:
                    categoryId = "2";
                    positionName = "颈部";
                    if (mActivity.positionBeans2 == null) {
                        categoryId = "2";
                        break;
                    }
                    positionBeans = mActivity.positionBeans2;
                    isCache = true;
                    break;
                case R.id.category_3_iv:
                case R.id.category_3_position_tv:
                    categoryId = "3";
                    positionName = "肩部";
                    if (mActivity.positionBeans3 == null) {
                        categoryId = "3";
                        break;
                    }
                    positionBeans = mActivity.positionBeans3;
                    isCache = true;
                    break;
                case R.id.category_4_iv:
                case R.id.category_4_position_tv:
                    categoryId = "4";
                    positionName = "披风";
                    if (mActivity.positionBeans4 == null) {
                        categoryId = "4";
                        break;
                    }
                    positionBeans = mActivity.positionBeans4;
                    isCache = true;
                    break;
                case R.id.category_5_iv:
                case R.id.category_5_position_tv:
                    categoryId = "5";
                    positionName = "胸甲";
                    if (mActivity.positionBeans5 == null) {
                        categoryId = "5";
                        break;
                    }
                    positionBeans = mActivity.positionBeans5;
                    isCache = true;
                    break;
                case R.id.category_6_iv:
                case R.id.category_6_position_tv:
                    categoryId = "6";
                    positionName = "衬衣";
                    if (mActivity.positionBeans6 == null) {
                        categoryId = "6";
                        break;
                    }
                    positionBeans = mActivity.positionBeans6;
                    isCache = true;
                    break;
                case R.id.category_7_iv:
                case R.id.category_7_position_tv:
                    categoryId = "7";
                    positionName = "战袍";
                    if (mActivity.positionBeans7 == null) {
                        categoryId = "7";
                        break;
                    }
                    positionBeans = mActivity.positionBeans7;
                    isCache = true;
                    break;
                case R.id.category_8_iv:
                case R.id.category_8_position_tv:
                    categoryId = "8";
                    positionName = "手腕";
                    if (mActivity.positionBeans8 == null) {
                        categoryId = "8";
                        break;
                    }
                    positionBeans = mActivity.positionBeans8;
                    isCache = true;
                    break;
                case R.id.category_9_iv:
                case R.id.category_9_position_tv:
                    categoryId = "9";
                    positionName = "手套";
                    if (mActivity.positionBeans9 == null) {
                        categoryId = "9";
                        break;
                    }
                    positionBeans = mActivity.positionBeans9;
                    isCache = true;
                    break;
                case R.id.category_10_iv:
                case R.id.category_10_position_tv:
                    categoryId = "10";
                    positionName = "腰带";
                    if (mActivity.positionBeans10 == null) {
                        categoryId = "10";
                        break;
                    }
                    positionBeans = mActivity.positionBeans10;
                    isCache = true;
                    break;
                case R.id.category_11_iv:
                case R.id.category_11_position_tv:
                    categoryId = "11";
                    positionName = "腿部";
                    if (mActivity.positionBeans11 == null) {
                        categoryId = "11";
                        break;
                    }
                    positionBeans = mActivity.positionBeans11;
                    isCache = true;
                    break;
                case R.id.category_12_iv:
                case R.id.category_12_position_tv:
                    categoryId = "12";
                    positionName = "脚部";
                    if (mActivity.positionBeans12 == null) {
                        categoryId = "12";
                        break;
                    }
                    positionBeans = mActivity.positionBeans12;
                    isCache = true;
                    break;
                case R.id.category_13_iv:
                case R.id.category_13_position_tv:
                    categoryId = "13";
                    positionName = "手指";
                    if (mActivity.positionBeans13 == null) {
                        categoryId = "13";
                        break;
                    }
                    positionBeans = mActivity.positionBeans13;
                    isCache = true;
                    break;
                case R.id.category_14_iv:
                case R.id.category_14_position_tv:
                    categoryId = "14";
                    positionName = "手指";
                    if (mActivity.positionBeans14 == null) {
                        categoryId = "14";
                        break;
                    }
                    positionBeans = mActivity.positionBeans14;
                    isCache = true;
                    break;
                case R.id.category_15_iv:
                case R.id.category_15_position_tv:
                    categoryId = "15";
                    positionName = "饰品";
                    if (mActivity.positionBeans15 == null) {
                        categoryId = "15";
                        break;
                    }
                    positionBeans = mActivity.positionBeans15;
                    isCache = true;
                    break;
                case R.id.category_16_iv:
                case R.id.category_16_position_tv:
                    categoryId = "16";
                    positionName = "饰品";
                    if (mActivity.positionBeans16 == null) {
                        categoryId = "16";
                        break;
                    }
                    positionBeans = mActivity.positionBeans16;
                    isCache = true;
                    break;
                case R.id.category_17_iv:
                case R.id.category_17_position_tv:
                    categoryId = "17";
                    positionName = "主手";
                    if (mActivity.positionBeans17 == null) {
                        categoryId = "17";
                        break;
                    }
                    positionBeans = mActivity.positionBeans17;
                    isCache = true;
                    break;
                case R.id.category_18_iv:
                case R.id.category_18_position_tv:
                    categoryId = "18";
                    positionName = "副手";
                    if (mActivity.positionBeans18 == null) {
                        categoryId = "18";
                        break;
                    }
                    positionBeans = mActivity.positionBeans18;
                    isCache = true;
                    break;
                case R.id.category_19_iv:
                case R.id.category_19_position_tv:
                    categoryId = "19";
                    positionName = "远程";
                    if (mActivity.positionBeans19 == null) {
                        categoryId = "19";
                        break;
                    }
                    positionBeans = mActivity.positionBeans19;
                    isCache = true;
                    break;
            }

            // 未缓存的部位先请求列表，已缓存的直接弹出
            if (!isCache) {
                // The list is requested with the position id. The popup opens later, from case 204
                // of hanlerMessage, which also dismisses the wait dialog shown next.
                mController.sendAsyncMessage(203, categoryId);
                WaitDialog.show(ActivityGear.this, "数据获取中...");
            } else if (isCache) {
                // A cached list opens at once, with no request and no wait dialog.
                positionPop(categoryId, positionName, positionBeans);
            }
        }
    }

    /**
     * Unregisters the connectivity receiver only if checkNetworkConnection registered one, then
     * lets the base class finish its teardown.
     */
    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
