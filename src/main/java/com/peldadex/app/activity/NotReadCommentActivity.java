/*
 * Loads and manages the list of unread comments shown in one RecyclerView. onCreate builds the
 * controller, then the list, then requests data, so row handlers and the adapter exist before any
 * reply. Each reply reaches hanlerMessage, which drops non-200 results with a tip, updates mDatas
 * by message code and refreshes the whole adapter.
 */
package com.peldadex.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.peldadex.app.R;
import com.peldadex.app.bean.NotReadCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.NotReadController;
import com.peldadex.app.custom.CustomEditTextBottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread comments on my posts (171, reply 172). A row's tap opens the reply box, which calls
 * publishReply (175, reply 176); its "已读" marks it read (173, reply 174 carries the row's
 * position), which takes it off the list.
 */
public class NotReadCommentActivity extends BaseActivity {

    private NotReadController mController;
    /**
     * Empty until reply 172 replaces it; the adapter reads this field on every call, so swapping
     * the list object is enough for it to see new rows.
     */
    private List<NotReadCommentResult> mDatas = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_read_comment);
        initController();
        initUI();
        mController.sendAsyncMessage(171);
    }

    @Override
    protected void initController() {
        mController = new NotReadController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        findViewById(R.id.go_back_iv).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("评论我的");
        RecyclerView recyclerView = findViewById(R.id.data_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_not_read_comment, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NotReadCommentResult item = mDatas.get(position);
                ((TextView) holder.itemView.findViewById(R.id.user_name_tv)).setText(item.getUser_name());
                ((TextView) holder.itemView.findViewById(R.id.content_tv)).setText(item.getContent());
                holder.itemView.setOnClickListener(v -> new XPopup.Builder(NotReadCommentActivity.this)
                        .asCustom(new CustomEditTextBottomPopup(NotReadCommentActivity.this, item)).show());
                // The position is captured at bind time; since every reply ends in
                // notifyDataSetChanged, rows are rebound after each removal and their positions
                // match the list again.
                holder.itemView.findViewById(R.id.mark_read_tv).setOnClickListener(
                        v -> mController.sendAsyncMessage(173, item, "0", position));
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void publishReply(NotReadCommentResult result, String content) {
        mController.sendAsyncMessage(175, result, content);
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Every message is cast to RResult, so the controller must send one for each code.
        RResult result = (RResult) msg.obj;
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        switch (msg.what) {
            case 172:
                // A reply with an empty array gives an empty list and a tip, and the rows are
                // cleared on screen.
                mDatas = JSON.parseArray(result.getData(), NotReadCommentResult.class);
                if (mDatas.size() == 0) {
                    tips("亲，暂无数据");
                }
                break;
            case 174:
                // parseInt yields an int, so remove by index is called, not remove by object; data
                // "2" takes off the third row.
                mDatas.remove(Integer.parseInt(result.getData()));
                break;
            case 176:
                tips(result.getMsg());
                break;
        }
        // Runs for all three codes, including 176 where the list is unchanged.
        mAdapter.notifyDataSetChanged();
    }
}
