/*
 * Shows the logged-in member's delivery addresses, lets the user add, edit or delete them, and in
 * choose mode returns one picked address to the caller. onCreate reads the member id, the incoming
 * address and the two mode flags, with saved state taking priority over the intent. It then binds
 * the views and registers on EventBus. Next it either fetches the list or opens login, whose
 * LoginCompleteEvent triggers the fetch later. Each fetch rebuilds the list through
 * initAddressList, and deletes and add/edit results refetch it. Leaving through the toolbar or the
 * back key hands the held address back through setResult.
 */
package com.ixdarel.mall.old.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.adapters.AddressChoosedAdapter;
import com.ixdarel.mall.old.adapters.AddressListAdapter;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.api.ApiAddress;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.DensityUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;

public class AddressManageActivity extends BaseFragmentActivity {

    /**
     * Stays the empty string when no member is logged in, and is passed unchanged to the list and
     * delete requests.
     */
    private String menberid="";
    /**
     * Either this flag or webselectAddress switches the list into choose mode; webselectAddress
     * also stops the back paths from setting a result.
     */
    private boolean selectAddres=false;
    private boolean webselectAddress=false;
    /**
     * The address handed back to the caller. It starts from the intent extra, is re-resolved after
     * every fetch, changes on a tap in choose mode, and becomes null when the list is empty.
     */
    private AddressInfo address;
    private LinearLayout noAddressLay;
    private ListView addressList;
    private Button addaddressBtn;
    private TextView text_title;

