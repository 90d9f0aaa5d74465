/*
 * Shows a fixed list of three shopping malls in a ListView and, when a row is tapped, opens
 * CategoryActivity with that row's CategoryMallInfo as the "mallinfo" extra. The list is built
 * from onCreateView, which relies on the activity reference cached in onCreate. onResume and
 * onPause report page start and end to StatService.
 */
package com.ixdarel.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.CategoryActivity;
import com.ixdarel.mall.adapters.MallChooseAdapter;
import com.ixdarel.mall.data.category.CategoryMallInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallChooseFragment extends Fragment {
    private static final String TAG = "MallChooseFragment";

    private Activity activity;

    private ListView mallList;

    private Handler myhandler;
    /**
     * Set to true in onDestroy so that messages reaching myhandler after destruction are dropped.
     */
    private boolean DESTROYED;
    private Toast mytoast;

    /**
     * The context argument is not used; each call returns a new fragment with no arguments.
     */
    public static MallChooseFragment newInstance(Context context) {
        return new MallChooseFragment();
    }

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because initMallChooseList and its click listener use it after the view is
        // built.
        activity = MallChooseFragment.this.getActivity();
        // The ShowToast suppression covers making this Toast without calling show().
        mytoast = Toast.makeText(getActivity().getBaseContext(), "", Toast.LENGTH_SHORT);
        handlerCreate();
        setHasOptionsMenu(true);
    }

    @SuppressLint("HandlerLeak")
    private void handlerCreate() {
        // The no-argument Handler binds to the Looper of the thread running onCreate, which is the
        // main thread.
        myhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (DESTROYED) {
                    return;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        DESTROYED = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the analytics call is swallowed so it cannot break resume; onPause
        // does the same for the page end.
        try {
            StatService.onPageStart(getActivity(), TAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            StatService.onPageEnd(getActivity(), TAG);
        } catch (Exception e) {

        }
    }


    /**
     * Entries are added in display order, and that order is the position index the click listener
     * uses, so the first entry is row 0.
     */
    private void initMallChooseList() {
        List<CategoryMallInfo> list = new ArrayList<>();
        CategoryMallInfo item = new CategoryMallInfo();
        item.setResourceID(R.drawable.jingdong_icon);
        item.setName("京东商城");
        item.setMallIntroduce("发家致富靠劳动，勤俭持家靠京东");
        item.setApiurl("JD");//JD、DangDang、Yhd
        list.add(item);
        item = new CategoryMallInfo();
        item.setResourceID(R.drawable.dangdang_icon);
        item.setName("当当网");
        item.setMallIntroduce("无忧购物、正品保障");
        item.setApiurl("DangDang");
        list.add(item);
        item = new CategoryMallInfo();
        item.setResourceID(R.drawable.yihaodian_icon);
        item.setName("一号店");
        item.setMallIntroduce("比超市更便宜的 网上超市");
        item.setApiurl("Yhd");
        list.add(item);

        // Final so the anonymous click listener can read the adapter's data list.
        final MallChooseAdapter adapter = new MallChooseAdapter(activity, list);

        mallList.setAdapter(adapter);
        mallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(activity, CategoryActivity.class);
                // Position indexes the adapter's own list, so tapping row 1 sends the second
                // entry; the cast needs CategoryMallInfo to be Serializable or it throws
                // ClassCastException.
                intent.putExtra("mallinfo", (Serializable) adapter.getDataList().get(position));
                activity.startActivity(intent);
                // Replaces the default activity transition with the enter_tran and exit_tran
                // animations.
                activity.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mall_choose, container, false);
        // mallList must be assigned before initMallChooseList runs, since that method sets the
        // adapter and listener on it.
        mallList = (ListView) v.findViewById(R.id.mall_list);

        initMallChooseList();
        return v;
    }
}
