/*
 * Shows one saved gear set. It reads a detail id from the launching Intent and, when the device is
 * online, asks GearTbcController for the detail; the reply arrives in hanlerMessage and fills a
 * header, a stat panel and nineteen equipment slots. Each slot is a TextView and ImageView pair
 * tied by index to the item list, to a positionBeansN cache and to a categoryParams key. Tapping a
 * slot image opens an image viewer over the URLs gathered in itemList, and PositionClick fetches
 * or reuses a per-slot candidate list for a GearSelectPopup. When offline, a banner links to
 * wireless settings and a connectivity receiver stays registered until onDestroy.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearDetailBean;
import com.peldadex.app.bean.GearDetailItemBean;
import com.peldadex.app.bean.GearDetailRowBean;
import com.peldadex.app.bean.GearPositionBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearTbcController;
import com.peldadex.app.custom.GearSelectPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseActivity for the initData, initController and initUI hooks, the hanlerMessage
 * callback, the networkConnected flag and the tips helper. onCreate calls these hooks in a fixed
 * order, so a new hook must fit into that sequence.
 */
public class GearTbcDetailActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener can fire. Inner listeners, popups and Glide use it as
     * their Context, and PositionClick reads the slot caches through it.
     */
    GearTbcDetailActivity mActivity;

    /**
     * Created in initController. onCreate and PositionClick both send messages through it, so
     * initController must run before the first sendAsyncMessage call.
     */
    private GearTbcController mController;

    /**
     * Filled from the "detail_id" extra in initData and sent with message 235. getStringExtra
     * gives null when the extra is absent, so the empty default is replaced in every case.
     */
    String detailId = "";

    /**
     * The id fields below are never read in this class. Nothing here assigns the name fields
     * either; only initUI reads them, so the first header it draws holds just the label prefixes.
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
     * Also read only by initUI for the first header render, before the detail reply overwrites
     * those labels.
     */
    private String gameName = "";
    private String contentText = "";

    /**
     * One cache per slot, where positionBeansN belongs to slot N. Null means the candidate list
     * has not been fetched yet. Case 228 in hanlerMessage fills it, and PositionClick then opens
     * the popup straight from the cache instead of sending another request.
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
     * Slot-ordered items from the detail reply: index k-1 holds slot k, and an empty id marks an
     * empty slot. renderDetailAfterGetData and afterSelectItem index into it up to position 18, so
     * the reply is expected to carry nineteen entries.
     */
    private List<GearDetailItemBean> listItems;
    /**
     * Parsed once from the detail reply. It feeds both the stat panel in afterGetRow and the
     * header labels.
     */
    private GearDetailRowBean detailRow;

    /**
     * Offline banner, shown by checkNetworkConnection. Its click handler is set in onCreate.
     */
    private TextView noNetworkTv;
    /**
     * Stays null unless the screen started offline. onDestroy uses that null to decide whether to
     * unregister.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_gear_tbc_detail);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        // Assigned here, before the back button or any later code can use it; the click handler
        // runs only after onCreate returns.
        mActivity = this;
        goBackIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = findViewById(R.id.net_not_working_tv);

        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings through the plain action string, so the user
                // can reconnect from the banner.
                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });

        // The order matters. initData reads the Intent and sets the title. checkNetworkConnection
        // needs noNetworkTv, found above. initController must exist before the request is sent.
        // initUI must look up the slot views before any reply can render into them.
        initData();

        checkNetworkConnection();

        initController();

        initUI();

        // Without a connection no request is made; the screen keeps the empty header and shows the
        // banner instead.
        if(networkConnected) {
            mController.sendAsyncMessage(235, detailId);
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only 228 (a slot candidate list) and 236 (the detail) are handled. Any other what value
        // is ignored.
        switch (msg.what) {
            case 228:
                // Closes the wait dialog that PositionClick opened before it sent 227. It is
                // closed before the result code is checked, so an error reply also clears it.
                WaitDialog.dismiss();

                RResult positionRes = (RResult) msg.obj;

                // On a non-200 reply the server message is shown and the cache field stays null,
                // so the next tap on that slot sends a fresh request.
                if(positionRes.getCode() != 200) {
                    tips(positionRes.getMsg());
                    return;
                }

                String positionCategoryId = "";
                String positionCategoryName = "";
                List<GearPositionBean> gearPositionBeans = null;
                // In a successful reply, getMsg() carries the slot id, not user text. The switch
                // below uses it to choose which cache field and label to use.
                System.out.println("position2: " + positionRes.getMsg());

                // For example, msg "5" parses the data into positionBeans5 and opens the popup
                // with id "5". A msg outside "1" to "19" leaves the id and name empty and the list
                // null, and positionPop is still called with those values.
                switch (positionRes.getMsg()) {
                    case "1":
                        positionCategoryId = "1";
                        positionCategoryName = "\u5934\u90e8";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans1 = gearPositionBeans;
                        break;
                    case "2":
                        positionCategoryId = "2";
                        positionCategoryName = "\u9888\u90e8";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans2 = gearPositionBeans;
                        break;
                    case "3":
                        positionCategoryId = "3";
                        positionCategoryName = "\u80a9\u90e8";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans3 = gearPositionBeans;
                        break;
                    case "4":
                        positionCategoryId = "4";
                        positionCategoryName = "\u62ab\u98ce";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans4 = gearPositionBeans;
                        break;
                    case "5":
                        positionCategoryId = "5";
                        positionCategoryName = "\u80f8\u7532";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans5 = gearPositionBeans;
                        break;
                    case "6":
                        positionCategoryId = "6";
                        positionCategoryName = "\u886c\u8863";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans6 = gearPositionBeans;
                        break;
                    case "7":
                        positionCategoryId = "7";
                        positionCategoryName = "\u6218\u888d";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans7 = gearPositionBeans;
                        break;
                    case "8":
                        positionCategoryId = "8";
                        positionCategoryName = "\u624b\u8155";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans8 = gearPositionBeans;
                        break;
                    case "9":
                        positionCategoryId = "9";
                        positionCategoryName = "\u624b\u5957";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans9 = gearPositionBeans;
                        break;
                    case "10":
                        positionCategoryId = "10";
                        positionCategoryName = "\u8170\u5e26";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans10 = gearPositionBeans;
                        break;
                    case "11":
                        positionCategoryId = "11";
                        positionCategoryName = "\u817f\u90e8";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans11 = gearPositionBeans;
                        break;
                    case "12":
                        positionCategoryId = "12";
                        positionCategoryName = "\u811a\u90e8";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans12 = gearPositionBeans;
                        break;
                    case "13":
                        positionCategoryId = "13";
                        positionCategoryName = "\u624b\u6307";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans13 = gearPositionBeans;
                        break;
                    // Slots 13 and 14 share one label string, as do 15 and 16. Only the id passed
                    // to the popup tells the two apart.
                    case "14":
                        positionCategoryId = "14";
                        positionCategoryName = "\u624b\u6307";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans14 = gearPositionBeans;
                        break;
                    case "15":
                        positionCategoryId = "15";
                        positionCategoryName = "\u9970\u54c1";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans15 = gearPositionBeans;
                        break;
                    case "16":
                        positionCategoryId = "16";
                        positionCategoryName = "\u9970\u54c1";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans16 = gearPositionBeans;
                        break;
                    case "17":
                        positionCategoryId = "17";
                        positionCategoryName = "\u4e3b\u624b";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans17 = gearPositionBeans;
                        break;
                    case "18":
                        positionCategoryId = "18";
                        positionCategoryName = "\u526f\u624b";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans18 = gearPositionBeans;
                        break;
                    case "19":
                        positionCategoryId = "19";
                        positionCategoryName = "\u8fdc\u7a0b";
                        gearPositionBeans = JSON.parseArray(positionRes.getData(), GearPositionBean.class);
                        positionBeans19 = gearPositionBeans;
                        break;
                }

                // Shown after every successful 228 reply, so the first tap on a slot fetches the
                // list and opens the popup in one step.
                positionPop(positionCategoryId, positionCategoryName, gearPositionBeans);

                break;

            case 236:
                // Unlike case 228, no wait dialog is dismissed here; the detail request in
                // onCreate shows none.
                RResult detailRes = (RResult) msg.obj;

                if (detailRes.getCode() == 200) {
                    // The data is JSON whose row and item fields are themselves JSON strings, so
                    // each is parsed a second time into its bean type.
                    GearDetailBean gearDetailBean = JSON.parseObject(detailRes.getData(), GearDetailBean.class);

                    detailRow = JSON.parseObject(gearDetailBean.getRow(), GearDetailRowBean.class);

                    listItems = JSON.parseArray(gearDetailBean.getItem(), GearDetailItemBean.class);

                    // Both detailRow and listItems must be set before this call, because rendering
                    // reads them directly.
                    renderDetailAfterGetData();

                    System.out.println("配装详情数据获取成功：" + detailRes.getData());
                } else {
                    // A missing or deleted detail shows a tip and closes the screen, so no partly
                    // filled view remains.
                    tips("亲，您访问的数据不存在或已删除！");
                    finish();
                }

                break;
        }
    }

    /**
     * Draws the fetched detail. It fills the stat panel, replaces the header that initUI drew from
     * the empty defaults, collects image URLs and then renders every slot.
     */
    private void renderDetailAfterGetData() {
        // Each stat view receives its string exactly as the server sent it.
        afterGetRow(detailRow);

        TextView gearServerTv = findViewById(R.id.gear_server_tv);
        TextView gearCategoryTv = findViewById(R.id.gear_category_tv);
        TextView gearGameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView gearJobTv = findViewById(R.id.gear_job_tv);
        TextView gearRaveTv = findViewById(R.id.gear_rave_tv);
        TextView gearTypeTv = findViewById(R.id.gear_type_tv);
        TextView gearContentTv = findViewById(R.id.gear_content_tv);

        // These labels were first set by initUI; the same view ids are looked up again here and
        // overwritten with the fetched values.
        gearServerTv.setText("服务器：" + detailRow.getServer_name());
        gearCategoryTv.setText("类型：" + detailRow.getCategory());
        gearGameNameTv.setText("角色：" + detailRow.getGame_name());
        gearJobTv.setText("职业：" + detailRow.getJob());
        gearRaveTv.setText("种族：" + detailRow.getRace() + " " + detailRow.getGender());
        gearTypeTv.setText("专精：" + detailRow.getType());
        gearContentTv.setText("描述：" + detailRow.getContent());

        // Builds the image viewer's list from non-empty slots only, in slot order. The viewer
        // index for a slot is therefore the number of filled slots before it. Items are only
        // appended, and this method runs once per reply.
        for (GearDetailItemBean itemBean : listItems) {
            if(!itemBean.getId().equals("")) {
                // The viewer URL is built from the item id alone, so two slots holding the same
                // item produce two identical entries.
                itemList.add("https://images.example/static/item-detail-img-70/" + itemBean.getId() + ".jpg");
            }
        }

        int i = 0;
        int s = 0;

        // image viewer index skips empty slots, so subtract the empty slots seen so far
        for (i = 1; i < 20; i++) {
            // The index is computed before s grows, so it counts only empty slots before slot i.
            // Example with slots 1 and 3 empty: slot 1 passes 0 but returns early and s becomes 1;
            // slot 2 gets 2-1-1=0; slot 3 gets 1, returns, and s becomes 2; slot 4 gets 4-1-2=1.
            // This matches itemList positions 0 and 1.
            afterSelectItem(i + "", i - 1 - s);
            if(listItems.get(i - 1).getId().equals("")) {
                s++;
            }
        }
    }

    /**
     * Copies each stat string from the row bean into its panel view, one to one, with no
     * formatting or units added here.
     */
    private void afterGetRow(GearDetailRowBean gearDetailRowBean) {
        TextView attrHpTv = findViewById(R.id.gear_attr_hp_tv);
        TextView attrMpTv = findViewById(R.id.gear_attr_mp_tv);
        TextView attrHp5Tv = findViewById(R.id.gear_attr_hp5_tv);
        TextView attrStrengthTv = findViewById(R.id.gear_attr_strength_tv);
        TextView attrAgilityTv = findViewById(R.id.gear_attr_agility_tv);
        TextView attrStaminaTv = findViewById(R.id.gear_attr_stamina_tv);
        TextView attrIntellectTv = findViewById(R.id.gear_attr_intellect_tv);
        TextView attrSpiritTv = findViewById(R.id.gear_attr_spirit_tv);
        TextView attrMeleeAttachRateTv = findViewById(R.id.gear_attr_melee_attach_rate_tv);
        TextView attrMeleeAttachPowerTv = findViewById(R.id.gear_attr_melee_attach_power_tv);
        TextView attrMainhandDamageTv = findViewById(R.id.gear_attr_mainhand_damage_tv);
        TextView attrOffhandDamageTv = findViewById(R.id.gear_attr_offhand_damage_tv);
        TextView attrMeleeCritRateTv = findViewById(R.id.gear_attr_melee_crit_rate_tv);
        TextView attrMeleeHitRateTv = findViewById(R.id.gear_attr_melee_hit_rate_tv);
        TextView attrSpellPowerTv = findViewById(R.id.gear_attr_spell_power_tv);
        TextView attrSpellCritRateTv = findViewById(R.id.gear_attr_spell_crit_rate_tv);
        TextView attrSPellHitRateTv = findViewById(R.id.gear_attr_spell_hit_rate_tv);
        TextView attrSpellHealthTv = findViewById(R.id.gear_attr_spell_health_tv);
        TextView attrMp5Tv = findViewById(R.id.gear_attr_mp5_tv);
        TextView attrRangedAttachRateTv = findViewById(R.id.gear_attr_ranged_attach_rate_tv);
        TextView attrRangedAttachPOwerTv = findViewById(R.id.gear_attr_ranged_attach_power_tv);
        TextView attrRangedDamageTv = findViewById(R.id.gear_attr_ranged_damage_tv);
        TextView attrRangedCritRateTv = findViewById(R.id.gear_attr_ranged_crit_rate_tv);
        TextView attrRangedHitRateTv = findViewById(R.id.gear_attr_ranged_hit_rate_tv);
        TextView attrArmorTv = findViewById(R.id.gear_attr_armor_tv);
        TextView attrDefenceTv = findViewById(R.id.gear_attr_defence_tv);
        TextView attrDodgeTv = findViewById(R.id.gear_attr_dodge_tv);
        TextView attrParryTv = findViewById(R.id.gear_attr_parry_tv);
        TextView attrShieldBlockTv = findViewById(R.id.gear_attr_shield_block_tv);
        TextView attrBlockTv = findViewById(R.id.gear_attr_block_tv);
        TextView attrArcaneResTv = findViewById(R.id.gear_attr_arcane_res_tv);
        TextView attrFireResTv = findViewById(R.id.gear_attr_fire_res_tv);
        TextView attrNatureResTv = findViewById(R.id.gear_attr_nature_res_tv);
        TextView attrFrostResTv = findViewById(R.id.gear_attr_frost_res_tv);
        TextView attrShadowResTv = findViewById(R.id.gear_attr_shadow_res_tv);

        attrHpTv.setText(gearDetailRowBean.getHp());
        attrMpTv.setText(gearDetailRowBean.getMp());
        attrHp5Tv.setText(gearDetailRowBean.getHp5());
        attrStrengthTv.setText(gearDetailRowBean.getStrength());
        attrAgilityTv.setText(gearDetailRowBean.getAgility());
        attrStaminaTv.setText(gearDetailRowBean.getStamina());
        attrIntellectTv.setText(gearDetailRowBean.getIntellect());
        attrSpiritTv.setText(gearDetailRowBean.getSpirit());
        attrMeleeAttachRateTv.setText(gearDetailRowBean.getMelee_attach_rate());
        attrMeleeAttachPowerTv.setText(gearDetailRowBean.getMelee_attach_power());
        attrMainhandDamageTv.setText(gearDetailRowBean.getMainhand_damage());
        attrOffhandDamageTv.setText(gearDetailRowBean.getOffhand_damage());
        attrMeleeCritRateTv.setText(gearDetailRowBean.getMelee_crit_rate());
        attrMeleeHitRateTv.setText(gearDetailRowBean.getMelee_hit_rate());
        attrSpellPowerTv.setText(gearDetailRowBean.getSpell_power());
        attrSpellCritRateTv.setText(gearDetailRowBean.getSpell_crit_rate());
        attrSPellHitRateTv.setText(gearDetailRowBean.getSpell_hit_rate());
        attrSpellHealthTv.setText(gearDetailRowBean.getSpell_health());
        // The mp5 view reads getRestore_mana, not a getter named after mp5.
        attrMp5Tv.setText(gearDetailRowBean.getRestore_mana());
        attrRangedAttachRateTv.setText(gearDetailRowBean.getRanged_attach_rate());
        attrRangedAttachPOwerTv.setText(gearDetailRowBean.getRanged_attach_power());
        attrRangedDamageTv.setText(gearDetailRowBean.getRanged_damage());
        attrRangedCritRateTv.setText(gearDetailRowBean.getRanged_crit_rate());
        attrRangedHitRateTv.setText(gearDetailRowBean.getRanged_hit_rate());
        attrArmorTv.setText(gearDetailRowBean.getArmor());
        attrDefenceTv.setText(gearDetailRowBean.getDefence());
        attrDodgeTv.setText(gearDetailRowBean.getDodge());
        attrParryTv.setText(gearDetailRowBean.getParry());
        attrShieldBlockTv.setText(gearDetailRowBean.getShield_block());
        attrBlockTv.setText(gearDetailRowBean.getBlock());
        attrArcaneResTv.setText(gearDetailRowBean.getArcane_res());
        attrFireResTv.setText(gearDetailRowBean.getFire_res());
        attrNatureResTv.setText(gearDetailRowBean.getNature_res());
        attrFrostResTv.setText(gearDetailRowBean.getFrost_res());
        attrShadowResTv.setText(gearDetailRowBean.getShadow_res());
    }

    /**
     * Creates a new GearSelectPopup on each call, anchored to the top of the screen with a status
     * bar shadow. It receives the slot id, its label and the candidate list, which may be null
     * when case 228 gets an unknown slot id.
     */
    private void positionPop(String positionCategoryId, String positionCategoryName, List<GearPositionBean> gearPositionBeans) {
        new XPopup.Builder(mActivity).popupPosition(PopupPosition.Top).hasStatusBarShadow(true).asCustom(new GearSelectPopup(mActivity, positionCategoryId, positionCategoryName, gearPositionBeans)).show();
    }

    /**
     * Registers this activity with the new controller as its listener before any message is sent
     * through it.
     */
    @Override
    protected void initController() {
        mController = new GearTbcController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Looks up all nineteen slot view pairs and draws the first header. It must run before a
     * detail reply arrives, because afterSelectItem writes into these fields.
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

        PositionClick positionHelmetClick = new PositionClick(category1Iv);

        TextView gearServerTv = findViewById(R.id.gear_server_tv);
        TextView gearCategoryTv = findViewById(R.id.gear_category_tv);
        TextView gearGameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView gearJobTv = findViewById(R.id.gear_job_tv);
        TextView gearRaveTv = findViewById(R.id.gear_rave_tv);
        TextView gearTypeTv = findViewById(R.id.gear_type_tv);
        TextView gearContentTv = findViewById(R.id.gear_content_tv);

        // At this point the name fields still hold their empty initial values, so each label shows
        // only its prefix until case 236 replaces it.
        gearServerTv.setText("服务器：" + serverName);
        gearCategoryTv.setText("类型：" + categoryName);
        gearGameNameTv.setText("角色：" + gameName);
        gearJobTv.setText("职业：" + jobName);
        gearRaveTv.setText("种族：" + raceName + " " + genderName);
        gearTypeTv.setText("专精：" + spellName);
        gearContentTv.setText("描述：" + contentText);
    }

    @Override
    protected void initData() {
        // Whatever this returns, including null, is sent unchanged as the argument of message 235.
        detailId = getIntent().getStringExtra("detail_id");
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        // The toolbar title is a fixed string; it does not depend on the fetched data.
        titleTv.setText("\u914d\u88c5\u8be6\u60c5");
    }

    /**
     * Slot views, where categoryNTv and categoryNIv belong to slot N. They line up with
     * listItems.get(N-1), positionBeansN and the categoryParams key "category_N".
     */
    private TextView category1Tv;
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

    /**
     * Maps "category_N" to the item id for each filled slot. Keys are added in afterSelectItem,
     * and an empty slot gets no key.
     */
    HashMap<String, String> categoryParams = new HashMap<>();

    private String categoryNowId;

    /**
     * Image URLs for the viewer, in slot order and without empty slots. It is shared by every slot
     * click handler, and each handler passes its own start index into it.
     */
    ArrayList<Object> itemList = new ArrayList<>();

    /**
     * Maps a slot number string to its view pair and its listItems entry at index position-1. An
     * empty id returns early, so the views stay untouched and no param is stored. A string outside
     * "1" to "19" does nothing. i is the slot's start index in itemList.
     */
    public void afterSelectItem(String position, int i) {
        switch (position) {
            case "1":
                if(listItems.get(0).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category1Tv, category1Iv, listItems.get(0), i);
                categoryParams.put("category_1", listItems.get(0).getId());
                break;
            case "2":
                if(listItems.get(1).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category2Tv, category2Iv, listItems.get(1), i);
                categoryParams.put("category_2", listItems.get(1).getId());
                break;
            case "3":
                if(listItems.get(2).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category3Tv, category3Iv, listItems.get(2), i);
                categoryParams.put("category_3", listItems.get(2).getId());
                break;
            case "4":
                if(listItems.get(3).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category4Tv, category4Iv, listItems.get(3), i);
                categoryParams.put("category_4", listItems.get(3).getId());
                break;
            case "5":
                if(listItems.get(4).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category5Tv, category5Iv, listItems.get(4), i);
                categoryParams.put("category_5", listItems.get(4).getId());
                break;
            case "6":
                if(listItems.get(5).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category6Tv, category6Iv, listItems.get(5), i);
                categoryParams.put("category_6", listItems.get(5).getId());
                break;
            case "7":
                if(listItems.get(6).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category7Tv, category7Iv, listItems.get(6), i);
                categoryParams.put("category_7", listItems.get(6).getId());
                break;
            case "8":
                if(listItems.get(7).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category8Tv, category8Iv, listItems.get(7), i);
                categoryParams.put("category_8", listItems.get(7).getId());
                break;
            case "9":
                if(listItems.get(8).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category9Tv, category9Iv, listItems.get(8), i);
                categoryParams.put("category_9", listItems.get(8).getId());
                break;
            case "10":
                if(listItems.get(9).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category10Tv, category10Iv, listItems.get(9), i);
                categoryParams.put("category_10", listItems.get(9).getId());
                break;
            case "11":
                if(listItems.get(10).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category11Tv, category11Iv, listItems.get(10), i);
                categoryParams.put("category_11", listItems.get(10).getId());
                break;
            case "12":
                if(listItems.get(11).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category12Tv, category12Iv, listItems.get(11), i);
                categoryParams.put("category_12", listItems.get(11).getId());
                break;
            case "13":
                if(listItems.get(12).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category13Tv, category13Iv, listItems.get(12), i);
                categoryParams.put("category_13", listItems.get(12).getId());
                break;
            case "14":
                if(listItems.get(13).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category14Tv, category14Iv, listItems.get(13), i);
                categoryParams.put("category_14", listItems.get(13).getId());
                break;
            case "15":
                if(listItems.get(14).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category15Tv, category15Iv, listItems.get(14), i);
                categoryParams.put("category_15", listItems.get(14).getId());
                break;
            case "16":
                if(listItems.get(15).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category16Tv, category16Iv, listItems.get(15), i);
                categoryParams.put("category_16", listItems.get(15).getId());
                break;
            case "17":
                if(listItems.get(16).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category17Tv, category17Iv, listItems.get(16), i);
                categoryParams.put("category_17", listItems.get(16).getId());
                break;
            case "18":
                if(listItems.get(17).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category18Tv, category18Iv, listItems.get(17), i);
                categoryParams.put("category_18", listItems.get(17).getId());
                break;
            case "19":
                if(listItems.get(18).getId().equals("")) {
                    return;
                }
                afterSelectItemRender(category19Tv, category19Iv, listItems.get(18), i);
                categoryParams.put("category_19", listItems.get(18).getId());
                break;
        }
    }

    /**
     * Renders one filled slot. The name goes to the label, with a second line for the set name
     * when there is one. It loads the icon, colours the label and border by quality, and wires the
     * image click to open the viewer at the given index.
     */
    protected void afterSelectItemRender(TextView categoryTv, ImageView categoryIv, GearDetailItemBean itemBean, int position) {
        if (!itemBean.getItem_set_name().equals("")) {
            categoryTv.setText(itemBean.getName() + "\n套装: " + itemBean.getItem_set_name());
        } else {
            categoryTv.setText(itemBean.getName());
        }

        // Icon loading goes through the shared MyGlideImagerLoader helper, while the full-size
        // viewer images use the ImageLoader class below.
        MyGlideImagerLoader.load(mActivity, itemBean.getIconname(), categoryIv, true);

        // Defaults used when the quality string matches no case below, such as "11", "12" or an
        // empty string.
        int itemQualityColor = changeColor(mActivity, R.color.item_quality);
        int itemQualityBorder =  R.drawable.gear_common_border;

        switch (itemBean.getQuality()) {
            case "0":
                itemQualityColor = changeColor(mActivity, R.color.item_quality0);
                itemQualityBorder = R.drawable.gear_item_q0_border;
                break;
            case "1":
                itemQualityColor = changeColor(mActivity, R.color.item_quality1);
                itemQualityBorder = R.drawable.gear_item_q1_border;
                break;
            case "2":
                itemQualityColor = changeColor(mActivity, R.color.item_quality2);
                itemQualityBorder = R.drawable.gear_item_q2_border;
                break;
            case "3":
                itemQualityColor = changeColor(mActivity, R.color.item_quality3);
                itemQualityBorder = R.drawable.gear_item_q3_border;
                break;
            case "4":
                itemQualityColor = changeColor(mActivity, R.color.item_quality4);
                itemQualityBorder = R.drawable.gear_item_q4_border;
                break;
            case "5":
                itemQualityColor = changeColor(mActivity, R.color.item_quality5);
                itemQualityBorder = R.drawable.gear_item_q5_border;
                break;
            case "6":
                itemQualityColor = changeColor(mActivity, R.color.item_quality6);
                itemQualityBorder = R.drawable.gear_item_q6_border;
                break;
            case "7":
                itemQualityColor = changeColor(mActivity, R.color.item_quality7);
                itemQualityBorder = R.drawable.gear_item_q7_border;
                break;
            case "8":
                itemQualityColor = changeColor(mActivity, R.color.item_quality8);
                itemQualityBorder = R.drawable.gear_item_q8_border;
                break;
            case "9":
                itemQualityColor = changeColor(mActivity, R.color.item_quality9);
                itemQualityBorder = R.drawable.gear_item_q9_border;
                break;
            case "10":
                itemQualityColor = changeColor(mActivity, R.color.item_quality10);
                itemQualityBorder = R.drawable.gear_item_q10_border;
                break;
            case "13":
                itemQualityColor = changeColor(mActivity, R.color.item_quality13);
                itemQualityBorder = R.drawable.gear_item_q13_border;
                break;
        }

        // Colour and border are always applied together, so both follow the same quality branch.
        categoryTv.setTextColor(itemQualityColor);
        categoryIv.setBackgroundResource(itemQualityBorder);

        // position is captured from the render call, so each slot opens the viewer on its own
        // image while sharing itemList with all the other slots.
        categoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer uses categoryIv as its source view and loads pages through a new
                // ImageLoader. The update callback body is empty.
                new XPopup.Builder(mActivity)
                        .asImageViewer(categoryIv, position,itemList, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                            }
                        }, new ImageLoader())
                        .show();
            }
        });
    }

    /**
     * Loader for the XPopup image viewer. loadImage shows a picture at full resolution, and
     * getImageFile downloads it through Glide.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Target.SIZE_ORIGINAL asks Glide to skip downscaling, so the viewer can zoom into the
            // full image.
            Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks until the download finishes or fails.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                // On any failure the stack trace is printed and null is returned, so callers must
                // handle a null file.
                e.printStackTrace();
            }
            return file;
        }
    }

    /**
     * Click handler for a slot label or image. It maps the view id to a slot number and label.
     * With a cached candidate list it opens the popup at once; without one it sends 227 and waits
     * for case 228 to fill the cache and open the popup.
     */
    private class PositionClick implements View.OnClickListener {

        /**
         * Kept as a field, so it holds the last clicked slot between clicks. Each recognised click
         * overwrites it before use.
         */
        String categoryId = "";
        private String positionName;
        private View mView;

        public PositionClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // Stays false when the cache is empty or the view id matches no case. In both cases a
            // request is sent with the current categoryId.
            boolean isOpen = false;
            List<GearPositionBean> gearPositionBeans = null;
            switch (v.getId()) {
                case R.id.category_1_position_tv:
                case R.id.category_1_iv:
                    categoryId = "1";
                    positionName = "\u5934\u90e8";
                    // A null cache means nothing has been fetched for this slot yet. An empty list
                    // that was cached counts as fetched and opens the popup.
                    if(mActivity.positionBeans1 == null) {
                        categoryId = "1";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans1;
                    }
                    break;
                case R.id.category_2_position_tv:
                case R.id.category_2_iv:
                    categoryId = "2";
                    positionName = "\u9888\u90e8";
                    if(mActivity.positionBeans2 == null) {
                        categoryId = "2";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans2;
                    }
                    break;
                case R.id.category_3_position_tv:
                case R.id.category_3_iv:
                    categoryId = "3";
                    positionName = "\u80a9\u90e8";
                    if(mActivity.positionBeans3 == null) {
                        categoryId = "3";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans3;
                    }
                    break;
                case R.id.category_4_position_tv:
                case R.id.category_4_iv:
                    categoryId = "4";
                    positionName = "\u62ab\u98ce";
                    if(mActivity.positionBeans4 == null) {
                        categoryId = "4";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans4;
                    }
                    break;
                case R.id.category_5_position_tv:
                case R.id.category_5_iv:
                    categoryId = "5";
                    positionName = "\u80f8\u7532";
                    if(mActivity.positionBeans5 == null) {
                        categoryId = "5";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans5;
                    }
                    break;
                case R.id.category_6_position_tv:
                case R.id.category_6_iv:
                    categoryId = "6";
                    positionName = "\u886c\u8863";
                    if(mActivity.positionBeans6 == null) {
                        categoryId = "6";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans6;
                    }
                    break;
                case R.id.category_7_position_tv:
                case R.id.category_7_iv:
                    categoryId = "7";
                    positionName = "\u6218\u888d";
                    if(mActivity.positionBeans7 == null) {
                        categoryId = "7";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans7;
                    }
                    break;
                case R.id.category_8_position_tv:
                case R.id.category_8_iv:
                    categoryId = "8";
                    positionName = "\u624b\u8155";
                    if(mActivity.positionBeans8 == null) {
                        categoryId = "8";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans8;
                    }
                    break;
                case R.id.category_9_position_tv:
                case R.id.category_9_iv:
                    categoryId = "9";
                    positionName = "\u624b\u5957";
                    if(mActivity.positionBeans9 == null) {
                        categoryId = "9";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans9;
                    }
                    break;
                case R.id.category_10_position_tv:
                case R.id.category_10_iv:
                    categoryId = "10";
                    positionName = "\u8170\u5e26";
                    if(mActivity.positionBeans10 == null) {
                        categoryId = "10";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans10;
                    }
                    break;
                case R.id.category_11_position_tv:
                case R.id.category_11_iv:
                    categoryId = "11";
                    positionName = "\u817f\u90e8";
                    if(mActivity.positionBeans11 == null) {
                        categoryId = "11";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans11;
                    }
                    break;
                case R.id.category_12_position_tv:
                case R.id.category_12_iv:
                    categoryId = "12";
                    positionName = "\u811a\u90e8";
                    if(mActivity.positionBeans12 == null) {
                        categoryId = "12";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans12;
                    }
                    break;
                case R.id.category_13_position_tv:
                case R.id.category_13_iv:
                    categoryId = "13";
                    positionName = "\u624b\u6307";
                    if(mActivity.positionBeans13 == null) {
                        categoryId = "13";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans13;
                    }
                    break;
                case R.id.category_14_position_tv:
                case R.id.category_14_iv:
                    categoryId = "14";
                    positionName = "\u624b\u6307";
                    if(mActivity.positionBeans14 == null) {
                        categoryId = "14";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans14;
                    }
                    break;
                case R.id.category_15_position_tv:
                case R.id.category_15_iv:
                    categoryId = "15";
                    positionName = "\u9970\u54c1";
                    if(mActivity.positionBeans15 == null) {
                        categoryId = "15";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans15;
                    }
                    break;
                case R.id.category_16_position_tv:
                case R.id.category_16_iv:
                    categoryId = "16";
                    positionName = "\u9970\u54c1";
                    if(mActivity.positionBeans16 == null) {
                        categoryId = "16";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans16;
                    }
                    break;
                case R.id.category_17_position_tv:
                case R.id.category_17_iv:
                    categoryId = "17";
                    positionName = "\u4e3b\u624b";
                    if(mActivity.positionBeans17 == null) {
                        categoryId = "17";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans17;
                    }
                    break;
                case R.id.category_18_position_tv:
                case R.id.category_18_iv:
                    categoryId = "18";
                    positionName = "\u526f\u624b";
                    if(mActivity.positionBeans18 == null) {
                        categoryId = "18";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans18;
                    }
                    break;
                case R.id.category_19_position_tv:
                case R.id.category_19_iv:
                    categoryId = "19";
                    positionName = "\u8fdc\u7a0b";
                    if(mActivity.positionBeans19 == null) {
                        categoryId = "19";
                    } else {
                        isOpen = true;
                        gearPositionBeans = mActivity.positionBeans19;
                    }
                    break;
            }

            // The popup path for an uncached slot runs later, in case 228 of hanlerMessage, after
            // the reply arrives.
            if(!isOpen) {
                mController.sendAsyncMessage(227, categoryId);
                // The dialog stays up until case 228 dismisses it, including when the reply is an
                // error.
                WaitDialog.show(GearTbcDetailActivity.this, "数据获取中...");
            } else {
                positionPop(categoryId, positionName, gearPositionBeans);
            }
        }
    }

    /**
     * Resolves a colour resource id to an ARGB int. ContextCompat is used on M and above, and the
     * older Resources.getColor below that.
     */
    @Override
    protected int changeColor(Context context, int color) {
        int colorCode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorCode = ContextCompat.getColor(context, color);
        } else {
            colorCode = context.getResources().getColor(color);
        }

        return colorCode;
    }

    /**
     * Runs once from onCreate. When offline it shows the banner and registers a connectivity
     * receiver. When online it does nothing, so no receiver exists in that case.
     */
    private void checkNetworkConnection() {
        getNetworkState();

        if(!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check means the receiver is registered at most once, which keeps the
                // single unregister in onDestroy balanced.
                if(netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                // A failed registration is printed and ignored. The field may still be set in that
                // case, because it is assigned before registerReceiver runs.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was created, and does so before the base class tears
        // down.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
