/*
 * Loads and manages the unread replies to the user's comments in one RecyclerView, reusing the
 * comment screen's layouts. The controller is made first, the adapter next, and the request last,
 * so replies always find both in place. hanlerMessage shows the server message for any non-200
 * code, otherwise updates mDatas by code and redraws every row.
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
import com.peldadex.app.bean.NotReadCommentReplyResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.NotReadController;
import com.peldadex.app.custom.CustomReplyEditTextBottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread replies to my comments (177, reply 178); works as NotReadCommentActivity does, with
 * replying 181 (reply 182) and marking read 179 (reply 180).
 */
public class NotReadCommentReplyActivity extends BaseActivity {

    private NotReadController mController;
    /**
     * Starts empty so the list shows no rows until reply 178 swaps in the parsed list;
     * getItemCount reads the field each time.
     */
    private List<NotReadCommentReplyResult> mDatas = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_read_comment);
        initController();
        initUI();
        mController.sendAsyncMessage(177);
    }

    @Override
    protected void initController() {
        mController = new NotReadController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        findViewById(R.id.go_back_iv).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("回复我的");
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
                NotReadCommentReplyResult item = mDatas.get(position);
                ((TextView) holder.itemView.findViewById(R.id.user_name_tv)).setText(item.getUser_name());
                ((TextView) holder.itemView.findViewById(R.id.content_tv)).setText(item.getContent());
                // Each bind sets fresh listeners that capture this row's item and position,
                // replacing those of any earlier bind of the recycled view.
                holder.itemView.setOnClickListener(v -> new XPopup.Builder(NotReadCommentReplyActivity.this)
                        .asCustom(new CustomReplyEditTextBottomPopup(NotReadCommentReplyActivity.this, item)).show());
                holder.itemView.findViewById(R.id.mark_read_tv).setOnClickListener(
                        v -> mController.sendAsyncMessage(179, item, "1", position));
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void publishReply(NotReadCommentReplyResult result, String content) {
        mController.sendAsyncMessage(181, result, content);
    }

    @Override
    protected void hanlerMessage(Message msg) {
        RResult result = (RResult) msg.obj;
        // On failure the list and adapter are left untouched.
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        switch (msg.what) {
            case 178:
                mDatas = JSON.parseArray(result.getData(), NotReadCommentReplyResult.class);
                if (mDatas.size() == 0) {
                    tips("亲，暂无数据");
                }
                break;
            case 180:
                // The index comes back as text; for data "0" the first row goes, and the later
                // rows shift up one place.
                mDatas.remove(Integer.parseInt(result.getData()));
                break;
            case 182:
                tips(result.getMsg());
                break;
        }
        // Redraws all rows, which also refreshes the positions captured by the mark-read handlers.
        mAdapter.notifyDataSetChanged();
    }
}
