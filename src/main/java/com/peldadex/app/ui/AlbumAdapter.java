/*
 * A RecyclerView adapter for album files from the Album library that picks an image cell or a
 * video cell for each file by its media type. The list is supplied only through
 * notifyDataSetChanged(List), which replaces it and refreshes the view; until then the adapter
 * reports no items. Both holders load their thumbnail through the loader in the library's global
 * configuration. They report clicks, with the holder's current adapter position, to the single
 * listener given to the constructor.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.util.AlbumUtils;

import java.util.List;

/**
 * album adapter.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_IMAGE = 1;
    private static final int VIEW_TYPE_VIDEO = 2;

    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;

    private List<AlbumFile> mAlbumFiles;

    public AlbumAdapter(Context context, OnItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Update files.
     */
    public void notifyDataSetChanged(List<AlbumFile> albumFiles) {
        this.mAlbumFiles = albumFiles;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any media type other than TYPE_IMAGE is shown as a video, so only these two view types
        // ever occur.
        if (mAlbumFiles.get(position).getMediaType() == AlbumFile.TYPE_IMAGE) {
            return VIEW_TYPE_IMAGE;
        }
        return VIEW_TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_IMAGE: {
                View itemView = mInflater.inflate(R.layout.album__item_content_image, parent, false);
                return new ImageViewHolder(itemView, mItemClickListener);
            }
            case VIEW_TYPE_VIDEO: {
                View itemView = mInflater.inflate(R.layout.album__item_content_video, parent, false);
                return new VideoViewHolder(itemView, mItemClickListener);
            }
            default: {
                // Unreachable as long as getItemViewType returns only the two types handled above.
                throw new AssertionError("This should not be the case.");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the same position, so the cast matches the holder that
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_IMAGE: {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.setData(mAlbumFiles.get(position));
                break;
            }
            case VIEW_TYPE_VIDEO: {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.setData(mAlbumFiles.get(position));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until notifyDataSetChanged(List) has supplied a list, so getItemViewType
        // and onBindViewHolder are never called on a null list.
        return mAlbumFiles == null ? 0 : mAlbumFiles.size();
    }

    /**
     * The ViewHolder of the image.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener mItemClickListener;

        private ImageView mIvImage;

        ImageViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            // The holder is its own click listener, set once when it is created. The position is
            // read at click time, so it stays correct after the list changes.
            itemView.setOnClickListener(this);
        }

        public void setData(AlbumFile albumFile) {
            Album.getAlbumConfig().getAlbumLoader().load(mIvImage, albumFile);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * The ViewHolder of the video.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener mItemClickListener;

        private ImageView mIvImage;
        private TextView mTvDuration;

        VideoViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            this.mTvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            itemView.setOnClickListener(this);
        }

        void setData(AlbumFile albumFile) {
            Album.getAlbumConfig().getAlbumLoader().load(mIvImage, albumFile);
            // The AlbumFile's duration is formatted by AlbumUtils.convertDuration before it is
            // shown.
            mTvDuration.setText(AlbumUtils.convertDuration(albumFile.getDuration()));
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
