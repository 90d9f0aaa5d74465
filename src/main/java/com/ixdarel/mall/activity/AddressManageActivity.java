/*
 * Lists the member's delivery addresses and works in two modes: plain management, where tapping a
 * row opens the editor, and selection (from a native screen or a web page), where tapping a row
 * returns that address as the result and closes the screen. onCreate reads the member id and mode
 * flags, then, if logged in, wires the buttons and calls getAddressList. That call's callback
 * feeds initAddressList, which rebuilds the adapter and re-resolves the held address against the
 * fresh list. Deleting through the long-press popup, and any successful return from the add/edit
 * screen, both reload the list through getAddressList.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.AddressChoosedAdapter;
import com.ixdarel.mall.adapters.AddressListAdapter;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.api.ApiAddress;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.DensityUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 管理可用的收货地址
 */
public class AddressManageActivity extends BaseFragmentActivity {
    /**
     * 无地址界面
     */
    private LinearLayout noAddressLay;
    /**
     * 添加地址
     */
    private Button addaddressBtn;
    /**
     * 地址列表
     */
    private ListView addressList;
    /**
     * 会员id
     */
    private String menberid;
    /**
     * 是否是选择进来的
     */
    private boolean selectAddres = false;
    /**
     * 是否是web选择进来的
     */
    private boolean webselectAddress = false;
    /**
     * 传递过来的地址
     */
    private AdressInfo address;
    /**
     * 用户信息管理
     */
    private UserManager usermanager;
    /**
     * Back control; its click handler is wired in initWidget.
     */
    private TextView tv_back;
    private TextView text_title;
    /**
     * Request code shared by the "add" button and both edit paths, so onActivityResult reloads the
     * list after either one succeeds.
     */
    private final int ADDUPDATE_ADDRESS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_choose);
        // 获取会员id
        usermanager = UserManager.instance(this);
        // Takes the id of the first member in the stored user data; every list and delete request
        // is sent with this id.
        menberid = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
        // 获取传递过来的地址信息
        address = (AdressInfo) getIntent().getSerializableExtra("address");
        selectAddres = getIntent().getBooleanExtra("selectAddres", false);
        webselectAddress = getIntent().getBooleanExtra("webselectAddress", false);
        // Values saved in onSaveInstanceState take precedence over the launching intent, so a
        // recreated screen keeps the address chosen since launch rather than the one it was
        // started with.
        if (savedInstanceState != null) {
            address = (AdressInfo) savedInstanceState.getSerializable("address");
            selectAddres = savedInstanceState.getBoolean("selectAddres", false);
            webselectAddress = savedInstanceState.getBoolean("webselectAddress", false);
        }
        // 初始化窗体控件
        findWidget();
        // Listeners and the first load depend on being logged in; otherwise the views are found
        // but stay inert.
        if (usermanager.isLogin()) {
            initWidget();
            // 获取地址列表
            getAddressList();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three keys that onCreate reads back from the bundle.
        outState.putSerializable("address", address);
        outState.putBoolean("selectAddres", selectAddres);
        outState.putBoolean("webselectAddress", webselectAddress);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取可用的地址列表
     */
    private void getAddressList() {
        // The list stays hidden while the request runs and is shown again only in onCompleted, so
        // failed requests leave it hidden.
        addressList.setVisibility(View.GONE);
        // 请求的回调
        StateUICallback<ArrayList<AdressInfo>> callBack = new StateUICallback<ArrayList<AdressInfo>>() {
            @Override
            public void onCompleted(ArrayList<AdressInfo> t) {
                // Each of the four outcomes closes the progress dialog opened below, so no path
                // leaves it showing.
                dissMissProgressbarDialog();
                initAddressList(t);
                addressList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(Throwable throwable) {
                dissMissProgressbarDialog();
                showMsg(
                        getResources().getString(
                                R.string.network_exception_retry));
            }

            @Override
            public void StateFalse(String message) {
                dissMissProgressbarDialog();
                showMsg(message);
            }

            @Override
            public void JSONError(JSONException e) {
                dissMissProgressbarDialog();
                showMsg(getResources().getString(R.string.json_error));
            }
        };
        // 显示加载框
        showProgressbarDialog(true);
        // 请求地址列表数据
        ApiAddress.instance().getAddressList(menberid, callBack);
    }

    /**
     * 显示删除地址的popuwindwon
     *
     * @param v    长按的view
     * @param info 要删除的地址信息
     */
    public void deletePopwindowShow(View v, final AdressInfo info) {
        final boolean tail;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = null;
        // Uses the space left below the pressed row (list height minus row bottom). If that is
        // under 65dp, the "top" layout is used and the popup opens above the row. For example,
        // with a 800px list, a row bottom at 760px and 65dp = 130px on a density-2 screen, 40 <
        // 130, so the popup goes above.
        if (addressList.getHeight() - v.getBottom() < DensityUtil.dip2px(
                getBaseContext(), 65)) {
            popupWindow_view = inflater.inflate(
                    R.layout.delete_popupwindow_top, null, false);
            tail = false;
        } else {
            popupWindow_view = inflater.inflate(R.layout.delete_popupwindow,
                    null, false);
            tail = true;
        }

        // Passing true as the last argument makes the popup focusable, so it takes key and touch
        // input while it is shown.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A transparent (color 0) background is set; PopupWindow needs a background for a tap
        // outside it to dismiss it.
        ColorDrawable color = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(color);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed after the popup has been dismissed.
                return false;
            }
        });
        Button confrim = (Button) popupWindow_view
                .findViewById(R.id.confrim_btn);
        Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel_btn);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete for this row's delivid; the list reloads only when the server
                // reports success.
                removeAddress(menberid, info.getDelivid());
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (tail) {
            popupWindow.showAsDropDown(v, DensityUtil.dip2px(getBaseContext(), 65), 0);
        } else {
            // showAsDropDown places the popup below the row's bottom edge, so moving it up by the
            // row's height plus 65dp puts it 65dp above the row's top. Both branches shift it 65dp
            // to the right.
            popupWindow.showAsDropDown(v, DensityUtil.dip2px(getBaseContext(), 65), -v.getHeight() - DensityUtil.dip2px(getBaseContext(), 65));
        }
    }

    /**
     * 请求删除某个地址
     *
     * @param menberid 会员id
     * @param delivId  要删除的地址的id
     */
    private void removeAddress(String menberid, String delivId) {
        // 请求时的加载框
        showProgressbarDialog(false);
        StateUICallback<String> call = new StateUICallback<String>() {

            @Override
            public void onCompleted(String t) {
                showMsg(getResources().getString(R.string.delete_address_success));
                dissMissProgressbarDialog();
                // 重新请求地址列表数据
                getAddressList();
            }

            @Override
            public void onFailed(Throwable throwable) {
                showMsg(getResources().getString(R.string.delete_address_fail));
                dissMissProgressbarDialog();
            }

            @Override
            public void StateFalse(String message) {
                showMsg(message);
                dissMissProgressbarDialog();
            }

            @Override
            public void JSONError(JSONException e) {
                showMsg(getResources().getString(R.string.json_error));
                dissMissProgressbarDialog();
            }
        };
        ApiAddress.instance().RemoveDeliv(menberid, delivId, call);
    }

    /**
     * 显示地址列表
     *
     * @param t 请求下来的地址列表数据
     */
    private void initAddressList(final ArrayList<AdressInfo> t) {

        // Empty and non-empty results take separate branches; an empty one clears the held address
        // so that setResult reports RESULT_CANCELED.
        if (t.size() != 0) {
            noAddressLay.setVisibility(View.GONE);
            // With no address passed in or saved, the first list entry becomes the default choice.
            if (address == null) {
                address = t.get(0);
            }

            // Replaces the held address with the matching fresh list entry so later results carry
            // current data; if no delivid matches, the first entry is used.
            String chosenId = address.getDelivid();
            // Sets the fallback before the search. For example, holding delivid "B" with the list
            // [A, B, C] ends on the fresh B; holding "X" ends on A.
            address = t.get(0);
            for (int s = 0; s < t.size(); s++) {
                if (t.get(s).getDelivid().equals(chosenId)) {
                    address = t.get(s);
                    break;
                }
            }

            // Management mode applies only when neither selection flag is set; either flag
            // switches to the chooser adapter and listeners.
            if (!selectAddres && !webselectAddress) {
                text_title.setText(getResources().getString(R.string.address_manage));
                // 适配管理地址的界面用Adapter
                AddressListAdapter adapter = new AddressListAdapter(
                        AddressManageActivity.this, t);
                addressList.setAdapter(adapter);
                // 点击地址项修改地址信息
                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent in = new Intent();
                        // Opens the editor pre-filled with the tapped entry; a RESULT_OK reply
                        // reloads the list through onActivityResult.
                        in.putExtra("address", (Serializable) t.get(position));
                        in.setClass(AddressManageActivity.this,
                                AddUpdateAddressActivity.class);
                        startActivityForResult(in, ADDUPDATE_ADDRESS);
                        overridePendingTransition(R.anim.enter_tran,
                                R.anim.exit_tran);
                    }
                });
                // 长按地址项弹出显示删除地址的popuwindwon
                addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        deletePopwindowShow(view, t.get(position));
                        // Returning true consumes the long press, so no item click fires after it.
                        return true;
                    }
                });
            } else {
                text_title.setText(getResources().getString(R.string.address_choose));
                // 适配选择地址的界面用Adapter
                final AddressChoosedAdapter adapter = new AddressChoosedAdapter(
                        AddressManageActivity.this, t, address.getDelivid());
                addressList.setAdapter(adapter);
                // 点击地址信息修改的按钮修改相应的地址信息
                adapter.setEditClickListener(new AddressChoosedAdapter.EditClickListener() {
                    @Override
                    public void onClick(AdressInfo info) {
                        Intent in = new Intent();
                        in.putExtra("address", (info));
                        in.setClass(AddressManageActivity.this,
                                AddUpdateAddressActivity.class);
                        startActivityForResult(in, ADDUPDATE_ADDRESS);
                        overridePendingTransition(R.anim.enter_tran,
                                R.anim.exit_tran);
                    }
                });
                // 点击地址项选择相应的地址
                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stores the tapped entry as the held address before setResult, so the
                        // result carries this row and not the earlier choice.
                        adapter.setChooseID(t.get(position).getDelivid());
                        address = t.get(position);
                        // In selection mode, setResult runs before finish even in web-select mode,
                        // unlike the back paths, which skip it in that mode.
                        setResult();
                        finish();
                        overridePendingTransition(R.anim.o_exit_tran,
                                R.anim.o_enter_tran);
                    }
                });
                addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        deletePopwindowShow(view, t.get(position));
                        return true;
                    }
                });
            }
        } else {
            noAddressLay.setVisibility(View.VISIBLE);
            address = null;
        }
    }

    /**
     * 初始化窗口控件
     */
    private void findWidget() {
        noAddressLay = (LinearLayout) findViewById(R.id.no_address);
        addressList = (ListView) findViewById(R.id.address_list);
        addaddressBtn = (Button) findViewById(R.id.add_address);
        tv_back = (TextView) findViewById(R.id.tv_back);
        text_title = (TextView) findViewById(R.id.text_title);
        // 设置标题
        text_title.setText("地址管理");
    }

    /**
     * 设置控件的点击事件
     */
    private void initWidget() {
        // 回退事件
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In web-select mode, leaving by the back control sets no result here; the other
                // modes return the held address, which may be the refreshed or default entry.
                if (!webselectAddress) {
                    setResult();
                }
                finish();
                overridePendingTransition(R.anim.o_exit_tran,
                        R.anim.o_enter_tran);
            }
        });
        // 点击“增加收货地址”跳转到添加地址的界面
        addaddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddressManageActivity.this,
                        AddUpdateAddressActivity.class);
                // The add screen opens without an address extra, under the same request code as
                // editing.
                startActivityForResult(intent, ADDUPDATE_ADDRESS);
                overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
            }
        });

    }

    /**
     * 确定选择了哪个地址，并且返回去
     */
    private void setResult() {

        // The address goes out twice: as a Serializable under "address", and as a Gson JSON string
        // under "addressjson".
        if (address != null) {
            Gson gson = new Gson();
            Intent in = new Intent();
            in.putExtra("address", address);
            in.putExtra("addressjson", gson.toJson(address));
            setResult(RESULT_OK, in);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add or edit triggers a reload; any other result leaves the current
        // list untouched.
        if (requestCode == ADDUPDATE_ADDRESS && resultCode == RESULT_OK) {
            getAddressList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back control, then asks for garbage collection;
        // returning true stops the default back handling from also finishing the screen.
        boolean handle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!webselectAddress) {
                    setResult();
                }
                finish();
                System.gc();
                overridePendingTransition(R.anim.o_exit_tran,
                        R.anim.o_enter_tran);
                handle = true;
                break;
            default:
                // Keys other than back go to the superclass.
                handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
}
