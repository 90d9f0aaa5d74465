/*
 * Shows the signed-in account's bound bank cards in a swipe list. The user can delete a card after
 * confirming, add one through a footer row, or, when the screen is started with FOR_CHOOSE, return
 * the tapped card to the caller. onCreate binds the views, configures the list, then calls getData
 * to post a signed request. Its success callback hands the JSON to initDataToList, which builds a
 * fresh adapter and attaches the click, swipe and delete listeners. getData and deleteBankCards
 * sign their requests the same way from the stored login data, and an add-card result of RESULT_OK
 * runs getData again to replace the adapter.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.pay.adapter.IxdarelPayBankCardsAdapter;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.pay.modle.IxdarelPayBankCardModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.old.pay.activity.IxdarelPayAddBankCardActivity;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayBankCardsActivity extends BaseFragmentActivity {
	private SwipeListView bankCardList;
	private TextView goBackView;
	private TextView titleView;
	private IxdarelPayBankCardsAdapter adapter;
	
	/**
	 * Read from the launching intent in onCreate. When true, tapping a card row ends this screen
	 * with that card as the result; when false, a card tap only logs.
	 */
	private boolean FOR_CHOOSE = false;
	
	/**
	 * Request code for the add-card screen; onActivityResult reloads the list only for this code
	 * together with RESULT_OK.
	 */
	public static final int ADD_FOR_RESULT = 0;
	protected static final String TAG = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_bankcards);
		
		// A missing extra defaults to list-only mode. The flag must be set before any list click
		// can arrive, because the front-view click handler consults it.
		FOR_CHOOSE = getIntent().getBooleanExtra("FOR_CHOOSE", false);
		// Order matters: initWidget and the asynchronous getData callback both use bankCardList,
		// which findWidget assigns.
		findWidget();
		initWidget();
		getData();
	}
	
	private void findWidget(){
		goBackView = (TextView)findViewById(R.id.tv_back);
		titleView = (TextView)findViewById(R.id.text_title);
		bankCardList = (SwipeListView)findViewById(R.id.etongpay_bankcardlist);
		
		titleView.setText("银行卡");
		goBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
	}
	
	private void initWidget(){
		View footerView = LayoutInflater.from(this).inflate(R.layout.etongpay_footer_cards, null);
		// The footer sits after every card row, so with no header views its list position equals
		// adapter.getCount(). With 3 cards, the cards are positions 0 to 2 and the footer is 3,
		// which is how the click handlers detect it.
		bankCardList.addFooterView(footerView);
		
		bankCardList.setSwipeMode(3);
		// Derived from the current screen width, so the swipe offset adapts to each device, with a
		// fixed 80dp subtracted.
		bankCardList.setOffsetLeft(this.getScreenWidth()-DensityUtil.dip2px(getBaseContext(), 80));
		bankCardList.setSwipeCloseAllItemsWhenMoveList(true);
	}
	
	/**
	 * Encrypts the stored password with the account ID and request time to get the signing key, so
	 * every call derives a new key. The sign covers accountID, mobile and reqTime and is put into
	 * the map only afterwards, so it is never part of its own input.
	 */
	private void getData(){
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		// Fourteen-digit timestamp running from year to second. The key derivation and the reqTime
		// field must use this same value.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String sourcePwd = loginDatamanager.getPassword();
		String pwd = PasswordSecurityUtils.encrypt(sourcePwd, loginModle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("accountID", loginModle.getAccountID());
		parammap.put("mobile", loginModle.getMobileNum());
		parammap.put("reqTime", reqtimeStr);
		
		// Any parameter added after this line would not be covered by the signature.
		String sign = SignUtils.generateSign(parammap, pwd);
		parammap.put("sign", sign);
		
		ETPayHttpsClient.getInstacne().requestPost("https://pay.example/webservices/api/bankCard/getBoundBankCards", parammap, new IxdarelPayHttpStateJsonCallBack(){

			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				// Runs on every successful load, including the reload after a card is added.
				initDataToList(json);
			}

			@Override
			public void StateFalse(String message, String code) {
				showMsg(message);
			}

			@Override
			public void JSONFalse(JSONException e) {
				showMsg("数据解析错误");
			}
			
		});
	}
	
	/**
	 * Parses every element of bankCards into a model and replaces the adapter, so a reload
	 * discards the previous adapter and attaches its listeners again. A key missing from any card
	 * makes getString throw JSONException out of StateTrue, and no new list is set. An empty array
	 * gives an empty adapter, with only the footer shown.
	 */
	protected void initDataToList(JSONObject json) throws JSONException{
		List<IxdarelPayBankCardModle> bankCardsList = new ArrayList<IxdarelPayBankCardModle>();
		JSONArray ja = json.getJSONArray("bankCards");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject bankCardjson = ja.getJSONObject(i);
			IxdarelPayBankCardModle item = new IxdarelPayBankCardModle();
			item.setBankAccount(bankCardjson.getString("bankAccount"));
			item.setBankCode(bankCardjson.getString("bankCode"));
			item.setBankCardID(bankCardjson.getString("bankCardID"));
			item.setBankName(bankCardjson.getString("bankName"));
			item.setCardType(bankCardjson.getString("cardType"));
			item.setBankPro(bankCardjson.getString("bankPro"));
			item.setBankCity(bankCardjson.getString("bankCity"));
			// No image URL is read from the response; every card gets an empty one.
			item.setImageUrl("");
			item.setName(bankCardjson.getString("name"));
			bankCardsList.add(item);
		}
		adapter = new IxdarelPayBankCardsAdapter(this, bankCardsList);
		bankCardList.setAdapter(adapter);
		
		bankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the footer is handled here, by opening the add-card screen; card-row taps
				// are handled in onClickFrontView below.
				if(position==adapter.getCount()){
					Intent intent = new Intent();
					intent.setClass(IxdarelPayBankCardsActivity.this.getBaseContext(), IxdarelPayAddBankCardActivity.class);
					startActivityForResult(intent, ADD_FOR_RESULT);
					overridePendingTransition(R.anim.enter_tran,
							R.anim.exit_tran);
				}
			}
		});
		
		// Apart from onClickFrontView, these callbacks only log.
		bankCardList.setSwipeListViewListener(new BaseSwipeListViewListener(){
			@Override
            public void onOpened(int position, boolean toRight) {
                Log.d(TAG, "onOpened:"+position+","+toRight);
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            	Log.d(TAG, "onClosed:"+position+","+fromRight);
            }

            @Override
            public void onListChanged() {
            	Log.d(TAG, "onListChanged");
            }

            @Override
            public void onMove(int position, float x) {
            	Log.d(TAG, "onMove:"+position+","+x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                Log.d(TAG, "onStartOpen:"+position+","+action+","+right);
            }

            @Override
            public void onStartClose(int position, boolean right) {
            	Log.d(TAG, "onStartClose:"+position+","+right);
            }

            @Override
            public void onClickFrontView(int position) {
            	Log.d(TAG, "onClickFrontView:"+position);
            	// Same footer test as the item click listener.
            	if(position==adapter.getCount()){
					Intent intent = new Intent();
					intent.setClass(IxdarelPayBankCardsActivity.this.getBaseContext(), IxdarelPayAddBankCardActivity.class);
					startActivityForResult(intent, ADD_FOR_RESULT);
					overridePendingTransition(R.anim.enter_tran,
							R.anim.exit_tran);
				}else if(FOR_CHOOSE){
					Intent intent = new Intent();
					intent.putExtra("choosed", (IxdarelPayBankCardModle)adapter.getItem(position));
					IxdarelPayBankCardsActivity.this.setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.o_exit_tran,
							R.anim.o_enter_tran);
				}
            }

            @Override
            public void onClickBackView(int position) {
            	Log.d(TAG, "onClickBackView:"+position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            	Log.d(TAG, "onDismiss");
            }

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.d(TAG, "onChoiceChanged:"+position+", "+selected);
			}

			@Override
			public void onChoiceEnded() {
				Log.d(TAG, "onChoiceEnded");
			}

			@Override
			public void onChoiceStarted() {
				Log.d(TAG, "onChoiceStarted");
			}

			@Override
			public void onFirstListItem() {
				Log.d(TAG, "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d(TAG, "onLastListItem");
			}
			
		});
		
		// Registered on each newly built adapter. The card is deleted only after the user confirms
		// in the dialog.
		adapter.setDeleteOnclickListener(new IxdarelPayBankCardsAdapter.DeleteOnclickListener() {
			@Override
			public void deleteBtnClick(final IxdarelPayBankCardModle bank) {
				alert("确认删除该银行卡？", new EtDialog.OnButtonClickListener(){
					@Override
					public void onCancelButtonClick(EtDialog d) {
						d.dismiss();
					}
					@Override
					public void onOKButtonClick(EtDialog d) {
						deleteBankCards(bank);
						d.dismiss();
					}});
				
				
			}
		});
	}
	
	/**
	 * Signs accountID, bankCardID and reqTime with the same per-request key derivation as getData.
	 * The card is removed locally only once the server reports success; on any other outcome the
	 * list is left as it is and a message is shown.
	 */
	private void deleteBankCards(final IxdarelPayBankCardModle bank){
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String sourcePwd = loginDatamanager.getPassword();
		String pwd = PasswordSecurityUtils.encrypt(sourcePwd, loginModle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("accountID", loginModle.getAccountID());
		parammap.put("bankCardID", bank.getBankCardID());
		parammap.put("reqTime", reqtimeStr);
		
		String sign = SignUtils.generateSign(parammap, pwd);
		parammap.put("sign", sign);
		ETPayHttpsClient.getInstacne().requestPost("https://pay.example/webservices/api/bankCard/delBankCard", parammap, new IxdarelPayHttpStateJsonCallBack(){
			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
			}
			
			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				if(adapter!=null){
					// Removing the model updates the list without a reload. Open swipe rows are
					// closed afterwards, and any exception from closing them is printed instead of
					// escaping the callback.
					adapter.remove(bank);
					try {
						bankCardList.closeOpenedItems();
					} catch (Exception e) {
						System.out.println(e==null?"空异常":e.getMessage());
					}
				}
			}
			
			@Override
			public void StateFalse(String message, String code) {
				showMsg(message);
			}
			
			@Override
			public void JSONFalse(JSONException e) {
				showMsg("数据解析错误");
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a reload, so a cancelled add leaves the current list unchanged.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case ADD_FOR_RESULT:
				//添加之后，刷新一下
				getData();
				break;
			}
		}
	}
}
