/*
 * Shows one saved gear set. At creation it reads a detail id from the launching intent and, if the
 * device is online, sends it to GearController as message 211. A message of what 212 holding a
 * successful RResult is parsed with fastjson into a row of summary stats and a per-slot item list.
 * Those fill the header, the stat table and nineteen slot views, and each rendered slot icon opens
 * an image viewer over a list of item image URLs built in the same pass. PositionClick either
 * reuses a cached candidate list for a slot or sends message 203 and waits for a 204 reply, which
 * is cached in positionBeansN and shown in a GearSelectPopup. When offline at start, a banner
 * linking to wireless settings is shown and a connectivity receiver stays registered until the
 * activity is destroyed.
 */
package com.peldadex.app.activity;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.peldadex.app.controller.GearController;
import com.peldadex.app.custom.GearSelectPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GearDetailActivity extends BaseActivity {
    /**
     * Icon and label views for the nineteen equipment slots, all looked up in initUI. Slot n
     * matches the string "n" in message payloads, index n-1 in listItems and the key category_n in
     * categoryParams, so the numbering must stay aligned across all four.
     */
    private ImageView category1Iv;
    private TextView category1Tv;
    private ImageView category2Iv;
    private TextView category2Tv;
    private ImageView category3Iv;
    private TextView category3Tv;
    private ImageView category4Iv;
    private TextView category4Tv;
    private ImageView category5Iv;
    private TextView category5Tv;
    private ImageView category6Iv;
    private TextView category6Tv;
    private ImageView category7Iv;
    private TextView category7Tv;
    private ImageView category8Iv;
    private TextView category8Tv;
    private ImageView category9Iv;
    private TextView category9Tv;
    private ImageView category10Iv;
    private TextView category10Tv;
    private ImageView category11Iv;
    private TextView category11Tv;
    private ImageView category12Iv;
    private TextView category12Tv;
    private ImageView category13Iv;
    private TextView category13Tv;
    private ImageView category14Iv;
    private TextView category14Tv;
    private ImageView category15Iv;
    private TextView category15Tv;
    private ImageView category16Iv;
    private TextView category16Tv;
    private ImageView category17Iv;
    private TextView category17Tv;
    private ImageView category18Iv;
    private TextView category18Tv;
    private ImageView category19Iv;
    private TextView category19Tv;
    /**
     * Summary stats of the set, parsed from the row field of a successful 212 reply; it is null
     * until then, and renderDetailAfterGetData and afterGetRow read it without a null check.
     */
    private GearDetailRowBean detailRow;
    /**
     * One entry per slot in slot order, parsed from the item field of the reply. An entry whose id
     * is the empty string marks an empty slot. The rendering code reads indexes 0 to 18 and calls
     * getId().equals, so the list needs at least 19 entries with non-null ids, or an
     * IndexOutOfBoundsException or NullPointerException is thrown.
     */
    private List<GearDetailItemBean> listItems;
    /**
     * Created in initController and used to send the 211 detail request and the 203 slot requests;
     * it must exist before either is sent.
     */
    private GearController mController;
    /**
     * Filled from the "detail_id" intent extra in initData and sent as the payload of message 211;
     * it is null if the extra is absent.
     */
    String detailId = "";
    String jobId = "-1";
    /**
     * Header values written into the summary TextViews by initUI as placeholders;
     * renderDetailAfterGetData later overwrites those same TextViews from detailRow.
     */
    String jobName = "";
    String spellId = "-1";
    String spellName = "";
    String raceId = "-1";
    String raceName = "";
    String genderId = "-1";
    String genderName = "";
    /**
     * PositionClick declares its own categoryId field, which shadows this one inside the listener,
     * so the assignments there never touch this field.
     */
    String categoryId = "-1";
    String categoryName = "";
    String serverId = "";
    String serverName = "";
    private String gameName = "";
    private String contentText = "";
    /**
     * Per-slot cache of candidate items, filled by the 204 handler for the slot named in the
     * reply's msg. Null means the list has not been fetched yet; PositionClick checks it to choose
     * between reusing the list and sending a new 203 request.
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
     * Connectivity receiver, created and registered only when checkNetworkConnection finds no
     * network. onDestroy uses a non-null value here as the sign that it has to unregister it.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;
    /**
     * Maps each non-empty slot key (category_1 to category_19) to its item id; filled by
     * afterSelectItem while the detail is rendered.
     */
    HashMap<String,String> categoryParams = new HashMap<>();
    /**
     * Set to this in onCreate so the anonymous listeners and inner classes can hand the activity
     * to XPopup, GearSelectPopup and the color and image helpers.
     */
    GearDetailActivity mActivity;
    /**
     * Image URLs of the non-empty slots, in slot order. The viewer pages through this list, so a
     * slot's viewer index is its position here, which is smaller than its slot number whenever
     * earlier slots are empty.
     */
    ArrayList<Object> itemList = new ArrayList<>();
    /**
     * Banner shown only when checkNetworkConnection finds the device offline; tapping it opens the
     * system wireless settings.
     */
    private TextView noNetworkTv;

    /**
     * Step order matters: noNetworkTv is looked up before checkNetworkConnection may show it,
     * initController creates mController before the request uses it, and initUI binds the slot
     * views that the later 212 handler renders into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_detail);
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        // The toolbar back arrow goes through onBackPressed, so it closes the screen the same way
        // the system back action does.
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // initData runs first so detailId is set before the request below sends it.
        initData();
        checkNetworkConnection();
        initController();
        initUI();
        // When offline, no detail request is sent, and the screen keeps the header placeholders
        // and unrendered slots.
        if (networkConnected) {
            mController.sendAsyncMessage(211, detailId);
        }
    }

    /**
     * Dispatches on msg.what, and each handled case casts msg.obj to RResult. Only 212 (detail
     * data) and 204 (slot candidates) are handled; any other what value is ignored.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 212:
                RResult result = (RResult) msg.obj;
                // Code 200 counts as success. Any other code shows a notice that the data does not
                // exist or was deleted, then closes the screen.
                if (result.getCode() == 200) {
                    // The data is parsed in two levels: the outer bean carries row and item as
                    // JSON strings, and each string is parsed again into its own type.
                    GearDetailBean detailBean = JSON.parseObject(result.getData(), GearDetailBean.class);
                    detailRow = JSON.parseObject(detailBean.getRow(), GearDetailRowBean.class);
                    listItems = JSON.parseArray(detailBean.getItem(), GearDetailItemBean.class);
                    // Rendering comes after both detailRow and listItems are assigned, because
                    // renderDetailAfterGetData reads both.
                    renderDetailAfterGetData();
                    System.out.println("配装详情数据获取成功：" + result.getData());
                }else {
                    tips("亲，您访问的数据不存在或已删除！");
                    // finish is called right after the notice is queued, so nothing of the failed
                    // detail is rendered.
                    finish();
                }
                break;
            case 204:
                // Dismisses the wait dialog that PositionClick shows when it sends 203, before the
                // result code is checked, so the dialog closes on failure as well.
                WaitDialog.dismiss();
                List<GearPositionBean> beans = null;
                RResult result3 = (RResult) msg.obj;
                // A failed request shows the server message and opens no popup. The matching cache
                // field stays null, so the next click on that slot sends the request again.
                if (result3.getCode() != 200) {
                    tips(result3.getMsg());
                    break;
                }
                // Both stay empty if msg names no known slot.
                String position = "";
                String positionName = "";
                System.out.println("position2: " + result3.getMsg());
                // On success, msg carries the slot number as a string and picks the slot label and
                // the cache field. For example, "5" parses the data into a list and stores it in
                // positionBeans5, so the next PositionClick for slot 5 opens the popup without a
                // request. Slots 13 and 14 share one label, and so do 15 and 16.
                switch (result3.getMsg()) {
                    case "1":
                        position = "1";
                        positionName = "头部";
                        // JSON.parseArray turns the data string into a GearPositionBean list;
                        // every case repeats this parse and differs only in label and target
                        // field.
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans1 = beans;
                        break;
                    case "2":
                        position = "2";
                        positionName = "颈部";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans2 = beans;
                        break;
                    case "3":
                        position = "3";
                        positionName = "肩部";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans3 = beans;
                        break;
                    case "4":
                        position = "4";
                        positionName = "披风";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans4 = beans;
                        break;
                    case "5":
                        position = "5";
                        positionName = "胸甲";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans5 = beans;
                        break;
                    case "6":
                        position = "6";
                        positionName = "衬衣";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans6 = beans;
                        break;
                    case "7":
                        position = "7";
                        positionName = "战袍";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans7 = beans;
                        break;
                    case "8":
                        position = "8";
                        positionName = "手腕";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans8 = beans;
                        break;
                    case "9":
                        position = "9";
                        positionName = "手套";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans9 = beans;
                        break;
                    case "10":
                        position = "10";
                        positionName = "腰带";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans10 = beans;
                        break;
                    case "11":
                        position = "11";
                        positionName = "腿部";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans11 = beans;
                        break;
                    case "12":
                        position = "12";
                        positionName = "脚部";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans12 = beans;
                        break;
                    case "13":
                        position = "13";
                        positionName = "手指";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans13 = beans;
                        break;
                    case "14":
                        position = "14";
                        positionName = "手指";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans14 = beans;
                        break;
                    case "15":
                        position = "15";
                        positionName = "饰品";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans15 = beans;
                        break;
                    case "16":
                        position = "16";
                        positionName = "饰品";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans16 = beans;
                        break;
                    case "17":
                        position = "17";
                        positionName = "主手";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans17 = beans;
                        break;
                    case "18":
                        position = "18";
                        positionName = "副手";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans18 = beans;
                        break;
                    case "19":
                        position = "19";
                        positionName = "远程";
                        beans = JSON.parseArray(result3.getData(), GearPositionBean.class);
                        positionBeans19 = beans;
                        break;
                }
                // An msg outside "1" to "19" leaves position empty and beans null, and the popup
                // is still opened with those values.
                positionPop(position, positionName, beans);
                break;
        }
    }

    /**
     * Fills the stat table, the header and the slot views from detailRow and listItems. Both must
     * already be parsed, and initUI must have bound the slot views, since afterSelectItemRender
     * writes into them.
     */
    private void renderDetailAfterGetData() {
        afterGetRow(detailRow);
        TextView serverTv = findViewById(R.id.gear_server_tv);
        TextView categoryTv = findViewById(R.id.gear_category_tv);
        TextView gameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView jobTv = findViewById(R.id.gear_job_tv);
        TextView raceTv = findViewById(R.id.gear_rave_tv);
        TextView typeTv = findViewById(R.id.gear_type_tv);
        TextView contentTv = findViewById(R.id.gear_content_tv);
        // These overwrite the placeholder texts that initUI wrote into the same header views.
        serverTv.setText("服务器：" + detailRow.getServer_name());
        categoryTv.setText("类型：" + detailRow.getCategory());
        gameNameTv.setText("角色：" + detailRow.getGame_name());
        jobTv.setText("职业：" + detailRow.getJob());
        raceTv.setText("种族：" + detailRow.getRace() + " " + detailRow.getGender());
        typeTv.setText("专精：" + detailRow.getType());
        contentTv.setText("描述：" + detailRow.getContent());
        // Counts the empty slots seen so far while walking the slots, to map a slot to its
        // position in itemList.
        int k = 0;
        // Builds itemList by inserting each non-empty item id into a fixed image URL pattern,
        // keeping slot order. Each call appends without clearing, so the list grows with every
        // rendered reply.
        for (GearDetailItemBean bean: listItems) {
            if(!bean.getId().equals("")){
                itemList.add("https://image.gearsite.example/static/item-detail-img-60/"+bean.getId()+".jpg");
            }
        }
        // empty slots are skipped in itemList, so the viewer index is shifted by the count of empties so far
        for (int i = 1; i < 20; i++) {
            // Example: slot 1 filled, slot 2 empty, slot 3 filled gives itemList [url1, url3]. At
            // i=1, index 0 is passed. At i=2, k rises to 1. At i=3, 2-1=1 is passed, which is
            // url3's position.
            int index = i-1;
                afterSelectItem(i+"", index-k);
            // k is raised after the call, so an empty slot is handed an index that is never used;
            // afterSelectItem skips empty slots before reading it.
            if(listItems.get(index).getId().equals("")){
                k += 1;
            }
        }
    }

    /**
     * Copies each stat string from the row straight into its TextView, without parsing or
     * formatting. The groups are base stats, melee, spell, ranged, defence and resistances. A null
     * field is shown as empty text by TextView.setText.
     */
    private void afterGetRow(GearDetailRowBean row) {
        TextView gearAttrHpTv = findViewById(R.id.gear_attr_hp_tv);
        TextView gearAttrMpTv = findViewById(R.id.gear_attr_mp_tv);
        TextView gearAttrHp5Tv = findViewById(R.id.gear_attr_hp5_tv);
        TextView gearAttrStrengthTv = findViewById(R.id.gear_attr_strength_tv);
        TextView gearAttrAgilityTv = findViewById(R.id.gear_attr_agility_tv);
        TextView gearAttrStaminaTv = findViewById(R.id.gear_attr_stamina_tv);
        TextView gearAttrIntellectTv = findViewById(R.id.gear_attr_intellect_tv);
        TextView gearAttrSpiritTv = findViewById(R.id.gear_attr_spirit_tv);

        // Melee group, including main-hand and off-hand damage.
        TextView gearAttrMeleeAttachRateTv = findViewById(R.id.gear_attr_melee_attach_rate_tv);
        TextView gearAttrMeleeAttachPowerTv = findViewById(R.id.gear_attr_melee_attach_power_tv);
        TextView gearAttrMainHandDamageTv = findViewById(R.id.gear_attr_mainhand_damage_tv);
        TextView gearAttrOffHandDamageTv = findViewById(R.id.gear_attr_offhand_damage_tv);
        TextView gearAttrMeleeCritRateTv = findViewById(R.id.gear_attr_melee_crit_rate_tv);
        TextView gearAttrMeleeHitRateTv = findViewById(R.id.gear_attr_melee_hit_rate_tv);

        // Spell group; the last view of the group shows the restore_mana field.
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

        // Defence group, covering armor, defence, dodge, parry, shield block and block.
        TextView gearAttrArmorTv = findViewById(R.id.gear_attr_armor_tv);
        TextView gearAttrDefenceTv = findViewById(R.id.gear_attr_defence_tv);
        TextView gearAttrDodgeTv = findViewById(R.id.gear_attr_dodge_tv);
        TextView gearAttrParryTv = findViewById(R.id.gear_attr_parry_tv);
        TextView gearAttrShieldBlockTv = findViewById(R.id.gear_attr_shield_block_tv);
        TextView gearAttrBlockTv = findViewById(R.id.gear_attr_block_tv);

        // Resistance group, one view per school.
        TextView gearAttrArcaneResTv = findViewById(R.id.gear_attr_arcane_res_tv);
        TextView gearAttrFireResTv = findViewById(R.id.gear_attr_fire_res_tv);
        TextView gearAttrNatureResTv = findViewById(R.id.gear_attr_nature_res_tv);
        TextView gearAttrFrostResTv = findViewById(R.id.gear_attr_frost_res_tv);
        TextView gearAttrShadowResTv = findViewById(R.id.gear_attr_shadow_res_tv);

        gearAttrHpTv.setText(row.getHp());
        gearAttrMpTv.setText(row.getMp());
        gearAttrHp5Tv.setText(row.getHp5());
        gearAttrStrengthTv.setText(row.getStrength());
        gearAttrAgilityTv.setText(row.getAgility());
        gearAttrStaminaTv.setText(row.getStamina());
        gearAttrIntellectTv.setText(row.getIntellect());
        gearAttrSpiritTv.setText(row.getSpirit());

        gearAttrMeleeAttachRateTv.setText(row.getMelee_attach_rate());
        gearAttrMeleeAttachPowerTv.setText(row.getMelee_attach_power());
        gearAttrMainHandDamageTv.setText(row.getMainhand_damage());
        gearAttrOffHandDamageTv.setText(row.getOffhand_damage());
        gearAttrMeleeCritRateTv.setText(row.getMelee_crit_rate());
        gearAttrMeleeHitRateTv.setText(row.getMelee_hit_rate());

        gearAttrSpellPowerTv.setText(row.getSpell_power());
        gearAttrSpellCritRateTv.setText(row.getSpell_crit_rate());
        gearAttrSpellHitRateTv.setText(row.getSpell_hit_rate());
        gearAttrSpellHealthTv.setText(row.getSpell_health());
        // The mp5 view is filled from restore_mana, so its label and its source field differ by
        // name.
        gearAttrMp5Tv.setText(row.getRestore_mana());

        gearAttrRangedAttachRateTv.setText(row.getRanged_attach_rate());
        gearAttrRangedAttachPowerTv.setText(row.getRanged_attach_power());
        gearAttrRangedDamageTv.setText(row.getRanged_damage());
        gearAttrRangedCritRateTv.setText(row.getRanged_crit_rate());
        gearAttrRangedHitRateTv.setText(row.getRanged_hit_rate());

        gearAttrArmorTv.setText(row.getArmor());
        gearAttrDefenceTv.setText(row.getDefence());
        gearAttrDodgeTv.setText(row.getDodge());
        gearAttrParryTv.setText(row.getParry());
        gearAttrShieldBlockTv.setText(row.getShield_block());
        gearAttrBlockTv.setText(row.getBlock());

        gearAttrArcaneResTv.setText(row.getArcane_res());
        gearAttrFireResTv.setText(row.getFire_res());
        gearAttrNatureResTv.setText(row.getNature_res());
        gearAttrFrostResTv.setText(row.getFrost_res());
        gearAttrShadowResTv.setText(row.getShadow_res());
    }

    /**
     * Opens a GearSelectPopup anchored at the top of the screen with a status-bar shadow, passing
     * it the slot number, its label and the candidate list; beans may be null when the 204 handler
     * received an unknown slot.
     */
    private void positionPop(String position, String positionName, List<GearPositionBean> beans) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Top)
                .hasStatusBarShadow(true)
                .asCustom(new GearSelectPopup(mActivity,position, positionName, beans))
                .show();
    }

    /**
     * Creates the controller bound to this activity and registers the activity as its mode-change
     * listener.
     */
    @Override
    protected void initController() {
        mController = new GearController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // Each slot has a label view and an icon view; the slot number in the id must match the
        // one used by afterSelectItem and PositionClick.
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

        PositionClick positionClick = new PositionClick(category1Iv);

        // Header texts start from the placeholder fields; a successful 212 reply replaces them
        // with the values from detailRow.
        TextView serverTv = findViewById(R.id.gear_server_tv);
        TextView categoryTv = findViewById(R.id.gear_category_tv);
        TextView gameNameTv = findViewById(R.id.gear_game_name_tv);
        TextView jobTv = findViewById(R.id.gear_job_tv);
        TextView raceTv = findViewById(R.id.gear_rave_tv);
        TextView typeTv = findViewById(R.id.gear_type_tv);
        TextView contentTv = findViewById(R.id.gear_content_tv);
        serverTv.setText("服务器：" + serverName);
        categoryTv.setText("类型：" + categoryName);
        gameNameTv.setText("角色：" + gameName);
        jobTv.setText("职业：" + jobName);
        raceTv.setText("种族：" + raceName + " " + genderName);
        typeTv.setText("专精：" + spellName);
        contentTv.setText("描述：" + contentText);
    }

    /**
     * Click handler keyed on the clicked view's id. A slot's icon and its label map to the same
     * slot number and label. If the activity's cache for that slot is still null, flag stays 0 and
     * a 203 request is sent with a wait dialog; otherwise the cached list opens the popup
     * directly.
     */
    private class PositionClick implements View.OnClickListener {

        private View mView;
        /**
         * Shadows the activity's categoryId, and keeps the last clicked slot between clicks
         * because the same instance is reused.
         */
        String categoryId = "";
        private String positionName;

        public PositionClick(View view){
            this.mView = view;
        }
        @Override
        public void onClick(View v) {
            List<GearPositionBean> beans = null;
            // 0 means the slot still has to be fetched, 1 means its cached list can be shown at
            // once.
            int flag = 0;
            switch (v.getId()){
                case R.id.category_1_position_tv:
                case R.id.category_1_iv:
                    categoryId = "1";
                    positionName = "头部";
                    // Null means no successful 204 reply for this slot has arrived yet, either
                    // because it was never requested or because the last request failed.
                    if(mActivity.positionBeans1 == null){
                        categoryId = "1";
                    }else {
                        beans = mActivity.positionBeans1;
                        flag = 1;
                    }
                    break;
                case R.id.category_2_position_tv:
                case R.id.category_2_iv:
                    categoryId = "2";
                    positionName = "颈部";
                    if(mActivity.positionBeans2 == null){
                        categoryId = "2";
                    }else {
                        beans = mActivity.positionBeans2;
                        flag = 1;
                    }
                    break;
                case R.id.category_3_position_tv:
                case R.id.category_3_iv:
                    categoryId = "3";
                    positionName = "肩部";
                    if(mActivity.positionBeans3 == null){
                        categoryId = "3";
                    }else {
                        beans = mActivity.positionBeans3;
                        flag = 1;
                    }
                    break;
                case R.id.category_4_position_tv:
                case R.id.category_4_iv:
                    categoryId = "4";
                    positionName = "披风";
                    if(mActivity.positionBeans4 == null){
                        categoryId = "4";
                    }else {
                        beans = mActivity.positionBeans4;
                        flag = 1;
                    }
                    break;
                case R.id.category_5_position_tv:
                case R.id.category_5_iv:
                    categoryId = "5";
                    positionName = "胸甲";
                    if(mActivity.positionBeans5 == null){
                        categoryId = "5";
                    }else {
                        beans = mActivity.positionBeans5;
                        flag = 1;
                    }
                    break;
                case R.id.category_6_position_tv:
                case R.id.category_6_iv:
                    categoryId = "6";
                    positionName = "衬衣";
                    if(mActivity.positionBeans6 == null){
                        categoryId = "6";
                    }else {
                        beans = mActivity.positionBeans6;
                        flag = 1;
                    }
                    break;
                case R.id.category_7_position_tv:
                case R.id.category_7_iv:
                    categoryId = "7";
                    positionName = "战袍";
                    if(mActivity.positionBeans7 == null){
                        categoryId = "7";
                    }else {
                        beans = mActivity.positionBeans7;
                        flag = 1;
                    }
                    break;
                case R.id.category_8_position_tv:
                case R.id.category_8_iv:
                    categoryId = "8";
                    positionName = "手腕";
                    if(mActivity.positionBeans8 == null){
                        categoryId = "8";
                    }else {
                        beans = mActivity.positionBeans8;
                        flag = 1;
                    }
                    break;
                case R.id.category_9_position_tv:
                case R.id.category_9_iv:
                    categoryId = "9";
                    positionName = "手套";
                    if(mActivity.positionBeans9 == null){
                        categoryId = "9";
                    }else {
                        beans = mActivity.positionBeans9;
                        flag = 1;
                    }
                    break;
                case R.id.category_10_position_tv:
                case R.id.category_10_iv:
                    categoryId = "10";
                    positionName = "腰带";
                    if(mActivity.positionBeans10 == null){
                        categoryId = "10";
                    }else {
                        beans = mActivity.positionBeans10;
                        flag = 1;
                    }
                    break;
                case R.id.category_11_position_tv:
                case R.id.category_11_iv:
                    categoryId = "11";
                    positionName = "腿部";
                    if(mActivity.positionBeans11 == null){
                        categoryId = "11";
                    }else {
                        beans = mActivity.positionBeans11;
                        flag = 1;
                    }
                    break;
                case R.id.category_12_position_tv:
                case R.id.category_12_iv:
                    categoryId = "12";
                    positionName = "脚部";
                    if(mActivity.positionBeans12 == null){
                        categoryId = "12";
                    }else {
                        beans = mActivity.positionBeans12;
                        flag = 1;
                    }
                    break;
                case R.id.category_13_position_tv:
                case R.id.category_13_iv:
                    categoryId = "13";
                    positionName = "手指";
                    if(mActivity.positionBeans13 == null){
                        categoryId = "13";
                    }else {
                        beans = mActivity.positionBeans13;
                        flag = 1;
                    }
                    break;
                // The icon and label cases are listed in the other order here; case order does not
                // change the result.
                case R.id.category_14_iv:
                case R.id.category_14_position_tv:
                    categoryId = "14";
                    positionName = "手指";
                    if(mActivity.positionBeans14 == null){
                        categoryId = "14";
                    }else {
                        beans = mActivity.positionBeans14;
                        flag = 1;
                    }
                    break;
                case R.id.category_15_iv:
                case R.id.category_15_position_tv:
                    categoryId = "15";
                    positionName = "饰品";
                    if(mActivity.positionBeans15 == null){
                        categoryId = "15";
                    }else {
                        beans = mActivity.positionBeans15;
                        flag = 1;
                    }
                    break;
                case R.id.category_16_position_tv:
                case R.id.category_16_iv:
                    categoryId = "16";
                    positionName = "饰品";
                    if(mActivity.positionBeans16 == null){
                        categoryId = "16";
                    }else {
                        beans = mActivity.positionBeans16;
                        flag = 1;
                    }
                    break;
                case R.id.category_17_position_tv:
                case R.id.category_17_iv:
                    categoryId = "17";
                    positionName = "主手";
                    if(mActivity.positionBeans17 == null){
                        categoryId = "17";
                    }else {
                        beans = mActivity.positionBeans17;
                        flag = 1;
                    }
                    break;
                case R.id.category_18_position_tv:
                case R.id.category_18_iv:
                    categoryId = "18";
                    positionName = "副手";
                    if(mActivity.positionBeans18 == null){
                        categoryId = "18";
                    }else {
                        beans = mActivity.positionBeans18;
                        flag = 1;
                    }
                    break;
                case R.id.category_19_position_tv:
                case R.id.category_19_iv:
                    categoryId = "19";
                    positionName = "远程";
                    if(mActivity.positionBeans19 == null){
                        categoryId = "19";
                    }else {
                        beans = mActivity.positionBeans19;
                        flag = 1;
                    }
                    break;
            }
            // A view id outside the 38 listed leaves flag at 0, so a request is still sent with
            // whatever categoryId holds, which starts as the empty string.
            if (flag == 0) {
                // The wait dialog shown here is dismissed by the 204 handler in hanlerMessage.
                mController.sendAsyncMessage(203, categoryId);
                WaitDialog.show(GearDetailActivity.this, "数据获取中...");
            } else if (flag == 1) {
                positionPop(categoryId, positionName, beans);
            }
        }
    }

    /**
     * Reads the detail id and sets the toolbar title; it runs before the network check and
     * controller setup in onCreate. getStringExtra returns null when the extra is missing, and
     * that null is sent as the 211 payload.
     */
    @Override
    protected void initData() {
        detailId = getIntent().getStringExtra("detail_id");
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("配装详情");

    }

    //详情获取成功，进行数据渲染
    public void afterSelectItem(String position, int index) {
        // Maps slot string "n" to listItems index n-1 and to that slot's views. Empty slots are
        // skipped, so their views keep the layout's default look and get no key in categoryParams.
        // index is the slot's position in itemList, passed on for the image viewer. An unknown
        // slot string does nothing.
        switch (position) {
            case "1":
                // An empty id marks an empty slot, and the break leaves the switch, so neither the
                // render nor the put runs.
                if(listItems.get(0).getId().equals(""))
                    break;
                afterSelectItemRender(category1Tv, category1Iv, listItems.get(0), index);
                // The key is written only for rendered slots, so categoryParams holds at most
                // nineteen entries.
                categoryParams.put("category_1", listItems.get(0).getId());
                break;
            case "2":
                if(listItems.get(1).getId().equals(""))
                    break;
                afterSelectItemRender(category2Tv, category2Iv, listItems.get(1), index);
                categoryParams.put("category_2", listItems.get(1).getId());
                break;
            case "3":
                if(listItems.get(2).getId().equals(""))
                    break;
                afterSelectItemRender(category3Tv, category3Iv, listItems.get(2), index);
                categoryParams.put("category_3", listItems.get(2).getId());
                break;
            case "4":
                if(listItems.get(3).getId().equals(""))
                    break;
                afterSelectItemRender(category4Tv, category4Iv, listItems.get(3), index);
                categoryParams.put("category_4", listItems.get(3).getId());
                break;
            case "5":
                if(listItems.get(4).getId().equals(""))
                    break;
                afterSelectItemRender(category5Tv, category5Iv, listItems.get(4), index);
                categoryParams.put("category_5", listItems.get(4).getId());
                break;
            case "6":
                if(listItems.get(5).getId().equals(""))
                    break;
                afterSelectItemRender(category6Tv, category6Iv, listItems.get(5), index);
                categoryParams.put("category_6", listItems.get(5).getId());
                break;
            case "7":
                if(listItems.get(6).getId().equals(""))
                    break;
                afterSelectItemRender(category7Tv, category7Iv, listItems.get(6), index);
                categoryParams.put("category_7", listItems.get(6).getId());
                break;
            case "8":
                if(listItems.get(7).getId().equals(""))
                    break;
                afterSelectItemRender(category8Tv, category8Iv, listItems.get(7), index);
                categoryParams.put("category_8", listItems.get(7).getId());
                break;
            case "9":
                if(listItems.get(8).getId().equals(""))
                    break;
                afterSelectItemRender(category9Tv, category9Iv, listItems.get(8), index);
                categoryParams.put("category_9", listItems.get(8).getId());
                break;
            case "10":
                if(listItems.get(9).getId().equals(""))
                    break;
                afterSelectItemRender(category10Tv, category10Iv, listItems.get(9), index);
                categoryParams.put("category_10", listItems.get(9).getId());
                break;
            case "11":
                if(listItems.get(10).getId().equals(""))
                    break;
                afterSelectItemRender(category11Tv, category11Iv, listItems.get(10), index);
                categoryParams.put("category_11", listItems.get(10).getId());
                break;
            case "12":
                if(listItems.get(11).getId().equals(""))
                    break;
                afterSelectItemRender(category12Tv, category12Iv, listItems.get(11), index);
                categoryParams.put("category_12", listItems.get(11).getId());
                break;
            case "13":
                if(listItems.get(12).getId().equals(""))
                    break;
                afterSelectItemRender(category13Tv, category13Iv, listItems.get(12), index);
                categoryParams.put("category_13", listItems.get(12).getId());
                break;
            case "14":
                if(listItems.get(13).getId().equals(""))
                    break;
                afterSelectItemRender(category14Tv, category14Iv, listItems.get(13), index);
                categoryParams.put("category_14", listItems.get(13).getId());
                break;
            case "15":
                if(listItems.get(14).getId().equals(""))
                    break;
                afterSelectItemRender(category15Tv, category15Iv, listItems.get(14), index);
                categoryParams.put("category_15", listItems.get(14).getId());
                break;
            case "16":
                if(listItems.get(15).getId().equals(""))
                    break;
                afterSelectItemRender(category16Tv, category16Iv, listItems.get(15), index);
                categoryParams.put("category_16", listItems.get(15).getId());
                break;
            case "17":
                if(listItems.get(16).getId().equals(""))
                    break;
                afterSelectItemRender(category17Tv, category17Iv, listItems.get(16), index);
                categoryParams.put("category_17", listItems.get(16).getId());
                break;
            case "18":
                if(listItems.get(17).getId().equals(""))
                    break;
                afterSelectItemRender(category18Tv, category18Iv, listItems.get(17), index);
                categoryParams.put("category_18", listItems.get(17).getId());
                break;
            case "19":
                if(listItems.get(18).getId().equals(""))
                    break;
                afterSelectItemRender(category19Tv, category19Iv, listItems.get(18), index);
                categoryParams.put("category_19", listItems.get(18).getId());
                break;
        }
    }

    /**
     * Renders one slot: sets the item name and, when present, the set name on a second line; loads
     * the icon; tints the label and the icon border by quality; and wires the icon to the image
     * viewer at the given index.
     */
    protected void afterSelectItemRender(TextView categoryTv, ImageView categoryIv, GearDetailItemBean row, int index) {
        // getItem_set_name must be non-null, since equals is called on it; the empty string means
        // the item belongs to no set.
        if(!row.getItem_set_name().equals("")){
            categoryTv.setText(row.getName()+"\n套装: "+row.getItem_set_name());
        }else {
            categoryTv.setText(row.getName());
        }
        // The icon is loaded through the project's Glide helper, using the icon name stored on the
        // item.
        MyGlideImagerLoader.load(mActivity, row.getIconname(), categoryIv,true);
        // Default color and border for any quality not listed below, for example "11" or "12".
        // Quality must be non-null, because a switch on a null String throws NullPointerException.
        int categoryColor = changeColor(mActivity, R.color.item_quality);
        int categoryBorder = R.drawable.gear_common_border;
        // Example: quality "4" selects item_quality4 for the text and gear_item_q4_border for the
        // icon background.
        switch (row.getQuality()) {
            case "0":
                categoryColor = changeColor(mActivity, R.color.item_quality0);
                categoryBorder = R.drawable.gear_item_q0_border;
                break;
            case "1":
                categoryColor = changeColor(mActivity, R.color.item_quality1);
                categoryBorder = R.drawable.gear_item_q1_border;
                break;
            case "2":
                categoryColor = changeColor(mActivity, R.color.item_quality2);
                categoryBorder = R.drawable.gear_item_q2_border;
                break;
            case "3":
                categoryColor = changeColor(mActivity, R.color.item_quality3);
                categoryBorder = R.drawable.gear_item_q3_border;
                break;
            case "4":
                categoryColor = changeColor(mActivity, R.color.item_quality4);
                categoryBorder = R.drawable.gear_item_q4_border;
                break;
            case "5":
                categoryColor = changeColor(mActivity, R.color.item_quality5);
                categoryBorder = R.drawable.gear_item_q5_border;
                break;
            case "6":
                categoryColor = changeColor(mActivity, R.color.item_quality6);
                categoryBorder = R.drawable.gear_item_q6_border;
                break;
            case "7":
                categoryColor = changeColor(mActivity, R.color.item_quality7);
                categoryBorder = R.drawable.gear_item_q7_border;
                break;
            case "8":
                categoryColor = changeColor(mActivity, R.color.item_quality8);
                categoryBorder = R.drawable.gear_item_q8_border;
                break;
            case "9":
                categoryColor = changeColor(mActivity, R.color.item_quality9);
                categoryBorder = R.drawable.gear_item_q9_border;
                break;
            case "10":
                categoryColor = changeColor(mActivity, R.color.item_quality10);
                categoryBorder = R.drawable.gear_item_q10_border;
                break;
            case "13":
                categoryColor = changeColor(mActivity, R.color.item_quality13);
                categoryBorder = R.drawable.gear_item_q13_border;
                break;
        }
        categoryTv.setTextColor(categoryColor);
        categoryIv.setBackgroundResource(categoryBorder);
        // setOnClickListener replaces any earlier listener on the icon, so the icon of a rendered
        // slot opens the image viewer.
        categoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片预览
                new XPopup.Builder(mActivity)
                        .asImageViewer(categoryIv, index, itemList, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                            }
                        }, new ImageLoader()) //加载器：加载网络图片时候需要
                        .show();
            }
        });
    }

    /**
     * Resolves a color resource id to a packed ARGB int: ContextCompat.getColor on API 23 and
     * later, the older Resources.getColor below that.
     */
    @Override
    protected int changeColor(Context context, int color) {
        Resources resources = context.getResources();
        int resultColor = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultColor = ContextCompat.getColor(context, color);
        } else {
            resultColor = resources.getColor(color);
        }
        return resultColor;
    }

    /**
     * Calls getNetworkState and then reads networkConnected. When offline, it shows the banner and
     * registers a receiver for CONNECTIVITY_ACTION. Exceptions thrown while registering are
     * printed and otherwise ignored.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            // The banner stays visible; nothing in this class hides it again.
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps repeated calls from registering more than one receiver.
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
     * Loader that the XPopup image viewer calls for each page, with the URL taken from itemList.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // override(SIZE_ORIGINAL) asks Glide for the image at its full source size instead of
            // scaling it to the view.
            Glide.with(imageView).load(uri).apply(new RequestOptions().override(SIZE_ORIGINAL)).into(imageView);
        }
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks the calling thread until Glide has downloaded the file;
                // any failure in the download or the wait is printed and null is returned.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Unregisters only a receiver that checkNetworkConnection created, because unregistering a
     * receiver that was never registered throws IllegalArgumentException. This happens before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