    private UserManager usermanager;
    /**
     * Request code for the add/update screen; onActivityResult refetches only for this code with
     * RESULT_OK.
     */
    private final int ADDUPDATE_ADDRESS=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_manage_choose);
        usermanager=UserManager.getInstance();
        if(usermanager.getLoginUser()!=null&&usermanager.getLoginUser().getMemberVO()!=null){
            menberid=usermanager.getLoginUser().getMemberVO().getId();
        }
        address=(AddressInfo)this.getIntent().getSerializableExtra("address");
        selectAddres=getIntent().getBooleanExtra("selectAddres",false);
        webselectAddress=getIntent().getBooleanExtra("webselectAddress",false);
        // Read after the intent extras so values restored after recreation overwrite them; keys
        // match onSaveInstanceState.
        if (savedInstanceState != null) {
            address = (AddressInfo)savedInstanceState.getSerializable("address");
            selectAddres=savedInstanceState.getBoolean("selectAddres",false);
            webselectAddress=savedInstanceState.getBoolean("webselectAddress",false);
        }
        findWidget();
        initWidget();
        // Registered before toLogin can run so the LoginCompleteEvent is received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        if(usermanager.isCheckLogin()) {
            getAddressList();
        }else {
            toLogin();
        }
    }

    /**
     * Tags the login request with the AddressManage UI type so onEvent can tell its own login
     * apart. Request code 100 is ignored by onActivityResult; the reload comes through the event
     * instead.
     */
    private void toLogin(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("upUiType", Eenum.UpUIType.AddressManage);
        intent.putExtras(bundle);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent,100);
    }

    /**
     * EventBus delivers LoginCompleteEvent here. The member id is read again because it was empty
     * before login, and only AddressManage events reload the list.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent){
        switch (loginCompleteEvent.getmUpUiType()){
            case AddressManage:
                if(usermanager.getLoginUser()!=null&&usermanager.getLoginUser().getMemberVO()!=null){
                    menberid=usermanager.getLoginUser().getMemberVO().getId();
                }
                getAddressList();
                break;
            default:break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("address", address);
        outState.putBoolean("selectAddres",selectAddres);
        outState.putBoolean("webselectAddress",webselectAddress);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void getAddressList(){
        // Hidden while loading and shown again only in onCompleted, so after any failure the list
        // stays hidden.
        addressList.setVisibility(View.GONE);
        StateUICallback<ArrayList<AddressInfo>> callBack=new StateUICallback<ArrayList<AddressInfo>>() {
            @Override
            public void onCompleted(ArrayList<AddressInfo> addressInfos) {
                dissMissProgressbarDialog();
                initAddressList(addressInfos);
                addressList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(Throwable throwable) {
                dissMissProgressbarDialog();
                showMsg(getResources().getString(R.string.network_exception_retry));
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
        // Every callback branch above dismisses this dialog, whether the request succeeds or
        // fails.
        showProgressbarDialog(true);
        ApiAddress.instance().getAddressList(menberid,callBack);
    }

    /**
     * Builds a confirm/cancel popup for one list item; confirming deletes that address on the
     * server. Example: list height 800px, item bottom 760px, density 2 gives 65dp = 130px. Since
     * 40 < 130, the upward layout is used and tail is false.
     */
    public void deletePopwindowShow(View v, final AddressInfo info) {
        final boolean tail;
        View popupWindow_view;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Not enough room below the item: use the layout that opens upwards
        if(((addressList.getHeight() - v.getBottom()) < DensityUtil.dip2px(getBaseContext(),65))){
            popupWindow_view = inflater.inflate(R.layout.old_delete_popupwindow_top, null, false);
            tail=false;
        }else{
            popupWindow_view = inflater.inflate(R.layout.old_delete_popupwindow, null, false);
            tail=true;
        }
        // Passing true makes the popup focusable, so it takes input while it is showing.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(color);
        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        Button confrim = (Button) popupWindow_view.findViewById(R.id.confrim_btn);
        Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel_btn);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes using the activity's member id and the delivid of the item that was
                // long-pressed.
                removeAddress(menberid,info.getDelivid());
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Both cases shift the popup right by 65dp. The upward case also shifts it up by the item
        // height plus 65dp, so it sits above the item instead of below it.
        if(tail){
            popupWindow.showAsDropDown(v, DensityUtil.dip2px(getBaseContext(),65), 0);
        }else{
            popupWindow.showAsDropDown(v, DensityUtil.dip2px(getBaseContext(),65), -v.getHeight()-DensityUtil.dip2px(getBaseContext(),65));
        }
    }

    /**
     * On success the list is fetched again, and that fetch opens its own progress dialog after
     * this one is dismissed.
     */
    private void removeAddress(String menberid,String delivId){
        showProgressbarDialog(false);
        StateUICallback<String> call =new StateUICallback<String>() {
            @Override
            public void onCompleted(String o) {
                showMsg(getResources().getString(R.string.delete_address_success));
                dissMissProgressbarDialog();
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
        ApiAddress.instance().RemoveDeliv(menberid,delivId,call);
    }

    private void initAddressList(final ArrayList<AddressInfo> addressInfos) {
        if(addressInfos.size()!=0) {
            noAddressLay.setVisibility(View.GONE);
            // Defaults to the first entry. Example: held delivid "B" with list A, B, C holds B; a
            // held address that is null or missing from the list holds A.
            AddressInfo held=address;
            address=addressInfos.get(0);
            // Swaps the held address for the freshly fetched object with the same delivid, so
            // edits made elsewhere show up in the result. If no entry matches, the first entry
            // is held instead.
            for(int i=0;held!=null&&i<addressInfos.size();i++){
                if(addressInfos.get(i).getDelivid().equals(held.getDelivid())){
                    address=addressInfos.get(i);
                    break;
                }
            }
            // Choose mode: tapping an item returns it, and a separate edit action opens the edit
            // screen.
            if (selectAddres || webselectAddress) {
                text_title.setText(getResources().getString(R.string.address_choose));
                // Given the held delivid so the adapter can mark the current choice.
                final AddressChoosedAdapter adapter = new AddressChoosedAdapter(this,addressInfos,address.getDelivid());
                addressList.setAdapter(adapter);
                adapter.setEditClickListener(new AddressChoosedAdapter.EditClickListener() {
                    @Override
                    public void onClick(AddressInfo info) {
                        Intent in=new Intent();
                        in.putExtra("address",info);
                        in.setClass(AddressManageActivity.this,AddUpdateAddressActivity.class);
                        startActivityForResult(in,ADDUPDATE_ADDRESS);
                        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                    }
                });
                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking finishes the activity at once with the tapped address as the
                        // result.
                        adapter.setChooseID(addressInfos.get(position).getDelivid());
                        address=addressInfos.get(position);
                        setResult();
                        finish();
                        overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
                    }
                });
                addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        deletePopwindowShow(view,addressInfos.get(position));
                        return true;
                    }
                });
            } else {
                // Manage mode: tapping an item opens it for editing, and a long press offers
                // delete, as in choose mode.
                text_title.setText(getResources().getString(R.string.address_manage));
                final AddressListAdapter adapter = new AddressListAdapter(this,addressInfos);
                addressList.setAdapter(adapter);
                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent in=new Intent();
                        in.putExtra("address",addressInfos.get(position));
                        in.setClass(AddressManageActivity.this,AddUpdateAddressActivity.class);
                        startActivityForResult(in,ADDUPDATE_ADDRESS);
                        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                    }
                });
                addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        deletePopwindowShow(view,addressInfos.get(position));
                        return true;
                    }
                });
            }
        }else{
            // Clearing the address makes a later setResult return RESULT_CANCELED.
            noAddressLay.setVisibility(View.VISIBLE);
            address=null;
        }
    }

    private void findWidget() {
        noAddressLay=(LinearLayout)findViewById(R.id.no_address);
        addressList=(ListView)findViewById(R.id.address_list);
        addaddressBtn=(Button)findViewById(R.id.add_address);
        text_title=(TextView)findViewById(R.id.text_title);
        // Initial title; a successful fetch replaces it with the title for the current mode.
        text_title.setText("地址管理");
    }

    private void initWidget() {
        findViewById(R.id.left_top_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In web select mode no result is set here, so the caller gets the default result.
                if(!webselectAddress) {
                    setResult();
                }
                AddressManageActivity.this.finish();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
            }
        });

        addaddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again because the user may have left the login screen without logging
                // in.
                if(!UserManager.getInstance().isCheckLogin()){
                    toLogin();
                }else {
                    toAddress();
                }
            }
        });
    }

    private void toAddress(){
        Intent intent=new Intent();
        intent.setClass(AddressManageActivity.this,AddUpdateAddressActivity.class);
        startActivityForResult(intent,ADDUPDATE_ADDRESS);
        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
    }

    /**
     * With an address, returns RESULT_OK carrying it both as a Serializable under "address" and as
     * Gson JSON under "addressjson". Without one, returns RESULT_CANCELED.
     */
    private void setResult(){
        if(address!=null) {
            Gson gson=new Gson();
            Intent in = new Intent();
            in.putExtra("address", address);
            in.putExtra("addressjson", gson.toJson(address));
            setResult(RESULT_OK, in);
        }else{
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits and other request codes, such as login's 100, leave the list as it is.
        if(requestCode==ADDUPDATE_ADDRESS&&resultCode==RESULT_OK){
            getAddressList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch(keyCode){
            // Back is handled fully here, following the same result rules as the toolbar button,
            // and returns true.
            case KeyEvent.KEYCODE_BACK:
                if(!webselectAddress) {
                    setResult();
                }
                this.finish();
                System.gc();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
                break;
            default:
                // Any other key goes to the default handling and returns its result.
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
