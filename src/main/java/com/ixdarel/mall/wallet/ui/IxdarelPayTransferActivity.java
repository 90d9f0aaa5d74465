/*
 * Shows the transfer hub: entries for transfer to an account and to a bank, plus a list of recent
 * transfers for the logged-in member. The login check stores the member and calls getData, which
 * asks EpayManager for recent records. A reply with code 0 fills the list, and changeBackGround
 * swaps between the list and the empty-state layout based on toltalCount. The list reloads on
 * onRestart and after the bank transfer screen returns RESULT_OK. Tapping a record reopens the
 * matching transfer screen with that record passed in.
 */
package com.ixdarel.mall.wallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.adapter.IxdarelPayTransferRecordNewAdapter;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class IxdarelPayTransferActivity extends WalletTitleBaseActivity {
	
	/**
	 * Request code for the bank transfer screen, used both from the entry button and from tapped
	 * bank records.
	 */
	private static final int TRANSFER_TO_BANK_REQUEST = 100;
	@ViewInject(R.id.transferto_acconunt)
	private LinearLayout transferToAccount;
	@ViewInject(R.id.transferto_bank)
	private LinearLayout transferTOBank;
	@ViewInject(R.id.nearest_transfer_list)
	private ListView recordListView;
	
	@ViewInject(R.id.no_nearly_transfer_acount_ll)
	private LinearLayout noNearlyTransferAcountLL;
	
	
	private List<JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle> transferRecordslist;
	/**
	 * Number of loaded records; zero shows the empty-state layout in changeBackGround.
	 */
	private long toltalCount =0;

	@Override
	public void doBusiness(Context mContext) {
		// Starts with an empty list so the adapter has data before the first reply.
		transferRecordslist = new ArrayList<JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle>();
		checkMemberLoginData();
	}

	private View footerView;
	@Override
	public void initView() {
		setHeaderTitle(R.string.unionpay_transfer_transfer);
		setContentView(R.layout.new_etongpay_activity_transfer);
		// Labels the header's right button as the records entry.
		mTitleHeaderBar.getmRightBtnView().setTextSize(16f);
		mTitleHeaderBar.getmRightBtnView().setText("记录");
		ViewUtils.inject(this);
		// Kept invisible until changeBackGround runs after a reply.
		recordListView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Reloads after a bank transfer completes; the superclass still gets every result.
		if( requestCode == TRANSFER_TO_BANK_REQUEST && resultCode == RESULT_OK){
			checkMemberLoginData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	private void checkMemberLoginData(){
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if(!ObjectUtils.isEmpty(lresult)){
			// getData reads the member ID from this field, so it must be set before any load,
			// including the one in onRestart.
			mMember = lresult.getMemberVO();
			getData();
		}else{
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.Home);
			getOperation().startActivity(LoginActivity.class, bundle);
			finish();
		}
	}
	
	@OnClick(R.id.transferto_acconunt)
	private void goTransferToAccount(View v) {
		Intent in = new Intent();
		in.setClass(getBaseContext(), IxdarelPayTransferToAccountActivity.class);
		getOperation().startActivity(in);
		overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
	}
	
	@OnClick(R.id.transferto_bank)
	private void gotransferToBank(View v){
		Intent in = new Intent();
		in.setClass(getBaseContext(), IxdarelPayTransferToBankActivity.class);
		startActivityForResult(in, TRANSFER_TO_BANK_REQUEST);
		overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
	}
	
	private Member mMember;
	
	private void getData(){
			showProgress();
			EpayManager.getInstance().getNearlyTranferRecords(this,
					mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetNearlyTranferResponse>(
							new OnCubeHttpResultListener<JavaWalletGetNearlyTranferResponse>() {

								@Override
								public void onSuccess(JavaWalletGetNearlyTranferResponse data) {
									// Only code 0 counts as success; a null list keeps the
									// previous records and count, so changeBackGround shows the
									// earlier state.
									if("0".equals(data.getRespCode())){
										cancelProgress();
										if(data.dataMap.accountHistList != null){
											transferRecordslist = data.dataMap.accountHistList;
											toltalCount = data.dataMap.accountHistList.size();
											initDataToList();	
										}
									}else{
										// On an error code, the records button is hidden and the
										// count reset, so the empty state appears.
										mTitleHeaderBar.getmRightBtnView().setVisibility(View.INVISIBLE);
										toltalCount = 0;
										cancelProgress();
										getOperation().showMsg("请求异常，请稍后再试");									
									}
									changeBackGround();
									
								}
								
								@Override
								public void onFailure(FailData failData) {
									
									// A network failure does not call changeBackGround, so the
									// list or empty view stays as it was.
									cancelProgress();
									getOperation().showMsg("服务请求异常");
								}
							},this));
	}
	
	public void changeBackGround(){
		if(toltalCount == 0 ){
			recordListView.setVisibility(View.GONE);
			noNearlyTransferAcountLL.setVisibility(View.VISIBLE);
		}else{
			noNearlyTransferAcountLL.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void initDataToList() {
		// A new adapter is built on each load, and the list view and empty layout are passed to
		// it.
		final IxdarelPayTransferRecordNewAdapter adapter = new IxdarelPayTransferRecordNewAdapter(this, transferRecordslist, recordListView, noNearlyTransferAcountLL);
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the adapter's count are ignored.
				if(position < adapter.getCount()){
					JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle modle =
							(JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle)adapter.getItem(position);
					// Type 1 reopens transfer to account and type 2 transfer to bank, each with
					// the record; other types do nothing.
					if(modle.getTransferType().equals("1")){
						Bundle bundle = new Bundle();
						bundle.putSerializable("record", modle);
						getOperation().startActivity(IxdarelPayTransferToAccountActivity.class, bundle);
					}else if(modle.getTransferType().equals("2")){
						Bundle bundle = new Bundle();
						bundle.putSerializable("record", modle);
						// Started for a result so a finished bank transfer reloads the list.
						getOperation().startActivityForResult(IxdarelPayTransferToBankActivity.class, bundle, TRANSFER_TO_BANK_REQUEST);
						overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the records whenever the user returns to this screen.
		getData();
		super.onRestart();
	}

}
