/*
 * Menu screen with three database entries, all served by one click listener that dispatches on the
 * clicked view's id. The first entry opens DatabaseItemActivity with type "1" and a localized
 * title. The other two call miniOpenPage with different page paths.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.app.R;

public class DatabaseItemMoreActivity extends BaseActivity {
    private DatabaseItemMoreActivity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_item_more);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;

        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        initData();
        initUI();
    }

    @Override
    protected void initUI() {
        LinearLayout classDatabaseIL = findViewById(R.id.tool_class_database_item_list_ll);
        LinearLayout tbcDatabaseIL = findViewById(R.id.tool_tbc_database_item_list_ll);
        LinearLayout wlkDatabaseIL = findViewById(R.id.tool_wlk_database_item_list_ll);
        // A single instance is shared by all three rows. onClick switches on the id of the view
        // actually clicked, so each row still gets its own target.
        JumpClick jumpClick = new JumpClick(classDatabaseIL);
        classDatabaseIL.setOnClickListener(jumpClick);
        tbcDatabaseIL.setOnClickListener(jumpClick);
        wlkDatabaseIL.setOnClickListener(jumpClick);
    }

    @Override
    protected void initData() {
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("数据库物品大全");
    }

    private class JumpClick implements View.OnClickListener {
        private View mView;

        public JumpClick(View v) {
            mView = v;
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id){
                case R.id.tool_class_database_item_list_ll:
                    Intent classintent = new Intent(mActivity, DatabaseItemActivity.class);
                    // Passes the database type and a title resolved from string resources as
                    // extras to the list screen.
                    classintent.putExtra("type","1");
                    classintent.putExtra("title",mActivity.getResources().getString(R.string.class_database_item));
                    startActivity(classintent);
                    break;
                case R.id.tool_tbc_database_item_list_ll:
                    // A failure to open the page is printed and ignored, so the user stays on this
                    // menu.
                    try {
                        miniOpenPage(mActivity,"","pages/mp-menu/mp-menu");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_wlk_database_item_list_ll:
                    try {
                        miniOpenPage(mActivity,"","pages/db-80/db-80");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
