/*
 * Shows one community, chosen by the communityId, communityName and type extras, by swapping a
 * single fragment into R.id.content. Outside "edit" mode a RadioGroup switches between a map
 * fragment, a house list fragment and a base info fragment, and the map opens first. In "edit"
 * mode the group is hidden and only the base info fragment is shown. The fragmentManager and
 * transaction fields are shared by onCreate and the tab listener. Activity results are passed on
 * to the fragment held in mapFragment.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.collect.bmap.MapFragment;
import com.meltazo.zhjjr.ui.fragment.gather.GatherCommunityBaseInfoFragment;
import com.meltazo.zhjjr.ui.fragment.gather.GatherMyHouseListFragment;

/**
 * 地块信息采集
 */
public class GatherCommunityActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private GatherCommunityBaseInfoFragment mGatherBaseInfoFragment;
    private GatherMyHouseListFragment mGatherMyHouseListFragment;
    private SharedPreferences sp;
    private Gson gson = new Gson();
    private User mLogin;
    private RadioButton building_info, my_house, base_info;//楼栋编辑 无户地址 基本信息
    private TextView city_btn, title, edit_title;//  标题
    private ImageView return_btn;
    private RadioGroup radioGroup;

    /**
     * Filled from intent extras in onCreate. getStringExtra gives null for a missing extra, so
     * these defaults of "" do not survive if an extra is absent.
     */
    public String communityId = "";
    public String communityName = "";
    public String type = "";
    private Intent mIntent;

    private Fragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_community_activity);
        mIntent = getIntent();
        // 初始化数据
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        type = getIntent().getStringExtra("type");

        title = (TextView) findViewById(R.id.title);
        title.setText(communityName);
        return_btn = (ImageView) findViewById(R.id.return_btn);

        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGatherBaseInfoFragment = new GatherCommunityBaseInfoFragment();
        mGatherMyHouseListFragment = new GatherMyHouseListFragment();
        mapFragment = (MapFragment) MapFragment.newInstance(communityId);

        base_info = (RadioButton) findViewById(R.id.base_info);
        building_info = (RadioButton) findViewById(R.id.building_info);
        my_house = (RadioButton) findViewById(R.id.my_house);

        // This runs before the listener is attached below, so it only marks the tab and starts no
        // transaction. The first fragment is set by the block at the end of onCreate.
        building_info.setChecked(true);

        // This must be set before the tab listener and the initial transaction use it.
        fragmentManager = getSupportFragmentManager();
        edit_title = (TextView) findViewById(R.id.edit_title);
        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        // The null check comes first because a missing "type" extra leaves type null. Any value
        // other than "edit" counts as the normal tabbed mode.
        if (type != null && type.equals("edit")) {
            radioGroup.setVisibility(View.GONE);
            edit_title.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            edit_title.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.my_house:

                        // replace keeps exactly one fragment in R.id.content. The house list and
                        // base info tabs reuse one instance each, while the map tab builds a new
                        // MapFragment from communityId on every switch.
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, mGatherMyHouseListFragment);
                        transaction.commit();
                        break;
                    case R.id.building_info:
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, (MapFragment) MapFragment.newInstance(communityId));
                        transaction.commit();
                        break;
                    case R.id.base_info:
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, mGatherBaseInfoFragment);
                        transaction.commit();
                        break;

                    default:
                        break;
                }
            }
        });
        // This picks the first content to match the mode: base info in edit mode, otherwise a
        // fresh map fragment to match the pre-checked building tab.
        if (type != null && type.equals("edit")) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, mGatherBaseInfoFragment);
            transaction.commit();
        } else {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, (MapFragment) MapFragment.newInstance(communityId));
            transaction.commit();
        }
    }

    /**
     * For the base_info id this runs the base info fragment's onResume directly, but only while
     * that fragment is visible. Every other view id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_info:
                if (mGatherBaseInfoFragment != null) {
                    if (mGatherBaseInfoFragment.isVisible()) {
                        mGatherBaseInfoFragment.onResume();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * A new transaction is begun before each replace, because a FragmentTransaction can only be
     * committed once.
     */
    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    /**
     * These ViewPager callbacks are empty, so page changes trigger nothing here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * The result goes to the activity's own handling first and is then forwarded to mapFragment
     * when that field is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mapFragment != null) {
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
