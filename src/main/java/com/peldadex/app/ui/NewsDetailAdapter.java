/*
 * Shows an article's body as RecyclerView rows, where each RNewsDetailItem becomes a text, image
 * or embedded-HTML row, with optional header and footer rows as in the other adapters.
 * getItemViewType maps getType 1 to an image row and 2 to a WebView row, and any other value or a
 * null item to text. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only the view that layout uses. Data indexes are adapter positions minus one when a header is
 * set.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RNewsDetailItem;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class NewsDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
     * image and web rows are picked from each item's getType.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER = 4;
    private int ITEM_TYPE_VIDEO = 5;

    /**
     * Only the Context constructor sets this; image loading falls back to the row view's context
     * when it is null.
     */
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener = null;

    //mAdapter must be initialized
    private RecyclerView.Adapter mAdapter;

    /**
     * Body items in display order; getContent holds text, an image URL or HTML, depending on
     * getType.
     */
    private List<RNewsDetailItem> mDatas;

    public NewsDetailAdapter(){}

    public NewsDetailAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and sets mAdapter, which the empty-row check in
     * getItemViewType reads.
     */
    public NewsDetailAdapter(List<RNewsDetailItem> datas){
        mDatas = datas;
        mAdapter = this;
    }

    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows reuse the single view the caller supplied.
        if(viewType == ITEM_TYPE_HEADER)
            return new PublicViewHolder(mHeaderView);
        if(viewType == ITEM_TYPE_EMPTY){
            return new PublicViewHolder(mEmptyView);
        }
        if(viewType == ITEM_TYPE_FOOTER)
            return new PublicViewHolder(mFooterView);

        // MyViewHolder looks up all three content ids, and the ones missing from the inflated
        // layout stay null, so binding touches only the view for its type.
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == ITEM_TYPE_COVER){
            view = layoutInflater.inflate(R.layout.news_detail_item_image, parent, false);
        }else
        if(viewType == ITEM_TYPE_VIDEO){
            view = layoutInflater.inflate(R.layout.news_detail_item_video, parent, false);
        }else
            view = layoutInflater.inflate(R.layout.news_detail_item_title, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if(itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY)
            return;
        // Data index from getRealItemPosition, captured by the click listener below.
        final int finalPosition = getRealItemPosition(position);


        System.out.println("---position: " + finalPosition);


        // A null item shows an empty string; getItemViewType also treats null items as text rows.
        if(itemViewType == ITEM_TYPE_NORMAL)
            ((MyViewHolder)holder).textView.setText(mDatas.get(finalPosition) != null ? mDatas.get(finalPosition).getContent() : "");

        // getContent is the image URL for this type.
        if(itemViewType == ITEM_TYPE_COVER)
            MyGlideImagerLoader.load(mContext != null ? mContext : holder.itemView.getContext(), mDatas.get(finalPosition).getContent(), ((MyViewHolder) holder).imageView, false);

        // The WebView is set up on every bind because holders are recycled. JavaScript and DOM
        // storage are turned on for the embedded page, and file and content access are turned off.
        if(itemViewType == ITEM_TYPE_VIDEO) {
            MyViewHolder tmpHolder = (MyViewHolder)holder;
            tmpHolder.webView.setWebChromeClient(new WebChromeClient());
            tmpHolder.webView.getSettings().setJavaScriptEnabled(true);//允许js脚本
            tmpHolder.webView.getSettings().setDomStorageEnabled(true);//允许DOM存储
            tmpHolder.webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
            tmpHolder.webView.getSettings().setLoadWithOverviewMode(true);//设置页面自适应屏幕
            tmpHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            tmpHolder.webView.getSettings().setPluginState(WebSettings.PluginState.ON); //支持插件
            tmpHolder.webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
            tmpHolder.webView.getSettings().setAllowFileAccess(false); // 不允许访问本地文件
            tmpHolder.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            tmpHolder.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            tmpHolder.webView.getSettings().setAllowContentAccess(false);
            tmpHolder.webView.getSettings().setSupportZoom(true); // 支持缩放
            tmpHolder.webView.getSettings().setSupportMultipleWindows(true);

            // Mixed-content mode 2 is WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, a setting that
            // exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tmpHolder.webView.getSettings().setMixedContentMode(2);
            }
            // fromHtml decodes entities and drops tags before toString. Markup meant for the
            // WebView must therefore arrive entity-escaped, such as &lt;iframe&gt;.
            tmpHolder.webView.loadData(Html.fromHtml(mDatas.get(finalPosition).getContent()).toString(), "text/html; charset=UTF-8", "UTF-8");
            // Returning false lets the WebView load a navigated URL itself instead of handing it
            // to another app.
            tmpHolder.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }
            });
        }

        // The listener gets the data index, not the adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }



    /**
     * 必须重写，获取数目
     */
    @Override
    public int getItemCount() {
        // Worked counts: 4 body items with a header give 5; an empty list with an empty view and a
        // footer gives 2.
        int shortItemCount = 0;
        if(mDatas != null)
            shortItemCount = mDatas.size();
        shortItemCount += (mEmptyView != null && shortItemCount == 0) ? 1 : 0;
        shortItemCount += mHeaderView != null ? 1 : 0;
        shortItemCount += mFooterView != null ? 1 : 0;
        return shortItemCount;
    }

    /**
     * @param position
     * @return 通过判断返回item类型的方法，绑定不同的holder
     */
    @Override
    public int getItemViewType(int position) {
        // Header is checked at 0, then footer at the last position, then the empty row, before the
        // item's own type is read. The empty check reads mAdapter, which only the list constructor
        // sets.
        if (mHeaderView != null && position == 0)
            return ITEM_TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1)
            return ITEM_TYPE_FOOTER;

        if (mEmptyView != null && mAdapter.getItemCount() == 0)
            return ITEM_TYPE_EMPTY;

        //realItemPosition表示去除HeaderView之后的数据的position，从真正的数据位置开始判断，绑定特殊的holder
        int realItemPosition = mHeaderView != null ? position - 1 : position;

        // 根据type加载不同布局
        if (mDatas.get(realItemPosition) != null){
            // getType 1 gives an image row and 2 a WebView row; any other value falls through to a
            // text row.
            if(mDatas.get(realItemPosition).getType() == 1)
                return ITEM_TYPE_COVER;
            else if(mDatas.get(realItemPosition).getType() == 2)
                return ITEM_TYPE_VIDEO;
        }

        return ITEM_TYPE_NORMAL;
    }


    /**
     * Replaces the list reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void setData(List<RNewsDetailItem> data){
        this.mDatas = data;
    }

    /**
     * Appends to the current list without notifying; mDatas must be non-null.
     */
    public void addMoreItem(List<RNewsDetailItem> data){
        mDatas.addAll(data);
    }



    /**
     * Adding a header shifts every data row by one, which notifyItemInserted(0) reports.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    private int getRealItemPosition(int position) {
        // With a header, this returns position minus one; the pre-decrement changes only the local
        // copy. Without a header, it returns the position, capped at getItemCount when larger.
        // Example: header set, position 2 gives index 1.
        return mHeaderView != null ? --position : getItemCount() < position ? getItemCount() : position;
    }

    /**
     * Holds whichever of the text, image and web views the inflated layout contains; the rest are
     * null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ImageView imageView;
        public WebView webView;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.news_detail_tv);
            imageView = (ImageView)itemView.findViewById(R.id.news_detail_iv);
            webView = (WebView)itemView.findViewById(R.id.news_detail_wv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * 头部和footerView的ViewHolder
     */
    class PublicViewHolder extends RecyclerView.ViewHolder{
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
