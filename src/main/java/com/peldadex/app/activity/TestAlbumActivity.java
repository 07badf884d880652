/*
 * Lets the user pick up to six images and shows them in a three-column grid, then opens a gallery
 * preview when a grid cell is tapped. The image picker opens as soon as the screen is created.
 * Both the picker and the gallery write their result back to mAlbumFiles and pass it to the
 * adapter, so the grid always shows the most recent result. Each launch also passes the current
 * list back in as the checked list.
 */
package com.peldadex.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.ui.AlbumAdapter;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.widget.divider.Api21ItemDivider;

import java.util.ArrayList;

public class TestAlbumActivity extends BaseActivity {

    /**
     * Current selection. It stays null until the picker first returns, and each picker or gallery
     * result replaces it as a whole rather than merging into it.
     */
    private ArrayList<AlbumFile> mAlbumFiles;
    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_test);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Transparent dividers of 10 in each direction, which act as plain spacing between the
        // grid cells.
        recyclerView.addItemDecoration(new Api21ItemDivider(Color.TRANSPARENT, 10, 10));
        // The adapter hands back the tapped position, which previewImage uses as an index into
        // mAlbumFiles. The adapter must therefore list the files in the same order as that list.
        mAdapter = new AlbumAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                previewImage(position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The picker launches straight away, so on first launch it receives a null checked list
        // and nothing starts preselected.
        selectImage();
    }
    @Override
    protected void initUI() {

    }

    /**
     * Multiple choice with a camera entry, shown as a two-column picker that allows six picks at
     * most. Passing mAlbumFiles as the checked list reopens the picker with the earlier picks
     * already ticked.
     */
    private void selectImage() {
        Album.image(this) // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(6)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("选择图片")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        mAlbumFiles = result;
                        mAdapter.notifyDataSetChanged(mAlbumFiles);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        Toast.makeText(TestAlbumActivity.this, "取消", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private void previewImage(int position) {
        // Guards against a tap before any result exists, or after a result that came back empty.
        // Without it, the gallery would open with nothing to show at the given position.
        if (mAlbumFiles == null || mAlbumFiles.size() == 0) {
            Toast.makeText(TestAlbumActivity.this, "请先选图", Toast.LENGTH_LONG).show();
            return;
        }
        Album.galleryAlbum(this)
                .checkable(true)
                .checkedList(mAlbumFiles)
                .currentPosition(position)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("选图2")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // Because the gallery is checkable, the list it returns replaces the
                        // grid's contents, so any unticked items disappear from the grid.
                        mAlbumFiles = result;
                        mAdapter.notifyDataSetChanged(mAlbumFiles);
                    }
                })
                .start();
    }
}
