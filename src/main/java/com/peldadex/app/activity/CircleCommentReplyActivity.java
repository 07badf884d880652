/*
 * Shows a single circle comment, which arrives through Intent extras, with a paged list of its
 * replies, and lets a logged-in user reply, like the comment or pull more pages. Requests go out
 * through the CircleController under numeric codes 139, 143 and 151. Results come back through
 * hanlerMessage as what 140, a list of replies, or 144, the publish result. Every click that opens
 * the editor also sets the reply target: replyId, toUserId and toUserName. Publishing, the back
 * key and closing the editor reset that target to the comment's author. Each request is sent only
 * after checkNetworkConnection finds the network up, and otherwise the no-network banner is shown.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RCircleCommentReplyResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.CircleController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.custom.MyImageLoaderConfigure;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.CircleCommentReplyAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentReplyActivity extends BaseActivity {
    private LinearLayout loadAllLl;
    private TextView allTipTv;
    private LinearLayout showBoxLl,replyEditLl;
    private EditText postEt;
    private InputMethodManager inputMethodManager;
    /**
     * True while the reply editor row is shown in place of the collapsed box; onBackPressed uses
     * it to close the editor instead of leaving.
     */
    private boolean isShowSoft=false;
    private TextView noNetworkTv;

    /**
     * 1-based page of the next reply request; it advances only after a non-empty page has been
     * applied.
     */
    private int listPage=1;
    private String detailId,commentId,commentContent,commentUserName,commentZan,
            commentTime,commentReplyCount,commentUserAvator,commentUserId;
    /**
     * Target of the next reply; "0" means a reply to the comment itself, otherwise the id of the
     * reply being answered.
     */
    private String replyId = "0",toUserId = "",toUserName = "";

    private CircleController mController;
    private RLoginResult loginResult;
    private CircleCommentReplyActivity nowActivity;
    private boolean firstNoLogin = false;

    private RecyclerView mRecyclerView;
    private CircleCommentReplyAdapter mAdapter;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_comment_reply);
        // Snapshot of the login state; onRestart reads it again so that a return from
        // LoginActivity unlocks the editor.
        loginResult= NfuApplication.getInstance().mRLoginResult;
        // initData must run before initUI, which binds the extras it reads, and initController
        // must run before the first sendAsyncMessage.
        initData();
        initController();
        initUI();
        event = this;
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //goto配置网络页面
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // Loads the first page at once only if online; otherwise the banner stays and the user can
        // pull to refresh later.
        checkNetworkConnection();
        if(networkConnected)
        {
            //刷新;
            mController.sendAsyncMessage(139,commentId,""+listPage);
        }
        publish();
        refresh();
        goBack();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Message codes not listed here fall through and are ignored.
        switch (msg.what) {
            case 140:
                List<RCircleCommentReplyResult> mData= (List<RCircleCommentReplyResult>) msg.obj;
                // Any empty page shows the "loaded all" footer, on the first page and on later
                // ones alike.
                if(mData.size()==0)
                {
                    loadAllLl.setVisibility(View.VISIBLE);
                }
                if(listPage==1)
                {
                    //第一次下拉
                    if(mData.size()==0)
                    {
                        // An empty first page only changes the footer text to invite the first
                        // reply; the adapter and listPage stay as they are.
                        allTipTv.setText("抢先回复");
                        return;
                    }else{
                        mAdapter.setData(mData);
                    }
                }else{
                    //第N次下拉
                    if(mData.size()==0)
                    {
                        // An empty later page keeps listPage unchanged, so the next load-more asks
                        // for the same page again.
                        tips("亲，已加载所有数据");
                        return;
                    }else{
                        mAdapter.addMoreItem(mData);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Example: the first page holds 10 items, so setData runs and listPage becomes 2;
                // the next load-more then requests page 2.
                listPage++;
                break;
            case 144:
                RResult result= (RResult) msg.obj;
                handlePublishComment(result);
                break;
        }
    }

    private void handlePublishComment(RResult result) {
        // On any non-200 code the server message is shown and the editor is left open with its
        // text, so the user can try again.
        if(result.getCode()!=200){
            tips(result.getMsg());
            return;
        }
        tips("亲，发表成功");
        if(result.getCode()==200){
            // The result's data is parsed for the new reply's id, target name and parent content,
            // which the local item needs.
            RPublishCommentResult publishCommentResult = JSON.parseObject(result.getData(),RPublishCommentResult.class);
            List<RCircleCommentReplyResult> mData=new ArrayList<>();
            RCircleCommentReplyResult mResult=new RCircleCommentReplyResult();
            mResult.setId(publishCommentResult.getId());
            mResult.setComment_id(commentId);
            mResult.setSend_user_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            mResult.setSend_user_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            // The text is read from postEt here, before postEt is cleared further down; with the
            // order reversed the new item would be empty.
            mResult.setContent(postEt.getText().toString().trim());
            // The new item is built locally with a fixed age label, zero likes and no avatar, so
            // no reload is needed to show it.
            mResult.setAdd_time("1分钟前");
            mResult.setTop_count("0");
            mResult.setUser_avator("");
            // replyId still holds the target chosen when the editor was opened, because it is
            // reset only after this point.
            mResult.setParent_id(replyId);
            mResult.setTo_user_name(publishCommentResult.getTo_user_name());
            mResult.setParent_content(publishCommentResult.getParent_data());

            mData.add(mResult);
            // Inserted at the top of the adapter; listPage is not changed, so later pages still
            // follow the server's paging.
            mAdapter.addOneInTopItem(mData);

        }
        // Closes the editor and sets the target back to the comment's author, the same reset that
        // onBackPressed performs.
        isShowSoft=false;
        showBoxLl.setVisibility(View.VISIBLE);
        replyEditLl.setVisibility(View.GONE);
        postEt.setText("");
        toUserId = commentUserId;
        toUserName = commentUserName;
        replyId = "0";
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        detailId = intent.getStringExtra("detail_id");
        commentId=intent.getStringExtra("comment_id");
        commentContent=intent.getStringExtra("comment_content");
        commentUserId=intent.getStringExtra("comment_user_id");
        commentUserName=intent.getStringExtra("comment_user_name");
        commentZan=intent.getStringExtra("comment_zan");
        commentTime=intent.getStringExtra("comment_time");
        commentReplyCount=intent.getStringExtra("comment_reply_count");
        commentUserAvator=intent.getStringExtra("comment_user_avator");


        // By default a reply goes to the comment's author until a reply row is tapped.
        toUserId = commentUserId;
        toUserName = commentUserName;
    }

    @Override
    protected void initController() {
        this.mController=new CircleController(this);
        this.mController.setIModeChangeListener(CircleCommentReplyActivity.this);
    }

    @Override
    protected void initUI() {
        // RichText needs its cache directory before from() is called; onDestroy clears what
        // bind(this) tied to this activity.
        RichText.initCacheDir(this);
        TextView commentUserNameTv=findViewById(R.id.comment_user_name_tv);
        TextView commentZanTv=findViewById(R.id.comment_zan_count_tv);
        final TextView commentContentTv=findViewById(R.id.comment_content_tv);
        TextView commentTimeTv=findViewById(R.id.comment_time_tv);

        commentUserNameTv.setText(commentUserName);
        commentZanTv.setText(commentZan);
        RichText.from(commentContent).bind(CircleCommentReplyActivity.this).into(commentContentTv);
        commentTimeTv.setText(commentTime);

        //tool bar
        TextView toolBarTitleTv=findViewById(R.id.tool_bar_title_tv);
        // The count comes from the Intent and is not updated on publish; for example "12" shows as
        // "12条回复".
        toolBarTitleTv.setText(commentReplyCount + "条回复");

        //show edit
        LinearLayout commentShowEditLl=findViewById(R.id.comment_show_edit_ll);
        replyEditLl=findViewById(R.id.reply_post_ll);
        showBoxLl=findViewById(R.id.reply_show_box_ll);
        postEt=findViewById(R.id.reply_post_et);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the other openers, this box keeps the current target, so a reply row chosen
        // earlier stays selected.
        commentShowEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loginResult==null)
                {
                    firstNoLogin = true;
                    Intent intent = new Intent(CircleCommentReplyActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postEt.setText("");
                // For example, with toUserName "alice" the hint reads "回复 alice :".
                postEt.setHint("回复 "+toUserName+" :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();//获取焦点 光标出现
                postEt.performClick();
                // SHOW_IMPLICIT asks for the keyboard only as a hint; requestFocus comes first so
                // that the keyboard attaches to postEt.
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft =true;
            }
        });
        //点击评论
        LinearLayout commentLl=findViewById(R.id.comment_ll);
        // Tapping the comment block always points the reply at the comment's author, with replyId
        // "0".
        commentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loginResult==null)
                {
                    firstNoLogin = true;
                    Intent intent = new Intent(CircleCommentReplyActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postEt.setText("");
                //回复评论的人
                toUserId = commentUserId;
                toUserName = commentUserName;
                replyId = "0";
                postEt.setHint("回复 "+toUserName+" :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();//获取焦点 光标出现
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft =true;
            }
        });
        // Gives the rich-text content its own listener with the same behaviour as the comment
        // block.
        commentContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loginResult==null)
                {
                    firstNoLogin = true;
                    Intent intent = new Intent(CircleCommentReplyActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postEt.setText("");
                //回复评论的人
                toUserId = commentUserId;
                toUserName = commentUserName;
                replyId = "0";
                postEt.setHint("回复 "+toUserName+" :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();//获取焦点 光标出现
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft =true;
            }
        });



        //list
        mRecyclerView=findViewById(R.id.reply_rv);
        mAdapter=new CircleCommentReplyAdapter(CircleCommentReplyActivity.this);
        mAdapter.setOnItemClickListener(new CircleCommentReplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if(loginResult==null)
                {
                    firstNoLogin = true;
                    Intent intent = new Intent(CircleCommentReplyActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // A tapped reply becomes the target; its id becomes replyId, so the server links
                // the new reply to it as its parent.
                toUserId = mAdapter.getItem(postion).getSend_user_id();
                toUserName = mAdapter.getItem(postion).getSend_user_name();
                replyId = mAdapter.getItem(postion).getId();
                postEt.setText("");
                postEt.setHint("回复 "+toUserName+" :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();//获取焦点 光标出现
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft =true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //加载所有
        this.loadAllLl=findViewById(R.id.has_load_all_ll);
        this.allTipTv=findViewById(R.id.all_tv);
        //增加赞
        LinearLayout zanMiddleLl=findViewById(R.id.zan_middle_ll);
        LinearLayout topBottomLl=findViewById(R.id.top_bottom_ll);
        zanMiddleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is raised on screen before the request is sent and is not changed back
                // if the request fails; for example "12" becomes "13" after one tap.
                int zanCount= Integer.parseInt(commentZanTv.getText().toString().trim());
                commentZanTv.setText(""+(zanCount+1));
                // Both like areas send the same request for the whole comment, with isComment
                // true.
                topCommentOrReply(commentId,true);
            }
        });
        topBottomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int zanCount= Integer.parseInt(commentZanTv.getText().toString().trim());
                commentZanTv.setText(""+(zanCount+1));
                topCommentOrReply(commentId,true);
            }
        });

        // The avatar is loaded only for a non-empty URL, and the loader configuration is set up
        // before the load call.
        if(!commentUserAvator.equals(""))
        {
            MyImageLoaderConfigure.getInstance(CircleCommentReplyActivity.this);
            MyImageLoaderConfigure.getOptions();
            CircleImageView mAvator=findViewById(R.id.comment_user_avator_iv);
            MyGlideImagerLoader.load(this, commentUserAvator,mAvator,false);
        }
    }

    private void publish() {
        TextView publishTv=findViewById(R.id.publish_tv);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=postEt.getText().toString().trim();
                // Blank or whitespace-only text is rejected before any network check, since trim()
                // leaves "" for it.
                if(TextUtils.isEmpty(content))
                {
                    tips("亲，回复内容不能为空");
                    return;
                }
                checkNetworkConnection();
                // When online, sends code 143 with the detail id, the text, the comment id and the
                // current replyId; the editor stays open until message 144 arrives.
                if(networkConnected)
                {
                    //发布
                    mController.sendAsyncMessage(143,""+detailId,content,commentId,replyId);
                }
            }
        });
    }

    /**
     * Sends code 151 with the given id and flag only when online; the caller has already updated
     * the count shown on screen.
     */
    public void topCommentOrReply(String commentId,boolean isComment){
        checkNetworkConnection();
        if(networkConnected){
            mController.sendAsyncMessage(151,commentId,isComment);
        }
    }

    public void refresh(){
        final RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refresh_reply_rf);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected)
                {
                    //刷新;
                    listPage=1;
                    // A pull-to-refresh resets paging to 1, so a non-empty result replaces the
                    // list through setData.
                    mController.sendAsyncMessage(139,commentId,""+listPage);
                }
                // The library stops the refresh animation after 2000 ms, whether or not a response
                // has arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more reuses the current listPage, which hanlerMessage has already moved
                // past the last page that held data.
                checkNetworkConnection();
                if(networkConnected)
                {
                    //刷新;
                    mController.sendAsyncMessage(139,commentId,""+listPage);
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void goBack(){
        ImageView goBackIv=findViewById(R.id.go_back_iv);
        // The icon delegates to onBackPressed, so it closes an open editor before it leaves the
        // screen.
        nowActivity=this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the editor is open, back collapses it and resets the target, and only a second
        // back leaves the activity.
        if(isShowSoft)
        {
            showBoxLl.setVisibility(View.VISIBLE);
            replyEditLl.setVisibility(View.GONE);
            isShowSoft =false;
            //回复评论的人
            toUserId = commentUserId;
            toUserName = commentUserName;
            replyId = "0";
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloaded here because the login screen is started from this activity and the user may
        // have logged in there.
        loginResult= NfuApplication.getInstance().mRLoginResult;
    }

    private void checkNetworkConnection(){
        //检查网络连接
        getNetworkState();
        // Relies on the inherited networkConnected flag that getNetworkState updates just before.
        if(!networkConnected)
        {
            this.noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check registers the connectivity receiver at most once, however many
                // offline checks happen; onDestroy unregisters it.
                if(netBraodcastReceiver==null)
                {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver,intentFilter);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onDestroy() {
        RichText.clear(this);
        // Unregistered only when it was registered, because unregistering a receiver that was
        // never registered throws.
        if(netBraodcastReceiver!=null){
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    private int noNetworkRequestId = 0;

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 marks the network as up and hides the banner; other values leave the
        // flag and the banner unchanged.
        if(netMobile==1){
            this.networkConnected = true;
            this.noNetworkTv.setVisibility(View.GONE);
        }
    }
}
